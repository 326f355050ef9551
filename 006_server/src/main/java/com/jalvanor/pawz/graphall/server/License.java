package com.jalvanor.pawz.graphall.server;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * Base of the licence readers: how far a licence block reaches into its file, whether the
 * licence carries an expiration date, and the helpers that LicenseEcap's checksum and checks use.
 */
public class License {
	public int offset;
	public boolean have_expiration;

	/**
	 * Folds the sum of one licence field into the key's sum.
	 */
	public int combine(int keySum, int fieldSum) {
		return (keySum * 31 + fieldSum) ^ (keySum >>> 3);
	}

	/**
	 * The value as exactly digits decimal digits: its last digits, zero-padded on the left.
	 */
	public String sjte10(int value, int digits) {
		StringBuffer s = new StringBuffer(String.valueOf(Math.abs((long) value)));
		while (s.length() < digits)
			s.insert(0, '0');
		return s.substring(s.length() - digits);
	}

	/**
	 * Scrambles key with a seed character and a salt into upper-case letters, one per key
	 * character.
	 */
	public String crypt_pass(char seed, int salt, String key) {
		char[] out = new char[key.length()];
		for (int i = 0; i < out.length; i++)
			out[i] = (char) ('A' + Math.floorMod((key.charAt(i) ^ seed) + salt + i, 26));
		return new String(out);
	}

	/**
	 * Whether item is one of the comma-separated entries of list, with or without regard to case.
	 */
	public boolean matchInList(String list, String item, boolean caseSensitive) {
		if (list == null || item == null)
			return false;
		StringTokenizer st = new StringTokenizer(list, ",");
		while (st.hasMoreTokens()) {
			String entry = st.nextToken().trim();
			if (caseSensitive ? entry.equals(item) : entry.equalsIgnoreCase(item))
				return true;
		}
		return false;
	}

	/**
	 * The name of the machine this runs on, empty when it can't be found.
	 */
	public String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "";
		}
	}
}
