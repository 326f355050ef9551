/*
 * Builds an HTTP URL on the same host and port as the given document URL, ending in
 * "/rtmnodeinfo.asp". It reads the first line of the response as the node-name list.
 */
package com.jalvanor.pawz.rtm;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class NodeNames
{
  String hostName = null;
  int hostPort = 0;
  String requestString = new String();
  String lineIn = null;
  public NodeNames(URL docURL)
  {
	hostName = docURL.getHost();
	hostPort = docURL.getPort();

	requestString = new StringBuffer("http://").append(hostName).toString();
	if(hostPort > 0)
	  requestString = new StringBuffer(requestString).append(":").append(hostPort).toString();
	requestString =  new StringBuffer(requestString).append("/rtmnodeinfo.asp").toString();
  }

  public String fetchNodeNames()
  {
	BufferedReader nodeNames  = null;
	String nodes = null;
    lineIn = null;
   
    // Any failure, including an empty response, is printed to standard output and leaves the
    // result null.
    try
	{
	  URL nameURL = new URL(requestString);
      try
	  {
        nodeNames = new BufferedReader(new InputStreamReader(nameURL.openStream()));
        try
		{
          nodes = new String(nodeNames.readLine());
	    }
        catch(Exception e){System.out.println(e);}
        nodeNames.close();
      }
      catch(Exception e){System.out.println(e);}
	}
    catch(MalformedURLException e){System.out.println(e);}
    return nodes;
  }
}
