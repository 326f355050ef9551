package com.jalvanor.pawz.realtime;

import com.jalvanor.pawz.graphall.server.LicensePawzServer;

/**
 * The real-time server's licence: the PAWZ server licence, read and checked by the GraphAll
 * server's licence code; its refusals come out as this package's LicenseException.
 */
class License {
	LicensePawzServer license = new LicensePawzServer();

	public void readLicenseFile(String filename) throws LicenseException {
		try {
			license.readLicenseFile(filename);
		} catch (com.jalvanor.pawz.graphall.server.LicenseException e) {
			throw new LicenseException(e.getMessage());
		}
	}

	public void validateLicenseFile(String productName) throws LicenseException {
		try {
			license.validateLicenseFile(productName);
		} catch (com.jalvanor.pawz.graphall.server.LicenseException e) {
			throw new LicenseException(e.getMessage());
		}
	}
}
