/*
 * Answers metric-browse requests from one client on its own thread. run reads a request line,
 * takes the newest snapshot from dataSource, marks it as being read, and hands its metrics to
 * printFirstLevel for "<#>" or to printNextLevel for any other line; each writes one <INFO> block
 * built from the "->"-separated hierarchy strings of the metrics. The snapshot is marked finished
 * after each reply, or in the finally block if a reply failed midway. termin8 closes the socket
 * and streams from outside, which makes the blocked read in run fail, and both paths remove the
 * writer from dataSource.
 */
package com.jalvanor.pawz.realtime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
* RTClientInfoWriter
* 
* Answers info requests from the client.
* 
* For Info requests, a single snapshot needs to be checked
* because it is primarily just to determine what to send.
* 
*/


class RTClientInfoWriter extends RTClientWriter
{
    /**
     * Request lines from the client; termin8 may close and null it while run is reading.
     */
    BufferedReader
            input;

    public RTClientInfoWriter(Socket s, BufferedReader in, PrintWriter out, String ipAddress, PrintWriter fileWriter, long archivePno)
    {
        super(s, out, ipAddress, fileWriter, archivePno);
        input = in;

        Server.log("RTClientInfoWriter, Initializing...");
    }

    // Constructor with RTA port, scan and process settings
    public RTClientInfoWriter(Socket s, BufferedReader in, PrintWriter out, String ipAddress, PrintWriter fileWriter, long archivePno,
                              String rta_port, String rta_scan, String rta_proc)
    {
        super( s, out, ipAddress, fileWriter, archivePno, rta_port, rta_scan, rta_proc);
        input = in;

        Server.log("RTClientInfoWriter, Initializing...");
    }

    /**
     * Shuts the connection down directly instead of by flag: closing the socket makes a readLine
     * blocked in run throw, and nulling input makes a later readLine throw NullPointerException,
     * both of which end run.
     */
    public void termin8()
    {
        Server.log("RTClientInfoWriter.terminate(), Entered...");

        try
        {
            Server.log("RTClientInfoWriter.terminate(), close socket...");
            s.close();

            Server.log("RTClientInfoWriter.terminate(), close input stream...");
            input.close();

            Server.log("RTClientInfoWriter.terminate(), close output stream...");
            output.close();

            input = null;
            output = null;
            s = null;
        }
        catch (IOException e)
        {
            Server.log(e);
        }

        if (dataSource != null)
        {
            Server.log("RTClientInfoWriter.terminate(), remove datasource...");
            dataSource.remove(this);
        }
    }

    /**
     * Lists the distinct top-level names: the first token of each metric's hierarchy is stored as
     * a Hashtable key, so "Disk->C->Free", "Disk->D->Free" and "CPU->Load" yield just "Disk" and
     * "CPU". Output order follows Hashtable enumeration, not input order, and a hierarchy giving
     * no token adds nothing.
     */
    private void printFirstLevel(Hashtable metrics)
    {
        Server.log("RTClientInfoWriter.printFirstLevel(), entered...");

        Enumeration
                e = metrics.elements();

        String
                name;

        MyStringTokenizer
                st;

        Metric
                m;

        String
                s;

        Hashtable
                firstLevel = new Hashtable(512);

        output.println("<INFO>::");

        while (e.hasMoreElements())
        {
            m = (Metric) e.nextElement();
            s = m.getHeirarchy();

            st = new MyStringTokenizer(s, "->");

            if (st.hasMoreTokens())
            {
                name = st.nextToken();
                firstLevel.put(name, name);
            }
        }

        e = firstLevel.elements();
        while (e.hasMoreElements())
        {
            name = (String) e.nextElement();
            output.println(name);
        }

        output.println("</INFO>");
        Server.log("</INFO>");

        boolean
                berr = output.checkError();

        // A write error is only logged; run still flushes and waits for the next request.
        if (berr == true)
        {
            Server.log("RTClintInfoWriter.printFirstLevel(), write stream to rta error");
        }
    }

