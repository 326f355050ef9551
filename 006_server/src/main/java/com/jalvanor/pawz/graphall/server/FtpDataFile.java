/*
 * Fetches a host's daily data file into a local raw-data directory, first checking whether a
 * complete copy is already there and otherwise asking an agent for it over a socket. The
 * constructor derives three spellings of the host name, and generateFileName combines them with a
 * date string into three candidate file names held in fields. GetFileFromNode reads those fields.
 * It first calls isFileAvailable, which searches the directory and judges completeness from the
 * date in the name (getMidTime) and the file's modification time. If that does not settle it,
 * SendRequest and ProcessRequest ask the agent for each spelling in turn and write the received
 * blocks to disk. The pawzagent_available flag and the static ftp_status progress text are the
 * state kept between calls.
 */
package com.jalvanor.pawz.graphall.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.NoSuchElementException;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Each instance serves one host: the address, directory, host-name spellings and OS id are fixed
 * at construction, while the name fields and the agent flag change as its methods run.
 */
public class FtpDataFile{
	private String ipAddress;
	private String cpcDirectory;
	private String hostName;
	/**
	 * The host name exactly as passed, with dots and case kept; unlike the two spellings below, it
	 * is not cut to its first label.
	 */
	private String hostName_org;
	private String hostName_UPPER;
	private int osId;
	/**
	 * True selects little-endian order in readInt and is passed on to every BinFile built for the
	 * agent's replies.
	 */
	private boolean endianNess;
	int pawzagent_port;
	/**
	 * Starts true; GetFileFromNode clears it when a socket cannot be opened, and because that
	 * method returns before connecting whenever it is false, later calls on the same instance
	 * never contact the agent again.
	 */
	boolean pawzagent_available;


	/**
	 * Same value as the first header byte SendRequest writes.
	 */
	final public static int CPCREQUEST = 8;

    final public static int PAWZAGENT_PORT = 1661;

	/**
	 * Size in bytes of each full block the agent sends; a transfer is a count of these blocks plus
	 * one shorter last block.
	 */
	final public static int DATAPACKETSIZE = 522;

	/**
	 * Static, so shared by every instance: holds progress text such as "45% of name" while
	 * ProcessRequest writes a file, and is reset to null when a file completes.
	 */
	public static String ftp_status = null;

    public FtpDataFile(boolean endian, String ipAddr, String hostName,	String cpcDir, int osid, int port){
        StringTokenizer stok;
    	endianNess = endian;
    	ipAddress = new String(ipAddr);
    	cpcDirectory = new String(cpcDir);
                // For a host given as Web01.corp this keeps Web01.corp, while the tokenizing below
                // leaves hostName as web01 and hostName_UPPER as WEB01.
                hostName_org = hostName;

                this.hostName = hostName.toLowerCase();
                hostName_UPPER = hostName.toUpperCase();

                // keep only the first part of a dotted host name
                stok = new StringTokenizer(this.hostName,".");
                // The tokenizer is never null, so this block always runs; an empty host name, or
                // one made only of dots, has no token, and nextToken throws NoSuchElementException
                // out of the constructor.
                if(stok != null){
                   this.hostName = stok.nextToken();

                    stok = null;
                    stok = new StringTokenizer(hostName_UPPER,".");
                    hostName_UPPER = stok.nextToken();

                    stok = null;

                }

    	osId = osid;
    	pawzagent_port = port;
    	pawzagent_available = true;

    }

    /**
     * Lower-case spelling, set by generateFileName and sent in the first request attempt.
     */
    String data_filename;
    String data_filename_org;

