/*
 * STAND-IN for the PAWZ agent, the program on each monitored machine, which can't be had here.
 * It runs on this machine and answers on its agent port (the GraphAll server's ftp_port, 1661 by
 * default) the packets the servers send there: 40 bytes, byte 0 the opcode, bytes 2-5 the length
 * of the text that follows (least significant byte first).
 * - Opcode 8, data-file request (006 FtpDataFile): the text names a raw data file without its
 *   extension; the reply is the file of that name (any extension, case ignored) from the raw-data
 *   folder given: opcode 3, the count of full 522-byte blocks, the length of the last block, the
 *   length of the file name, the name, the data; then opcode 4 (no more). No such file: opcode 4.
 *   Numbers go least significant byte first, as from an agent on this (x86) machine.
 * - Opcodes 10 and 9 (009 RTACommand): stop and start the real-time collector (RealTimePort).
 * With more arguments it also runs the real-time collector (RealTimePort) and the ESX collector
 * (EsxCollector) on their ports.
 * Each service runs on its own thread, started from main.
 *
 * Usage: java stubs.agent.Agent <agent port> <raw data folder> [real-time port [ESX collector port]]
 */
package stubs.agent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.Consumer;

public class Agent
{
	public static final int CPCREQUEST = 8;
	public static final int FILE_SENT = 3;
	public static final int NO_MORE_FILES = 4;
	public static final int DATAPACKETSIZE = 522;

	final File folder;

	public Agent(File folder)
	{
		this.folder = folder;
	}

	public static void main(String[] args) throws IOException
	{
		if (args.length < 2)
		{
			System.out.println("Usage: java stubs.agent.Agent <agent port> <raw data folder> [real-time port [ESX collector port]]");
			return;
		}
		new Agent(new File(args[1])).serve(new ServerSocket(Integer.parseInt(args[0])));
		System.out.println("Agent stand-in: port " + args[0] + ", data files from " + args[1]);
		if (args.length > 2)
			RealTimePort.collector = new RealTimePort(Integer.parseInt(args[2]));
		if (args.length > 3)
			new EsxCollector().serve(new ServerSocket(Integer.parseInt(args[3])));
	}

	/** Answers each connection to the agent port on its own thread. */
	public Thread serve(ServerSocket port)
	{
		return accept("agent port", port, this::answer);
	}

	/** Hands each connection to a port to answer, on a thread of its own. */
	static Thread accept(String name, final ServerSocket port, final Consumer<Socket> answer)
	{
		Thread t = new Thread(name + " " + port.getLocalPort())
		{
			public void run()
			{
				while (!port.isClosed())
				{
					try
					{
						final Socket s = port.accept();
						new Thread(() -> answer.accept(s)).start();
					}
					catch (IOException e)
					{
					}
				}
			}
		};
		t.start();
		return t;
	}

	/** Reads one packet from the connection and answers it. */
	void answer(Socket s)
	{
		try
		{
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] head = new byte[40];
			in.readFully(head);
			if (head[0] == RealTimePort.STOP_RTA || head[0] == RealTimePort.START_RTA)
			{
				RealTimePort.control(head, s.getOutputStream());
				return;
			}
			byte[] text = new byte[(head[2] & 255) | (head[3] & 255) << 8 | (head[4] & 255) << 16 | (head[5] & 255) << 24];
			in.readFully(text);
			OutputStream out = s.getOutputStream();
			switch (head[0])
			{
				case CPCREQUEST:
					sendFile(new String(text), out);
					break;
			}
			out.flush();
			in.read();
		}
		catch (IOException e)
		{
			System.out.println("Agent stand-in: " + e);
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

	/** Sends the data file whose name without extension is name, then the end mark. */
	void sendFile(String name, OutputStream o) throws IOException
	{
		DataOutputStream out = new DataOutputStream(o);
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			String n = files[i].getName();
			if (!files[i].isFile() || !(n.contains(".") ? n.substring(0, n.lastIndexOf('.')) : n).equalsIgnoreCase(name))
				continue;
			byte[] data = Files.readAllBytes(files[i].toPath());
			byte[] fileName = n.getBytes();
			writeLE(out, FILE_SENT, 2);
			writeLE(out, data.length / DATAPACKETSIZE, 4);
			writeLE(out, data.length % DATAPACKETSIZE, 2);
			writeLE(out, fileName.length, 2);
			out.write(fileName);
			out.write(data);
			System.out.println("Agent stand-in: sent " + n + " (" + data.length + " bytes)");
			break;
		}
		writeLE(out, NO_MORE_FILES, 2);
	}

	static void writeLE(DataOutputStream out, int value, int nBytes) throws IOException
	{
		for (int i = 0; i < nBytes; i++)
			out.write(value >> (8 * i));
	}
}
