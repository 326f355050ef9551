/*
 * Serves one client socket on its own thread: it reads command blocks from the client, adjusts the
 * set of requested metrics, and after each complete block pushes snapshot data, pacing each round
 * to about one per second. run calls readClientCommand, then on the first pass seeds lastSnapRead
 * from the data source and polls pickSnapshots; later passes sleep out the rest of the second
 * before polling again. The stop and datasourceAlive flags, raised by termin8, the error paths and
 * the output check, end the loop, after which streams and socket are closed and the writer
 * detaches from dataSource.
 */
package com.jalvanor.pawz.realtime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

class RTClientDataWriter extends RTClientWriter
{
    /**
     * Source of client command lines; read only by readClientCommand on this writer's thread, and
     * closed and nulled when run exits.
     */
    BufferedReader
        input;

    public RTClientDataWriter(Socket s, BufferedReader in, PrintWriter out, String ipAddress, PrintWriter fileWriter, long archivePno)
    {
        super(s, out, ipAddress, fileWriter, archivePno);
        input = in;

        Server.log("RTClientDataWriter()  Initializing...");
    }

    /**
     * Stops the writer from another thread by raising stop and interrupting, so a sleep in run
     * throws InterruptedException and the loop test then sees stop; cleanup is left to run.
     */
    public void termin8()
    {
        Server.log("RTClientDataWriter.termin8()...");
        stop = true;

        interrupt();
    }

    /**
     * Consumes lines until "</COMMAND>" (returns true), or "<EXIT>" or end of stream (returns
     * false); unrecognised lines are only logged. For "<ADD>" and "<DELETE>" the next line is the
     * metric argument and one more line after it is read and dropped unchecked, so "<ADD>", "cpu",
     * "</ADD>" adds "cpu" and discards "</ADD>".
     */
    private boolean readClientCommand()
            throws IOException
    {
        String
            oneLine = null;

        boolean
            retVal = false;

        Server.log("RTClientDataWriter.readClientCommand(), entered...");

        while ((oneLine = input.readLine()) != null)
        {
            Server.log("RTClientDataWriter.readClientCommand(), read...  " + oneLine);
            if (oneLine.equals("<COMMAND>"))
            {
                Server.log("<COMMAND>");
                continue;
            }

            if (oneLine.equals("<EXIT>"))
            {
                Server.log("<EXIT>");
                return false;
            }

            if (oneLine.equals("<ADD>"))
            {
                oneLine = input.readLine();
                if (oneLine != null)
                {
                    Server.log("RTClientDataWriter.readClientCommand(), addMetrics... " + oneLine);
                    addMetrics(oneLine);
                }
                oneLine = input.readLine();
                continue;
            }

            // A bare "L" line prints the requested metrics at once and keeps reading within the
            // same block.
            if (oneLine.equals("L"))
            {
                printRequestedMetrics();

                continue;

            }

            if (oneLine.equals("<DELETE>"))
            {
                oneLine = input.readLine();
                if (oneLine != null)
                {
                    Server.log("RTClientDataWriter.readClientCommand(), removeMetrics...: "+oneLine);
                    removeMetrics(oneLine);
                    // Removing the last metric detaches this writer from the data source, but the
                    // connection itself stays open and reading continues.
                    if (metricsList.size() == 0)
                    {
                        dataSource.remove(this);
                    }
                }
                oneLine = input.readLine();
                continue;
            }

            if (oneLine.equals("</COMMAND>"))
            {
                return true;
            }
        }
        return retVal;
    }