         /**
          * Sets the three name fields from one prefix chosen by osId and returns the as-given
          * spelling. For osId 1, host Web01.corp and date string D, the fields become ecp_web01_D,
          * ecp_Web01.corp_D and ecp_WEB01_D. osIds 0 and 9 use the upper-case spelling for all
          * three, and osId 5 adds no prefix. An osId outside 0 to 9 leaves the fields as they
          * were, which is null on a fresh instance.
          */
         String generateFileName(String dateStr) {
            String fileName = null;
            switch (osId) {
            case 0:
                data_filename_org = new String("ecp_" + hostName_UPPER + "_"
                        + dateStr);
                data_filename = new String("ecp_" + hostName_UPPER + "_"
                        + dateStr);
                data_filename_UPPER = new String("ecp_" + hostName_UPPER + "_"
                        + dateStr);
                break;
            case 1:
                data_filename_org = new String("ecp_" + hostName_org + "_"
                        + dateStr);

                data_filename = new String("ecp_" + hostName + "_" + dateStr);
                data_filename_UPPER = new String("ecp_" + hostName_UPPER + "_"
                        + dateStr);
                break;
            case 2:
                data_filename_org = new String("ecps_" + hostName_org + "_"
                        + dateStr);
                data_filename = new String("ecps_" + hostName + "_" + dateStr);
                data_filename_UPPER = new String("ecps_" + hostName_UPPER + "_"
                        + dateStr);
                break;
            case 3:
                data_filename_org = new String("ecpa_" + hostName_org + "_"
                        + dateStr);
                data_filename = new String("ecpa_" + hostName + "_" + dateStr);
                data_filename_UPPER = new String("ecpa_" + hostName_UPPER + "_"
                        + dateStr);
                break;
            case 4:
                data_filename_org = new String("ecph_" + hostName_org + "_"
                        + dateStr);
                data_filename = new String("ecph_" + hostName + "_" + dateStr);
                data_filename_UPPER = new String("ecph_" + hostName_UPPER + "_"
                        + dateStr);
                break;
            case 5:
                data_filename_org = new String(hostName_org + "_" + dateStr);
                data_filename = new String(hostName + "_" + dateStr);
                data_filename_UPPER = new String(hostName_UPPER + "_" + dateStr);
                break;
            case 6:
                data_filename_org = new String("ecpl_" + hostName_org + "_"
                        + dateStr);
                data_filename = new String("ecpl_" + hostName + "_" + dateStr);
                data_filename_UPPER = new String("ecpl_" + hostName_UPPER + "_"
                        + dateStr);
                break;
            case 7:
                data_filename_org = new String("ecpsx_" + hostName_org + "_"
                        + dateStr);
                data_filename = new String("ecpsx_" + hostName + "_" + dateStr);
                data_filename_UPPER = new String("ecpsx_" + hostName_UPPER
                        + "_" + dateStr);
                break;
            case 8:
                data_filename_org = new String("ecpv_" + hostName_org + "_"
                        + dateStr);
                data_filename = new String("ecpv_" + hostName + "_" + dateStr);
                data_filename_UPPER = new String("ecpv_" + hostName_UPPER + "_"
                        + dateStr);
                break;
            case 9:
                data_filename_org = new String("ecpe_" + hostName_UPPER + "_"
                        + dateStr);
                data_filename = new String("ecpe_" + hostName_UPPER + "_"
                        + dateStr);
                data_filename_UPPER = new String("ecpe_" + hostName_UPPER + "_"
                        + dateStr);
                break;
            }
            return data_filename_org;
        }

      /**
       * Upper-case spelling, used by the third request attempt.
       */
      String data_filename_UPPER;

      /*Returns
       1 indicates file found
       2 File found but not complete
       0 otherwise
       */

