package com.jalvanor.pawz.purge.Process;

public class Utils {

	private static final String[] MONTHS = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};

	/**
	 * Three-letter name of a month numbered from 1 (January) to 12, as the log dates show it.
	 */
	public static String getStrMonth(int month) {
		return MONTHS[month - 1];
	}
}
