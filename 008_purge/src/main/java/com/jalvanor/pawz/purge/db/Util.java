/*
 * Runs one SQL statement on a connection the caller supplies and keeps open, opening and closing
 * its own Statement and ResultSet each time. Failures are logged through DebugPrintSwitch rather
 * than thrown, so callers get a default value instead of an exception. Only getStringVal is
 * synchronized.
 */
package com.jalvanor.pawz.purge.db;

import com.jalvanor.pawz.purge.Logger.DebugPrintSwitch;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class Util
{
	/**
	 * Returns the update count, or 0 on failure, which looks the same as a statement that changed
	 * no rows.
	 */
	public int executeSQL(String sql, Connection con)
	{
		int returnVal = 0;
                Statement st = null;
                try
                {
                        st = con.createStatement();
                        returnVal	= st.executeUpdate(sql);
                }
                catch(Exception e)
                {
                        DebugPrintSwitch.Debugln("PAWZ-Error","","",
                                "Unable to execute query : [ "+sql+" ]"+e.toString(),
                                "Error");
                }
                finally
                {
                  try
                  {
                    if(st!=null)
                    {
                      st.close();
                      st	= null;
                    }
                  }
                  catch(Exception e){}
                }
		return returnVal;
	}
	public synchronized String getStringVal(String sql, Connection con,boolean isSilent)
	{
		String returnVal="";
                Statement st = null;
                ResultSet rs = null;
                try
                {
                        st = con.createStatement();
                        rs = st.executeQuery(sql);
                        // Reads every row and keeps the first column of the last one; no rows
                        // leaves the empty string, and a SQL NULL in that column yields null.
                        if(rs!=null)
                          while(rs.next())
                                  returnVal	= rs.getString(1);
                }
                catch(Exception e)
                {
			// A logged failure keeps any value read before the error, while a silent failure
			// resets the result to the empty string.
			if(!isSilent)
			{
                        	DebugPrintSwitch.Debugln("PAWZ-Error","","",
                                	"Unable to execute query : [ "+sql+" ]"+e.toString(),
                                	"Error");
			}
			else
                        	returnVal="";
                }
                finally
                {
                  try
                  {
                    // The result set is closed before the statement that produced it.
                    if(rs!=null)
                    {
                      rs.close();
                      rs	= null;
                    }
                    if(st!=null)
                    {
                      st.close();
                      st	= null;
                    }
                  }
                  catch(Exception e){}
                }
		return returnVal;

	}


	/**
	 * Reads only the first column of the first row; no rows or a failure give 0, as does a SQL
	 * NULL under JDBC getInt.
	 */
	public int getIntVal(String sql, Connection con)
	{
		int returnVal = 0;
                Statement st = null;
                ResultSet rs = null;
                try
                {
                        st = con.createStatement();
                        rs = st.executeQuery(sql);
                        if(rs.next())
                                returnVal	= rs.getInt(1);
                }
                catch(Exception e)
                {
                        DebugPrintSwitch.Debugln("PAWZ-Error","","",
                                "Unable to execute query : [ "+sql+" ]"+e.toString(),
                                "Error");
                }
                finally
                {
                  try
                  {
                    if(rs!=null)
                    {
                      rs.close();
                      rs	= null;
                    }
                    if(st!=null)
                    {
                      st.close();
                      st	= null;
                    }
                  }
                  catch(Exception e){}
                }
		return returnVal;
	}
}