      int isFileAvailable(String fileName, boolean bCheckTime) {

        // Only the first directory entry whose lower-cased name contains the lower-cased fileName
        // is judged; later matches are never examined. The match is a substring test, so
        // extensions and other text around the base name still match.
        int file_status = 0;
        long pmd_date;

        File dir_for_files = null;
        File[] f_list = null;

        Log.appendTolog("IsFileAvailable: cpc directory: " + cpcDirectory +
                        " File: " + fileName);
        try {
            dir_for_files = new File(cpcDirectory);

            // null when the directory is missing; ends in the catch below
            f_list = dir_for_files.listFiles();

            int i = 0;
            boolean fileFound = false;
            String filename_lc = fileName.toLowerCase();
            for (; i < f_list.length; i++) {
                String strName = f_list[i].getName().toLowerCase();

                if (strName.indexOf(filename_lc) != -1) {

                    int current_offset;
                    long midTime, lastModifiedTime;
                    Date lm, d1;
                    SimpleTimeZone pdt;

                    // 0  :  NOT A pmd
                    pmd_date = isPMD(strName);

                    // A .pmd file, or any match when bCheckTime is false, counts as complete
                    // without looking at times.
                    if (pmd_date != 0 || !bCheckTime) {
                        Log.appendTolog("IsFileAvailable: Yes");
                        return 1;
                    }

                    /*******************************************************
                     Algo to determine if file is complete
                     a)Get the time 23hr 59min 59sec for the date of the file
                     b)Get the last modified time for the file in question
                     c)if last modified time <= daily end time
                     and the difference between them is greater than 5 min
                     the file is partial
                    ********************************************************/
                    file_status = 2;

                    // midTime is 23:59:59 local time on the day named in the file, or 0 when no
                    // date token parses. With 0, any positive modification time is later, so the
                    // file counts as complete.
                    midTime   = getMidTime(f_list[i].getName());
                    lastModifiedTime = f_list[i].lastModified();

                    // getting timezone id at current offset
                    Calendar ctemp = new GregorianCalendar();
                    current_offset = ctemp.get(Calendar.ZONE_OFFSET);
                    // ids[0] is the first zone ID listed for this raw offset. The zone built from
                    // it gets daylight rules running from the first Sunday in April to the last
                    // Sunday in October, switching at 02:00.
                    String ids[] = TimeZone.getAvailableIDs(current_offset);
                    ctemp = null;

                    pdt = new SimpleTimeZone(current_offset, ids[0]);
                    pdt.setStartRule(Calendar.APRIL, 1, Calendar.SUNDAY,
                                     2 * 60 * 60 * 1000);
                    pdt.setEndRule(Calendar.OCTOBER, -1, Calendar.SUNDAY,
                                     2 * 60 * 60 * 1000);
                    Calendar c = new GregorianCalendar(pdt);

                    pdt = null;

                    //Getting current date
                    Date curdate = new Date();
                    boolean current_zone_dst = c.getTimeZone().inDaylightTime(
                            curdate);
                    Date d = new Date(lastModifiedTime);
                    c.setTime(d);

                    boolean data_zone_dst = c.getTimeZone().inDaylightTime(d);
                    // Both times are absolute milliseconds, and the end time already follows the
                    // daylight rules of its own date, so the file time is compared unshifted.

                    d1 = new Date(midTime);
                    lm = new Date(lastModifiedTime);

                    Log.appendTolog("  Found File with LastModified: " + lm);
                    Log.appendTolog("  needs to be >= Time: " + d1);

                    // Make them GC friendly
                    c = null;
                    d = null;
                    curdate = null;

                    d1 = null;
                    lm = null;

                    // if last modified time <= daily end time and difference is > 5 min
                    // partial file exists
                    if (lastModifiedTime <= midTime) {
                        // With midTime at 23:59:59, a file last written at 23:50:00 falls 599000
                        // ms short and is partial. One written at 23:57:00 falls 179000 ms short
                        // and counts as complete, as does any file changed after the end time.
                        long datediff = midTime - lastModifiedTime;
                        if (datediff > 300001) { //5min + 1 millisec
                            file_status = 2;
                            fileFound = true;
                            break;
                        }
                    }
                    // Reached when the file was modified after the end time, or within the
                    // five-minute margin before it.
                    file_status = 1;
                    fileFound = true;
                    break;
                }
            }

            if (fileFound) {
                if (file_status == 1) {
                  Log.appendTolog("IsFileAvailable: Yes");
                } else {
                  Log.appendTolog("Modified : IsFileAvailable: No");
                }
            } else {
                Log.appendTolog("IsFileAvailable: No");
                file_status = 0;
            }
        } catch (NullPointerException e) {
            Log.appendTolog(
                    "RAWDATA directory doesnt exist or can not be accessed,  " +
                    cpcDirectory);
            Log.appendTolog(
                    "Please create this directory or change the RawData entry in the system registry "
                    );
            e.printStackTrace(Log.getWriter());
        }
        // The NullPointerException cases arise before any match sets file_status, so the catch
        // path returns 0.
        return file_status;
    }



      /**
       * Returns 1 when the text between the first and second dot is exactly pmd, else 0. A name
       * with no dot makes the second nextToken throw, which is logged and treated as 0. Callers
       * pass a lower-cased name, so the test is in effect case-insensitive, and a.pmd.gz also
       * returns 1.
       */
      long isPMD(String strFName){

        StringTokenizer str;
        String extn;

        int year = 0;
        int  month = 0;
        int day = 0;
        try {
            str = new StringTokenizer(strFName, ".");
            //Filename
            str.nextToken();

            //extention
            extn = str.nextToken();

            if (!extn.equals("pmd")) {
                return 0;
            }
        } catch (NoSuchElementException e) {
            e.printStackTrace(Log.getWriter());
            return 0;
        }
       return 1;
    }

