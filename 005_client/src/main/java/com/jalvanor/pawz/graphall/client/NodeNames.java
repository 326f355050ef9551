/*
 * Derives two request URLs on the server that served the given document, keeping its port when one
 * is present, and reads the first line of the response from either. Each fetch opens a new
 * blocking connection and closes the reader in a finally block. It returns null after reporting
 * any failure.
 */
package com.jalvanor.pawz.graphall.client;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class NodeNames
{
	String hostName = null;
	int hostPort = 0;
	String requestString = new String();
	String requestString2 = new String();
	String lineIn = null;
	public String nodes = new String();
        public String NodeDateList[][];
	
    public NodeNames(URL docURL) {
		hostName = docURL.getHost();
	
		hostPort = docURL.getPort();
	
		requestString = new StringBuffer("http://").append(hostName).toString();
		requestString2= new StringBuffer("http://").append(hostName).toString();
	
		// getPort is -1 when the URL names no port, so the scheme's default port is then used.
		if (hostPort > 0) {
			requestString =
				new StringBuffer(requestString).append(":").append(hostPort).toString();
			requestString2 =
				new StringBuffer(requestString2).append(":").append(hostPort).toString();
		}

		requestString = new StringBuffer(requestString).append("/nodenames.asp").toString();
		requestString2= new StringBuffer(requestString2).append("/analyzeallgraphs.asp").toString(); 
	}
	
	/**
	 * An empty response makes readLine return null, and new String(null) then throws the
	 * NullPointerException reported as node information not found.
	 */
	public String fetchNodeNames() {
		try {
			URL nameURL = new URL(requestString);
			BufferedReader nodeNames = 
				new BufferedReader(new InputStreamReader(nameURL.openStream()));
			try {
				String strNodePolicy = new String(nodeNames.readLine());
		//Blocking method.
				return strNodePolicy;
			} finally {
				nodeNames.close();
			}
		}
		catch(NullPointerException npe) {
		    System.out.println("Node information not found. "+npe.getMessage());
            return null;
		}
		catch(Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
	/**
	 * Reads the same nodenames.asp response as fetchNodeNames, but reports failures through
	 * ErrorMessage.
	 */
	public String fetchGroupNames() {
		try {
			URL nameURL = new URL(requestString);
			BufferedReader nodeNames = 
				new BufferedReader(new InputStreamReader(nameURL.openStream()));
			try {
				String strNodePolicy = new String(nodeNames.readLine());
		//Blocking method.
				return strNodePolicy;
			} finally {
				nodeNames.close();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			new ErrorMessage(e.getMessage());
			return null;
		}
		
	}
	
	/**
	 * Returns the first line of the analyzeallgraphs.asp response, or null after reporting the
	 * failure through ErrorMessage.
	 */
	public String fetchUserName() {
		try {
        	URL nameURL = new URL(requestString2);
			BufferedReader userName = 
				new BufferedReader(new InputStreamReader(nameURL.openStream()));	
			try {
				String strUserName = new String(userName.readLine());	
				return strUserName;
			} finally {
				userName.close();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			new ErrorMessage(e.getMessage());
			return null;
		}
	}
    
}
