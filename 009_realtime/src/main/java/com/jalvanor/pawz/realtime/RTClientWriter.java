/*
 * Streams real-time snapshots from a data source to one client socket and, when an archive writer
 * is supplied, also writes each delivered snapshot to a pipe-separated archive file. The client's
 * requested metric ids live in metricsList. addMetrics and removeMetrics change that list, and the
 * print methods prune ids that a snapshot lacks. Each pickSnapshots call fetches the source's
 * snapshot vector and writes the first snapshot newer than lastSnapRead inside START, PACKET,
 * TIMESTAMP, INTERVAL and DATA tags, then returns. The list methods and print methods are
 * synchronized on the writer, so list edits and printing do not interleave.
 */
package com.jalvanor.pawz.realtime;

import java.io.PrintWriter;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

class RTClientWriter extends Thread {
	Socket s;
	PrintWriter output;
	DataSource dataSource;
	boolean first = true;
	/**
	 * Requested metric ids in request order; duplicates are allowed, and ids missing from a
	 * printed snapshot are removed.
	 */
	Vector metricsList;
	/**
	 * Sequence number of the last snapshot sent to this client; -1 means none yet, so the next
	 * snapshot in the vector is accepted.
	 */
	long lastSnapRead = -1;
	boolean datasourceAlive = true;
	String dataSourceReply = null;
	boolean stop = false;
	PrintWriter fileWriter = null;
	/**
	 * Running archive packet number; each archived snapshot advances it by diffCount, so gaps in
	 * source sequence numbers carry over into the archive numbering.
	 */
	long archivePno;
	boolean archivePnoSet = false;
	long diffCount;
	/**
	 * Archive data line being built: pickSnapshots seeds it with the packet number and
	 * printMetricsWithArchive appends "|value" per metric, giving for example "42|10|7".
	 */
	private String ArchiveOutput = new String("");
	/**
	 * Last metric-name header written to the archive, in the form "METRIC|name1|name2"; it starts
	 * as bare "METRIC".
	 */
	private String ArchiveMetricInfo = new String("METRIC");
	private String ArchiveTimeInfo = new String("");
	/**
	 * Set by printMetricsWithArchive when the metric set differs from the previous snapshot; this
	 * tells pickSnapshots to write a fresh INFO line.
	 */
	private boolean ArchiveInfoChanged = false;

	public RTClientWriter(Socket s, PrintWriter out, String ipAddress, PrintWriter fileWriter, long archivePno) {
		Server.log("RTClientWriter(), entered");
		this.s = s;
		this.output = out;
		this.fileWriter = fileWriter;
		this.archivePno = archivePno;

		// getSource receives this writer, so it can call setDataSourceReply before it returns; a
		// null source with a reply already set is not reported to the client as a connection
		// failure.
		dataSource = Server.datasourceManager.getSource(ipAddress, this);
		if ((dataSource == null) && (this.dataSourceReply == null)) {
			// we have no data source, no DataProvider is available
			output.println("Unable to connect to Data Provider for " + ipAddress);
			Server.log("RTClientWriter, Unable to connect to Data Provider for "+ipAddress,true);
			this.datasourceAlive = false;
		}
		Server.log("RTClientWriter, datasource: "+this.dataSource);
		// Initial capacity only; the vector still grows past 8192 ids.
		metricsList = new Vector(8192);
	}
	
	
	public RTClientWriter(Socket s, PrintWriter out, String ipAddress, PrintWriter fileWriter, long archivePno,String rta_port,String rta_scan,String rta_proc) {
		Server.log("RTClientWriter(), entered");
		this.s = s;
		this.output = out;
		this.fileWriter = fileWriter;
		this.archivePno = archivePno;

		// Same setup as the other constructor, but the extra port, scan and process strings are
		// passed on to the manager's getSource.
		dataSource = Server.datasourceManager.getSource(ipAddress, rta_port, rta_scan, rta_proc, this);
		if ((dataSource == null) && (this.dataSourceReply == null)) {
			// we have no data source, no DataProvider is available
			output.println("Unable to connect to Data Provider for " + ipAddress);
			Server.log("RTClientWriter, Unable to connect to Data Provider for "+ipAddress,true);
			this.datasourceAlive = false;
		}
		Server.log("RTClientWriter, datasource: "+this.dataSource);
		metricsList = new Vector(8192);
	}