     /**
      * Looks in the file name for a nine-character token made of a four-digit year, a three-letter
      * month and a two-digit day. Returns the epoch milliseconds of 23:59:59 on that day in the
      * default time zone, or 0 when no such token is found.
      */
     long getMidTime(String strFName){
         SimpleDateFormat dateFormat;
        boolean isOkay;
        StringTokenizer str;

        int year = 0;
        int  month = 0;
        int day = 0;
        // Starts as the pattern text, which no token can parse to, so it marks that no date has
        // been found yet; its length, 9, is also the length every candidate must have.
        String strDate = "yyyyMMMdd";
        String tmp = "";

        String fileName = "";

        try {
       	   str = new StringTokenizer(strFName, ".");

              // file name without its extension
              int countTokens = str.countTokens();
              // All tokens but the last are joined with the dots removed. A name with no dot
              // therefore leaves fileName empty, and the result is 0.
              for(int index = 0;index < countTokens-1;index++){
            	  fileName += str.nextToken();
              }

              // the last "_" part that parses as a date wins
              str = new StringTokenizer(fileName, "_");
              countTokens = str.countTokens();
              for(int i=0;i<countTokens;i++){
        	      tmp = str.nextToken();
        		   isOkay = true;
        		   // Strict parsing rejects out-of-range days. The month text is matched against
        		   // the default locale's abbreviations here, but against English abbreviations in
        		   // the mapping below.
        		   dateFormat = new SimpleDateFormat("yyyyMMMdd");
        		   if (tmp.length() != strDate.length()) {
        		        isOkay = false;
        		    }
        		   if (isOkay) {
        		        dateFormat.setLenient(false);
        		        try {
        		            dateFormat.parse(tmp.trim());
		                    strDate = tmp;
        		        }
        		        catch (ParseException pe) {  }
        		    }
              }
          } catch (NoSuchElementException e) {
              e.printStackTrace(Log.getWriter());
             return 0;
          }

          if (strDate.equals("yyyyMMMdd")) {
              return 0;
          }
          // Characters 0 to 3 are the year, 4 to 6 the month and 7 to 8 the day.
          Integer integer = new Integer(strDate.substring(0,4));
          year =integer.intValue();
          String strMonth = strDate.substring(4,7);

         // A month abbreviation not in this English list leaves month at 0, January.
         if(strMonth.compareToIgnoreCase("Jan") == 0) month = 0;
         else if(strMonth.compareToIgnoreCase("Feb")== 0) month = 1;
         else if(strMonth.compareToIgnoreCase("Mar")== 0) month = 2;
         else if(strMonth.compareToIgnoreCase("Apr")== 0) month = 3;
         else if(strMonth.compareToIgnoreCase("May")== 0) month = 4;
         else if(strMonth.compareToIgnoreCase("Jun")== 0) month = 5;
         else if(strMonth.compareToIgnoreCase("Jul")== 0) month = 6;
         else if(strMonth.compareToIgnoreCase("Aug")== 0) month = 7;
         else if(strMonth.compareToIgnoreCase("Sep")== 0) month = 8;
         else if(strMonth.compareToIgnoreCase("Oct")== 0) month = 9;
         else if(strMonth.compareToIgnoreCase("Nov")== 0) month = 10;
         else if(strMonth.compareToIgnoreCase("Dec")== 0) month = 11;

        integer = new Integer(strDate.substring(7,9));
        day = integer.intValue();
        // GregorianCalendar months are zero-based, matching the 0 to 11 values set above.
        GregorianCalendar gc = new GregorianCalendar (year, month, day, 23, 59, 59);
        return (gc.getTime().getTime());
    }

    /**
     * Assembles nBytes unsigned bytes into an int. With endianNess true the first byte is least
     * significant, otherwise most significant: bytes 01 02 give 0x0201 = 513 little-endian and
     * 0x0102 = 258 big-endian. For nBytes 4, a top byte of 0x80 or more makes the sum wrap to a
     * negative int. Any read failure, end of stream included, becomes MyException with code 1.
     */
    int readInt(DataInputStream in, int nBytes) throws MyException
    {
    	int result = 0;
    	int[] bytes = new int[nBytes];
        try {
        		for(int i=0; i<nBytes; ++i)
            		bytes[i] = in.readUnsignedByte();
        	}catch(Exception e){
        	throw new MyException(e.getMessage(),1) ;
        }

        if(this.endianNess)
        {
        	for(int i=0; i<nBytes; ++i)
            	result += bytes[i]<<i*8;
        }
        else
        {
        	for(int i=0; i<nBytes; ++i)
            	result += bytes[i]<<(nBytes-1-i)*8;
        }
        bytes = null;
    	return result;
    }

