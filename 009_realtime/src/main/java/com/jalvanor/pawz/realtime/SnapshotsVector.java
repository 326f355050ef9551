package com.jalvanor.pawz.realtime;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Ordered list of snapshots for one data source, together with the highest sequence number
 * recorded by addSnapshot.
 */
class SnapshotsVector {
	Vector snapshots; // the vector of snapshots
	long currentSequenceNumber; // current max sequence number

	/*
	 * constructor
	 */
	public SnapshotsVector() {
		this.snapshots = new Vector(4);
		this.currentSequenceNumber = -1;
	}

	public void addSnapshot(long i, Snapshot s) {
		// Records the given number, not the snapshot's own, and appends without checking order or
		// duplicates.
		this.currentSequenceNumber = i;
		this.snapshots.addElement(s);
	}
	
	public void removeAll(){
		Enumeration e = this.snapshots.elements();
		while (e.hasMoreElements()){
			Snapshot s	;
			if ((s=(Snapshot)e.nextElement())!=null){
				s.freeMem();
				s= null;
			}
		}
		
		this.snapshots.removeAllElements();
		// After this, getSnapshots returns null and getLatestSnapshot throws NullPointerException.
		this.snapshots = null;
	}

	public Vector getSnapshots() {
		return this.snapshots;
	}

	public Snapshot getLatestSnapshot() {
		// Throws NoSuchElementException while the vector is empty.
		return (Snapshot) this.snapshots.lastElement();
	}

	public long getCurrentSequenceNumber() {
		return this.currentSequenceNumber;
	}
}
