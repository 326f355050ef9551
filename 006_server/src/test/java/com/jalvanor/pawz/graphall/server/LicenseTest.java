/*
 * Checks the server's licence refusals, each one by the message of the LicenseException thrown,
 * and also checks that matchInList only accepts an exact product entry.
 */
package com.jalvanor.pawz.graphall.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server's licence check refuses: a missing file, a checksum that doesn't match, another
 * product.
 */
public class LicenseTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reads the file and then validates it for PAWZ-SERVER, returning the refusal message; the
	 * test fails if both steps pass.
	 */
	static String refusal(String file) {
		LicensePawzServer l = new LicensePawzServer();
		try {
			l.readLicenseFile(file);
			l.validateLicenseFile("PAWZ-SERVER");
		} catch (LicenseException e) {
			return e.getMessage();
		}
		fail("licence accepted");
		return null;
	}

	@Test
	public void missingFileIsRefused() {
		String msg = refusal(new File(tmp.getRoot(), "pawz.lic").getPath());
		assertTrue(msg, msg.startsWith("License file not found"));
	}

	@Test
	public void badChecksumIsRefused() throws Exception {
		File f = tmp.newFile("pawz.lic");
		// The message names the key that was read, followed by the checksum computed from the
		// file.
		Files.write(f.toPath(), "Product-PAWZ-SERVER\nLicense ID-NOTAKEY\n".getBytes());
		assertTrue(refusal(f.getPath()).startsWith("Checksum error: NOTAKEY != "));
	}

	@Test
	public void otherProductsAreNotMatched() {
		License l = new License();
		assertFalse(l.matchInList("PAWZ-CLIENT,PAWZ-AGENT", "PAWZ-SERVER", true));
		// Entries are compared whole, and with caseSensitive true a lower-case entry doesn't
		// match.
		assertFalse(l.matchInList("pawz-server", "PAWZ-SERVER", true));
	}
}
