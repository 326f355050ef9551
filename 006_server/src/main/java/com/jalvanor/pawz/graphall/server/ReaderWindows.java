/*
 * Reads a list of "~"-separated text data files and writes answer files into miniCpcDir, each
 * named after the client and today's date, and publishes each file's name through
 * ClientWorker.MiniCpcFileName. ntObjects walks the metadata of every file to list objects.
 * getObject and sendCounters describe one object's counters, and sendCounter then writes that
 * object's values per interval through readCounters or readInstanceCounters. sendInstances
 * collects instance names. All readers share bufReader, the bIsOpen flag, the fileNo position
 * (advanced by openNextFile) and the inherited pw writer. End of file shows up as a
 * NullPointerException from a null line, and the read loops catch it to move on to the next file.
 */
package com.jalvanor.pawz.graphall.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * The data file has a fixed order of sections: a HEADER line, optional METRICS_AVAIL, META blocks,
 * optional SETTINGS and CONFIG up to <ENDCONFIG>, then numbered interval and object records.
 */
public class ReaderWindows extends Reader {

	/**
	 * bufReader1 is opened separately by getTimeFromHeader, so a file's header can be read without
	 * moving bufReader.
	 */
	BufferedReader bufReader, bufReader1;	//Buffered stream to read input file
	/**
	 * Index into fileNameList of the file whose header time is in use. The read loops increment it
	 * each time they move to another file, and no method here resets it.
	 */
	public int cpc = 0;
	/**
	 * Start of file cpc in seconds since the epoch, as computed by getTimeFromHeader.
	 */
	public long headerStart = 0 ;
	long lCurrent = 0;

	/**
	 * openReader returns early while this is set, and closeReader clears it, so a new strFileName
	 * takes effect only after a close.
	 */
	private boolean bIsOpen;			//flag to set when file reader is open
	private String buf;
	private String[] strNodeNames;
	private int numDataPoints = 0;		//Total number of intervals
	private int dumpRate = 0;

	/**
	 * Tag numbers found at the start of record lines. Interval and object records are instead
	 * matched as the strings "1" and "2".
	 */
	private int STARTINTERVAL = 1;
	private int STARTOBJECT = 2;
	private int ENDOFOBJECT = 3;
	private int STARTINSTANCE = 4;
	private int IDLIST = 5;
	private int VALUELIST = 6;
	private int PEAKLIST = 9;
	/**
	 * Samples per dump, set by readDumpRate and used by readCounters to turn value totals into
	 * averages.
	 */
	private int nFactor = 0;
	/**
	 * Sample count read from the matched instance line, used by readInstanceCounters to divide
	 * that instance's values.
	 */
	private int nSampledCount = 0;

	/**
	 * Entries have the form "fileNo~d~d~d", taken from each header that readDumpRate reads, with
	 * no duplicates kept.
	 */
	public ArrayList cpcDates=new ArrayList();
	public ArrayList ctrEnd=new ArrayList();

	/**
	 * Entries have the form "fileNo~hh~mm", one per header that readDumpRate reads. sendCounters
	 * starts a new list, so readCounters sees only the times of the current request.
	 */
	public ArrayList cpcWithTime=new ArrayList();
	/**
	 * ecapLicense The license read from the data file
	 */
	public LicenseEcap ecapLicense = null;

	/**
	 * ReaderWindows Default constructor, used to read file headers
	 */
	public ReaderWindows() {
	}

	/**
	 * ReaderWindows Parameterised constructor which sets the output stream
	 * @param out The object output stream used to send information to the client
	 */
	public ReaderWindows(ObjectOutputStream out) {
		bIsOpen = false;
		this.out = out;
	}

	/**
	 * ReaderWindows Parameterised constructor which sets up the reader and the list of data files
	 * @param strDirectory The directory where data files are present
	 * @param mcpc The directory where the output files are written
	 * @param strHost The host name
	 * @param sFileDateRange The date range to be read
	 * @param ipaddress The ip address of the host
	 * @param os The os id
	 * @param out The object output stream used to send information to the client
	 * @param getFiles Whether the data files have to be fetched
	 * @param ftp_port The ftp port
	 * @param sCName The name of the client requesting this information
	 */
	public ReaderWindows(String strDirectory,String mcpc, String strHost,String[]sFileDateRange, String ipaddress, int os, ObjectOutputStream out, boolean getFiles, int ftp_port,String sCName) throws MyException {

		endianness = true;
		bIsOpen = false;
		cpcDirectory = new String(strDirectory);
		hostName = new String(strHost);
		ipAddr = new String(ipaddress);
		nIntervals = 0;
		sClientName = sCName;
		miniCpcDir = mcpc;
		setTimeRange(sFileDateRange);
		osid = os;
		this.out = out;
		// getFileList has to fill fileNameList before the next line, because get(0) throws on an
		// empty list.
		getFileList(getFiles, ftp_port);
		strFileName = (String) fileNameList.get(0);
		// The cast applies before the division, so the result is whole minutes: a span of 86400
		// seconds gives 1440 data points.
		nDataPoints = (int) (lEnd - lStart) / 60;
	}