    /**
     * Reads exactly length bytes and decodes them with the platform default charset. A short
     * stream becomes MyException with code 1, while a negative length fails at the array
     * allocation, before the try.
     */
    String readString(DataInputStream in, int length) throws MyException
    {
        byte[] bytes = new byte[length];
        try {
        	in.readFully(bytes, 0, length);
    		}catch(Exception e){
        	throw new MyException(e.getMessage(),1) ;
        }
        return new String(bytes);
    }
    /**
     * Writes a 40-byte header, then the name. Byte 0 is 8 and byte 1 is 0. Bytes 2 to 5 hold the
     * name's character count least significant byte first, whatever endianNess is, so a
     * 20-character name gives 20, 0, 0, 0. Bytes 6 to 39 stay zero. That many bytes of the encoded
     * name follow, and the stream is flushed.
     */
    void SendRequest(BufferedOutputStream out, String f) throws IOException{

         byte[] b = new byte[40];
         int length = f.length();
        //send request
         b[0] = 8;
         b[1] = 0;
         b[2] = (byte) (length >> 0);
         b[3] = (byte) (length >> 8);
         b[4] = (byte) (length >> 16);
         b[5] = (byte) (length >> 24);
         out.write(b, 0, 40);
        //put file name string
         out.write(f.getBytes(), 0, length);
         out.flush();
         b = null;
    }



