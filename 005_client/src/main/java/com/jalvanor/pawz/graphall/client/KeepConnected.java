/*
 * A background thread that, while connected is true and the client is not standalone, sleeps 15
 * minutes and then opens and closes a request page on the static server and port. Any failure of
 * the request clears connected, so the loop ends after that pass; server and port must be set
 * before start.
 */
package com.jalvanor.pawz.graphall.client;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class KeepConnected extends Thread{
	public boolean connected=false;
	int min=15;//set refresh every 15 minutes
	URL url;
	public static String server;
	public static int port;

	public KeepConnected(boolean kc){
		connected=kc;
	}

	public void run(){
		try{
			while(connected && !GraphClient.isStandalone){
				// Sleeps before the first request, so the first refresh comes 15 × 60 × 1000 =
				// 900000 ms after start.
				Thread.sleep(min*1000*60);
				try{
					System.out.print("Refreshing connection...");
					url=new URL("http://"+server+":"+port+"/graphallrequest.asp");
					BufferedReader buff=new BufferedReader(new InputStreamReader(url.openStream()));
					buff.close();
					buff=null;
				}catch(Exception e){
					connected=false;
				}
				System.out.println("done");
			}
		}catch(InterruptedException ei){

		}catch(Exception e){
			System.out.println("Error in keep connecting: "+e.toString());
			connected=false;
		}
	}
}
