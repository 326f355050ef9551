/*
 * Streams counter samples for one node from a real-time server connection and feeds them to the
 * info table and a packet queue. The constructor connects through RTServer and sends a <DATA>
 * header. run then alternates between sending a <COMMAND> block, which carries any pending ADD and
 * DELETE counter lists, and reading lines up to </START>, which processDataBuffer parses into a
 * DataPacket. addPlotLine and deletePlotLine append to the pending lists under this object's lock,
 * the same lock run holds around sendCommand. infoTableModel and dataPacketQue must be assigned
 * before the first packet arrives.
 */
package com.jalvanor.pawz.rtm;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class DataProvider extends Thread {
	public boolean socketAlive = true;
	/**
	 * The per-series statistics arrays have this many slots, so every series id passed to
	 * addPlotLine must lie in 0 to 19.
	 */
	private final int seriesCount = 20;
	private int pointCount = 0;
	private int seriesId = 0;
	private String counterId = null;
	private double[] min = new double[seriesCount];
	private double[] max = new double[seriesCount];
	private double[] total = new double[seriesCount];
	private double[] count = new double[seriesCount];

	private double counterValue = 0;
	private double scaledValue = 0;
	private double average = 0;
	private double scale = 0;

	private int timeOut = 0;

	private String strMax = null;
	private String strValue = null;
	private String strMin = null;
	private String strAvg = null;
	private String strScale = null;
	private String IPAddress = null;
	private String value = null;

	private DecimalFormat df = new DecimalFormat("########.##");

	private String nodeAddress = null;

	/**
	 * Maps each plotted counter id string to its series index; values for counters not in this map
	 * never reach the table.
	 */
	private Hashtable seriesIds = new Hashtable(seriesCount);

	private RTServer rtServer = new RTServer();

	/**
	 * Set after each packet's </START>; the next line read then only clears the buffer and is not
	 * itself stored.
	 */
	private boolean dataStart = false;
	private String deleteString = null;
	private int deleteCount = 0;

	private String addString = null;
	private int addCount = 0;

	private String cmdString = new String("");
	private boolean stringValue = false;
	private boolean collectData = false;
	private boolean runThread = true;
	private boolean save = false;
	private String fname = null;

	public DataPacketQue dataPacketQue = null;

	public InfoTableModel infoTableModel = null;
	private SimpleDateFormat sdf = new SimpleDateFormat("kk:mm:ss z MM/dd/yyyy");
	private String ptime = null;

	/**
	 * Connects and sends the header immediately; if the connection fails, the header is skipped
	 * and run later exits at once.
	 */
	public DataProvider(String ServerName, int serverPort, String nodeAddress, boolean save, String fname) {
		rtServer.serverName = ServerName;
		rtServer.serverPort = serverPort;
		System.out.println("Connectto RTS " );
		System.out.println("ServerName = " + ServerName );
		System.out.println("ServerPort = " + serverPort);
		rtServer.connecttoRTS();
		this.nodeAddress = nodeAddress;
		this.save = save;
		if (save) this.fname = fname;
		System.out.println(fname + " " + save);
		sendHeader(nodeAddress);
	}

	private void sendHeader(String nodeAddress) {
		if (rtServer.ConnectedtoRTS) {
			if (save) {
				System.out.println("SAVE WAS TRUE");
				rtServer.out.println("<DATA>");
				rtServer.out.println("SAVE");
				rtServer.out.println(fname);
				rtServer.out.println("IPADDRESS=" + nodeAddress);
			}
			else if (!save) {
				rtServer.out.println("<DATA>");
				rtServer.out.println("NOSAVE");
				rtServer.out.println("IPADDRESS=" + nodeAddress);
			}
			rtServer.out.flush();
			IPAddress = nodeAddress;
		}
	}

	/**
	 * Min is reset to Double.MAX_VALUE so the first sample sets it, and max to -1 so any sample
	 * above -1 sets it; the id is queued for the next ADD, so adding "a" then "b" leaves addString
	 * as "a,b".
	 */
	public void addPlotLine(String counterid, int seriesid) {
		pointCount++;
		seriesIds.put(new String(counterid), new Integer(seriesid));
		min[seriesid] = Double.MAX_VALUE;
		max[seriesid] = -1;
		total[seriesid] = 0;
		count[seriesid] = 0;

		synchronized (this) {
			if (addCount > 0) addString = addString + "," + counterid;
			else addString = new String(counterid);
			addCount++;
		}
	}

	/**
	 * Ids not in the map are ignored, so a repeated delete queues nothing; the series' statistics
	 * arrays are left as they were.
	 */
	public void deletePlotLine(String counterid) {
		if (seriesIds.containsKey(counterid)) {
			seriesIds.remove(counterid);
			pointCount--;
			synchronized (this) {
				if (deleteCount > 0) deleteString = deleteString + "," + counterid;
				else deleteString = new String(counterid);
				deleteCount++;
			}
		}
	}

	private void updateInfoTable(String strTime) {
		Integer id = (Integer) seriesIds.get(counterId);
		if (id != null) {
			seriesId = id.intValue();
			if (!stringValue){
				scale = 1.0;
				scaledValue = counterValue;

				// Values are divided by ten until they are at most 100, e.g. 12345 becomes 12.345
				// with scale 0.001; values of 100 or less, negatives included, keep scale 1.
				while (scaledValue > 100) {
					scaledValue = scaledValue / 10;
					scale /= 10.0;
				}
				count[seriesId] += 1;
				total[seriesId] += counterValue;
				average = total[seriesId] / count[seriesId];
				min[seriesId] = (counterValue < min[seriesId])
					? counterValue
					: min[seriesId];
				max[seriesId] = (counterValue > max[seriesId])
					? counterValue
					: max[seriesId];
				// Statistics print with at most two decimals (3.14159 shows as 3.14); the scale
				// then gets up to 14 decimals so that 0.001 is not rounded to 0.
				df.applyPattern("##########.##");

				strValue = df.format(counterValue);
				strAvg = df.format(average);
				strMin = df.format(min[seriesId]);
				strMax = df.format(max[seriesId]);
				df.applyPattern("#.##############");

				strScale = df.format(scale);

			 	infoTableModel.setValueAt(
					seriesId,
					strValue,
					strScale,
					strTime,
					strMin,
					strAvg,
					strMax);
			} else {
				// A non-numeric value is shown as raw text with blank statistics and is plotted as
				// -998; the statistics arrays are not touched.
				infoTableModel.setValueAt(
					seriesId, value, "", strTime, "", "", "");
				scaledValue = -998;
			}
		}
	}

	/**
	 * Expects fields joined by '|': packet id, time, sampling interval, then counterId=value
	 * pairs. A missing or non-numeric id or interval throws out of this method.
	 */
	private void processDataBuffer(String datBuffer) {
		System.out.println(datBuffer);

		String dataBuffer = new String(datBuffer);
		DataPacket dataPacket = null;

		dataPacket = new DataPacket();
		StringTokenizer st = new StringTokenizer(dataBuffer, "|");

		dataPacket.packetId = Long.parseLong(st.nextToken());
		ptime = st.nextToken();
		dataPacket.setPacketTime(ptime);
		dataPacket.samplingInterval = Integer.parseInt(st.nextToken());

		// The read timeout is 30 sampling intervals in milliseconds, so an interval of 5 gives
		// 150000 ms. It is set again only when the interval changes, and if setting it fails
		// timeOut stays unchanged, so the next packet tries again.
		if (dataPacket.samplingInterval != timeOut) {
			try {
				rtServer.server.setSoTimeout(dataPacket.samplingInterval * 30 * 1000);
				timeOut = dataPacket.samplingInterval;
			} catch (IOException e) {
				System.out.println("(Socket Exception : Unable to set timeout to  " + (timeOut * 30 * 1000));
			}
		}

		if (st.hasMoreTokens()) {
			while (st.hasMoreTokens()) {
				StringTokenizer dv = new StringTokenizer(st.nextToken(), "=");
				counterId = dv.nextToken();
				value = dv.nextToken();
				stringValue = false;
				try {
					counterValue = Double.parseDouble(value);
				} catch (NumberFormatException nfe) {
					stringValue = true;
				}

				updateInfoTable(dataPacket.getPacketTime());

				// For a counter not in seriesIds, updateInfoTable leaves scaledValue untouched, so
				// the point carries the previous counter's value.
				dataPacket.addPoint(counterId, new Double(scaledValue));
			}
			// A packet with no counter pairs is dropped rather than queued.
			dataPacketQue.add(dataPacket);
		}
	}

	/**
	 * Sends <COMMAND>, a line with the last packet time and the current time, optional <ADD> and
	 * <DELETE> blocks holding the comma lists, then </COMMAND>; the counters are then zeroed so
	 * each queued id goes out once.
	 */
	public void sendCommand() {
		cmdString = "<COMMAND>\n";
		cmdString += "Packet Time : " + ptime;
		cmdString += " ACK Time : " + sdf.format(new Date()) + "\n";

		if (addCount > 0) {
			cmdString += "<ADD>\n" + addString + "\n</ADD>\n";
			addString = null;
		}

		if (deleteCount > 0) {
			cmdString += "<DELETE>\n" + deleteString + "\n</DELETE>\n";
			deleteString = null;
		}

		cmdString += "</COMMAND>";
		rtServer.out.println(cmdString);
		rtServer.out.flush();

		addCount = 0;
		deleteCount = 0;
	}

	public void run() {

		String dataBuffer = new String();
		String lineIn = null;
		// A provider that could not connect ends at once, its socket counted dead.
		socketAlive = rtServer.ConnectedtoRTS;
		runThread = socketAlive;
		collectData = false;

		while (runThread) {
			if (rtServer.ConnectedtoRTS) {
				while (socketAlive) {
					while (collectData) {
						try {
							lineIn = rtServer.in.readLine();
							if (lineIn != null) {
								lineIn = lineIn.trim();
								if (dataStart) {
									dataBuffer = "";
									dataStart = false;
								} else if (lineIn.startsWith("</START>")) {
									processDataBuffer(dataBuffer);
									collectData = false;
									dataStart = true;
								} else if (!lineIn.startsWith("<")) {
									if (dataBuffer.length() < 1) dataBuffer = lineIn;
									else dataBuffer += "|" + lineIn;
								}
							}
							else {
								// End of stream, like a read error, stops all three loops and
								// disconnects.
								socketAlive = false;
								collectData = false;
								runThread = false;
								rtServer.disconnect();
							}
						} catch (IOException e) {
							socketAlive = false;
							collectData = false;
							runThread = false;
							rtServer.disconnect();
						}
					}
					// Each received packet is answered with one command before reading resumes,
					// and the first command goes out before any data is read.
					if (socketAlive == true) {
						synchronized (this) {
							sendCommand();
						}
						collectData = true;
					}
				}
			}
		}
	}

}