    /**
     * Reads reply packets from the agent until one ends the exchange. Each packet begins with a
     * two-byte opcode: error opcodes throw MyException, and opcode 3 carries a file that is
     * written into the data directory. Returns true when a status of 4, 31 or 32 is reached, and
     * false for a zero-length transfer or a stream ending with an EOF message. Every other failure
     * leaves as MyException whose message starts with ProcessRequest.
     */
    boolean ProcessRequest(BinFile bis, BufferedOutputStream osd, ObjectOutputStream outClient, String requested_filename) throws MyException{

    	int opcode;
        int totalSize = 0;
        int currentSize = 0;
        String name = null;
        boolean more_cpc_files = true;
        boolean filesFound = false;
        boolean flag = false;
        try{

        	while(more_cpc_files){
            //read header
            opcode = bis.readInt(2);
            // Cases 7 and 5 read a second two-byte code that replaces opcode, so the checks after
            // the switch test that inner code.
            switch(opcode)
            {
            	// Exceptions thrown in this switch are caught by the outer catch and rethrown with
            	// a ProcessRequest prefix, so callers see messages like "ProcessRequest:
            	// <html>Server not registered with the PAWZAgent".
            	case 1280:
                    Log.appendTolog("Process Request : Server not registered with " +
                                    "PAWZAgent");
                    throw  new MyException("<html>Server not registered with the PAWZAgent");
            	case 7:
                	opcode = bis.readInt(2);
                	if(opcode == 32)
                	{
                        Log.appendTolog("Process Request : Requested data file not found");
                        throw new MyException("No data file(s) found on Agent");
                	}else if(opcode == 31){
                        Log.appendTolog("Process Request : Requested datafile file not found");
                         throw new MyException("No data file(s) found on Agent");
                    }

                	// An inner code other than 31 or 32 leaves the switch with opcode holding that
                	// code.
                	break;
            	case 5:
                	opcode = bis.readInt(2);
                	switch(opcode){
                        case 1:  // agent unable to read the requested file
                    	case 32: // agent unable to read the requested file
                        	Log.appendTolog("Process Request : PAWZAgent unable to READ " +
                                            "requested datafile file");
                            throw new MyException("PAWZ Agent unable read the requested data file");
                        case 3: // agent unable to write the file
                                Log.appendTolog("Process Request : PAWZAgent unable to WRITE " +
                                            "requested datafile file");
                            throw  new MyException("PAWZ Agent unable write the requested data file");
                        case 12:
                        case 31:
                        case 4: // file not found
                                Log.appendTolog("Process Request : Requested data file not " +
                                            "found");
                                // Inner codes 4 and 31 are logged as not found, yet still reach
                                // the return true below; inner code 12 goes on to read a size
                                // header.
                                break;
                        case 2: // file not sent to client
                                Log.appendTolog("Process Request : PAWZAgent unable to SEND " +
                                            "requested datafile file");
                        	throw new MyException("PAWZ Agent unable send the requested data file");
                        case 10: // not registered with agent
                                Log.appendTolog("Process Request : PAWZ Server not registered " +
                                            "with PAWZAgent");
                            throw  new MyException("<html>Server not registered with the PAWZAgent");
                        default: // error code was returned,
                                Log.appendTolog("Process Request : PAWZAgent returned unknown code: " +
                                            opcode);
                            throw  new MyException("PAWZ Agent returned unknown code");
                	}
                	break;
            	default:
                	break;
            }
            // A top-level opcode of 4, 31 or 32, or an inner code of 4 or 31 that did not throw
            // above, ends the exchange here with true.
            if((opcode == 4) || (opcode == 31) || (opcode == 32))
            {
            	return true;
            }
            // Size header: a four-byte count of full blocks, a two-byte length of the last block
            // and a two-byte name length, all in the same byte order as the opcode.
            int blk = bis.readInt(4);
            int lblk = bis.readInt(2);
            int name_len = bis.readInt(2);

            byte[] b = new byte[DATAPACKETSIZE];

            // With blk 2 and lblk 100, totalSize is 2*522+100 = 1144 bytes.
            totalSize = (blk*(DATAPACKETSIZE)) + lblk;
            currentSize = 0;

            // A zero size means nothing follows, and the exchange ends with false.
            if(totalSize == 0)
            {
                b = null;
		return false;
            }
            if(opcode == 3){ //file is being sent

            	String file_name = bis.readString(name_len);

            		BufferedOutputStream out = null;
            		File outFile = null;
            		//file name without extension
            		  try{
            		  // For osId 5, a received name with no dot gets a .rpt ending. It is kept
            		  // whole when its last character is a digit; otherwise its last four
            		  // characters are cut off. A name shorter than four characters with a
            		  // non-digit end makes substring throw, which the catch below turns into
            		  // MyException.
            		  if(osId == 5 && file_name.indexOf('.')==-1){
        		    	  int ch = Character.getNumericValue(file_name.charAt(file_name.length() - 1));
        		    	  for(int i=0;i<10;i++)
        		    	  {
        		    		  if(ch == i)
        		    			  flag = true;
        		    	  }
        		    	if(flag){
        		    	   name = file_name.substring(0, file_name.length())+".rpt";
        		    	}else{
        		    		name = file_name.substring(0, file_name.length()-4)+".rpt";
        		    	}
        		    	file_name = name;

            		    }
            		  // For osId 5 this replaces any name built above, so the local file is always
            		  // requested_filename plus .pmd.
            		  if(osId==5){
            			  file_name = requested_filename+".pmd";
            		  }
            		// The name comes from the agent, so it must resolve inside cpcDirectory before
            		// the file is opened; an existing file of that name is overwritten.
            		outFile = resolveDataFile(file_name);
            		out = new BufferedOutputStream(new FileOutputStream(outFile));
            		for(int i=1;i<=blk;i++){
            			// Progress is computed before each block. With 1144 bytes in total, the
            			// text reads 0%, then 45% (522/1144), then 91% (1044/1144) before the last
            			// block, so it never shows 100%.
            			int percent = (int) (((double) currentSize / totalSize) * 100);
              		ftp_status = percent + "%" + " of " + file_name;
            			// Each full block must arrive whole; readFully waits until 522 bytes are
            			// read, or fails at end of stream.
            			bis.readFully(b, 0, DATAPACKETSIZE);
                out.write(b, 0, DATAPACKETSIZE);
                currentSize += DATAPACKETSIZE;
            		}

            		// The last block is read into the same 522-byte buffer, so lblk must not
            		// exceed DATAPACKETSIZE. A zero lblk means the file is an exact multiple of
            		// blocks.
            		if (lblk > 0){
                          int percent = (int) (((double) currentSize / totalSize) * 100);
                          ftp_status = percent + "%" + " of " + file_name;
        						bis.readFully(b, 0, lblk);
                   out.write(b, 0, lblk);
                   out.flush();
                }
              	ftp_status = null;
              	out.close();
                out = null;
                b = null;

                filesFound = true;

              	}catch(Exception e1){
              	    // On any failure the partly written file is closed and deleted, so no
              	    // truncated copy is left for isFileAvailable to find. outFile is assigned
              	    // before out, so it is set whenever out is.
              	    if (out != null) {
              	        try {
              	            out.close();
              	        } catch (IOException e2) {
              	        }
              	        outFile.delete();
              	    }
              	    // The outer catch adds a second ProcessRequest prefix, so an EOF inside a file
              	    // body does not match the plain EOF test there and reaches the caller as an
              	    // exception.
              	    throw new MyException("ProcessRequest: " + e1.getMessage());
              	}
            }
            else if(opcode == 4)
            {
                more_cpc_files = false;
            }
	}
    }catch(Exception e){
                String x = e.getMessage();

                // An exception whose whole message is EOF, such as the stream ending between
                // packets, ends the exchange with false instead of an error.
                if (x != null && x.compareToIgnoreCase("EOF") == 0) {
                    return false;
                }

                throw new MyException("ProcessRequest: " + e.getMessage());
    }
	return filesFound;
    }

