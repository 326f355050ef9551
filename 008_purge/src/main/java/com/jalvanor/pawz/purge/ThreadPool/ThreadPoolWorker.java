package com.jalvanor.pawz.purge.ThreadPool;

import com.jalvanor.pawz.purge.Logger.DebugPrintSwitch;

/**
 * One thread of a ThreadPool: runs the pool's queued tasks one after another until a stop is
 * requested. busy and stopRequested are read and written under the pool's lock.
 */
public class ThreadPoolWorker extends Thread {

	private static int nextWorkerID = 0;

	private final ThreadPool pool;
	boolean busy = false;
	boolean stopRequested = false;

	ThreadPoolWorker(ThreadPool pool) {
		super("PAWZ-Worker-" + getNextWorkerID());
		this.pool = pool;
		setDaemon(true);
	}

	private static synchronized int getNextWorkerID() {
		return nextWorkerID++;
	}

	public static synchronized void resetNextWorkerID() {
		nextWorkerID = 0;
	}

	public void run() {
		Runnable task;
		while ((task = pool.take(this)) != null) {
			try {
				task.run();
			} catch (RuntimeException e) {
				DebugPrintSwitch.Debugln(ThreadPoolMain.PAWZERROR, "", "", getName() + " : exception in " + task + " : " + e.toString(), "Error");
			}
		}
	}
}
