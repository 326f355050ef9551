/*
 * STAND-IN for the PAWZ agent's real-time collector (part of stubs.agent.Agent; the agent is a
 * program on each monitored machine, which can't be had here). It reports this machine's real
 * figures (processor load, load average, memory) on its real-time port (2101 by default), where
 * the first line picks the job:
 * - <DATA>, then the interval in seconds: answers OK, then every interval sends BUFFERSIZE=n and a
 *   packet of n characters: <START> <PACKET> n </PACKET> <TIME> t </TIME> <INTERVAL> s </INTERVAL>
 *   <HEADER> hierarchy::id::description::flags lines </HEADER> <DATA> id=value lines </DATA>
 *   </START>; it reads the server's OK after each.
 * - <DESC>: answers <HEADER>, one hierarchy::unit::flags line a metric, </HEADER>.
 * - <INTERVAL>, then the seconds: the collection interval from then on.
 * On the agent port it answers RTACommand's packets (40 bytes, numbers least significant byte
 * first): bytes 0-1 = 10 stops the collector (reply status 4, at bytes 2-3), = 9 starts it on the
 * port in bytes 4-7 with the scan rate in bytes 8-11 as its interval (reply status 3).
 */
package stubs.agent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class RealTimePort
{
	public static final int START_RTA = 9;
	public static final int STOP_RTA = 10;
	public static final int DC_UP = 3;
	public static final int DC_DOWN = 4;
	/** hierarchy, id, description, flags (instance,[unit,]plotable), unit of each metric reported */
	static final String[][] METRICS = {
		{ "Processor->% Processor Time", "1", "Processor load of the whole machine", "0,%,1", "%" },
		{ "Processor->Load Average", "2", "Run queue average over the last minute", "0,1", "processes" },
		{ "Memory->Available MBytes", "3", "Free physical memory", "0,MB,1", "MB" },
		{ "Memory->% Used", "4", "Physical memory in use", "0,%,1", "%" } };

	/** the collector that RTACommand's packets stop and start */
	static RealTimePort collector;
	volatile int interval = 1;
	ServerSocket port;
	final Vector<Socket> connections = new Vector<Socket>();

	public RealTimePort(int portNumber) throws IOException
	{
		start(portNumber);
	}

	synchronized void start(int portNumber) throws IOException
	{
		if (port != null && !port.isClosed())
			return;
		final ServerSocket p = new ServerSocket();
		p.setReuseAddress(true);
		p.bind(new InetSocketAddress(portNumber));
		port = p;
		new Thread("real-time port " + portNumber)
		{
			public void run()
			{
				while (!p.isClosed())
				{
					try
					{
						final Socket s = p.accept();
						connections.add(s);
						new Thread()
						{
							public void run()
							{
								answer(s);
							}
						}.start();
					}
					catch (IOException e)
					{
					}
				}
			}
		}.start();
		System.out.println("Agent stand-in: real-time collector on port " + portNumber);
	}

	/** Closes the real-time port and every connection to it. */
	synchronized void stop() throws IOException
	{
		if (port != null)
			port.close();
		for (Socket s : new Vector<Socket>(connections))
			s.close();
		System.out.println("Agent stand-in: real-time collector stopped");
	}

	/** Answers one RTACommand packet (head) on the agent port. */
	static void control(byte[] head, OutputStream out) throws IOException
	{
		int status = 0;
		if (collector != null && head[0] == STOP_RTA)
		{
			collector.stop();
			status = DC_DOWN;
		}
		else if (collector != null)
		{
			int portNumber = readLE(head, 4);
			collector.interval = Math.max(1, readLE(head, 8));
			collector.start(portNumber == 0 ? collector.port.getLocalPort() : portNumber);
			status = DC_UP;
		}
		byte[] reply = new byte[40];
		reply[0] = head[0];
		reply[2] = (byte) status;
		out.write(reply);
	}

	static int readLE(byte[] b, int i)
	{
		return (b[i] & 255) | (b[i + 1] & 255) << 8 | (b[i + 2] & 255) << 16 | (b[i + 3] & 255) << 24;
	}

	void answer(Socket s)
	{
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			String job = in.readLine();
			if ("<DESC>".equals(job))
			{
				out.println("<HEADER>");
				for (String[] m : METRICS)
					out.println(m[0] + "::" + m[4] + "::" + m[3]);
				out.println("</HEADER>");
			}
			else if ("<INTERVAL>".equals(job))
			{
				interval = Integer.parseInt(in.readLine().trim());
				System.out.println("Agent stand-in: real-time interval " + interval + " s");
			}
			else if ("<DATA>".equals(job))
			{
				interval = Integer.parseInt(in.readLine().trim());
				out.println("OK");
				for (long seq = 1; ; seq++)
				{
					Thread.sleep(interval * 1000L);
					String packet = packet(seq, interval);
					out.print("BUFFERSIZE=" + packet.length() + "\n" + packet);
					out.flush();
					if (in.readLine() == null)
						break;
				}
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			connections.remove(s);
			try
			{
				s.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	static String packet(long seq, int interval)
	{
		StringBuffer p = new StringBuffer("<START>\n<PACKET>\n" + seq + "\n</PACKET>\n<TIME>\n"
			+ new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.US).format(new Date())
			+ "\n</TIME>\n<INTERVAL>\n" + interval + "\n</INTERVAL>\n<HEADER>\n");
		for (String[] m : METRICS)
			p.append(m[0] + "::" + m[1] + "::" + m[2] + "::" + m[3] + "\n");
		p.append("</HEADER>\n<DATA>\n");
		double[] values = figures();
		for (int i = 0; i < METRICS.length; i++)
			p.append(METRICS[i][1] + "=" + Math.round(values[i] * 100) / 100.0 + "\n");
		return p.append("</DATA>\n</START>\n").toString();
	}

	/** This machine's figures, in the order of METRICS. */
	static double[] figures()
	{
		com.sun.management.OperatingSystemMXBean os =
			(com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		double total = os.getTotalPhysicalMemorySize(), free = os.getFreePhysicalMemorySize();
		return new double[] { Math.max(0, os.getSystemCpuLoad()) * 100, Math.max(0, os.getSystemLoadAverage()),
			free / (1024 * 1024), (total - free) * 100 / total };
	}
}
