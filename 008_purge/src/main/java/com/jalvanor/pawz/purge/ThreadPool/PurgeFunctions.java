/*
 * Gates and feeds the purge worker threads. The time-id getters each borrow a connection from the
 * Conn pool and query clustertime, plannertime, time or a model table for rows past retention,
 * returning id-to-date maps or node lists; their failures are logged and whatever was read is
 * returned. isScheduleKickedIn and commonProcessing read and write pawzsettings rows ('purge
 * days/hour/minute', 'Purge Control', 'Purge Status', 'Max Purge Threads') to decide when work may
 * start, pause or resume. The static signal fields are shared by all callers so each state change
 * is logged once. updateThreadsIfChanged, updateThreadsOnFly and preRequisiteCheck rebuild the
 * connection pool and ThreadPoolMain.pool together when the wanted thread count changes.
 */
package com.jalvanor.pawz.purge.ThreadPool;

import com.jalvanor.pawz.purge.Logger.DebugPrintSwitch;
import com.jalvanor.pawz.purge.Process.PurgeMain;
import com.jalvanor.pawz.purge.db.Conn;
import com.jalvanor.pawz.purge.db.Util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Holds only static members and static state, so every caller in the process shares the same
 * pause, resume and pool flags.
 */
public class PurgeFunctions 
{
 
	/**
	 * Set to 1 once a pause message has been logged and back to 0 on resume, so a pause that lasts
	 * many polling passes logs its reason only once; resumeSignal works the same way for resume
	 * messages.
	 */
	private static int pauseSignal = 0;
	private static int resumeSignal = 0;
	/**
	 * Becomes 1 after the thread-exhaust message is logged. commonProcessing and
	 * waitForThreadToBeAvailable reset it to 0 whenever they see an idle thread, so the next
	 * exhaustion logs again.
	 */
	private static int ThreadSignal = 0;
	/**
	 * Keeps the "Updating" and "Updated" log lines paired: set to 1 before the rebuild and back to
	 * 0 only after the new pool limit is logged.
	 */
	private static int updatePoolSignal = 0;
    /**
     * Records that the current pause came from reaching the scheduled end time. commonProcessing
     * clears it when it leaves the pause loop, and the resume branch of the inner loop also clears
     * it.
     */
    private static boolean isScheduledPause = false;
	/**
	 * Records that the current pause came from the download throttle. It is cleared only when a
	 * throttle resume is logged.
	 */
	private static boolean isStandardDownloadPause = false;


