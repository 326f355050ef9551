/*
 * Builds a request URL from the document URL's host, optional port and a fixed page path.
 * fetchFavoriteNames reads that page and returns only its first line, or an empty string on any
 * failure.
 */
package com.jalvanor.pawz.graphall.client;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class FavoriteNames {
  String hostName = null;
  int hostPort = 0;

  String requestString = new String();
 

  public FavoriteNames(URL docURL) {
      hostName = docURL.getHost(); hostPort = docURL.getPort();
      requestString = new StringBuffer("http://").append(hostName).toString();
      // getPort returns -1 when the URL names no port, so the colon and port are added only when
      // one is given explicitly.
      if (hostPort  > 0){
          requestString = new StringBuffer(requestString).append(":").append(hostPort).toString();
      }
      requestString =  new StringBuffer(requestString).append("/detailgraph_favorites.asp").toString();
  }

  public String fetchFavoriteNames(){
    String strFavList=null;
    BufferedReader favName = null;
    try{
      URL nameURL = new URL(requestString);
      favName = new BufferedReader(new InputStreamReader(nameURL.openStream()));
      // readLine returns null on an empty response, and new String(null) then throws the
      // NullPointerException caught below, giving an empty string.
      strFavList = new String(favName.readLine());
    } catch (NullPointerException e){
      strFavList= "";
    }catch(Exception ex){
      System.out.println("Bad URL exception has accurred"); ex.printStackTrace();
      strFavList= "";
    } finally {
      if (favName != null) {
        try { favName.close(); } catch (Exception ce) { }
      }
    }

    return strFavList;
  }
}
