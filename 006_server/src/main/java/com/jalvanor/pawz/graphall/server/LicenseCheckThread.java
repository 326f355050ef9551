/*
 * Rechecks the PAWZ-SERVER license about once a day at midnight until interrupted, and ends the
 * process with status 1 once the license file no longer validates.
 */
package com.jalvanor.pawz.graphall.server;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class LicenseCheckThread extends Thread {
	public LicenseCheckThread(String chkPath) {
		licPath = chkPath;
	}

	@Override
	public void run() {
		while (!interrupted()) {
			try {
				long time1 = System.currentTimeMillis();
				Date dt1 = new Date();
				Calendar cl = new GregorianCalendar();
				cl.setTime(dt1);
				int date = cl.get(Calendar.DAY_OF_MONTH);
				int month = cl.get(Calendar.MONTH);
				int year = cl.get(Calendar.YEAR);
				// sleep until midnight
				Calendar cl1 = new GregorianCalendar(year, month, date, 23, 60);
				long time2 = cl1.getTime().getTime();
				long time = time2 - time1;
				sleep(Math.abs(time));
				Log.appendTolog("Check PAWZ-SERVER License.....");
				LicensePawzServer l = new LicensePawzServer();
				try {
					l.readLicenseFile(licPath);
					l.validateLicenseFile("PAWZ-SERVER");
				} catch (LicenseException e) {
					Log.appendTolog(e.toString());
					System.exit(1);
				}
			} catch (InterruptedException ie) {
				// An interrupt while sleeping ends the thread quietly.
				return;
			}
		}
	}

	private String licPath = new String();
}
