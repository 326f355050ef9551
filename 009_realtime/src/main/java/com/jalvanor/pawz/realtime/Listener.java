package com.jalvanor.pawz.realtime;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;

public class Listener extends Thread{
    ServerSocket listen_socket;
    int port;
    boolean stop = false;
   /**
   * create and initialize the Listener on the specific port.
   */
     public Listener(ThreadGroup group,int port) throws IOException {
        super(group, "Listener:"+port);
        listen_socket = new ServerSocket(port);
        // With no clients, accept times out every ten minutes so the license check runs again.
        listen_socket.setSoTimeout(600000); // accept times out after ten minutes
        this.port = port;
     }
    
     
     /**
      * When now is false, nothing is stopped and only the log line is written.
      */
     public void shutdownServer(boolean now) {
         Server.log("Shutting down Server...", true);
         if (now) {
             stop = true;
             // Sources and connections are told to stop and the socket is closed before
             // System.exit ends the process.
             Server.datasourceManager.termin8();
             Server.connectionManager.termin8();
             try { listen_socket.close(); } catch (IOException e) {}
             this.interrupt();
             System.exit(0);
         }
     }
     
     public void run() {
         while(!stop){
             try {
             if (Server.checkLicense()) {
                     Socket client = listen_socket.accept();
                     Server.connectionManager.addConnection(client) ;
             } else {
                     // license check failed: do not accept further connections
                    shutdownServer(true);
                    break;
             }
         }catch(InterruptedIOException e){
            // accept timed out; check the license and wait again
         }catch(IOException e){
                Server.log(e);
         }
        }
        yield();
     }

   

}