	/**
	 * Set during construction through the callback from getSource; a non-null value suppresses the
	 * "Unable to connect" message.
	 */
	public void setDataSourceReply(String rep) {
		this.dataSourceReply = rep;
	}

	public String getDataSourceReply() {
		return this.dataSourceReply;
	}

	public DataSource getWritersDatasource() {
		return dataSource;
	}

	/**
	 * Only raises the stop flag; it does not close the socket or the streams.
	 */
	public synchronized void termin8() {
		this.stop = true;
	}

	/**
	 * Lets the data source mark this writer as having lost its source without touching the
	 * writer's stream.
	 */
	public void datasourceExiting() {
		this.datasourceAlive = false;
	}

	public synchronized void addMetrics(String s) {
		Server.log("RTClientWriter, addMetrics: adding : "+s);
		
		// Empty tokens are skipped by StringTokenizer, so "a,,b" adds two ids, and an id already
		// present is added again.
		StringTokenizer st = new StringTokenizer(s, ",");
		while (st.hasMoreTokens()) {
			metricsList.addElement(st.nextToken());
		}
	} // end addMetrics

	public synchronized void removeMetrics(String s) {
		StringTokenizer st = new StringTokenizer(s, ",");
		String nEl;
		while (st.hasMoreTokens()) {
			nEl = st.nextToken();
			// removeElement drops only the first match, so an id added twice needs two removals.
			metricsList.removeElement(nEl);
		}
	}

	public synchronized void printRequestedMetrics() {
		Enumeration e = metricsList.elements();
		while (e.hasMoreElements()) {
			output.println(e.nextElement());
			// checkError flushes the writer and reports any earlier write failure; on failure the
			// stop flag is raised, but the remaining ids are still printed.
			boolean berr = output.checkError();
			if (berr) {
				termin8();
			}
		}
		output.flush();
	}

	// printMetricsWithArchive
	public synchronized void printMetricsWithArchive(Hashtable h) {
		Metric m;
		// Enumerating a clone lets missing ids be removed from metricsList during the loop without
		// disturbing the iteration.
		Enumeration e = ((Vector) metricsList.clone()).elements();
		String newArchiveMetricInfo = new String("METRIC");

		output.println("<DATA>");

		while (e.hasMoreElements()) {
			Object o;
			m = (Metric) h.get((o = e.nextElement()));
			if (m != null) {
				Server.log("printMetrics(), sending  " + m.getID() + "=" + m.getValue());
				output.println(m.getID() + "=" + m.getValue());

				Metric temp = (Metric) dataSource.getMetricNameForArchive(m.getID());
				// Builds the name header in list order; for ids a and b it becomes "METRIC|<a's
				// hierarchy>|<b's hierarchy>".
				newArchiveMetricInfo = newArchiveMetricInfo + "|" + temp.heirarchy;
				ArchiveOutput = ArchiveOutput + "|" + m.getValue();
			} else {
				// metric is not in the snapshot, drop it from the list
				metricsList.removeElement(o);
			}
		}

		output.println("</DATA>");
		Server.log("</DATA>");

		// A case-insensitive match keeps the INFO line unchanged. With no metrics found, the new
		// header equals the initial "METRIC", so no INFO line is triggered.
		if (!ArchiveMetricInfo.equalsIgnoreCase(newArchiveMetricInfo)) {
			ArchiveInfoChanged = true;
			ArchiveMetricInfo = newArchiveMetricInfo;
		} else {
			ArchiveInfoChanged = false;
		}

		boolean berr = output.checkError();
		if (berr) {
			Server.log("printMetrics(): ERROR ON OUTPUT STREAM ---------- ");
		}

	}

	// print Metrics
	public synchronized void printMetrics(Hashtable h) {
		Metric m;
		Enumeration e = ((Vector) metricsList.clone()).elements();

		output.println("<DATA>");
		Server.log("<DATA>");

		while (e.hasMoreElements()) {
			Object o = null;
			m = null;
			try {
				// Any exception from the lookup is logged and treated as a missing metric; if it
				// came before o was assigned, nothing is removed.
				m = (Metric) h.get((o = e.nextElement()));
			} catch (Exception e_pm) {
				Server.log("Exception on PrintMetrics : ");
				Server.log(e_pm);
				m = null;
			}
			if (m != null) {
				Server.log("printMetrics(), sending  " + m.getID() + "=" + m.getValue());
				output.println(m.getID() + "=" + m.getValue());

			} else {
				// metric is not in the snapshot, drop it from the list
				if (o != null)
					metricsList.removeElement(o);
			}
		}
		output.println("</DATA>");
		Server.log("</DATA>");

		boolean berr = output.checkError();
		if (berr) {
			Server.log("-------printMetrics(): ERROR ON OUTPUT STREAM----------");
		}
	}

