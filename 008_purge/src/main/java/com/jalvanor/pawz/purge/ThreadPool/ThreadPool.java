package com.jalvanor.pawz.purge.ThreadPool;

import com.jalvanor.pawz.purge.Logger.DebugPrintSwitch;

import java.util.HashSet;
import java.util.LinkedList;

/**
 * A fixed number of worker threads taking tasks, in order, from one queue.
 */
public class ThreadPool {

	private final LinkedList queue = new LinkedList();
	private final ThreadPoolWorker[] workers;
	/** Threads waiting in isAllWorkerIdle; a worker among them counts as idle there. */
	private final HashSet waitingForIdle = new HashSet();

	public ThreadPool(int numberOfThreads, boolean isSilent) {
		workers = new ThreadPoolWorker[numberOfThreads];
		for (int i = 0; i < numberOfThreads; i++) {
			workers[i] = new ThreadPoolWorker(this);
			workers[i].start();
		}
		if (!isSilent) {
			DebugPrintSwitch.Debugln(ThreadPoolMain.PAWZINFOTHRREAD, "", "", "Thread pool started with " + numberOfThreads + " threads", "");
		}
	}

	/**
	 * Queues a task for the next free worker and returns at once.
	 */
	public synchronized void execute(Runnable task) throws InterruptedException {
		queue.addLast(task);
		notifyAll();
	}

	/**
	 * Called by a worker when it is free: the next task, or null once the worker is to stop.
	 */
	synchronized Runnable take(ThreadPoolWorker worker) {
		worker.busy = false;
		notifyAll();
		while (queue.isEmpty() && !worker.stopRequested) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		if (worker.stopRequested) {
			return null;
		}
		worker.busy = true;
		return (Runnable) queue.removeFirst();
	}

	public synchronized int getActiveThreadCount() {
		int active = 0;
		for (int i = 0; i < workers.length; i++) {
			if (workers[i].busy) {
				active++;
			}
		}
		return active;
	}

	public synchronized int getIdleThredCount() {
		return workers.length - getActiveThreadCount();
	}

	/**
	 * Waits until the queue is empty and every worker is idle, not counting the caller nor the
	 * other threads waiting here, and returns true; false if the wait is interrupted. The
	 * coordinators call it from a pool thread once their tasks are queued, numberOfThreads being
	 * the pool size they expect.
	 */
	public synchronized boolean isAllWorkerIdle(int numberOfThreads) {
		waitingForIdle.add(Thread.currentThread());
		notifyAll();
		try {
			while (!queue.isEmpty() || getActiveThreadCount() > waitingWorkers()) {
				wait();
			}
			return true;
		} catch (InterruptedException e) {
			return false;
		} finally {
			waitingForIdle.remove(Thread.currentThread());
		}
	}

	private int waitingWorkers() {
		int waiting = 0;
		for (int i = 0; i < workers.length; i++) {
			if (workers[i].busy && waitingForIdle.contains(workers[i])) {
				waiting++;
			}
		}
		return waiting;
	}

	/**
	 * Idle workers end now; busy ones go on with their task.
	 */
	public synchronized void stopRequestIdleWorkers() {
		for (int i = 0; i < workers.length; i++) {
			if (!workers[i].busy) {
				workers[i].stopRequested = true;
			}
		}
		notifyAll();
	}

	/**
	 * Every worker ends once its current task, if any, is done; queued tasks are left.
	 */
	public synchronized void stopRequestAllWorkers() {
		for (int i = 0; i < workers.length; i++) {
			workers[i].stopRequested = true;
		}
		notifyAll();
	}
}
