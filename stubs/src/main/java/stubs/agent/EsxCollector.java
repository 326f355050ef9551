/*
 * STAND-IN for the PAWZ agent's ESX collector (part of stubs.agent.Agent; the collector runs on a
 * Windows host next to the VMware hosts it watches, which can't be had here). On its port it takes
 * the real-time server's command block, <CMD>, lines START <node> <seconds> or STOP <node>, </CMD>,
 * and then, while any node is started, sends every few seconds <DATA>, for each node
 * <FILE node.xml>, the node's figures (this machine's) as XML lines, </FILE>, then </DATA>; it
 * reads the server's reply: OK, or RC followed by another command block.
 */
package stubs.agent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class EsxCollector
{
	/** Answers each connection to the collector's port on its own thread. */
	public void serve(ServerSocket port)
	{
		Agent.accept("ESX collector port", port, this::answer);
		System.out.println("Agent stand-in: ESX collector on port " + port.getLocalPort());
	}

	void answer(Socket s)
	{
		Map<String, Integer> nodes = new TreeMap<String, Integer>();
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			String reply = "RC";
			while (reply != null)
			{
				if (reply.equals("RC") && !readCommands(in, nodes))
					break;
				int seconds = 1;
				for (int rate : nodes.values())
					seconds = Math.max(seconds, rate);
				Thread.sleep(seconds * 1000L);
				if (nodes.isEmpty())
					continue;
				out.println("<DATA>");
				double[] values = RealTimePort.figures();
				for (String node : nodes.keySet())
				{
					out.println("<FILE " + node + ".xml>");
					out.println("<?xml version=\"1.0\"?>");
					out.println("<realtime node=\"" + node + "\" time=\"" + new Date() + "\">");
					for (int i = 0; i < values.length; i++)
						out.println("<counter name=\"" + RealTimePort.METRICS[i][0] + "\" unit=\""
							+ RealTimePort.METRICS[i][4] + "\" value=\"" + Math.round(values[i] * 100) / 100.0 + "\"/>");
					out.println("</realtime>");
					out.println("</FILE>");
				}
				out.println("</DATA>");
				reply = in.readLine();
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			try
			{
				s.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/** Reads one <CMD> block into nodes; false at the end of the stream. */
	static boolean readCommands(BufferedReader in, Map<String, Integer> nodes) throws IOException
	{
		String line;
		while ((line = in.readLine()) != null && !line.equals("</CMD>"))
		{
			String[] w = line.trim().split(" +");
			if (w[0].equals("START") && w.length > 1)
				nodes.put(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 2);
			else if (w[0].equals("STOP") && w.length > 1)
				nodes.remove(w[1]);
			if (w.length > 1)
				System.out.println("Agent stand-in: ESX collector " + line.trim());
		}
		return line != null;
	}
}