	/**
	 * Writes every metric in the table, in Hashtable enumeration order, using each metric's
	 * toString; unlike the other print methods, it is not synchronized.
	 */
	public void dumpHeader(Hashtable h) {
		Metric m;
		Enumeration e = h.elements();

		output.println("<HEADER>");
		while (e.hasMoreElements()) {
			m = (Metric) e.nextElement();
			output.println(m.toString());

		}
		output.println("</HEADER>");

	}

	/**
	 * this method reads the snapshots vector and sends the next unread
	 * snapshot to this client
	 */
	boolean pickSnapshots() {
		boolean newSnapRead = false;

		// here we go to gather the data we have.
		// this is done by using the class that contains the data
		SnapshotsVector snapshots = dataSource.getData();

		// A null vector from getData marks the source as gone; dropping the reference means later
		// calls must not reach getData.
		if (snapshots == null) {
			// data source must have undergone termination
			Server.log("RTClientWriter.pickSnapshots, no snapshot vector, terminate datasource...");
			datasourceAlive = false;
			dataSource = null;
			return false;
		}

		// let's get all snapshots first
		Vector snapshotList = snapshots.getSnapshots();
		Server.log("RTClientWriter.pickSnapshots, snapshot vector size:  "
				+ snapshotList.size());

		if (fileWriter != null) {
			// ----------------------------
			for (int i = 0; i < snapshotList.size(); i++) {
				try {
					Snapshot sh = (Snapshot) snapshotList.elementAt(i);
					Server.log("RsTClientWriter.pickSnapshots():  Current SEQ:  "
							+ sh.getSequenceNumber() + "   Last SEQ:  " + lastSnapRead);

					// Sequence numbers wrap to 0, so a 0 resets lastSnapRead to -1 (nothing read
					// yet) when the newest snapshot is below the last one read. The wrapped
					// snapshot is then delivered instead of being skipped as old.
					if ((sh.getSequenceNumber() == 0) && (lastSnapRead
							> ((Snapshot) snapshotList.lastElement()).getSequenceNumber()))
						lastSnapRead = -1;

					// Skips snapshots already sent. For example, with lastSnapRead 999999999 and
					// sequence numbers [999999999, 0], the first is skipped; the 0 triggers the
					// reset above because 999999999 > 0, so it is sent.
					if ((sh.getSequenceNumber() <= lastSnapRead) && (lastSnapRead != -1))
						continue;
					else {
						// Example: lastSnapRead 5 and next sequence 8 give diffCount 3. After a
						// reset to -1, or for sequence 0, diffCount is 1.
						if ((sh.getSequenceNumber() > 0) && (lastSnapRead > -1))
							diffCount = sh.getSequenceNumber() - lastSnapRead;
						else
							diffCount = 1;
					}

					Server.log("RTClientWriter.pickSnapshots(),  sh.StartedReading...");
					// Marks the snapshot as in use for isBeingRead until finishedReading at the
					// end of this block.
					sh.startedReading();
					Server.log("RTClientWriter.pickSnapshots(),  sh.getRtData..");
					Hashtable rtData = sh.getRtData();
					sh.getCurrentHeader();

					lastSnapRead = sh.getSequenceNumber();
					newSnapRead = true;
					output.println("<START>");

					output.println("<PACKET>\n" + sh.getSequenceNumber() + "\n</PACKET>");
					output.println("<TIMESTAMP>\n" + sh.getTimeStamp() + "\n</TIMESTAMP>");
					output.println("<INTERVAL>\n" + sh.getIntervalVal() + " \n</INTERVAL>");

					// The archive line must be reseeded here before printMetricsWithArchive
					// appends values, or values from the previous snapshot would accumulate.
					archivePno = archivePno + diffCount;
					ArchiveOutput = archivePno + "";

					Server.log("<START>");

					Server.log("<PACKET>");
					Server.log(" " + sh.getSequenceNumber());
					Server.log("</PACKET>");

					Server.log("<TIMESTAMP>");
					Server.log(" " + sh.getTimeStamp());
					Server.log("</TIMESTAMP>");

					Server.log("<INTERVAL>");
					Server.log(" " + sh.getIntervalVal());
					Server.log("</INTERVAL>");

					// Must run before the INFO check below, because it sets ArchiveInfoChanged and
					// ArchiveMetricInfo.
					printMetricsWithArchive(rtData);
					output.println("</START>");

					// Diagnostic Archive File output
					if (ArchiveInfoChanged == true) {
						// Produces a line like
						// "INFO|INTERVAL|30|STARTTIME|<timestamp>|METRIC|name1|name2" ahead of the
						// data line.
						ArchiveTimeInfo = "INTERVAL" + "|" + sh.getIntervalVal()
								+ "|" + "STARTTIME" + "|" + sh.getTimeStamp();
						fileWriter.println("INFO" + "|" + ArchiveTimeInfo + "|"
								+ ArchiveMetricInfo);
					}
					// One data line is written per delivered snapshot, whether or not the metric
					// set changed.
					fileWriter.println(ArchiveOutput);
					fileWriter.flush();

					Server.log("</START>");

					boolean berr = output.checkError();

					if (berr) {
						Server.log("RTClientWriter.pickSnapshots: ERROR ON OUTPUT STREAM");

					}

					sh.finishedReading();

					return newSnapRead;
				} catch (ArrayIndexOutOfBoundsException ae) {
					Server.log("RTClientWriter.pickSnapshots: ArrayIndexOutOfBoundsException on "
							+ i);
					Server.log(ae);
					return false;
				}

			}

			return newSnapRead;

		} // end archive
		else {

			// ----------------------------
			for (int i = 0; i < snapshotList.size(); i++) {
				try {
					Snapshot sh = (Snapshot) snapshotList.elementAt(i);
					Server.log("dataSource.pickSnapshots():  Current SEQ:  "
							+ sh.getSequenceNumber() + "   Last SEQ:  " + lastSnapRead);

					if ((sh.getSequenceNumber() == 0) && (lastSnapRead
							> ((Snapshot) snapshotList.lastElement()).getSequenceNumber()))
						lastSnapRead = -1;

					if ((sh.getSequenceNumber() <= lastSnapRead) && (lastSnapRead != -1))
						continue;

					Server.log("dataSource.pickSnapshots(),  sh.StartedReading...");
					sh.startedReading(); // mark the snapshot as being read
					Server.log("dataSource.pickSnapshots(),  sh.getRtData..");
					Hashtable rtData = sh.getRtData();
					sh.getCurrentHeader();

					// now print it
					lastSnapRead = sh.getSequenceNumber();
					newSnapRead = true;
					output.println("<START>");

					output.println("<PACKET>\n" + sh.getSequenceNumber() + "\n</PACKET>");
					output.println("<TIMESTAMP>\n" + sh.getTimeStamp() + "\n</TIMESTAMP>");
					output.println("<INTERVAL>\n" + sh.getIntervalVal() + " \n</INTERVAL>");
					Server.log("<START>");

					Server.log("<PACKET>");
					Server.log(" " + sh.getSequenceNumber());
					Server.log("</PACKET>");

					Server.log("<TIMESTAMP>");
					Server.log(" " + sh.getTimeStamp());
					Server.log("</TIMESTAMP>");

					Server.log("<INTERVAL>");
					Server.log(" " + sh.getIntervalVal());
					Server.log("</INTERVAL>");

					printMetrics(rtData);

					output.println("</START>");
					Server.log("</START>");

					boolean berr = output.checkError();
					if (berr) {
						Server.log("RTClientWriter.pickSnapshots: ERROR ON OUTPUT STREAM");

					}

					sh.finishedReading();

					return newSnapRead;
				} catch (ArrayIndexOutOfBoundsException ae) {
					Server.log("RTClientWriter.pickSnapshots: ArrayIndexOutOfBoundsException on "
							+ i);
					Server.log(ae);
					return false;
				}

			}

			return newSnapRead;

		} // end else archive

	}

} // end rtclientwriter
