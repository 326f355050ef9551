/*
 * Thread that copies lines from a reader to a writer, flushing after each one, until end of input,
 * a read error or a stop request. Two instances are paired through setPardner so that when one
 * ends it terminates its partner, tearing down both directions.
 */
package com.jalvanor.pawz.realtime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

class LinesXferer extends Thread {
    
    PrintWriter sink;
    BufferedReader inSource;
    LinesXferer pardner;
    boolean stop = false;
    
    public LinesXferer(BufferedReader b, PrintWriter p) {
        sink = p;
        inSource = b;
    }
    
    public void termin8(){
        stop = true;
        this.interrupt();
        stop();
    }
    
    public void setPardner(LinesXferer p){
        pardner = p;
    }
    
    public void run(){
        try{
            String oneLine = null;
            while ((oneLine = inSource.readLine())!=null && !stop){
                Server.log("Xferer-"+oneLine);
                sink.println(oneLine);
                sink.flush();
                yield();
            }
        } catch (IOException e) {
            Server.log(e);
        } finally {
            Server.log("calling terminate on partner");
            // setPardner must be called before this thread ends; otherwise pardner is null here.
            pardner.termin8();
        }
    }
}