	/**
	 * Returns true only when today's number is in the 'purge days' list and both the hour and the
	 * minute equal the configured ones, so it is true for one minute at a time and the caller must
	 * poll at least once a minute. Example: with days "2,4", hour 3 and minute 30, a Monday at
	 * 03:30 gives true and 03:31 gives false. If the settings cannot be read, the defaults stand:
	 * an empty day list, which yields false.
	 */
	public static boolean isScheduleKickedIn(Connection sc) 
	{

		boolean isOkayToProceed = false;
		Statement stmt = null;
		ResultSet rs = null;
		Date dt = null;
		String purgeDay = "";
		int purgeHour = 1;
		int purgeMinute = 0;
		
		String token = ",";
		
		dt = new Date();
		// Purge days number Sunday 1 up to Saturday 7, as getPurgeDay reads them; Date.getDay()
		// gives 0 for Sunday up to 6 for Saturday.
		int currentDay = dt.getDay() + 1;
		int currentHour = dt.getHours();
		int currentMinute = dt.getMinutes();
		
		try 
		{

			try 
			{
				stmt = sc.createStatement();
				// Every label containing "purge" is fetched, but only the three labels matched
				// below are used; other rows such as 'Purge Control' fall through the if-chain.
				rs = stmt.executeQuery("select label,value from pawzsettings where label like '%purge%'");

				if(rs != null)
				{
					while(rs.next())
					{
						String templabel = rs.getString(1).trim();
						String tempvalue = rs.getString(2).trim();
						
						if(templabel.equalsIgnoreCase("purge days"))
						{
							purgeDay = tempvalue;
						}
						else if(templabel.equalsIgnoreCase("purge hour"))
						{
							// A value that is not a whole number throws NumberFormatException. The
							// catch below stops the loop there, so later rows are not read and
							// their defaults remain.
							purgeHour = Integer.parseInt(tempvalue);
						}
						else if(templabel.equalsIgnoreCase("purge minute"))
						{
							purgeMinute = Integer.parseInt(tempvalue);
						}
					}
				}

			} 
			catch (Exception e) 
			{
				// After a read failure, the day and time comparison still runs with whatever
				// values were read before the error.
				DebugPrintSwitch.Debugln("PAWZ-Error","","","Exception : Unable to read PawzSettings . (msg): "+e.toString(),"Error");
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if(rs != null)
					{
						try
						{
							rs.close();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					if(stmt != null)
					{
						try
						{
							stmt.close();   
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			
		} 
		catch (Exception e) 
		{

		e.printStackTrace();
		}

        // Each comma-separated token must be a plain integer. parseInt on anything else, including
        // a token with spaces, throws, and nothing in this method catches it.
        StringTokenizer st  = new StringTokenizer(purgeDay,token);  
			
        int countTokens = st.countTokens();
        boolean isDayFound = false;
			
        int currentToken = 0;
        for(int i = 0; i < countTokens;i++)
		{
			currentToken = Integer.parseInt(st.nextToken());
			
			if(currentToken == currentDay)
			{
			    isDayFound = true;
			    break;
			}
		}
			
		if(isDayFound)
		{
		    // The hour and the minute must match exactly. A call made one minute late misses the
		    // start entirely.
		    if(currentHour == purgeHour)
		    {
		        if(currentMinute == purgeMinute)
		        {
		            isOkayToProceed = true;
		        }
		    }
		}
		
		return isOkayToProceed;
		
	}

	/**
	 * Returns up to maxPurgeDays clustertime ids for the cluster whose end date and time lie
	 * before midnight today minus retentionDays, mapped to the date in SQL Server style 106 ("dd
	 * mon yyyy"). SUBSTRING from position 0 with length 11 yields the first 10 characters of
	 * endtime, the date part. Convert style 1 drops the time from getdate(). Example: with
	 * retentionDays 30 and maxPurgeDays 5, only rows ending before midnight 30 days ago qualify,
	 * and only the five oldest are kept.
	 */
	public static HashMap getCTimeIds(int clusterid,int maxPurgeDays,int retentionDays, Conn connPool) 
	{
		
		HashMap hm = new HashMap();
		Connection con = null;
        Statement st = null;
        ResultSet rs = null;
        
        String sql = "select top("+maxPurgeDays+")";
        sql+=" ctimeid," +
        		" CONVERT(VARCHAR(11), cast(Substring(endtime,0,11) as datetime), 106) AS newDate," +
        		" CAST(SubString(endTime,0,11) AS datetime) AS newDateStr_AS_Date" +
        		" from clustertime where clusterid = '"+clusterid+"' and " +
        		" Cast((SubString(endtime,0,11)+' '+Substring(endtime,12,15))" +
        		" as smalldatetime) < (cast(convert(varchar(8),getdate(),1) as datetime)-" +
        		retentionDays+")" +
        		" order by newDateStr_AS_Date asc";
        
		try 
		{
		    waitForConnectionToBeAvailable();
		    con=connPool.getConnection("GetCTimeIds");
			st=con.createStatement();
			rs=st.executeQuery(sql);
			while(rs.next())
			{
			// HashMap keeps no order, so the ORDER BY only decides which rows TOP keeps, not the
			// order of the map. If the query fails partway, the rows read so far are still
			// returned.
			hm.put(new Integer(rs.getInt(1)),rs.getString(2));
			}
		} 
		catch (Exception e) 
		{
              DebugPrintSwitch.Debugln("PAWZ-Error","","","Exception whjile getting CTimeIds for Clusterid : "+clusterid+" : "+e.toString(),"Error");
		
	    } 
		finally 
		{ 
			try 
			{
			
			if(rs!=null)
			{
				rs.close();
				rs = null;
			}
			if(st!=null)
			{
				st.close();
				st = null;
			}
			// Inside finally, so the pooled connection is handed back whether the query succeeded
			// or threw.
			connPool.releaseConnection(con);
			
			
			} 
			catch (Exception e)
			{
					
			}
			
		}
		return hm;
	}
	
	/**
	 * Returns, for the cluster, every clustertime row that does not cover a whole day: its start
	 * does not end in "00:00" or its end does not end in "23:59". No retention cut-off or row
	 * limit applies here.
	 */
	public static HashMap getPartialCTimeIds(int clusterid, Conn connPool) 
	{
		
		HashMap hm = new HashMap();
		Connection con = null;
        Statement st = null;
        ResultSet rs = null;
        
        String sql = "select ctimeid," +
        		" CONVERT(VARCHAR(11),cast(Substring(endtime,0,11) as datetime), 106) AS newDate," +
        		" CAST(SubString(endTime,0,11) AS datetime) AS newDateStr_AS_Date" +
        		" from clustertime where clusterid = '"+clusterid+"' and " +
        		" (starttime not like '%00:00' or endtime not like '%23:59')";
        
		try 
		{
		    waitForConnectionToBeAvailable();
		    con=connPool.getConnection("GetPartialCTimeIds");
			st=con.createStatement();
			rs=st.executeQuery(sql);
			while(rs.next())
			{
			hm.put(new Integer(rs.getInt(1)),rs.getString(2));
			}
		} 
		catch (Exception e) 
		{
              DebugPrintSwitch.Debugln("PAWZ-Error","","","Exception while getting CTimeIds for Clusterid : "+clusterid+" : "+e.toString(),"Error");
		
	    } 
		finally 
		{ 
			try 
			{
			
			if(rs!=null)
			{
				rs.close();
				rs = null;
			}
			if(st!=null)
			{
				st.close();
				st = null;
			}
			connPool.releaseConnection(con);
			
			
			} 
			catch (Exception e)
			{
					
			}
			
		}
		return hm;
	}
	
	
	/**
	 * Gate that blocks until a purge task may run. In order, it waits for an idle pool thread,
	 * pauses if PAWZ server downloads exceed the throttle limit, pauses if the scheduled end
	 * minute has come, and then loops while 'Purge Control' reads "2". It returns only when that
	 * value reads something else. Because it is static synchronized, only one thread runs it at a
	 * time, and its calls into updateThreadsOnFly re-enter the same class lock.
	 */
	public static synchronized void commonProcessing(Connection requestPauseCon,String isPauseRequested, Conn pawzConnPool)
	{

		Date dtNow = null;
		int nowHour = 0;
		int nowMinute = 0;
	
		int standardDownloadThreadCount = 0;
	
		dtNow = new Date();
		nowHour = dtNow.getHours();
		nowMinute = dtNow.getMinutes();
		
		// Resets the exhaust flag before the wait, so a new exhaustion after a free period logs
		// its message again.
		if(ThreadPoolMain.pool.getIdleThredCount() > 0)
		{
			ThreadSignal = 0;
		}
		
		
		// HANDLING OF THREAD EXHAUST
		while(ThreadPoolMain.pool.getIdleThredCount() < 1)
		{
			if(ThreadSignal == 0)
			{
			    if(PurgeMain.logPurgeDetails)
			    {
				    DebugPrintSwitch.DebuglnStartMsg("PAWZ-Info","","","All Threads from pool are exhausted ; waiting for next thread to be available. ","");
			    }
 			    // Runs once per exhaustion episode, together with the first log message, not on
 			    // every polling pass.
 			    System.gc();
				ThreadSignal = 1;
			}
			
			// Conn.getMaxConnections() holds the purge thread count plus
			// PurgeMain.bufferPurgeThread (see updateThreadsOnFly), so the buffer is taken off
			// before comparing with Max Purge Threads. With 10 threads and a buffer of 2 the pool
			// reports 12, and 12 - 2 = 10 matches, so nothing is rebuilt. An empty value from
			// getThreadCount skips the check for this pass.
			updateThreadsIfChanged(requestPauseCon);
			
			
			try 
			{
				// sleepTimerThreadExhaust is in seconds, so it sets the polling interval of this
				// wait and of the pause loops below.
				Thread.sleep(PurgeMain.sleepTimerThreadExhaust*1000);
			} 
			catch (InterruptedException e) 
			{
				
			}
		}
		
		//getting current Performance Download Thread Count for Throttle Purge based on PAWZServer Active Downloads 
		standardDownloadThreadCount = getStandardDownloadThreadCount(requestPauseCon);
		//if current Performance Download Count, greater than the threshold level ; send 2 i.e Pause request to PawzSettings 
		if(standardDownloadThreadCount > PurgeMain.perfThreadThrottleLimit)
		{
			// Writing "2" to 'Purge Control' is what makes the later read of getPauseRequest enter
			// the pause loop.
			sendSignal(requestPauseCon,"PAUSE");
			isStandardDownloadPause = true;
			try 
			{
				Thread.sleep(1000);
			} 
			catch (InterruptedException e) 
			{
				
			}
			isPauseRequested = "2";
			// This flag marks the pause as throttle-caused. The resume checks inside the pause
			// loop require it before they resume purely because downloads dropped.
			ThreadPoolMain.isStandardDownloadInProcess = true;
			if(pauseSignal == 0)
			{
				DebugPrintSwitch.Debugln("PAWZ-Info","","","Purge is paused due to [High Pawz Server Activity], current download threadcount : ["+standardDownloadThreadCount+"] is > configured limit : ["+PurgeMain.perfThreadThrottleLimit+"]","");
				pauseSignal = 1;
				resumeSignal = 0;	
			}
			String sql = "update pawzsettings set value = 'Suspended due to high PAWZServer activity' where label = 'Purge Status'";
			new Util().executeSQL(sql,requestPauseCon);
		}
		
		//while normal schedule Purge loop, if Scheduled PurgeEnd time reached; send 2 i.e Pause request to PawzSettings 
		if((nowHour  == PurgeMain.purgeEndHour) && (nowMinute ==  PurgeMain.purgeEndMinute))
		{
			sendSignal(requestPauseCon,"PAUSE");
			if(pauseSignal == 0)
			{
			    DebugPrintSwitch.Debugln("PAWZ-Info","","","Scheduled Purge End Time reached. Now waiting till next OnDemand or scheduled Purge","");
				pauseSignal = 1;
				resumeSignal = 0;	
			}
			try 
			{
				Thread.sleep(1000);
			} 
			catch (InterruptedException e) 
			{
				
			}
			isPauseRequested = "2";
			isScheduledPause = true;
			String sql = "update pawzsettings set value = 'Suspended due to scheduled purge finish time reached' where label = 'Purge Status'";
			new Util().executeSQL(sql,requestPauseCon);
		}
		
		//Waiting loop for Paused purge state
		isPauseRequested = PurgeFunctions.getPauseRequest(requestPauseCon);
		// Each pass rewrites 'Purge Status' for the current cause, sleeps, applies any change to
		// Max Purge Threads, and then tries two resume routes: downloads falling back under the
		// limit, or the schedule start or an on-demand "1" arriving.
		while(isPauseRequested.equalsIgnoreCase("2"))
		{
			// The cause is checked in a fixed priority: throttle first, then scheduled end, then
			// user request. So a throttle pause is reported as such even if the end time has also
			// been reached.
			if(isStandardDownloadPause)
			{
				if(pauseSignal == 0)
				{
					DebugPrintSwitch.Debugln("PAWZ-Info","","","Purge is paused due to [High Pawz Server Activity], current download threadcount : ["+standardDownloadThreadCount+"] is > configured limit : ["+PurgeMain.perfThreadThrottleLimit+"]","");
					pauseSignal = 1;
					resumeSignal = 0;
				}
				String sql = "update pawzsettings set value = 'Suspended due to high PAWZServer activity' where label = 'Purge Status'";
				new Util().executeSQL(sql,requestPauseCon);
				
			}
			else if(isScheduledPause)
			{
				if(pauseSignal == 0)
				{
					DebugPrintSwitch.Debugln("PAWZ-Info","","","PAUSE Command requested for Purge [by Schedule Purge End Time], waiting for RESUME request ","");
					pauseSignal = 1;
					resumeSignal = 0;
				}
				String sql = "update pawzsettings set value = 'Suspended due to scheduled purge finish time reached' where label = 'Purge Status'";
				new Util().executeSQL(sql,requestPauseCon);
				
			}
			else
			{
				if(pauseSignal == 0)
				{
					DebugPrintSwitch.Debugln("PAWZ-Info","","","PAUSE Command requested for Purge [by OnDemand], waiting for RESUME request ","");
					pauseSignal = 1;
					resumeSignal = 0;
				}
				String sql = "update pawzsettings set value = 'Suspended by User' where label = 'Purge Status'";
				new Util().executeSQL(sql,requestPauseCon);
			}
			
			try 
			{
				Thread.sleep(PurgeMain.sleepTimerThreadExhaust*1000);
			} 
			catch (InterruptedException e) 
			{
			}
			
			updateThreadsIfChanged(requestPauseCon);
			
			//Check for Pawz Server Activity Downloads within the throttle limit, only then Resume Purge
			//if current Performance Download Count, lesser than the threshold level ; 
			//and (if previous purge was paused due to throttle limit) ; send 1 i.e Resume request to PawzSettings
			standardDownloadThreadCount = getStandardDownloadThreadCount(requestPauseCon);
			// Resumes only a throttle-caused pause. Example: with a limit of 5, a count of 3 and
			// isStandardDownloadInProcess set, RESUME writes "1", and the read at the bottom of
			// the loop then ends it. A user or scheduled pause is left as it is.
			if(standardDownloadThreadCount <= PurgeMain.perfThreadThrottleLimit && ThreadPoolMain.isStandardDownloadInProcess)

			{
				sendSignal(requestPauseCon,"RESUME");
				if(resumeSignal == 0)
				{
					DebugPrintSwitch.Debugln("PAWZ-Info","","","Resuming Purge as Download Threadcount : ["+standardDownloadThreadCount+"] reached below configured limit : ["+PurgeMain.perfThreadThrottleLimit+"]",""); 
					resumeSignal = 1;
					pauseSignal = 0;
					isStandardDownloadPause = false;
				}
				try 
				{
					Thread.sleep(1000);
				} 
				catch (InterruptedException e) 
				{
					
				}
				ThreadPoolMain.isStandardDownloadInProcess = false;
				String sql = "update pawzsettings set value = 'In Process' where label = 'Purge Status'";
				new Util().executeSQL(sql,requestPauseCon);
			}
			
			//If Downloads still greater than Throttle limit; keep the suspended status in Pawzsettings
			else if(isStandardDownloadPause)
			{
				if(pauseSignal == 0)
				{
					DebugPrintSwitch.Debugln("PAWZ-Info","","","Purge is paused due to [High Pawz Server Activity], current download threadcount : ["+standardDownloadThreadCount+"] is > configured limit : ["+PurgeMain.perfThreadThrottleLimit+"]","");
					resumeSignal = 0;
					pauseSignal = 1;
					String sql = "update pawzsettings set value = 'Suspended due to high PAWZServer activity' where label = 'Purge Status'";
					new Util().executeSQL(sql,requestPauseCon);
				}
			}
			//Still paused by the Scheduled End time ; set resume signal as 0
			else if(isScheduledPause)
			{
				if(pauseSignal == 0)
				{
					DebugPrintSwitch.Debugln("PAWZ-Info","","","Purge is paused due to [Schedule Purge End Time], waiting for RESUME request ","");
					resumeSignal = 0;
					pauseSignal = 1;
					String sql = "update pawzsettings set value = 'Suspended due to scheduled purge finish time reached' where label = 'Purge Status'";
					new Util().executeSQL(sql,requestPauseCon);	
				}
			}
			
			else
			{
				if(pauseSignal == 0)
				{
					DebugPrintSwitch.Debugln("PAWZ-Info","","","PAUSE Command requested for Purge [OnDemand], waiting for RESUME request ","");
					resumeSignal = 0;
					pauseSignal = 1;
					String sql = "update pawzsettings set value = 'Suspended by User' where label = 'Purge Status'";
					new Util().executeSQL(sql,requestPauseCon);
				}
			}
			// Second resume route. The schedule-start minute, or 'Purge Control' set to "1" by a
			// user, starts a check for download activity before the purge goes on.
			if(PurgeFunctions.isScheduleKickedIn(requestPauseCon) || PurgeFunctions.getPauseRequest(requestPauseCon).equalsIgnoreCase("1"))
			{
				if(resumeSignal == 0)
				{
					if(PurgeFunctions.isScheduleKickedIn(requestPauseCon))
					{
					    DebugPrintSwitch.Debugln("PAWZ-Info","","","Scheduled Purge Time (Resume) Requested ; while Purge is in Pause state. Checking for any active download thread","");
					}
					else if(PurgeFunctions.getPauseRequest(requestPauseCon).equalsIgnoreCase("1"))
					{
					    DebugPrintSwitch.Debugln("PAWZ-Info","","","On Demand Purge (Resume) Requested; while Purge is in Pause state. Checking for any active download thread","");
					}
					resumeSignal = 1;
					pauseSignal = 0;
				}
				isPauseRequested = PurgeFunctions.getPauseRequest(requestPauseCon);
				// Entered only while control still reads "2", for example when the schedule
				// started but nothing wrote "1". If control already reads "1", this loop is
				// skipped and the outer loop ends at its next read.
				while(isPauseRequested.equalsIgnoreCase("2"))
				{
					try 
					{
						Thread.sleep(PurgeMain.sleepTimerThreadExhaust*1000);
					} 
					catch (InterruptedException e) 
					{
					}
					
					updateThreadsIfChanged(requestPauseCon);
					
					standardDownloadThreadCount = getStandardDownloadThreadCount(requestPauseCon);
					// Downloads above the limit turn a pending resume back into a throttle pause,
					// and the loop keeps polling.
					if(standardDownloadThreadCount > PurgeMain.perfThreadThrottleLimit)
					{
						sendSignal(requestPauseCon,"PAUSE");
						if(pauseSignal == 0)
						{
							DebugPrintSwitch.Debugln("PAWZ-Info","","","Purge is paused due to [High Pawz Server Activity], current download threadcount : ["+standardDownloadThreadCount+"] is > configured limit : ["+PurgeMain.perfThreadThrottleLimit+"]","");
							pauseSignal = 1;
							resumeSignal = 0;
						}
						isPauseRequested = "2";
						ThreadPoolMain.isStandardDownloadInProcess = true;
						String sql = "update pawzsettings set value = 'Suspended due to high PAWZServer activity' where label = 'Purge Status'";
						new Util().executeSQL(sql,requestPauseCon);
					}
					else if(standardDownloadThreadCount <= PurgeMain.perfThreadThrottleLimit && ThreadPoolMain.isStandardDownloadInProcess)
					{
						sendSignal(requestPauseCon,"RESUME");
						if(resumeSignal == 0)
						{
							DebugPrintSwitch.Debugln("PAWZ-Info","","","Resuming Purge as Download Threadcount : ["+standardDownloadThreadCount+"] reached below configured limit : ["+PurgeMain.perfThreadThrottleLimit+"].",""); 
							resumeSignal = 1;
							pauseSignal = 0;
							isStandardDownloadPause = false;
						}
						try 
						{
							Thread.sleep(1000);
						} 
						catch (InterruptedException e) 
						{
							
						}
						ThreadPoolMain.isStandardDownloadInProcess = false;
						String sql = "update pawzsettings set value = 'In Process' where label = 'Purge Status'";
						new Util().executeSQL(sql,requestPauseCon);
					}
					else
					{
						// Downloads are within the limit and the pause was not throttle-caused, so
						// RESUME is sent unconditionally. After that the next read sees "1" and
						// both loops end.
						sendSignal(requestPauseCon,"RESUME");
						if(resumeSignal == 0)
						{
							DebugPrintSwitch.Debugln("PAWZ-Info","","","Scheduled Purge is resuming last purge which was in on-demand pause state.",""); 
							resumeSignal = 1;
							pauseSignal = 0;
							isScheduledPause = false;
						}
						try 
						{
							Thread.sleep(1000);
						} 
						catch (InterruptedException e) 
						{
							
						}
						
						String sql = "update pawzsettings set value = 'In Process' where label = 'Purge Status'";
						new Util().executeSQL(sql,requestPauseCon);
						
					}
					isPauseRequested = PurgeFunctions.getPauseRequest(requestPauseCon);
				}	
				
			}
			isPauseRequested = PurgeFunctions.getPauseRequest(requestPauseCon);
		}
		// Cleared on every exit, so a later end-time pause is recorded afresh.
		isScheduledPause = false;
		
	}
	
	/**
	 * Maps "PAUSE" to 2 and "RESUME" to 1, compared without regard to case. Any other action
	 * writes 0. Returns whatever Util.executeSQL returns, or 0 if it throws.
	 */
	public static int sendSignal(Connection requestPauseCon,String Action) 
	{
		int isPauseTriggered = 0;
		String sql = "";
		int setVal = 0;
		
		if(Action.equalsIgnoreCase("PAUSE"))
		{
			setVal = 2;
		}
		else if(Action.equalsIgnoreCase("RESUME"))
		{
			setVal = 1;
		}
		
		sql = "update pawzsettings set value = '"+setVal+"' where label = 'Purge Control'";

		try 
		{
			isPauseTriggered = new Util().executeSQL(sql,requestPauseCon);
		} 
		catch (Exception e) 
		{
		    DebugPrintSwitch.Debugln("PAWZ-Error","","","Exception while sending "+Action+" Signal to pawzsettings : "+e.toString(),"Error");
		}
		return isPauseTriggered;
	}
	
	/**
	 * Returns 0 when the read fails, so a failed read is treated as no download activity by the
	 * throttle checks.
	 */
	public static int getStandardDownloadThreadCount(Connection requestPauseCon) 
	{
		int current_perf_threadcount = 0;
		
		String sql = "select current_perf_threadcount from pawzserver_settings";

		try 
		{
			current_perf_threadcount = new Util().getIntVal(sql, requestPauseCon);
		} 
		catch (Exception e) 
		{
		    DebugPrintSwitch.Debugln("PAWZ-Error","","","Exception while getting Current Perf Thread Count from pawzServer_settings : "+e.toString(),"Error");
		}
		
		return current_perf_threadcount;

	}
	
	/**
	 * Acts only when the pool size less the buffer differs from newMaxConLimit and
	 * ThreadPoolMain.isOkayToUpdateThreadsOnFly is 1. It resizes the connection pool first, then
	 * records the new maximum including the buffer, then swaps in a new ThreadPool. Example: with
	 * newMaxConLimit 8 and a buffer of 2, Conn's maximum becomes 10 and the new pool has 8
	 * threads.
	 */
	public synchronized static void updateThreadsOnFly(Connection requestPauseCon,boolean isSilent, int newMaxConLimit) 
	{
	    if((Conn.getMaxConnections()- PurgeMain.bufferPurgeThread != newMaxConLimit)&& (ThreadPoolMain.isOkayToUpdateThreadsOnFly ==1))
		{
		    
			if(updatePoolSignal == 0)
			{
			    DebugPrintSwitch.Debugln("PAWZ-Info","","","Updating  Connection Pool and Thread Pool.","In Process");
			    updatePoolSignal = 1;
			}
			
			try
			{

				new Conn().updateConn(ThreadPoolMain.URL, ThreadPoolMain.USERNAME, ThreadPoolMain.PASSWORD,newMaxConLimit);
				 Conn.setMaxConnections(newMaxConLimit + PurgeMain.bufferPurgeThread);
				 if(updatePoolSignal == 1)
				 {
				     DebugPrintSwitch.Debugln("PAWZ-Info","","","New Connectin Pool Limit is : "+newMaxConLimit,"");
				     DebugPrintSwitch.Debugln("PAWZ-Info","","","Connection Pool and Thread Pool Updated.","Completed");
				     updatePoolSignal = 0;
				 }
				 // Only the field is reassigned to the new pool. Loops that re-read
				 // ThreadPoolMain.pool, such as the exhaust waits, see the new idle count on their
				 // next pass.
				 ThreadPoolMain.pool = new ThreadPool(newMaxConLimit, isSilent);
			}
			catch (Exception e) 
			{
				// On failure the steps already done stay in place, and updatePoolSignal is left at
				// 1.
				DebugPrintSwitch.Debug("PAWZ-Error","","","Exception while getting Update Thread Counts on the fly "+e.toString(),"Error");
			}
		}
		
	}
	
	/**
	 * Rebuilds the pool when Max Purge Threads differs from its size less the buffer threads. An
	 * empty value from getThreadCount skips the check for this pass.
	 */
	static void updateThreadsIfChanged(Connection requestPauseCon)
	{
		try
		{
		    // Max Purge Threads is read once for the comparison and again for the value passed on.
		    // A non-numeric or empty value throws NumberFormatException, which is caught below.
		    if(Conn.getMaxConnections()- PurgeMain.bufferPurgeThread != Integer.parseInt(PurgeFunctions.getThreadCount(requestPauseCon)))
		    {
		        updateThreadsOnFly(requestPauseCon,false,Integer.parseInt(PurgeFunctions.getThreadCount(requestPauseCon)));
		    }
		}
		catch (NumberFormatException e)
		{
		}
	}

	/**
	 * Returns the 'Max Purge Threads' value as a string, or "" when the read throws.
	 */
	public static String getThreadCount(Connection requestPauseCon) 
	{
		String isPauseRequested = "";
		
		String sql = "select value from  pawzsettings where label = 'Max Purge Threads'";

		try 
		{
			isPauseRequested = new Util().getStringVal(sql, requestPauseCon,false);
		} 
		catch (Exception e) 
		{
		    DebugPrintSwitch.Debugln("PAWZ-Error","","","Exception while getting Max Purge Threads from pawzsettings : "+e.toString(),"Error");
		}
		
		return isPauseRequested;

	}
	
	/**
	 * Returns the 'Purge Control' value written by sendSignal: "2" means paused and "1" means
	 * resume. Returns "" when the read throws.
	 */
	public static String getPauseRequest(Connection requestPauseCon) 
	{
		String isPauseRequested = "";
		
		String sql = "select value from  pawzsettings where label = 'Purge Control'";

		try 
		{
			isPauseRequested = new Util().getStringVal(sql, requestPauseCon,false);
		} 
		catch (Exception e) 
		{
		    DebugPrintSwitch.Debugln("PAWZ-Error","","","Exception while getting PurgeControl status from pawzsettings : "+e.toString(),"Error");
		}
		
		return isPauseRequested;

	}

	/**
	 * Returns up to maxPurgeDays plannertime ids for the node whose planner start date is older
	 * than midnight today minus retentionDays. The date is rebuilt as year-month-day from
	 * characters 8 to 11, 4 to 6 and 1 to 2 of planner_starttime. The mapped value is the first 11
	 * characters of planner_starttime.
	 */
	public static HashMap getPlannerTimeIds(int nodepolicyid, int maxPurgeDays, int retentionDays, Conn connPool) 
	{
		
		HashMap hm = new HashMap();
		Connection con = null;
        Statement st = null;
        ResultSet rs = null;
	    
        String sql = "select top "+maxPurgeDays+" ";
        
        sql += " plantimeid , ";
        sql += " CONVERT(VARCHAR(11), SubString(planner_starttime,0,12), 106)  AS newDate, ";
        sql += " CAST(SubString(planner_starttime,0,12) AS datetime) AS newDateStr_AS_Date";
        sql += " from plannertime where nodeid = '"+nodepolicyid+"'";
        sql += "  and CAST( ";
        sql += " substring(planner_starttime,8,4) + '-' +";
        sql += " substring(planner_starttime,4,3) + '-' + ";
        sql += " substring(planner_starttime,1,2) ";
        sql += " AS DATETIME )"; 
        sql += " < (cast(convert(varchar(8),getdate(),1) as datetime)-"+retentionDays+")";
        sql+= " ORDER BY newDateStr_AS_Date asc";
        
		try 
		{
		    waitForConnectionToBeAvailable();
		    con=connPool.getConnection("GetPlannerTimeIds");
			st=con.createStatement();
			rs=st.executeQuery(sql);
			while(rs.next())
			{
			    // Replacing '-' with a space turns a value laid out as dd-Mon-yyyy into dd Mon
			    // yyyy, the same form style 106 gives in the other getters.
			    hm.put(new Integer(rs.getInt(1)),rs.getString(2).replace('-',' '));
				
			}
		} 
		catch (Exception e) 
		{
		    DebugPrintSwitch.Debugln("PAWZ-Error","","","Exception while getting plannerTimeIds "+e.toString(),"Error");
			
		} 
		finally 
		{ 
			try 
			{
			
			if(rs!=null)
			{
				rs.close();
				rs = null;
			}
			if(st!=null)
			{
				st.close();
				st = null;
			}
			connPool.releaseConnection(con);
			
			
			} 
			catch (Exception e)
			{
					
			}
			
		}
		
		return hm;
	}
	
	/**
	 * Returns up to maxPurgeDays time-table ids for the node policy that are older than midnight
	 * today minus retentionDays. Rows are sorted by year, month and day, so TOP keeps the oldest
	 * ones. Each id is mapped to its date in style 106.
	 */
	public static HashMap getTimeIds(int nodepolicyid,int maxPurgeDays,int retentionDays, Conn connPool) 
	{
		
		HashMap hm = new HashMap();
		Connection con = null;
        Statement st = null;
        ResultSet rs = null;


        // The date is rebuilt from start_year, start_month and start_day. Failures are logged,
        // and an empty or partial map is returned.
        String sql = "select top "+maxPurgeDays+" timeid, CONVERT(VARCHAR(11),  CAST(CAST(start_year AS varchar) + '-' + CAST(start_month AS varchar) + '-' + CAST(start_day AS varchar) AS DATETIME ), 106) as timeIdDate";
        sql+=" from time where nodepolicyid = '"+nodepolicyid+"'";
        sql+=" and CAST(CAST(start_year AS varchar) + '-' + CAST(start_month AS varchar) + '-' + CAST(start_day AS varchar) AS DATETIME )";
        sql+=" < (cast(convert(varchar(8),getdate(),1) as datetime)-"+retentionDays+")";
        sql+=" order by start_year asc, start_month asc, start_day asc";


		try 
		{
		    waitForConnectionToBeAvailable();
		    con=connPool.getConnection("GetTimeIds");
			st=con.createStatement();
			rs=st.executeQuery(sql);
			while(rs.next())
			{
				hm.put(new Integer(rs.getInt(1)),rs.getString(2));
			}
		} 
		catch (Exception e) 
		{
			DebugPrintSwitch.Debugln("PAWZ-Error","","","Exception while getting TimeIds for nodepolicyid : "+nodepolicyid+" : "+e.toString(),"Error");
		} 
		finally 
		{ 
			try 
			{
			
			if(rs!=null)
			{
				rs.close();
				rs = null;
			}
			if(st!=null)
			{
				st.close();
				st = null;
			}
			connPool.releaseConnection(con);
			
			
			} 
			catch (Exception e)
			{
					
			}
			
		}
		
		return hm;
	}
	
	/**
	 * Returns every time-table id of the node policy whose row is not a full day, with no
	 * retention cut-off or row limit, mapped to its style-106 date.
	 */
	public static HashMap getPartialTimeIds(int nodepolicyid, Conn connPool) 
	{
		
		HashMap hm = new HashMap();
		Connection con = null;
        Statement st = null;
        ResultSet rs = null;
		int partialTimeid = 0;
		String partialDate = "";

        String sql = "select timeid, CONVERT(VARCHAR(11), CAST(CAST(start_year AS varchar) + '-' + CAST(start_month AS varchar) + '-' + CAST(start_day AS varchar) AS DATETIME ) , 106) as timeIdDate from time where nodepolicyid = '"+nodepolicyid+"'";
        // Keeps only time rows that do not run from 00:00 to 23:59, and fails in the same way as
        // getTimeIds.
        sql+=" and ( start_hour <> 0 or start_minute <> 0 or end_hour <> 23 or end_minute <> 59 )";

		
		try 
		{
		    waitForConnectionToBeAvailable();
		    con=connPool.getConnection("GetPartialTimeIds");
			st=con.createStatement();
			rs=st.executeQuery(sql);
			while(rs.next())
			{
				partialTimeid = rs.getInt(1);
				partialDate = rs.getString(2);
				hm.put(new Integer(partialTimeid),partialDate);
				
			}
		} 
		catch (Exception e) 
		{
			DebugPrintSwitch.Debugln("PAWZ-Error","","","Exception while getting partial TimeIds for nodepolicyid : "+nodepolicyid+" : "+e.toString(),"Error");
		} 
		finally 
		{ 
			try 
			{
			
			if(rs!=null)
			{
				rs.close();
				rs = null;
			}
			if(st!=null)
			{
				st.close();
				st = null;
			}
			connPool.releaseConnection(con);
			
			
			} 
			catch (Exception e)
			{
					
			}
			
		}
		
		return hm;
	}
	
	/**
	 * Lists the distinct non-zero node ids in tableName that belong to the model time id.
	 * tableName goes into the SQL text as given, so it must be a plain table name. Returns an
	 * empty or partial list when the query fails.
	 */
	public static ArrayList getNodeIdPerModelTimeId(int modeltimeid, String tableName, Conn connPool) 
	{
		
		ArrayList al = new ArrayList();
		Connection con = null;
        Statement st = null;
        ResultSet rs = null;


		String sql = "select distinct nodeid from "+tableName+" where modeltimeid = "+modeltimeid+" and nodeid <> 0";


		
		try 
		{
		    waitForConnectionToBeAvailable();
		    con=connPool.getConnection("GetNodeIdPerModelTimeIds");
			st=con.createStatement();
			rs=st.executeQuery(sql);
			while(rs.next())
			{
				al.add(new Integer(rs.getInt(1)));
			}
		} 
		catch (Exception e) 
		{
			DebugPrintSwitch.Debugln("PAWZ-Error","","","Exception while getting NodeIds for modeltimeid : "+modeltimeid+" : "+e.toString(),"Error");
		} 
		finally 
		{ 
			try 
			{
			
			if(rs!=null)
			{
				rs.close();
				rs = null;
			}
			if(st!=null)
			{
				st.close();
				st = null;
			}
			connPool.releaseConnection(con);
			
			
			} 
			catch (Exception e)
			{
					
			}
			
		}
		
		return al;
	}
	
	/**
	 * Adds up the row counts for the model time id across modeldevice, modelHeadroom and
	 * model_Responsetime, excluding node 0. A node present in several tables counts once per
	 * table. Example: 2, 1 and 0 matching rows give 3.
	 */
	public static int getTotalActiveNodesInModel(int modeltimeid, Connection requestModelActiveCount) 
	{

		int returnVal = 0;
		String sql = "";
		
		sql = "select count(modeltimeid) from modeldevice where  modeltimeid  = "+modeltimeid+" and nodeid <> 0 ";
		returnVal += new Util().getIntVal(sql,requestModelActiveCount);

		sql = "select count(modeltimeid) from modelHeadroom where  modeltimeid  = "+modeltimeid+" and nodeid <> 0 ";
		returnVal += new Util().getIntVal(sql,requestModelActiveCount);
		
		sql = "select count(modeltimeid) from model_Responsetime where  modeltimeid  = "+modeltimeid+" and nodeid <> 0 ";
		returnVal += new Util().getIntVal(sql,requestModelActiveCount);
		
		return returnVal;

	}

	public static void waitForConnectionToBeAvailable()
	{
	}

	
	/**
	 * Blocks until ThreadPoolMain.pool reports an idle thread, using the same exhaust loop as
	 * commonProcessing but without System.gc. It borrows its own "WaitCheck" connection for the
	 * Max Purge Threads reads and returns it in finally. Any exception ends the wait silently.
	 */
	public static synchronized void waitForThreadToBeAvailable(Conn pawzConnPool)
	{
		if(ThreadPoolMain.pool.getIdleThredCount() > 0)
		{
			ThreadSignal = 0;
		}
		
		Connection con = null;
		
	    try
	    {
            con = pawzConnPool.getConnection("WaitCheck");
		
	    	// HANDLING OF THREAD EXHAUST
		while(ThreadPoolMain.pool.getIdleThredCount() < 1)
		{
			if(ThreadSignal == 0)
			{
				DebugPrintSwitch.DebuglnStartMsg("PAWZ-Info","","","All Threads from pool are exhausted ; waiting for next thread to be available. ","");
				ThreadSignal = 1;
			}
			
			updateThreadsIfChanged(con);
			
			try 
			{
				Thread.sleep(PurgeMain.sleepTimerThreadExhaust*1000);
			} 
			catch (InterruptedException e) 
			{
				
			}
		}
	    }
	    catch(Exception e){}
	    finally
		{
			try
			{
                pawzConnPool.releaseConnection(con);
			}
			catch(Exception e)
			{}
		}
	}
	
	/**
	 * Temporarily widens the pool for a job needing more threads than PurgeMain.getMaxThreads().
	 * "PRE" rebuilds with numberOfThreads and "POST" rebuilds back to the configured maximum.
	 * Example: with a maximum of 4, a request for 6 builds a 6-thread pool before the job and a
	 * 4-thread pool after it. When numberOfThreads is no more than the maximum, nothing changes.
	 */
	public static void preRequisiteCheck(Conn pawzConnPool,int numberOfThreads, String processing)
	{
		int maxThreads = PurgeMain.getMaxThreads();
		Connection c = null;
    	try
        {
	        c = pawzConnPool.getConnection("updateThreads");
			if(maxThreads < numberOfThreads)
			{
			    if(processing.equalsIgnoreCase("PRE"))
			    {
			        updateThreadsOnFlyPreRequisite(c,true,numberOfThreads);
			    }
			    else if(processing.equalsIgnoreCase("POST"))
			    {
			        updateThreadsOnFlyPreRequisite(c,true,maxThreads);
			    }
			}
		}
	    catch(Exception e)
		{}
	    finally
		{
		    try
		    {
		        pawzConnPool.releaseConnection(c);
		    }
		    catch(Exception e)
		    {}
		}
	}
	
	/**
	 * Performs the same three-step rebuild as updateThreadsOnFly, but always. It skips the size
	 * comparison, the isOkayToUpdateThreadsOnFly gate and the progress log lines.
	 */
	public synchronized static void updateThreadsOnFlyPreRequisite(Connection requestPauseCon,boolean isSilent, int newMaxConLimit) 
	{
	    
		try
		{
			new Conn().updateConn(ThreadPoolMain.URL, ThreadPoolMain.USERNAME, ThreadPoolMain.PASSWORD,newMaxConLimit);
			 Conn.setMaxConnections(newMaxConLimit + PurgeMain.bufferPurgeThread);
			 ThreadPoolMain.pool = new ThreadPool(newMaxConLimit, isSilent);
		}
		catch (Exception e) 
		{
			DebugPrintSwitch.Debug("PAWZ-Error","","","Exception while getting Update Thread Counts on the fly "+e.toString(),"Error");
		}
		
	}
	
	/**
	 * Turns the stored day numbers into names, with 1 for Sunday up to 7 for Saturday. Example:
	 * "2,4" gives "Monday,Wednesday". A number outside 1 to 7 adds only its comma, so "1,9,2"
	 * gives "Sunday,,Monday". Any non-numeric token throws NumberFormatException to the caller.
	 */
	public static String getPurgeDay(String purgeDays)
	{
	    int number = 0;
	    int totalDays = 0;
	    StringTokenizer st  = new StringTokenizer(purgeDays,",");
	    String returnVal = "";
	    while(st.hasMoreTokens())
	    {
	        number = Integer.parseInt(st.nextToken());
	        if(returnVal != "")
	        {
	            returnVal = returnVal+",";
	        }
	        if(number == 1)
	        {
	            returnVal = returnVal+"Sunday";
	            totalDays++;
	        }
	        else if(number == 2)
	        {
	            returnVal = returnVal+"Monday";
	            totalDays++;
	        }
	        else if(number == 3)
	        {
	            returnVal = returnVal+"Tuesday";
	            totalDays++;
	        }
	        else if(number == 4)
	        {
	            returnVal = returnVal+"Wednesday";
	            totalDays++;
	        }
	        else if(number == 5)
	        {
	            returnVal = returnVal+"Thursday";
	            totalDays++;
	        }
	        else if(number == 6)
	        {
	            returnVal = returnVal+"Friday";
	            totalDays++;
	        }
	        else if(number == 7)
	        {
	            returnVal = returnVal+"Saturday";
	            totalDays++;
	        }
	    }
	    // totalDays counts matched tokens, not distinct days, so any seven valid tokens, even
	    // repeated ones, produce "Daily".
	    if(totalDays == 7)
	    {
	        returnVal = "Daily";
	    }
	    return returnVal;
	}
	
	/**
	 * Reformats a "start - end" range as "dd MMM yyyy - dd MMM yyyy". When the end lies after the
	 * current time, the end is replaced by today minus retentionDays. Example: with retentionDays
	 * 7 and a future end, the range ends seven days before today. A null, unparsable or too-short
	 * input is returned unchanged.
	 */
	public static String makeGlobalDate(String rawDate,int retentionDays)
	{

		String globalDate = rawDate;
		Date d1 = new Date();
		Date d2 = new Date();
		Date d3 = new Date();
		boolean isUpdated = false;

		SimpleDateFormat  format = new SimpleDateFormat("dd MMM yyyy");

		if(rawDate != null)
		{
		    try 
		    {
			    // The split is on '-', so both dates in rawDate must be written without hyphens,
			    // for example with spaces as in style 106.
			    StringTokenizer st  = new StringTokenizer(rawDate, "-");  

			    if(st.countTokens() >= 1)
			    {
			        // Each part is trimmed and cut to its first 11 characters before the
			        // Date(String) parse. A part shorter than 11 characters, or a missing second
			        // part, throws, and the catch returns rawDate.
			        d1 = new Date(st.nextToken().trim().substring(0, 11));
			        d2 = new Date(st.nextToken().trim().substring(0, 11));
			        isUpdated = true;
			    }
			
			    // d3 is the time this method began, so a negative result means the end date is
			    // still in the future.
			    int diff = d3.compareTo(d2);
			    
			    
			    if(diff < 0)
			    {
			    	
			    	Calendar cal = Calendar.getInstance();
			    	cal.setTime(d3);
			    	
			        // Zero or a negative retention leaves the end at today.
			        if(retentionDays > 0)
			        {
			        	cal.add(Calendar.DATE, -(retentionDays));
			        }
			    	
			    	globalDate = format.format(d1)+" - "+format.format(cal.getTime());
			    }
			    else if(isUpdated)
			    {
			    	globalDate = format.format(d1)+" - "+format.format(d2);
			    }
			}
		    catch (Exception e) 
		    {
		    	DebugPrintSwitch.Debugln("**Error**","","",e.toString(),"Error");
			   e.printStackTrace();	
		    }
		}
		
		return globalDate;
	}
	
}
