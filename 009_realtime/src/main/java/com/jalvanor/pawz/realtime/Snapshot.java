package com.jalvanor.pawz.realtime;

import java.util.Hashtable;

/**
 * Holds one captured sample: the timestamp, sequence number, interval, a copy of the metric table
 * and the header text, plus a count of active readers.
 */
class Snapshot {
	String timeStamp;
	long sequenceNumber;
	int interval;
	Hashtable rtData;
	String currentHeader;
	int readers;

	/*
	 * the snapshot object has the current counters
	 * and the header for them, as well as interval, timestamp
	 */
	public Snapshot(String time, long num, int intervalVal, Hashtable data, String Header) {
		this.timeStamp = time;
		this.sequenceNumber = num;
		this.interval = intervalVal;
		
		// Copying the table shields the snapshot from later changes to the caller's map, although
		// the metric objects themselves are shared.
		this.rtData = new Hashtable(data);
		this.currentHeader = new String(Header);
		this.readers = 0;
	}
	
	public void freeMem() {
		this.rtData.clear();
		this.rtData = null;
		this.currentHeader = null;
		this.timeStamp = null;
	}

	public String getTimeStamp() {
		return this.timeStamp;
	}

	/**
	 * A stored value of 1000000000 is rewritten to 0 on first read, so readers see the sequence
	 * restart at 0.
	 */
	public long getSequenceNumber() {
		// circular sequence number
		// modulus counter
		if (this.sequenceNumber == 1000000000) {
			this.sequenceNumber = 0;
		}
		return this.sequenceNumber;
	}

	public int getIntervalVal() {
		return this.interval;
	}

	public Hashtable getRtData() {
		return this.rtData;
	}

	public String getCurrentHeader() {
		return this.currentHeader;
	}

	/**
	 * Reader count changes are synchronized so isBeingRead sees a consistent value across threads.
	 */
	public synchronized void startedReading() {
		this.readers++;
	}

	public synchronized void finishedReading() {
		this.readers--;
	}

	public synchronized boolean isBeingRead() {
		if (this.readers > 0) {
			return true;
		} else {
			return false;
		}
	}
}