    /**
     * Resolves both paths to canonical form, which removes .. parts and follows links, and accepts
     * the target only when its path starts with the directory path plus a separator. A name such
     * as ../x resolves outside the directory and is rejected. An empty name is rejected too,
     * because it resolves to the directory itself, whose path lacks the trailing separator.
     */
    private File resolveDataFile(String fileName) throws IOException {
        File base = new File(cpcDirectory + "/").getCanonicalFile();
        File target = new File(cpcDirectory + "/" + fileName).getCanonicalFile();
        String prefix = base.getPath();
        if (!prefix.endsWith(File.separator)) {
            prefix += File.separator;
        }
        if (!target.getPath().startsWith(prefix)) {
            throw new IOException("Invalid data file name: " + fileName);
        }
        return target;
    }

    /**
     * Builds today's date in the yyyyMMMdd form that getMidTime parses, with English month
     * abbreviations and a zero-padded day, so the fifth of a month ends in 05.
     */
    String getTodayStr() {
        GregorianCalendar gc = new GregorianCalendar();
        String dStr = null;
        int year = gc.get(Calendar.YEAR);
        int month = gc.get(Calendar.MONTH);
        int day = gc.get(Calendar.DAY_OF_MONTH);
        switch (month) {
        case 0:
            dStr = new String(year + "Jan");
            break;
        case 1:
            dStr = new String(year + "Feb");
            break;
        case 2:
            dStr = new String(year + "Mar");
            break;
        case 3:
            dStr = new String(year + "Apr");
            break;
        case 4:
            dStr = new String(year + "May");
            break;
        case 5:
            dStr = new String(year + "Jun");
            break;
        case 6:
            dStr = new String(year + "Jul");
            break;
        case 7:
            dStr = new String(year + "Aug");
            break;
        case 8:
            dStr = new String(year + "Sep");
            break;
        case 9:
            dStr = new String(year + "Oct");
            break;
        case 10:
            dStr = new String(year + "Nov");
            break;
        case 11:
            dStr = new String(year + "Dec");
            break;
        }
        if (day < 10) {
            dStr += "0" + day;
        } else {
            dStr += day;
        }
        return dStr;
    }