    public void run()
    {
        Server.log("RTClientDataWriter.run(), Entered...");

        boolean
                firstPass = true;

        long
                sleepTime = 0,
                lastSendTime = -1;


        datasourceAlive = true;

        try
        {
            // A client silent for 40 seconds makes readLine throw SocketTimeoutException, which
            // ends the connection below.
            s.setSoTimeout(40000);
        }
        catch(SocketException se)
        {
            Server.log("RTClientDataWriter: Unable to set socket timeout");
            Server.log(se);
        }

        while (stop == false && datasourceAlive == true)
        {
            try
            {
                Server.log("RTClientDataWriter.run(), wait for command..., timeout: "+s.getSoTimeout());

                if (readClientCommand() == false)
                {
                    Server.log("RTClientDataWriter.run(), readClientCommand :  returned FALSE, terminating connection... ");
                    break;
                }

                if (firstPass == true)
                {
                    Server.log("RTClientDataWriter.run(), First Pass...");

                    // First pass: a sequence number of -1 means no data yet and nothing is picked;
                    // otherwise it is stepped back by one, e.g. 42 becomes 41, before
                    // pickSnapshots is polled every 100 ms until it returns true or the source is
                    // flagged dead.
                    lastSnapRead = dataSource.getSequenceNumber();
                    if (lastSnapRead != -1)
                    {
                        lastSnapRead--;
                        while (pickSnapshots() == false)
                        {
                            if (datasourceAlive == false)
                            {
                                Server.log("RTClientDataWriter.run(), datasource null..., continuing...");
                                break;
                            }
                            sleep(100);
                        }
                    }


                }
                else
                {
                    // Pacing: if the last send was 300 ms ago the thread sleeps 700 ms; after 1000
                    // ms or more it does not sleep. lastSendTime is always set before this branch
                    // runs, because firstPass is only cleared next to the line that sets it.
                    sleepTime = 1000 - (System.currentTimeMillis() - lastSendTime);
                    if (sleepTime > 0)
                    {
                        sleep(sleepTime);
                    }
                }

                if ((datasourceAlive == true) && (stop == false))
                {
                    Server.log("RTCCientDataWriter.run(), Picking Snapshots...");

                    if (firstPass == false)
                    {
                        while (pickSnapshots() == false)
                        {
                            if (datasourceAlive == false)
                            {
                                Server.log("RTCCientDataWriter.run(), Picking Snapshots...datasource not alive, stopping");
                                break;
                            }
                            Server.log("RTCCientDataWriter.run(), Picking Snapshots...sleep 100 ms");
                            sleep(100);
                            Server.log("RTCCientDataWriter.run(), Picking Snapshots...wake");
                        }
                    }
                    else
                    {
                        firstPass = false;
                    }

                    // PrintWriter does not throw on write failure, so checkError is the only sign
                    // the client is gone; it clears datasourceAlive so the next loop test ends the
                    // connection.
                    boolean
                        berr = output.checkError();

                    if (berr == true)
                    {
                        Server.log("RTCCientDataWriter.run(), error on output stream...");
                        datasourceAlive = false;
                    }


                    output.flush();
                    lastSendTime = System.currentTimeMillis();

                    Server.log("RTCCientDataWriter.run(), yield...");
                    yield();
                }
                else
                {
                    // Reached when the source died or stop was raised before the send; the writer
                    // detaches and nulls dataSource, so the remove after the loop is skipped.
                    Server.log("RTClientDataWriter.run(), connection ended with Data Provider");
                    if (dataSource != null) dataSource.remove(this);
                    dataSource = null;
                    System.gc();
                    break;
                }
            }
            catch (SocketTimeoutException e)
            {
                Server.log(e);
                Server.log("RTCCientDataWriter.run(), SocketTimeoutException ...", true);
                datasourceAlive = false;
                break;
            }
            catch (SocketException e)
            {
                Server.log(e);
                Server.log("RTCCientDataWriter.run(), SocketException ...", true);
                datasourceAlive = false;
                break;
            }
            catch (OutOfMemoryError e)
            {
                stop = true;
                Server.log("RTCCientDataWriter.run(), OutOfMemoryError ...", true);
                Server.log(e);
            }
            catch (InterruptedException e)
            {
                // Interruption alone does not end the loop; it ends only if termin8 also raised
                // stop.
                Server.log("RTCCientDataWriter.run(), InterruptedException ...", true);
                Server.log(e);
            }
            catch (IOException e)
            {
                stop = true;
                Server.log("RTCCientDataWriter.run(), IOException ...", true);
                Server.log(e);
            }
            catch (Exception e)
            {
                Server.log("RTCCientDataWriter.run(), Exception ...", true);
                stop = true;
                Server.log(e);
            }
        }

        Server.log("RTCCientDataWriter.run(), exiting ...", true);
        // Runs after the loop ends by any path; the detach at the end sits outside the try, so it
        // still happens when a close throws.
        try
        {
            output.flush();
            input.close();
            output.close();
            s.close();
            input = null;
            output = null;
            s = null;
            Server.log("RTCCientDataWriter.run(), cleaned up");
        }
        catch (IOException e)
        {
            Server.log(e);
        }
        if(dataSource != null) dataSource.remove(this);
    }
}
