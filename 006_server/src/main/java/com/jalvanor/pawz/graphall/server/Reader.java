/*
 * Abstract base for readers of raw performance data files. Subclasses supply opening, closing and
 * metadata processing, plus the send methods that write to the shared ObjectOutputStream out; this
 * class supplies file selection and time-range helpers. setTimeRange has to run before
 * getFileList, because file matching reads dateStrings. hostName, osid and cpcDirectory must also
 * be set first. getFileList can fetch files per date through FtpDataFile, then keeps the directory
 * entries whose names contain the host, an allowed extension and one of the dates. sendError
 * closes the reader before it writes an error triple to the client.
 */
package com.jalvanor.pawz.graphall.server;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public abstract class Reader
{
  public int nDumpRate;
  public int nPeakRate = 0;
  public int nDumpIntvl;
  public int nPeakIntvl = 0;
  public int nIntervals = 0;
  public long lStart = 0;
  public long lEnd = 0;
  public int nDataPoints = 0;
  public String hostName = null;
  public ArrayList fileNameList = null;
  public String strFileName = null;
  public String[] dateStrings = null;

  public GregorianCalendar gcStart = null;
  public GregorianCalendar gcEnd = null;
  public String cpcDirectory = null;
  public String miniCpcDir = null;
  public String ipAddr = null;
  public String sClientName = null;

  public int  gmtOff,isdst;
  public int osid;
  public boolean endianness;
  public ObjectOutputStream out;

  public int nIntervalsRead;

  public int fileNo = 1;

  public boolean threadStopped = false;

  public abstract int processThroughMeta() throws MyException;

  public abstract void openReader(boolean localhost) throws MyException, LicenseException;

  public abstract void closeReader() throws IOException;

  public abstract boolean sendObjects() throws MyException;

  public abstract boolean sendCounters(int nObj,String strObj) throws MyException;

  public abstract void sendCounter(int nObj,String strCounter) throws MyException;

  public abstract boolean sendInstances(int nObj) throws MyException;

  public Reader()
  {
    strFileName = null;
    nIntervals = 0;
    nIntervalsRead = 0;
  }

  public void setFileName(String name)
  {
    strFileName = new String(name);
  }

  public String getFileName(){
    return strFileName;
  }

  /**
   * Returns true only when the name contains the short host name, an extension allowed for osid,
   * and one of the requested date strings, all compared case-insensitively. It also cuts the
   * hostName field down to its first dot-separated token, so a host of alpha.lab becomes alpha for
   * this and every later call.
   */
  private boolean acceptFile(String fileName) {

    // Take only the first token of the hostname
    StringTokenizer stok = new StringTokenizer(hostName, ".");
    if (stok != null) {
        hostName = stok.nextToken();
        stok = null;
    }
    if(fileName.toLowerCase().indexOf(hostName.toLowerCase()) == -1)
        return false;

    // These are substring tests, so the extension may appear anywhere in the name; any osid other
    // than 5 accepts only .cpc.
    if(osid == 5) {
        if((fileName.toLowerCase().indexOf(".pmd") == -1)
            && (fileName.toLowerCase().indexOf(".rpt") == -1)) {
        return false;
        }
    } else {
        if(fileName.toLowerCase().indexOf(".cpc") == -1) {
            return false;
        }
    }

    for (int i = 0; i < dateStrings.length; i++) {
      String strDate = dateStrings[i];
      if(fileName.toLowerCase().indexOf(strDate.toLowerCase()) != -1)
        return true;
    }

    return false;

  }

  /**
   * Optionally fetches the data files from the node, then collects the files
   * in the cpc directory that match the host and the requested dates.
   */
  public void getFileList(boolean getFiles, int ftp_port) throws MyException {
    String file_name = null;
    FtpDataFile ftpCpc = null;
    File f = null;
    String[] fileList = (String[]) null;
    fileNameList = new ArrayList(1);
    boolean n_files = false;

    // The fetches run one per requested date, before the directory is listed, so anything they
    // place in cpcDirectory is seen by the same scan.
    if (getFiles) {
      ftpCpc = new FtpDataFile(endianness, ipAddr, hostName, cpcDirectory, osid, ftp_port);
      for (int i = 0; i < dateStrings.length; i++) {
        ftpCpc.GetFileFromNode(dateStrings[i], out);
      }
    }

    try
    {
      // new File throws NullPointerException for a null cpcDirectory, and it is rethrown here as
      // MyException.
      f = new File(cpcDirectory);
    }
    catch(NullPointerException e)
    {
      throw new MyException("getFileList "+e.getMessage());
    }


    fileList = f.list();

    if (fileList == null || fileList.length == 0) {
        Log.appendTolog("File(s) For requested time not available");
        throw new MyException("File(s) For requested time not available");
    }

    for (int i = 0; i < fileList.length; i++) {

      if (acceptFile(fileList[i])) {
        // The path is built by plain concatenation, so cpcDirectory has to end with a separator.
        fileNameList.add(cpcDirectory+(String)fileList[i]);
      }
    }

    if (fileNameList.size() == 0) {
        Log.appendTolog("File(s) for requested time not available");
        throw new MyException("File(s) for requested time not available");
    }
  }

  public void setTimeRange(String[] dateString) {

    dateStrings = dateString;

    // Two slots per date: index 2i holds midnight of that day and 2i+1 holds 23:59, so two dates
    // give four entries.
    calendar = new GregorianCalendar[dateString.length * 2];

    for(int i = 0; i < dateString.length; i++) {
      int year=0;
      int month=0;
      int date=0;

      Integer my_int = null;

      // Each entry is read by fixed positions: characters 0-3 are the year, 4-6 a three-letter
      // English month abbreviation with a capital first letter, and 7-8 the day. Month text that
      // matches none of the abbreviations leaves month at 0, January. A shorter string, or a
      // non-numeric year or day, throws.
      my_int = new Integer(dateString[i].substring(0,4));
      year = my_int.intValue();

      String strMonth = dateString[i].substring(4,7);

      if (strMonth.compareTo("Jan")==0)
        month = 0;
      if (strMonth.compareTo("Feb")==0)
        month = 1;
      if (strMonth.compareTo("Mar")==0)
        month = 2;
      if (strMonth.compareTo("Apr")==0)
        month = 3;
      if (strMonth.compareTo("May")==0)
        month = 4;
      if (strMonth.compareTo("Jun")==0)
        month = 5;
      if (strMonth.compareTo("Jul")==0)
        month = 6;
      if (strMonth.compareTo("Aug")==0)
        month = 7;
      if (strMonth.compareTo("Sep")==0)
        month = 8;
      if (strMonth.compareTo("Oct")==0)
        month = 9;
      if (strMonth.compareTo("Nov")==0)
        month = 10;
      if (strMonth.compareTo("Dec")==0)
        month = 11;

      my_int = new Integer(dateString[i].substring(7,9));
      date = my_int.intValue();

      calendar[i*2] = new GregorianCalendar(year,
                                             month,
                                             date);
      calendar[i*2 + 1] = new GregorianCalendar(year,
                                                 month,
                                                 date,
                                                 23,
                                                 59);
    }

    long start_time = calendar[0].getTime().getTime() / 1000;
    long end_time = calendar[0].getTime().getTime() / 1000;
    s = 0; e = 0;

    // Strict comparisons keep the first index on ties. For the dates 3rd and 1st of one month, s
    // ends at 2 (1st, midnight) and e at 1 (3rd, 23:59), so the range also covers the 2nd although
    // it was not requested. An empty array already fails at calendar[0] above.
    for (int i = 0; i < dateString.length * 2; i++) {
      if (start_time > calendar[i].getTime().getTime() / 1000) {
        s = i;
        start_time = calendar[i].getTime().getTime() / 1000;
      }
      if (end_time < calendar[i].getTime().getTime() / 1000) {
        e = i;
        end_time = calendar[i].getTime().getTime() / 1000;
      }
    }

    lStart = calendar[s].getTime().getTime() / 1000;
    lEnd = calendar[e].getTime().getTime() / 1000;
    gcStart = calendar[s];
    gcEnd = calendar[e];

  }

  public GregorianCalendar[] calendar = null;
  public int s = 0, e = 0;

  public PrintWriter pw = null;

  public int dateAdjustTime(int time)
  {
    return time;
  }

  /**
   * Divides dst by its own magnitude, so -3600 gives -1 and 3600 gives 1; zero is kept apart to
   * avoid dividing by zero and gives 0.
   */
  public int libIntSign(int dst)
  {
    int sign_value = 0;

    if (dst != 0)
    {
      sign_value = dst/Math.abs(dst);
    }

    return sign_value;
  }

  /**
   * Strips a path from the first whitespace-separated token. It keeps the text after the last
   * slash if a slash sits past position 0, else the text after the first hyphen if one sits past
   * position 0. For /usr/bin/prog -v the result is prog, and for a-b it is b. /init comes back
   * unchanged. A blank string has no token, so nextToken throws.
   */
  public String getImageName(String image) {
    StringTokenizer tz = new StringTokenizer(image);
    String pathName = tz.nextToken();
    String imageName = null;

    int slashIndex = pathName.lastIndexOf("/");
    int hyphenIndex = pathName.indexOf("-");

    if (slashIndex > 0) {
      imageName = pathName.substring(slashIndex + 1 );
    }
    else if (hyphenIndex > 0){
      imageName = pathName.substring(hyphenIndex + 1 );
    }
    else {
      imageName = pathName;
    }
    return imageName;
  }

    /**
     * Closes the reader and sends the error message to the client.
     *
     * @param msg
     */
    public void sendError(String msg)
    {
        // If closeReader throws IOException, the three writes are skipped and only the stack trace
        // is logged.
        try
        {
          closeReader();
          out.writeObject("<Error>");
          out.writeObject(msg);
          out.writeObject("</Error>");
        }
        catch( java.io.IOException ioe )
        {
          ioe.printStackTrace(Log.getWriter());
        }
    }
}