    /**
     * Lists the children of seed. A metric counts when its hierarchy equals seed or continues with
     * "->" right after it, so for seed "Disk", "Diskette->X" is skipped because its next two
     * characters are "et". For "Disk->C->Free" the child is "C"; for "Disk->Total" the child is
     * the last token, sent as "Total::" followed by the metric's text.
     */
    private void printNextLevel(String seed, Hashtable metrics)
    {
        Server.log("RTClientInfoWriter.printNextLevel(), Entered...");

        Metric
                m;

        Enumeration
                e;

        MyStringTokenizer
                st;

        String
                s,
                name,
                outString;

        Hashtable
                nextLevel = new Hashtable(512);


        e = metrics.elements();

        output.println("<INFO>::" + seed);

        while (e.hasMoreElements())
        {
            m = (Metric) e.nextElement();
            s = m.getHeirarchy();

            if (s.regionMatches(0, seed, 0, seed.length()))
            {
                int
                    slen = s.length(),
                    seedlen = seed.length();

                // The slen check keeps substring in range, e.g. hierarchy "Disk-" with seed "Disk"
                // has length 5, fewer than the 6 needed, so it is skipped.
                if (slen == seedlen || (slen >= seedlen + 2 && s.substring(seedlen, seedlen + 2).equals("->")))
                {
                    // An exact match ends the reply at once with only that metric's text, dropping
                    // any children already collected.
                    if (slen == seedlen)
                    {
                        // leaf node asked for, error i,e, metric->metric?
                        Server.log("RTClientInfoWriter.printNextLevel(), Error, details on leaf node asked");

                        output.println(m.toString());
                        output.println("</INFO>");

                        boolean
                                berr = output.checkError();

                        if (berr == true)
                        {
                            Server.log("RTClintInfoWriter.printNextLevel(), write stream error");
                        }

                        return;
                    }
                    else
                    {
                        outString = s.substring(seed.length() + 2);
                        st = new MyStringTokenizer(outString, "->");

                        if (st.hasMoreTokens())
                        {
                            name = st.nextToken();

                            if (!st.hasMoreTokens()) name += "::" + m.toString();

                            // Keying by name merges metrics sharing the same child branch into one
                            // line.
                            nextLevel.put(name, name);
                        }
                    }
                }
            }
        }

        e = nextLevel.elements();

        while (e.hasMoreElements())
        {
            name = (String) e.nextElement();
            output.println(name);
        }

        output.println("</INFO>");

        boolean
                berr = output.checkError();

        if (berr == true)
        {
            Server.log("RTClintInfoWriter.printNextLevel(), write stream to rta error");
        }
    }


