/*
 * Collects the data files for a set of requested days from one node's directory and works out the
 * time window they cover. The constructor turns the day strings into midnight and 23:59 calendars
 * and takes the earliest and latest as the window. It then lets FtpDataFile fetch each day's file,
 * lists the directory, and keeps names that match the node, the file type for the OS id and one of
 * the days. The first kept path becomes the current file name, and sendError reports failures over
 * the shared object stream.
 */
package com.jalvanor.pawz.graphall.server;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class FtpLayer {

	public int nDumpRate, nDumpIntvl;
	/**
	 * Window bounds in seconds since the epoch, set by setTimeRange.
	 */
	public long lStart = 0, lEnd = 0;
	/**
	 * Minutes in the window, derived from lEnd - lStart.
	 */
	public int nDataPoints = 0;

	public String hostName = null;
	public ArrayList fileNameList = null;
	public String strFileName = null;
	/**
	 * Day strings from the last setTimeRange call; acceptFile and getFileList read them, so
	 * setTimeRange must run first.
	 */
	private String[] dateStrings = null;

	public GregorianCalendar gcStart = null;
	public GregorianCalendar gcEnd = null;
	public String cpcDirectory = null;

	public String ipAddr = null;

	public int osid;

	public boolean endianness;

	public ObjectOutputStream out;

	public int fileNo = 1;
	public boolean threadStopped = false;
	/**
	 * Two entries per day: index 2i is midnight and 2i+1 is 23:59 of day i.
	 */
	public GregorianCalendar[] calendar = null;
	/**
	 * Indexes into calendar of the earliest and latest entries.
	 */
	public int s = 0, e = 0;
	public int ftp_port;
	public boolean is_pmd;

	public FtpLayer() {
		strFileName = null;
		is_pmd = false;
	}

	public FtpLayer(boolean endian, String ipAddr, String hostName,
			String cpcDir, String[] dateString, ObjectOutputStream out,
			int osid, boolean copy_files, int port) throws MyException {
		endianness = endian;
		this.ipAddr = new String(ipAddr);
		this.cpcDirectory = new String(cpcDir);
		// Only the first dot-separated label is kept, lower-cased; an empty name makes nextToken
		// throw NoSuchElementException.
		this.hostName = hostName.toLowerCase();
		StringTokenizer stok = new StringTokenizer(this.hostName, ".");
		if (stok != null) {
			this.hostName = stok.nextToken();
			stok = null;
		}
		this.osid = osid;
		this.out = out;
		this.ftp_port = port;
		// Must precede getFileList because acceptFile matches names against the stored day
		// strings.
		setTimeRange(dateString);
		try {
			getFileList(copy_files);
		} catch (MyException e) {
			throw (e);
		}
		// getFileList throws unless at least one file was kept, so index 0 exists.
		strFileName = (String) fileNameList.get(0);
		// The cast binds before the division; for a single day the window is 23:59, so 86340 / 60
		// = 1439.
		this.nDataPoints = (int) (lEnd - lStart) / 60;
	}

	public void setFileName(String fileName) {
		this.strFileName = new String(fileName);
	}

	public String getFileName() {
		return strFileName;
	}

	private boolean acceptFile(String fileName) {

		// Matching is by case-insensitive substring: the name must contain the host name, a type
		// marker for the OS id and one of the day strings.
		if (fileName.toLowerCase().indexOf(hostName.toLowerCase()) == -1)
			return false;
		// OS id 5 accepts .pmd or .rpt files; every other id accepts only .cpc files.
		if (osid == 5) {
			if ((fileName.toLowerCase().indexOf(".pmd") == -1)
					&& (fileName.toLowerCase().indexOf(".rpt") == -1))
				return false;
		} else if (fileName.toLowerCase().indexOf(".cpc") == -1)
			return false;
		for (int i = 0; i < dateStrings.length; i++) {
			String strDate = dateStrings[i];
			if (fileName.toLowerCase().indexOf(strDate.toLowerCase()) != -1)
				return true;
		}
		return false;
	}

	public boolean getType() {
		return is_pmd;
	}

	public void getFileList(boolean getFiles) throws MyException {
		FtpDataFile ftpCpc = null;
		int status = 0;
		File f = null;
		String[] fileList = (String[]) null;
		fileNameList = new ArrayList(1);

		if (getFiles) {
			StringTokenizer stok = new StringTokenizer(hostName, ".");
			if (stok != null) {
				hostName = stok.nextToken();
				stok = null;
			}
			ftpCpc = new FtpDataFile(endianness, ipAddr, hostName, cpcDirectory,
					osid, ftp_port);
			for (int i = 0; i < dateStrings.length; i++) {
				// Only the status of the last fetch is kept, and it matters below only when no
				// file was accepted.
				status = ftpCpc.GetFileFromNode(dateStrings[i], out);
			}
		}
		try {
			f = new File(cpcDirectory);
		} catch (NullPointerException e) {
			throw new MyException("getFileList: " + e.getMessage());
		}
		fileList = f.list();
		// list returns null when the directory is missing or unreadable, and that fails here just
		// like an empty directory.
		if (fileList == null || fileList.length == 0) {
			Log.appendTolog("File(s) For requested time not available");
			throw new MyException("File(s) For requested time not available");
		} else {
			for (int i = 0; i < fileList.length; i++) {
				if (acceptFile(fileList[i])) {
					// Paths are built by plain concatenation, so cpcDirectory must end with a
					// separator.
					fileNameList.add(cpcDirectory + fileList[i]);
					// is_pmd turns true once any accepted name has .pmd after its first character
					// and is not reset here.
					if (fileList[i].toLowerCase().indexOf(".pmd") > 0)
						is_pmd = true;
				}
			}
		}

		// A -1 status together with no accepted files is reported as an unreachable agent rather
		// than missing data.
		if ((status == -1) && (fileNameList.size() == 0)) {
			Log.appendTolog("PAWZ Agent not responding: " + ipAddr + ":"
					+ ftp_port);
			throw new MyException("PAWZ Agent not responding: " + ipAddr + ":"
					+ ftp_port);
		} else if (fileNameList.size() == 0) {
			Log.appendTolog("File(s) for requested time not available");
			throw new MyException("File(s) for requested time not available");
		}
	}

	public void setTimeRange(String[] dateString) {
		this.dateStrings = dateString;
		calendar = new GregorianCalendar[dateString.length * 2];

		for (int i = 0; i < dateString.length; i++) {
			int year = 0, month = 0, date = 0;
			Integer my_int = null;

			// Each day string is read by position: characters 0-3 are the year, 4-6 a three-letter
			// month abbreviation and 7-8 the day of month.
			my_int = new Integer(dateString[i].substring(0, 4));
			year = my_int.intValue();
			String strMonth = dateString[i].substring(4, 7);
			// An unrecognised abbreviation leaves month at 0; "Mar" gives 2 because
			// GregorianCalendar months count from zero.
			if (strMonth.compareTo("Jan") == 0)
				month = 0;
			if (strMonth.compareTo("Feb") == 0)
				month = 1;
			if (strMonth.compareTo("Mar") == 0)
				month = 2;
			if (strMonth.compareTo("Apr") == 0)
				month = 3;
			if (strMonth.compareTo("May") == 0)
				month = 4;
			if (strMonth.compareTo("Jun") == 0)
				month = 5;
			if (strMonth.compareTo("Jul") == 0)
				month = 6;
			if (strMonth.compareTo("Aug") == 0)
				month = 7;
			if (strMonth.compareTo("Sep") == 0)
				month = 8;
			if (strMonth.compareTo("Oct") == 0)
				month = 9;
			if (strMonth.compareTo("Nov") == 0)
				month = 10;
			if (strMonth.compareTo("Dec") == 0)
				month = 11;
			my_int = new Integer(dateString[i].substring(7, 9));
			date = my_int.intValue();
			calendar[(i * 2)] = new GregorianCalendar(year, month, date);
			calendar[(i * 2) + 1] = new GregorianCalendar(year, month, date,
					23, 59);
		}
		// The scan starts from entry 0 and replaces it only on a strictly earlier or later time,
		// so ties keep the lowest index.
		long start_time = calendar[0].getTime().getTime() / 1000;
		long end_time = calendar[0].getTime().getTime() / 1000;
		s = 0;
		e = 0;
		for (int i = 0; i < (dateString.length * 2); i++) {
			if (start_time > (calendar[i].getTime().getTime() / 1000)) {
				s = i;
				start_time = calendar[i].getTime().getTime() / 1000;
			}
			if (end_time < (calendar[i].getTime().getTime() / 1000)) {
				e = i;
				end_time = calendar[i].getTime().getTime() / 1000;
			}
		}
		this.lStart = calendar[s].getTime().getTime() / 1000;
		this.lEnd = calendar[e].getTime().getTime() / 1000;
		this.gcStart = calendar[s];
		this.gcEnd = calendar[e];

	}

	/**
	 * Returns -1, 0 or 1 by dividing by the absolute value; for example -7 / 7 gives -1.
	 */
	public int libIntSign(int dst) {
		int sign_value = 0;
		if (dst != 0)
			sign_value = (dst / Math.abs(dst));
		return sign_value;
	}

	public String getImageName(String image) {
		// Only the first whitespace-separated token is used; a string with no tokens makes
		// nextToken throw.
		StringTokenizer tz = new StringTokenizer(image);
		String pathName = tz.nextToken();
		String imageName = null;
		int slashIndex = pathName.lastIndexOf("/");
		int hyphenIndex = pathName.indexOf("-");

		// A slash or hyphen at index 0 does not count, so "/usr/bin/tool" gives "tool", "a-b"
		// gives "b" and "/x" is returned whole.
		if (slashIndex > 0) {
			imageName = pathName.substring(slashIndex + 1);
		} else if (hyphenIndex > 0) {
			imageName = pathName.substring(hyphenIndex + 1);
		} else {
			imageName = pathName;
		}
		return imageName;
	}

	public void sendError(String msg) {
		try {
			// The message is framed by <Error> and </Error> objects so the reader can tell it from
			// data; a write failure is only logged.
			out.writeObject("<Error>");
			out.writeObject(msg);
			out.writeObject("</Error>");
		} catch (IOException ioe) {
			ioe.printStackTrace(Log.getWriter());
		}
	}
}