    /* Returns
       1 file is available locally
       2 only a partial file is available and the agent is not reachable
       0 file not available
      -1 agent not responding
     */
    int GetFileFromNode(String dateStr, ObjectOutputStream outClient) throws MyException {
        // Sets the three name fields the request attempts below read; the returned as-given
        // spelling is what the local directory is searched for.
        String file_name = generateFileName(dateStr);
        int file_status = 0;
        getTodayStr();
        // With times checked, a dated non-pmd file modified more than five minutes before its
        // day's end is reported as partial (2).
        file_status = isFileAvailable(file_name, true);
        if (file_status == 1) {
            Log.appendTolog("Full File " + file_name + " found on server system");
            return 1;
        }
        // A partial file is returned as 2 only when the agent is already known to be down.
        // Otherwise a download is tried, and if that finds nothing the method returns 0 despite
        // the partial copy.
        if (file_status == 2) {
            Log.appendTolog("Partial File " + file_name + " found on server system");
            if (!pawzagent_available) {
                return 2;
            }
        }
        Log.appendTolog("Getting " + file_name + " from " + ipAddress);
        // Reached only with no local file, or with a partial one while the agent is marked
        // available. Once the agent is marked down, a missing file gives 0 without any connection
        // attempt.
        if (!pawzagent_available) {
            return 0;
        }
        boolean filesAvailable;
        Socket s = null;
        try {
            // first try: lower case host name
            Log.appendTolog("Connecting...(30 secs MAX)");
            // Each attempt opens a fresh connection with a 30000 ms limit, sends one name and
            // reads the replies. A null socket marks the agent down and ends the call: 1 when a
            // partial local file can be used, else -1.
            s = SocketOpener.openSocket(ipAddress, pawzagent_port, 30000);
            if (s == null) {
                Log.appendTolog("GetFileFromNode : SocketOpen failed! " + ipAddress + ":" + pawzagent_port);
                String outstr = "PAWZAgent not responding: " + ipAddress + ":" + pawzagent_port;
                Log.appendTolog(outstr);
                pawzagent_available = false;
                if (file_status == 2) {
                    Log.appendTolog("Using Partial Data " + file_name);
                    return 1;
                }
                return -1;
            }
            pawzagent_available = true;
            Log.appendTolog("Getting " + data_filename + "...");
            Log.appendTolog("Getting " + data_filename + "...");
            BufferedOutputStream out = new BufferedOutputStream(s.getOutputStream());
            BufferedInputStream in = new BufferedInputStream(s.getInputStream());
            BinFile bis = new BinFile(in, endianNess);
            SendRequest(out, data_filename);
            // A true result returns 1 below; false moves on to the next spelling of the name.
            filesAvailable = ProcessRequest(bis, out, outClient, data_filename);
            bis.closeBinFile();
            out.close();
            in.close();
            s.close();
            out = null;
            in = null;
            bis = null;
            if (filesAvailable) {
                return 1;
            }

            // second try: host name as given
            Log.appendTolog("Connecting...(30 secs MAX)");
            s = SocketOpener.openSocket(ipAddress, pawzagent_port, 30000);
            if (s == null) {
                Log.appendTolog("GetFileFromNode : SocketOpen failed! " + ipAddress + ":" + pawzagent_port);
                String outstr = "PAWZAgent not responding: " + ipAddress + ":" + pawzagent_port;
                Log.appendTolog(outstr);
                pawzagent_available = false;
                if (file_status == 2) {
                    Log.appendTolog("Using Partial Data " + file_name);
                    return 1;
                }
                return -1;
            }
            out = new BufferedOutputStream(s.getOutputStream());
            in = new BufferedInputStream(s.getInputStream());
            bis = new BinFile(in, endianNess);
            Log.appendTolog("Getting .... " + data_filename_org);
            // This attempt sends the name built from the host exactly as given, with dots and case
            // kept.
            SendRequest(out, data_filename_org);
            filesAvailable = ProcessRequest(bis, out, outClient, data_filename_org);
            bis.closeBinFile();
            out.close();
            in.close();
            s.close();
            out = null;
            in = null;
            bis = null;
            if (filesAvailable) {
                return 1;
            }

            // third try: upper case host name
            Log.appendTolog("Connecting...(30 secs MAX)");
            s = SocketOpener.openSocket(ipAddress, pawzagent_port, 30000);
            if (s == null) {
                Log.appendTolog("GetFileFromNode : SocketOpen failed! " + ipAddress + ":" + pawzagent_port);
                String outstr = "PAWZAgent not responding: " + ipAddress + ":" + pawzagent_port;
                Log.appendTolog(outstr);
                pawzagent_available = false;
                if (file_status == 2) {
                    Log.appendTolog("Using Partial Data " + file_name);
                    return 1;
                }
                return -1;
            }
            pawzagent_available = true;
            Log.appendTolog("Getting " + data_filename_UPPER + "...");
            out = new BufferedOutputStream(s.getOutputStream());
            in = new BufferedInputStream(s.getInputStream());
            bis = new BinFile(in, endianNess);
            // Last attempt, with the upper-case spelling; its result decides the final 1 or 0
            // below.
            SendRequest(out, data_filename_UPPER);
            filesAvailable = ProcessRequest(bis, out, outClient, data_filename_UPPER);
            bis.closeBinFile();
            out.close();
            in.close();
            s.close();
            out = null;
            in = null;
            bis = null;
        } catch (Exception e) {
            // Any exception ends the call without trying the remaining spellings. An EOF while a
            // file body was being read is reported as data file not found; any other message is
            // passed on with a GetFileFromNode prefix.
            String x = e.getMessage();
            // ProcessRequest's inner and outer rethrows each add the "ProcessRequest: " prefix.
            if (x != null && x.equalsIgnoreCase("ProcessRequest: ProcessRequest: EOF")) {
                throw new MyException("<html>GetFileFromNode: Data file not found");
            }
            throw new MyException("<html>GetFileFromNode: " + e.getMessage());
        } finally {
            // Closing here releases the socket even when an attempt throws before its own close;
            // closing an already closed socket has no effect.
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                }
            }
        }
        // Only the third attempt gets here, because the first two return directly on success.
        if (filesAvailable) {
            return 1;
        }
        return 0;
    }

}
