package com.jalvanor.pawz.graphall.server;

import java.io.File;

/**
 * The GraphAll server for the client's tests: MyServerSocket built as ServerMain builds it once the
 * licence check has passed, its request rows run on a daemon thread. Its stop port (2105) is left
 * to the server's own tests.
 */
public class ServerBehindLicence extends Thread
{
	final MyServerSocket server;

	public ServerBehindLicence(File rawDataDir, File exportDir, int agentPort)
	{
		String encDir = exportDir.getPath() + "/";
		new File(encDir + "res/graphall/").mkdirs();
		server = new MyServerSocket(rawDataDir.getPath() + "/", encDir, agentPort, "", encDir + "res/graphall/");
		setDaemon(true);
		start();
	}

	public void run()
	{
		try
		{
			while (true)
			{
				server.processRequests();
				Thread.sleep(200);
			}
		}
		catch (InterruptedException e)
		{
		}
	}
}
