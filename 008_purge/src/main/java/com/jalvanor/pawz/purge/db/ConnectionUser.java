/*
 * Records who checked out a pooled connection: a caller label, the thread, and the acquisition
 * time in milliseconds used to work out how long it has been held.
 */
package com.jalvanor.pawz.purge.db;

public class	ConnectionUser
{
	protected	Thread thread;
	protected	long acquisitiontime;
	protected	String userClass;
	public ConnectionUser( String userClass , Thread t,long acqtime)
	{
		thread = t;
		acquisitiontime = acqtime;
		this.userClass = userClass;
	}
	public Thread getThread()
	{
		return thread;
	}
	public long getAcquisitionTime()
	{
		return acquisitiontime;
	}
	public String getUserClass()
	{
		return userClass;
	}
}
