package com.jalvanor.pawz.graphall.server;

/**
 * The PAWZ server licence: its file is read up to the License ID line, then
 * validateLicenseFile checks it for the product named.
 */
public class LicensePawzServer extends LicenseEcap {
	public void readLicenseFile(String filename) throws LicenseException {
		readLicenseFile(filename, "License ID");
	}
}
