package com.jalvanor.pawz.graphall.server;

/**
 * Used to denote exceptions specific to the license file.
 */
public class LicenseException extends Exception {
	   public LicenseException(String s)
	   {
	      super(s);
	   }
	public LicenseException() {
		super();
	}
}