	/**
	 * Returns the fixed value 1 without reading anything.
	 */
	public int readConfigRecord() throws MyException { return 1; }

	public int processThroughMeta() { return 1; }


	public boolean sendObjects() throws MyException {

		PrintWriter pw = null;
		try {
			// ntObjects reads from bufReader, so the first file must already be open when it
			// starts.
			openReader(this.endianness);

			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);
			String objFileName = sClientName + "_" + date + "_obj.txt";

			File f = new File(miniCpcDir + objFileName);
			int fileno = 1;
			// Picks the first name not yet taken: "_obj.txt", then "_obj_1.txt", "_obj_2.txt" and
			// so on.
			while (f.exists()) {
				objFileName = sClientName + "_" + date + "_obj" + "_" + fileno++ + ".txt";
				f = new File(miniCpcDir + objFileName);
			}

			pw = new PrintWriter(new FileWriter(f,false));

			ArrayList strObjects = this.ntObjects();

			pw.println("<Objects>");
			for (int i =0; i < strObjects.size(); i++)
				pw.println((String)strObjects.get(i));

			pw.println("</Objects>");
			pw.close();
			// The name is published only after the whole file has been written. Every failure
			// returns false instead, and only IOException is logged.
			ClientWorker.MiniCpcFileName=objFileName;
		}
		catch (IOException ioe) {
			Log.appendTolog(ioe.toString());
			return false;
		}catch (Exception e)
		{
			return false;
		}
		finally { if (pw != null) pw.close(); }
		return true;
	}

	/**
	 * Collects "name~id~instances" entries for each file in turn, stopping at the CONFIG section
	 * of each file. The list never holds the same entry twice.
	 */
	public ArrayList ntObjects() throws  MyException
	{

		boolean readFlag = true;
		ArrayList strObjects = new ArrayList();
		String temp = null;
		int i = 0;
		MyException ecpException = new MyException("CPC File Corrupted");

		while(readFlag)
		{
			try {
				StringTokenizer tokens = new StringTokenizer(readLine(),"~");
				String tag = tokens.nextToken();
				// error does not throw, so parsing goes on after a missing header.
				if(!tag.equals("<HEADER>"))
					error("Header Record Missing");

					// The loop reads tokens 0 to 5 after the tag. Token 3 is the dump rate, and
					// token 5 is left in temp, where the next statement reads it as the number of
					// META blocks.
					for (i = 0; i <= 5; i++) {
						temp = tokens.nextToken();
						if (i == 3)  {
							nDumpRate = Integer.parseInt(temp);
						}
					}

				int nMetaCount = Integer.parseInt(temp);

				i = 0;
				temp = null;
				tag = readLine();
				// When the METRICS_AVAIL block is present it is skipped and tag moves to the line
				// after its end marker. Otherwise tag already holds the first META line.
				if(tag.equals("<METRICS_AVAIL>")){
					 boolean done_ma = false;
					 while (!done_ma) {
						 String line = readLine();
						 if(line.equals("<ENDMETRICS_AVAIL>")){
							 done_ma = true;
							 tag = readLine();
						 }
					 }
				}
				// The next line is read only while more blocks remain, so the line after the last
				// <ENDMETA> is left for the SETTINGS check below.
				while (i <= nMetaCount -1) {
					tokens = null;
					tokens = new StringTokenizer(tag,"~");
					tag = tokens.nextToken();
					if (tag.equals("<META>")) {
						String recordId = tokens.nextToken();
						String recordName = tokens.nextToken();
						String counters = tokens.nextToken();
						int skipLines = Integer.parseInt(counters);
						// A block with zero counters has no instances token and is not listed. For
						// example, a block for id 5 with 3 counters and instances token 1 adds its
						// name followed by "~5~1", then skips the 3 counter lines.
						if(skipLines > 0){
							String instances = tokens.nextToken();

							if(!strObjects.contains(recordName + '~' + recordId + '~' + instances))
								strObjects.add(recordName + '~' + recordId + '~' + instances);

							for(int j = 0; j <  skipLines; j++)
							{
								String line = readLine();
								line =  null;
							}
						}
						// Each META block must end with <ENDMETA>; anything else is handled as a
						// corrupted file.
						if(!readLine().equals("<ENDMETA>"))
							throw ecpException;
					}
					i++;
					if (i <= nMetaCount - 1) tag = readLine();
				}
				temp = readLine();
				if(temp.equals("<SETTINGS>")){
					 boolean done_ma = false;
					 while (!done_ma) {
						 String line = readLine();
						 if(line.equals("<ENDSETTINGS>")){
							 temp = readLine();
							 done_ma = true;
						 }
					 }
				}
				// Reaching CONFIG ends the metadata scan of this file. fileNo serves as the index
				// of the next file because openNextFile increments it after opening.
				if(temp.equals("<CONFIG>"))
				{
					if(this.fileNo < this.fileNameList.size())
					{
						openNextFile(fileNo);
						readFlag = true;
					}
					else
					{
						this.closeReader();
						readFlag = false;
					}
				}
				else
				{
					throw ecpException;
				}
		    	}
			catch(MyException exc)
			{
				// A corrupted file is skipped in favour of the next one, or the scan ends if it
				// was the last. Any other message is reported through error and the loop goes on.
				if(exc.getMessage().equals("CPC File Corrupted"))
				{
					if(this.fileNo < this.fileNameList.size())
					{
						openNextFile(fileNo);
						readFlag = true;
					}
				else readFlag = false;

				} else { error(exc.getMessage()); }
			}catch (IOException ioe) {
				ioe.printStackTrace(Log.getWriter());
                error(ioe.getMessage());
            }
		}

		return strObjects;
	}

	public boolean sendCounters(int objId,String Inst) throws MyException {

		// A fresh list ensures that readCounters reads the start time recorded for this request's
		// file, not one from an earlier call.
		cpcWithTime=new ArrayList();
		rawObject pObject = null;

		//Open file
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);
			String objFileName = sClientName + "_" + date + "_ctr.txt";

			File f = new File(miniCpcDir + objFileName);
			int fileno = 1;
			while (f.exists()) {
				objFileName = sClientName + "_" + date + "_ctr" + "_" + fileno++ + ".txt";
				f = new File(miniCpcDir + objFileName);
			}

			// pw is assigned before getObject runs because getObject and sendCounter both write
			// errors or values into it.
			pw = new PrintWriter(new FileWriter(f,false));
			pw.println("<Counters>");

			// Returns null when no META block in the remaining files carries objId, or when
			// reading fails.
			pObject = getObject(objId);
			if (pObject != null) {
				for (int i = 0; i < pObject.getNCounters(); i++) {

					rawCounter pCounter = pObject.getCounter(i);
					pw.println(pCounter.toString());

				}
				pw.println("</Counters>");

				// The header and the values are written into the same pw before it is closed
				// below. An unknown object gets an empty values section instead.
				sendCounter(objId,Inst);
			} else {
				pw.println("</Counters>");
				pw.println("<Counter Values>");
				pw.println("</Counter Values>");
			}

			pw.close();
			ClientWorker.MiniCpcFileName=objFileName;
		}
		catch (Exception ex)
		{
			Log.appendTolog(ex.getMessage());
			ex.printStackTrace(Log.getWriter());
			return false;
		}
		return true;
	}

	/**
	 * Searches META blocks from the current position for objectId, moving to the next file at each
	 * CONFIG, and closes the reader once the object is built.
	 */
	private rawObject getObject(int objectId) throws MyException
	{
		boolean readMore = true;
		boolean alreadyRead = false;
		rawObject pObject;
		String tag = null;
		rawCounter pCounter = null;

		try
		{
			openReader(this.endianness);
			while(readMore)
			{
				StringTokenizer tokens = new StringTokenizer(readLine(),"~");
				tag = tokens.nextToken();
				if(tag.equals("<META>"))
				{
					int id = Integer.parseInt(tokens.nextToken());
					if(id == objectId)
					{
						alreadyRead = true;
						String name = tokens.nextToken();
						int nCounters = Integer.parseInt(tokens.nextToken());
						// Any flag other than 0 marks the object as having instances.
						int instFlag = Integer.parseInt(tokens.nextToken());
						if (instFlag == 0)
							pObject = new rawObject(name, objectId, false);
						else
							pObject = new rawObject(name, objectId, true);
						for (int i = 0; i < nCounters; i++) {
							tokens = null;
							tokens = new StringTokenizer(readLine(),"~");
							int counterId = Integer.parseInt(tokens.nextToken());
							// A counter line may hold only an id. Such a counter gets " " as its
							// name.
							if (tokens.countTokens() >= 1)
								pCounter = new rawCounter(tokens.nextToken(), counterId, " ");
							else
								pCounter = new rawCounter(" ", counterId, " ");
							pObject.addCounter(pCounter);
						}
						readMore = false;
						closeReader();
						return pObject;
					}
				}
				if(tag.equals("<CONFIG>"))
				{
					if(alreadyRead)
					{
						readMore = false;
					}
					else
					{
						if(this.fileNo < this.fileNameList.size())
						{
							openNextFile(fileNo);
							readMore = true;
						}
						else readMore = false;
					}
				}

			}
		}
		catch (Exception e)
		{
			error(e.getMessage());
		}

		return null;
	}
	public void sendCounter(int objId,String Inst) throws MyException {

		boolean readMore = true;

		StringTokenizer tokens = null;
		String tag = null;
		try
		{
			// getObject leaves the reader closed or partly read, so it is reopened at the start of
			// strFileName. readDumpRate then takes the HEADER line.
			closeReader();
			openReader(this.endianness);

			nDumpRate = readDumpRate();
			pw.println("<Header>");
			// The dump rate is in seconds and is written in minutes: 1440 data points at a
			// 300-second rate give "1440~5".
			pw.println(nDataPoints + "~" + nDumpRate/60);
			pw.println("</Header>");
			pw.println("<Counter Values>");
			if(Inst == null)
				readCounters(objId,nDumpRate);
			else
				readInstanceCounters(objId, nDumpRate,Inst);

			pw.println("</Counter Values>");
			closeReader();
		}
		catch (Exception e)
		{
			error(e.getMessage());
		}

	}

	/**
	 * Writes an interval block for each interval record and, inside each matching object record,
	 * the values of the named instance only.
	 */
	private void readInstanceCounters(int objId,int ndumpRate,String instance) throws MyException
	{
		headerStart = getTimeFromHeader(cpc);
		long lCurrent1;
		// A header time of zero or less, such as after a missing file, falls back to the start of
		// the requested range.
		if(headerStart<=0)
			lCurrent1= lStart;
		else
			{
				lCurrent1=headerStart;
			}

		int intervalIndex = 0;
		StringTokenizer tokens =null;
		String line=null;
		String tag=null;
		boolean loop = true;
		int dumpRate = ndumpRate;
		int added_value = 1;
		int have_config = 0;

		while(loop)
		{

			try
			{
				line =  readLine();
				// Lines up to <ENDCONFIG> are skipped, and processing starts at the line after it.
				if(have_config == 0){
				   if(line.equals("<ENDCONFIG>")){
					   have_config = 1;
					   line = readLine();
				   } else {
					   continue;
				   }
				}

				tokens = new StringTokenizer(line,"~");
				tag = tokens.nextToken();
				if(tag.equals("1"))
				{
					added_value = 0;
					if (lCurrent1 >= lEnd)
					{
						loop = false;
					}
					else
					{
						// The index counts whole minutes since lStart: lCurrent1 at lStart + 900
						// gives 15. After each block, lCurrent1 advances by one dump rate.
						intervalIndex = (int)(lCurrent1-lStart)/60;
						if (intervalIndex<0)
							throw new MyException("CPC File Corrupted");

						pw.println("<Interval>");
						pw.println(intervalIndex);
						pw.println("</Interval>");
						lCurrent1 += dumpRate;
					}
				}

				if(tag.equals("2"))
				{
					int objectId = Integer.parseInt(tokens.nextToken());
					if(objId == objectId)
					{
						boolean readFlag = true;
						String line1=null;
						line1=readLine();
						// The id list line is kept aside. Its tokens after the tag are the counter
						// ids that are paired, in order, with the values below.
						StringTokenizer strId = new StringTokenizer(line1,"~");
						tag = strId.nextToken();
						while(readFlag)
						{
							String line2=null;
							line2=readLine();
							tokens = new StringTokenizer(line2,"~");
							int instancetag = Integer.parseInt(tokens.nextToken());
							// An instance line carries the tag, the instance name and a sample
							// count. The value lines of other instances match neither test and are
							// passed over.
							if(STARTINSTANCE == instancetag)
							{
								String strInst = tokens.nextToken();
								if(strInst.equals(instance))
								{
									nSampledCount = Integer.parseInt(tokens.nextToken());
									String line4 = readLine();
									StringTokenizer values = new StringTokenizer(line4,"~");
									int ival =  Integer.parseInt(values.nextToken());
									if(VALUELIST == ival)
									{
										int counters = strId.countTokens();
										for(int k=0;k<counters;k++)
										{
											double dVal = Double.parseDouble(values.nextToken());
											// Each total is averaged over the instance's sample
											// count: 600 over 60 samples is written as "id~10".
											// The "#.###" pattern keeps at most three decimals.
											double dVal1 = dVal/nSampledCount;
											DecimalFormat df = new DecimalFormat("#.###");
											String strx = new StringBuilder(String.valueOf(strId.nextToken())).append("~").append(df.format(dVal1)).toString();
											pw.println(strx);
											df = null;
											strx = null;
										}

									}
									else if(ival != this.PEAKLIST )
									{
										error("CPC FILE CORRUPTED");
									}
									strInst = null;
									tokens = null;
									String line3 = readLine();
									tokens = new StringTokenizer(line3,"~");

								}
							}
							// The scan of this object's records ends only at ENDOFOBJECT.
							if(this.ENDOFOBJECT == instancetag)
							{
								readFlag = false;
							}
						}
					}
				}

			}
			catch(NullPointerException eof)
			{
				// A null line at end of file lands here. The next file is opened, and its header
				// time and dump rate replace the current ones.
				if(this.fileNo < this.fileNameList.size())
				{
					openNextFile(fileNo);

					cpc++;
					lCurrent1 = getTimeFromHeader(cpc);

					dumpRate =  readDumpRate();
					loop = true;
				}
				else
				{
	  		   		loop = false;
				}

			}catch (IOException ex) {
				error(ex.getMessage());

			}

	    }
	}

	/**
	 * Writes an interval block per interval record and, for the matching object, each counter's
	 * value divided by nFactor. When the file's date changes, it also writes zero blocks for the
	 * minutes before the file began.
	 */
	private void readCounters(int objId,int ndumpRate) throws MyException
	{
		headerStart = getTimeFromHeader(cpc);
		long lCurrent1;
		if(headerStart<=0)
			lCurrent1= lStart;
		else
			{
				lCurrent1=headerStart;
			}

		int intervalIndex = 0;
		StringTokenizer tokens =null;
		String tag=null;
		boolean loop = true;
		int dumpRate = ndumpRate;
		int added_value = 1;
		int have_config = 0;
		boolean isDateChange = false;
		int cpcCount = 0;
		ArrayList cpcInfo = new ArrayList();
		int cCount = 1;

		//Date of every data file in the list
		for(int i = 0; i < dateStrings.length; i++)
		{
			// A file matching a date string adds one entry, so index fileNo - 1 gives the date of
			// the current file as long as the list and the date strings follow the same order.
			for(int j = 0; j < fileNameList.size(); j++)
			{
				if(fileNameList.get(j).toString().indexOf(dateStrings[i]) != -1)
				{
					cpcInfo.add(dateStrings[i]);
					cCount++;
				}
			}
		}

		boolean dateChanged = true;
		// dateChanged starts true, so the fill minutes are computed for the first file as well.
		String prevDate = (String)cpcInfo.get(fileNo - 1);
		int firstFileNo = fileNo;
		int fillMinutes = 0;
		boolean fillStart = false;

		while(loop)
		{
			// Moving to a file with a different date arms the zero fill again.
			if(!prevDate.equals((String)cpcInfo.get(fileNo - 1)))
				dateChanged = true;
			prevDate = (String)cpcInfo.get(fileNo - 1);
			if(dateChanged)
			{
				//Minutes from midnight to the start time of the current data file
				fillStart = true;
				// The last hh~mm entry of cpcWithTime, the current file's, gives the minutes from
				// midnight. For example, 06~30 gives 390.
				StringTokenizer hm = new StringTokenizer(cpcWithTime.get(cpcWithTime.size() - 1).toString(),"~");
				// Skips the fileNo token. The list is never empty here because sendCounter calls
				// readDumpRate before this method.
				hm.nextToken();
				int hh = Integer.parseInt(hm.nextToken());
				int mm = Integer.parseInt(hm.nextToken());
				fillMinutes = hh * 60 + mm;
				dateChanged = false;
			}

			try
			{
				String line = readLine();
				// Lines before <ENDCONFIG> are skipped. The <ENDCONFIG> line itself falls through,
				// with a tag that matches neither record type.
				if(have_config == 0){
				   if(line.equals("<ENDCONFIG>")){
					   have_config = 1;
				   } else {
					   continue;
				   }
				}

				tokens = new StringTokenizer(line,"~");
				tag = tokens.nextToken();
				if(tag.equals("1"))
				{
					if (lCurrent1 >= lEnd)
					{
						loop = false;
						continue;
					}
					// Same minute index as in readInstanceCounters, for example lCurrent1 at
					// lStart + 600 gives 10.
					intervalIndex = (int)(lCurrent1-lStart)/60;
					if (intervalIndex<0)
						throw new MyException("CPC File Corrupted");

					pw.println("<Interval>");
					pw.println(intervalIndex);
					pw.println("</Interval>");
					lCurrent1 += dumpRate;
					added_value = 0;
				}

				if(tag.equals("2"))
				{
					int objectId = Integer.parseInt(tokens.nextToken());
					if(objId == objectId)
					{
						tokens = new StringTokenizer(readLine(),"~");
						// An object record is followed by an IDLIST line of counter ids and then a
						// VALUELIST or PEAKLIST line.
						if(IDLIST == Integer.parseInt(tokens.nextToken()))
						{
							StringTokenizer values = new StringTokenizer(readLine(),"~");
							int ival = Integer.parseInt(values.nextToken());
							if(VALUELIST == ival)
							{
								int counters = tokens.countTokens();
								String[] ctrs = new String[counters];
								for(int k=0;k<counters;k++)
								{
									double dVal = Double.parseDouble(values.nextToken());
									// Totals become averages through nFactor: with nFactor 60, a
									// total of 1200 is written as 20.
									double dVal1 = dVal/nFactor;
									DecimalFormat df = new DecimalFormat("#.###");
									String id = tokens.nextToken();
									ctrs[k] = id;
									pw.println(id + "~" + df.format(dVal1));
									added_value = 1;
									df = null;
								}

								//Write zero values for the minutes before the first data file starts
								if(fillStart)
								{
									// Only even ctr values write a block, so 390 minutes give 195
									// zero blocks, each at its own minute of the day.
									for(int ctr = 0; ctr < fillMinutes; ctr++)
									{
										if(ctr % 2 == 0 || ctr == 0)
										{
											pw.println("<Interval>");
											// The fill comes after the current values and counts
											// back from the current index: intervalIndex 400 with
											// fillMinutes 390 gives indices 10, 12 and so on up to
											// 398.
											pw.println(intervalIndex - fillMinutes + ctr);
											pw.println("</Interval>");
											for(int ids = 0; ids < ctrs.length; ids++)
												pw.println(ctrs[ids] + "~" + "0");
										}
									}
								}
								fillStart = false;
								// continue skips the PEAKLIST check for a value line that has just
								// been handled.
								continue;
							}
							// Peak lists are ignored. Any other list tag is reported as
							// corruption.
							if(PEAKLIST != ival)
							{
								error("CPC FILE CORRUPTED");
							}
						}
					}
				}

			}
			catch(NullPointerException eof)
			{
				if(this.fileNo < this.fileNameList.size())
				{
					openNextFile(fileNo);
					// The new file's HEADER line is read first, so its dump rate and start time
					// are used for the intervals that follow.
					dumpRate =  readDumpRate();
					cpc++;
					lCurrent1 = getTimeFromHeader(cpc);
					loop = true;
				}
				else
				{
					loop = false;
				}

			}catch (IOException ex) {
				error(ex.getMessage());

			}
		}
	}

	/**
	 * Collects the distinct instance names of objId from every file and writes them between
	 * <Instances> tags to a new "_ins" file.
	 */
	public boolean sendInstances(int objId) throws MyException {

		boolean readFlag = true;
		StringTokenizer tokens = null;
		String tag = null;
		String line = null;
		ArrayList instList = new ArrayList();
		headerStart = getTimeFromHeader(cpc);
		long lCurrent1;
		if(headerStart<=0)
			lCurrent1= lStart;
		else
			{
				lCurrent1=headerStart;
			}
		int intervalIndex = 0;
		int dumpRate = 0;

		try {
			openReader(this.endianness);
		}
		catch (LicenseException e) {
		}

		try
		{
			int have_config = 0;
			// Reads the HEADER line that comes first after opening, which also sets nFactor and
			// records the file's date and time.
			dumpRate = readDumpRate();
			while(readFlag)
			{
				try
				{
					line = readLine();
					if(have_config == 0){
					   if(line.equals("<ENDCONFIG>")){
						   have_config = 1;
					   } else {
						   continue;
					   }
					}

					tokens = new StringTokenizer(line,"~");
					tag = tokens.nextToken();
					if(tag.equals("1"))
					{
						if (lCurrent1 >= lEnd)
						{
							readFlag = false;
							continue;
						}
						intervalIndex = (int)(lCurrent1-lStart)/60;
						if (intervalIndex<0)
							throw new MyException("CPC File Corrupted");

						int percent = (int)((double)intervalIndex/nDataPoints*100.0);
						String progress = percent + "% Completed";
						lCurrent1 += dumpRate;
					}

					if(tag.equals("2"))
					{
						int objectId = Integer.parseInt(tokens.nextToken());
						if(objId == objectId)
						{
							boolean loop = true;
							tokens = null;
							//Counter id list of the object
							tokens = new StringTokenizer(readLine(),"~");
							int instancetag = 0;
							while(loop)
							{
								tokens = new StringTokenizer(readLine(),"~");
								instancetag = Integer.parseInt(tokens.nextToken());
								if(STARTINSTANCE == instancetag)
								{
									String strInst = tokens.nextToken();
									// Names are kept in the order first seen, each only once
									// across all files.
									if(!instList.contains(strInst))
										instList.add(strInst);
									strInst = null;
									//Value line of the instance
									tokens = new StringTokenizer(readLine(),"~");
								}
								// The instance scan of this object ends at ENDOFOBJECT.
								if(ENDOFOBJECT == instancetag)
								{
									loop = false;
								}
							}
						}
					}
				}
				catch(NullPointerException eof)
				{
					// At the end of the last file the reader is closed and the name list is
					// written out.
					if(this.fileNo < this.fileNameList.size())
					{
						openNextFile(fileNo);
						dumpRate = readDumpRate();
						cpc++;
						lCurrent1 = getTimeFromHeader(cpc);
						readFlag = true;
					}
					else
					{
						closeReader();
						readFlag = false;
					}
				}
			}

			SimpleDateFormat df = new SimpleDateFormat("yyyyMMMdd");
			Date today = new Date();
			String date = df.format(today);
			String objFileName = sClientName + "_" + date + "_ins.txt";

			File f = new File(miniCpcDir + objFileName);
			int fileno = 1;
			while (f.exists()) {
				objFileName = sClientName + "_" + date + "_ins" + "_" + fileno++ + ".txt";
				f = new File(miniCpcDir + objFileName);
			}

			pw = new PrintWriter(new FileWriter(f,false));
			pw.println("<Instances>");
			for (int i = 0; i < instList.size(); i++)
				pw.println(instList.get(i));
			pw.println("</Instances>");
			pw.close();
			ClientWorker.MiniCpcFileName=objFileName;
			return true;
		}
		catch (IOException ioe) {
			error(ioe.getMessage());
			return false;
		}
	}

	/**
	 * openReader Opens the data file and validates its license if present
	 */
	public void openReader(boolean endian_value) throws MyException,LicenseException {

		// A call while the reader is open returns at once, even when strFileName has changed since
		// it was opened.
		try {
			if(bIsOpen) 		{
				return;
			}
			bufReader = new BufferedReader( new FileReader(this.strFileName), 2048);
			ecapLicense = new LicenseEcap();
			// When the file starts with a license, its block up to <ENDLICENSE> and its serial
			// number are read, and the checksum must pass or MyException "License Invalid" is
			// thrown.
			boolean read_lic_flag = this.ecapLicense.containsLicense(this.bufReader);

			if (read_lic_flag) {

				try {
					this.ecapLicense.readLicenseStream(this.bufReader,"<ENDLICENSE>");
					this.ecapLicense.readSerialNumber(this.bufReader);

					if (!this.ecapLicense.validateChecksum()) {
						this.ecapLicense=null;
						throw new  MyException("License Invalid");
					}

				}
				catch(LicenseException e)
				{
					Log.appendTolog(e.toString());
					throw new  MyException("License Invalid");

				}

			}
			// The license object is dropped once the check passes, and the reader is then marked
			// open.
			this.ecapLicense=null;
			bIsOpen = true;
			Log.appendTolog("Reading Data File "+this.strFileName);
		}
		catch (FileNotFoundException e) {

			// A missing file is reported through error, and bIsOpen stays false.
			error(e.getMessage());
		}
	}

	/**
	 * closeReader Closes the reader if open
	 */
	public void closeReader() throws IOException {

		if(bIsOpen)
		{
			bufReader.close();
			bIsOpen = false;
			bufReader = null;
		}
	}

	/**
	 * readDumpRate This is the time interval between consecutive counter collections
	 * @return The interval by which counters are stored
	 */
	private int readDumpRate() throws MyException {
		// Returns 0 when the line is not a HEADER line, after reporting corruption.
		int dumpRate = 0;
		int scanRate = 0;
		try {
			StringTokenizer tokens = new StringTokenizer(readLine(),"~");
			String tag = tokens.nextToken();
			if(tag.equals("<HEADER>"))
			{
				 tag = null;
				 tokens.nextToken(); tokens.nextToken();
				 tokens.nextToken();
				 dumpRate = Integer.parseInt(tokens.nextToken());
				 scanRate = Integer.parseInt(tokens.nextToken());
				 // The scan rate is divided by 1000 first: dump rate 300 with scan rate 5000 gives
				 // 300 / 5.0 = 60. Dump rate 1 with scan rate 2000 gives 0.5, which is cast to 0
				 // and raised to 1, so readCounters never divides by zero.
				 nFactor = (int)(dumpRate/ (scanRate/1000.0));
				 if (nFactor==0) nFactor = 1;
				 tokens.nextToken();
				 // After the scan rate, one token is skipped. The next three form the date and the
				 // two after that the hours and minutes, each stored once per fileNo.
				 String cpcDate = tokens.nextToken() + "~" + tokens.nextToken() + "~" + tokens.nextToken();
				 String cpcTime =tokens.nextToken() + "~" + tokens.nextToken();
				 if(!cpcDates.contains(fileNo+"~"+cpcDate))
					 this.cpcDates.add(fileNo+"~"+cpcDate);

				 if(!cpcWithTime.contains(fileNo+"~"+cpcTime))
					 this.cpcWithTime.add(fileNo+"~"+cpcTime);
			}
			else
			{
				error("CPC File Corrupted");
			}

		}
		catch (IOException ioe) {
			error(ioe.getMessage());
		}
		return dumpRate;
	}

	/**
	 * readLine reads one line from input file
	 * @return The line read, null at end of file
	 */
	private String readLine() throws IOException {

		String strLine;

		// Returns null at end of file. Callers pass that null on to StringTokenizer or equals, and
		// the resulting NullPointerException is their signal to switch files.
		strLine = bufReader.readLine();

		return strLine;
	}

	/**
	 * Reads from the given reader rather than bufReader, so header lookups do not disturb the main
	 * read position.
	 */
	private String readLineForTime(BufferedReader br) throws IOException {

		BufferedReader br1 = br;
		String timeLine;

		timeLine = br1.readLine();

		return timeLine;
	}

	/**
	 * openNextFile opens the next file in the list
	 * @param fileNumber the file which next to be opened
	 */
	private void openNextFile(int fileNumber) throws MyException {

		try {
			closeReader();
			// fileNumber is used as a zero-based index and fileNo then rises by one. With fileNo
			// 1, openNextFile(1) opens the second entry and fileNo becomes 2.
			strFileName = (String)this.fileNameList.get(fileNumber);
			fileNo++;
			openReader(this.endianness);
		}
		catch(LicenseException el)
		{
			error(el.getMessage());
		}
		catch (IOException e)
		{
			error(e.getMessage());
		}
	}

	/**
	 * getBIsOpen returns the bIsOpen flag
	 * @return Value of bIsOpen flag
	 */
	public boolean getBIsOpen() {
		return bIsOpen;
	}

	/**
	 * setBIsOpen sets the bIsOpen flag
	 * @param bIsOpen The new value of bIsOpen flag
	 */
	public void setBIsOpen(boolean bIsOpen) {
		// Only the flag changes. bufReader is neither opened nor closed.
		this.bIsOpen = bIsOpen;
	}

	/**
	* error writes the error into the answer file, when one is open
	* @param mes The error message to be sent to client
	*/
	public void error(String mes) {
		// Never throws. Callers continue after it, and a failure to close the reader is ignored.
		try
		{
			// The reader is closed before the message is written.
			closeReader();
			if (pw != null) {
				pw.println("<Error>");
				pw.println(mes);
				pw.println("</Error>");
			}
		}

		catch (IOException e) {
		}

	}

	/**
	 * Splits the text at its first character that is not a letter, space or dot. "100 KB" gives
	 * {"100", "KB"}, "100" gives {"100", ""}, and "Bytes/sec" gives {"/sec", "Bytes"}. Text made
	 * only of those characters gives {" ", text}, and an empty string throws at charAt(0).
	 */
	public String[] uom(String uom_str)
	{
		String [] result = new String[2];
		int len = uom_str.length();
		boolean flag = true;
		int i;
		char letter;
		int bgnIndex = 0;
		int endIndex = 0;
		i = 0;
		letter = uom_str.charAt(i);
		while(flag) {
			if((letter >= 'a' && letter <= 'z') || (letter >= 'A' && letter <= 'Z') || letter== ' ' || letter == '.')
			{
				i++;
				if(i == len) break;
				letter = uom_str.charAt(i);
			} else {
				bgnIndex = i;
				flag = false;
			}
		}
		if(!flag)
		{
			while(letter!=' '){
				i++;
				if (i == len) { endIndex = i; break; }
				endIndex = i;
				letter = uom_str.charAt(i);
			}

			if (bgnIndex==0){
				// When the run begins at index 0 the second part is the text after the first
				// space, or empty when no space follows.
				result[1] = endIndex < len ? uom_str.substring(endIndex+1,len) : "";
			}else{
				result[1] = uom_str.substring(0, bgnIndex);
			}
			result[0] = uom_str.substring(bgnIndex, endIndex);
			return result;
		}

		result[0] = " ";
		result[1] = uom_str;
		return result;
	}

	/**
	 * Returns the start time of file cpc in seconds since the epoch, built in the default time
	 * zone. A missing file is reported and gives 0, and a header that cannot be parsed throws
	 * MyException "Header Invalid".
	 */
	public long getTimeFromHeader(int cpc) throws MyException {

		long n_lStart=0;
		ReaderWindows gettimeofwindows=null;
		int [] gettime=new int[6];
		GregorianCalendar headercal=null;
		try
			{
				bufReader1 = new BufferedReader( new FileReader((String)fileNameList.get(cpc)),2048);
				// A separate instance runs readHeader, so the parse leaves this reader's own
				// stream and fields untouched.
				gettimeofwindows=new ReaderWindows();
				try{
					gettime=gettimeofwindows.readHeader(bufReader1);
					headercal = new GregorianCalendar(gettime[0],gettime[1],gettime[2],gettime[3],gettime[4],gettime[5]);
					n_lStart=headercal.getTime().getTime()/1000;

					if(bufReader1!=null)
					{
						bufReader1.close();
						bufReader1 = null;
					}

				}
				catch(Exception e)
				{
					Log.appendTolog(e.toString());
					if(bufReader1!=null)
					{
						try { bufReader1.close(); } catch (IOException ioe) { }
						bufReader1 = null;
					}
					throw new  MyException("Header Invalid");

				}
				headercal=null;
				gettimeofwindows=null;

				Log.appendTolog("Reading Data File HEADER information"+fileNameList.get(cpc));
			}
		catch (FileNotFoundException e) {
			error(e.getMessage());
		}

		return n_lStart;
	}

	/**
	 * Skips empty lines and lines that are not headers, and parses the first HEADER line. After
	 * six skipped tokens come the year, month, day, hour and minute, with seconds set to 0. If no
	 * header appears before end of file, an array of zeros is returned.
	 */
	public int[] readHeader(BufferedReader reader1){

		int [] ymdhmt = new int[6];
		int[] null_array = new int[6];
		String time_line = null;
		BufferedReader time_reader = reader1;

		try
		{
			while(true) {

					time_reader.mark(1024);
					time_line = readLineForTime(time_reader);

					if(time_line==null)
						return null_array;
					if(time_line.length() <= 0)
						continue;

				StringTokenizer tokens = new StringTokenizer(time_line,"~");
				String tag = tokens.nextToken();
				if(tag.equals("<HEADER>"))
				{

						 tag = null;
						 tokens.nextToken(); tokens.nextToken();
						 tokens.nextToken(); tokens.nextToken();
						 tokens.nextToken(); tokens.nextToken();

						 ymdhmt[0]= Integer.parseInt(tokens.nextToken());
						 ymdhmt[1]= Integer.parseInt(tokens.nextToken());
						 // GregorianCalendar counts months from 0, so a file month of 1 becomes 0.
						 ymdhmt[1]--;
						 ymdhmt[2]= Integer.parseInt(tokens.nextToken());
						 ymdhmt[3]= Integer.parseInt(tokens.nextToken());
						 ymdhmt[4]= Integer.parseInt(tokens.nextToken());
						 ymdhmt[5]= 0;


						return ymdhmt;
				}

			}

		}
		catch (IOException ioe)
		{
			error(ioe.getMessage());
			return null_array;
		}

	}
}