    /**
     * Serves one request per loop pass until the client sends "<EXIT>", the stream ends, the
     * source goes away, or stop or datasourceAlive end it; every return inside the try still goes
     * through the finally block.
     */
    public void run()
    {
        Server.log("RTClientInfoWriter.run()  Entered...");

        String
                oneLine = null;

        Hashtable
                h;

        Vector
                snaps;

        Snapshot
                latestSnap = null;

        SnapshotsVector
                s;

        try
        {

            while (true)
            {
                Server.log("RTClientInfoWriter.run()  While Info... DATASOUCE ALIVE: " + datasourceAlive);

                if (datasourceAlive == false || stop == true)
                {
                    break;
                }

                oneLine = null;

                try
                {
                    // input can be nulled by termin8 at any time; the resulting
                    // NullPointerException is treated like end of stream.
                    oneLine = input.readLine();
                }
                catch (NullPointerException npe)
                {
                    Server.log(npe);
                    oneLine = null;
                }

                if (oneLine == null)
                {
                    return;
                }

                Server.log("RTClientInfoWriter.run()  read line " + oneLine);

                if (oneLine.equals("<EXIT>"))
                {
                    Server.log("EXIT");
                    return;
                }


                if (dataSource == null)
                {
                    return;
                }

                s = dataSource.getData();

                // No snapshot vector means the data provider connection is gone
                if (s == null)
                {
                    datasourceAlive = false;
                    Server.log("datasource alive: "+datasourceAlive);
                    dataSource = null;
                    Server.log("RTClientInfoWriter.run()  snapshotVector NULL, connection dead, returning...");
                    return;
                }

                Server.log("RTClientInfoWriter.run(), Process sequence " + s.getCurrentSequenceNumber());

                // A sequence number of -1 means no snapshot exists yet; the request waits, polling
                // every 100 ms, gives up if the vector turns null meanwhile, and an interrupt
                // during the wait ends run quietly.
                while (s.getCurrentSequenceNumber() == -1)
                {
                    sleep(100);
                    s = dataSource.getData();

                    if (s == null)
                    {
                        datasourceAlive = false;
                        dataSource = null;
                        Server.log("RTClientInfoWriter.run()  snapshotVector NULL, connection dead, returning...");
                        return;
                    }
                }

                Server.log("RTClientInfoWriter.run(), Process new sequence " + s.getCurrentSequenceNumber());

                snaps = s.getSnapshots();

                // With no snapshot list the request is dropped without a reply; an empty list
                // instead makes lastElement throw NoSuchElementException, which the generic catch
                // turns into a logged exit.
                if (snaps == null)
                {
                    continue;
                }

                latestSnap = (Snapshot) snaps.lastElement();

                if (latestSnap == null)
                {
                    continue;
                }

                // latestSnap stays set between startedReading and finishedReading so the finally
                // block can release the snapshot if printing throws; nulling it afterwards keeps
                // the release from happening twice.
                latestSnap.startedReading();

                h = latestSnap.getRtData();

                // Exactly "<#>" asks for the top level; any other line, such as "Disk->C", is used
                // as the hierarchy prefix.
                if (oneLine.equals("<#>"))
                {
                    printFirstLevel(h);
                }
                else
                {
                    printNextLevel(oneLine, h);
                }

                boolean
                        berr = output.checkError();

                if (berr == true)
                {
                    Server.log("RTClintInfoWriter.run(), write stream to rta error");
                }

                output.flush();

                latestSnap.finishedReading();
                latestSnap = null;

                yield();
            }

            // Reached only through the break on a dead source or raised stop.
            Server.log("RTClientInfoWriter.run()  Alive: " + datasourceAlive + "   Stop:  " + stop);

        }
        catch (OutOfMemoryError e)
        {
            Server.log("RTClientInfoWriter: OutOfMemoryError...", true);
        }
        catch (InterruptedException e)
        {
        }
        catch (IOException e)
        {
            Server.log("RTClientInfoWriter.run(),  IOException...", true);
            Server.log(e, true);
        }
        catch (Exception e)
        {
            Server.log("RTClientInfoWriter.run(),  Exception...", true);
            Server.log(e, true);
        }
        finally
        {
            Server.log("RTClientInfoWriter.run(),  exiting...");

            if (latestSnap != null)
            {
                latestSnap.finishedReading();
            }

            try
            {
                Server.log("RTClientInfoWriter.run(),  exiting, closing sockets...", true);

                // Fields are copied and null-checked because termin8 may already have closed and
                // nulled them.
                BufferedReader in = input;
                PrintWriter out = output;
                Socket sock = this.s;

                if (in != null) in.close();
                if (out != null) out.close();

                if (sock != null)
                {
                    sock.close();
                }

                input = null;
                output = null;

                this.s = null;

            }
            catch (IOException e)
            {
                Server.log("RTClientInfoWriter.run(),  IOException on close", true);
                Server.log(e, true);
            }

            // dataSource is null here if the provider was found gone, so only a live source is
            // asked to drop this writer.
            if (dataSource != null)
            {
                dataSource.remove(this);
            }
        }
    }
}
