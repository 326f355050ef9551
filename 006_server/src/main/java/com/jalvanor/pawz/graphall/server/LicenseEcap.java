/*
 * Reads a license made of attribute-value lines into fields and checks it. readLicenseFile feeds
 * lines to readLicenseParse up to the License ID line. validateLicenseFile then rebuilds an ID
 * from the fields with generateCheckSum and requires it to equal the stored one before checking
 * product, host, version and expiry. The other readers scan a shared stream for license and
 * serial-number sections, using mark and reset to leave a non-matching line unread and adding each
 * consumed line's length plus one to offset.
 */
package com.jalvanor.pawz.graphall.server;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The class handles reading/validation of license files.
 * 
 */
public class LicenseEcap extends License {
	/**
	 * HostName and Os default to "*", which skips the host check and is hashed as the literal
	 * words HostName and Os.
	 */
	String Product, IssuedTo, ProductVersion, HostName = "*", Os = "*";
	String LicenseVersion, LicenseClass, IssueDate, ExpirationDate, Purpose;
	String Issuer, Info2;
	String LicenseID = null;
	/**
	 * Counts Host Name lines so that repeated lines join into one comma-separated list.
	 */
	int host_line;

	public LicenseEcap() {
		have_expiration = false;
		ExpirationDate = null;
		offset = 0;
		host_line = 0;
	}

	/**
	 * Returns true only when the line is the end tag or its attribute equals it, so the line
	 * carrying the end tag is still stored.
	 */
	public boolean readLicenseParse(String oneLine, String EndTag) {
		if (oneLine.length() == 0)
			return false;
		// Lines starting with ! are comments.
		if (oneLine.substring(0, 1).equals("!"))
			return false;
		if (oneLine.charAt(oneLine.length() - 1) == '\r') {
			oneLine = oneLine.substring(0, oneLine.length() - 1);
		}
		if (oneLine.equals(EndTag))
			return true;
		// Only the first hyphen splits, so "Host Name-a-b" stores "a-b"; lines without a hyphen
		// are ignored.
		int index = oneLine.indexOf('-');
		String attribute = null;
		String value = null;
		if (index >= 0) {
			attribute = oneLine.substring(0, index);
			value = oneLine.substring(index + 1);
		}
		if (attribute == null)
			return false;
		if (value == null)
			return false;
		if (attribute.equals("Product")) {
			Product = value;
		} else if (attribute.equals("Issued To")) {
			IssuedTo = value;
		} else if (attribute.equals("Product Version")) {
			ProductVersion = value;
		} else if (attribute.equals("Host Name")) {
			if (host_line == 0)
				HostName = value;
			else
				HostName += ("," + value);
			host_line++;
		} else if (attribute.equals("Os")) {
			Os = value;
		} else if (attribute.equals("License Version")) {
			LicenseVersion = value;
		} else if (attribute.equals("License Class")) {
			LicenseClass = value;
		} else if (attribute.equals("Issue Date")) {
			IssueDate = value;
		} else if (attribute.equals("Expiration Date")) {
			ExpirationDate = value;
			have_expiration = true;
		} else if (attribute.equals("Purpose")) {
			Purpose = value;
		} else if (attribute.equals("Issuer")) {
			Issuer = value;
		} else if (attribute.equals("License ID")) {
			LicenseID = value;
			// Info2 is the first seven characters of the ID; a shorter ID throws
			// StringIndexOutOfBoundsException.
			Info2 = value.substring(0, 7);
		}
		if (attribute.equals(EndTag))
			return true;
		return false;
	}

	public boolean readLicenseStream(BufferedReader reader, String EndTag)
			throws LicenseException {

		boolean done = false;
		String line;
		try {
			while (!done) {
				if ((line = reader.readLine()) == null) {
					// end of stream before the end tag
					return false;
				}
				// The extra 1 counts the line terminator that readLine drops.
				offset = offset + line.length() + 1;
				done = readLicenseParse(line, EndTag);
			}
		} catch (IOException e) {
		}
		return true;
	}

	public void readLicenseFile(String filename, String EndTag)
			throws LicenseException {
		BufferedReader licFile = null;

		try {
			String oneLine = null;
			licFile = new BufferedReader(new FileReader(filename));
			// Parsing stops after the License ID line.
			readLicenseStream(licFile, "License ID");
		} catch (FileNotFoundException e) {
			throw new LicenseException("License file not found: " + filename);
		} catch (IOException e) {
			String x = "License Error  " + e.getMessage();
			throw new LicenseException(x);
		} finally {
			if (licFile == null) {
				// cannot open file
			} else {
				try {
					licFile.close();
					licFile = null;
				} catch (IOException e) {
				}
			}
		}
	}

	public int readSerialNumber(BufferedReader reader) {
		String line = null;
		String subline = null;
		try {
			while (true) {
				// Marking before each read lets reset put a <HEADER> line back for the next
				// reader; the mark holds for 512 characters.
				reader.mark(512);
				if ((line = reader.readLine()) == null)
					return 0;
				if (line.length() <= 0)
					continue;
				// Only the first eight characters are compared, so any line starting with <HEADER>
				// stops the scan without being consumed.
				subline = line.length() >= 8 ? line.substring(0, 8) : line;
				if (subline != null) {
					if (subline.equalsIgnoreCase("<HEADER>")) {
						reader.reset();
						return 1;
					}
				}
				offset = offset + line.length() + 1;
				if (line.equalsIgnoreCase("<ENDSERIALNUMBER>"))
					return 1;
			}
		} catch (IOException ioe) {
			return 0;
		}
	}

	private String generateCheckSum() {
		String currStr;
		int i;
		int ascVal;
		int positionWeight;
		int length;

		int Checksum = 0;
		long seed = 0x1f5;
		int ProductSum = 0;
		int IssuedToSum = 0;
		int IssueDateSum = 0;
		int LicenseInfoSum = 0;
		int OsSum = 0;
		int SystemSum = 0;
		int ExpSum = 0;
		int KeySum = 0;

		if (Product != null) {
			currStr = Product;
			length = currStr.length();
			// Sum the ascii values scaling as we loop
			// Start i at zero and True i ranges from 1 - length
			for (i = 0; i < length; i++) {
				ascVal = currStr.charAt(i);
				// Weights cycle 1 to 20 and then 0, so the 21st character adds nothing; "AB" adds
				// 65*1 + 66*2 = 197.
				positionWeight = (i + 1) % 21;
				Checksum += ascVal * positionWeight;
				ProductSum += ascVal * positionWeight;
			}
		}
		if (IssuedTo != null) {
			currStr = IssuedTo;
			length = currStr.length();
			for (i = 0; i < length; i++) {
				ascVal = currStr.charAt(i);
				Checksum += ascVal;
				IssuedToSum += ascVal;
			}
		}

		if (ProductVersion != null) {
			currStr = ProductVersion;
			length = currStr.length();
			for (i = 0; i < length; i++) {
				ascVal = currStr.charAt(i);
				Checksum += ascVal;
				ProductSum += ascVal;
			}
		}

		if (HostName != null) {
			// A wildcard host is summed as the word HostName, so the ID still depends on it.
			if (HostName.equals("*"))
				currStr = "HostName";
			else
				currStr = HostName;
			length = currStr.length();
			for (i = 0; i < length; i++) {
				ascVal = currStr.charAt(i);
				positionWeight = (i + 1) % 21;
				Checksum += ascVal * positionWeight;
				SystemSum += ascVal * positionWeight;
			}
		}
		if (Os != null) {
			if (Os.equals("*"))
				currStr = "Os";
			else
				currStr = Os;
			length = currStr.length();
			for (i = 0; i < length; i++) {
				ascVal = currStr.charAt(i);
				positionWeight = (i + 1) % 21;
				Checksum += ascVal * positionWeight;
				OsSum += ascVal * positionWeight;
			}
		}
		if (LicenseVersion != null) {
			currStr = LicenseVersion;
			length = currStr.length();
			for (i = 0; i < length; i++) {
				ascVal = currStr.charAt(i);
				Checksum += ascVal;
				LicenseInfoSum += ascVal;
			}
		}
		if (LicenseClass != null) {
			currStr = LicenseClass;
			length = currStr.length();
			for (i = 0; i < length; i++) {
				ascVal = currStr.charAt(i);
				Checksum += ascVal;
				LicenseInfoSum += ascVal;
			}
		}
		if (IssueDate != null) {
			currStr = IssueDate;
			length = currStr.length();
			for (i = 0; i < length; i++) {
				ascVal = currStr.charAt(i);
				Checksum += ascVal;
				IssueDateSum += ascVal;
				seed += ascVal;
			}
		}
		if (ExpirationDate != null) {
			currStr = ExpirationDate;
			length = currStr.length();
			for (i = 0; i < length; i++) {
				ascVal = currStr.charAt(i);
				// The expiration date is weighted by its full position, without the modulus.
				Checksum += ascVal * (i + 1);
				ExpSum += ascVal * (i + 1);
				seed += ascVal;
			}
		}
		if (Purpose != null) {
			// Purpose and Issuer feed only the total Checksum.
			currStr = Purpose;
			length = currStr.length();
			for (i = 0; i < length; i++) {
				ascVal = currStr.charAt(i);
				Checksum += ascVal;
			}
		}
		if (Issuer != null) {
			currStr = Issuer;
			length = currStr.length();
			for (i = 0; i < length; i++) {
				ascVal = currStr.charAt(i);
				Checksum += ascVal;
			}
		}

		if ((Info2 != null) && (Info2.equals("*"))) {
			char[] szTemp = new char[10];
			Date d1 = new Date();
			long nTime = d1.getTime();
			int iPid = 1;
			crypt_pass(szTemp[0], (int) nTime + iPid, "CRYPT_KEY_PLACEHOLDER");
			szTemp[7] = '\0';
			Info2.equals(szTemp);
		}
		// KeySum from Info2 is combined with each group sum below, so changing the ID prefix
		// changes every piece.
		if (Info2 != null) {
			currStr = Info2;
			length = currStr.length();
			for (i = 0; i < length; i++) {
				ascVal = currStr.charAt(i);
				Checksum += ascVal;
				KeySum += ascVal;
			}
		}

		StringBuffer encStr = new StringBuffer(28);
		// The result is Info2 followed by eight sjte10 pieces, one for each group sum and one for
		// the total, in this fixed order; validation compares against it exactly.
		encStr.append(Info2 + sjte10(combine(KeySum, ProductSum), 3)
				+ sjte10(combine(KeySum, IssuedToSum), 3)
				+ sjte10(combine(KeySum, SystemSum), 3)
				+ sjte10(combine(KeySum, OsSum), 3)
				+ sjte10(combine(KeySum, LicenseInfoSum), 3)
				+ sjte10(combine(KeySum, IssueDateSum), 3)
				+ sjte10(combine(KeySum, ExpSum), 3)
				+ sjte10(combine(KeySum, Checksum), 3));
		return (new String(encStr));
	}

	public boolean validateChecksum() {
		String computed_checksum = generateCheckSum();
		// A license with no License ID line leaves LicenseID null, and this call throws
		// NullPointerException.
		if (!LicenseID.equals(computed_checksum)) {
			return false;
		}
		return true;
	}

	public void validateLicenseFile(String productName) throws LicenseException {
		String computed_checksum = generateCheckSum();
		// Checks run in this order and the first failure throws, so a bad checksum is reported
		// before any product or host mismatch.
		if (!LicenseID.equals(computed_checksum)) {
			String csx = "Checksum error: " + LicenseID + " != "
					+ computed_checksum;
			throw new LicenseException(csx);
		}
		if (!matchInList(Product, productName, true)) {
			throw new LicenseException("License not valid for  " + productName);
		}
		if (!HostName.equals("*")) {
			String host_Name = getHostName();
			if (!matchInList(HostName, host_Name, false)) {
				throw new LicenseException("License not valid for Hostname "
						+ host_Name);
			}
		}
		// Only version 6.0aL is accepted.
		if (!ProductVersion.equals("6.0aL")) {
			throw new LicenseException("Product version not supported. "
					+ ProductVersion + " != 6.0aL");
		}
		if (have_expiration) {
			// The parsed date is midnight at the start of the named day in the default time zone,
			// so the license counts as expired from that day on.
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
			Date currentTime = new Date();
			Date formatted_expiration;
			try {
				formatted_expiration = formatter.parse(ExpirationDate);
			} catch (ParseException e) {
				throw new LicenseException(
						"License Parse Exception on date...");
			}
			if (currentTime.after(formatted_expiration)) {
				throw new LicenseException(
						"PAWZ-SERVER License has expired: " + ExpirationDate);
			}
		}
	}

	public boolean containsLicense(BufferedReader reader) {
		String line = null;
		boolean have_license = false;
		try {
			reader.mark(512);
			if ((line = reader.readLine()) == null)
				return false;
			offset = offset + line.length() + 1;
			// A non-matching first line is pushed back by reset so other readers can consume it.
			if (!line.equalsIgnoreCase("<LICENSE>")) {
				reader.reset();
				return false;
			}
		} catch (Throwable te) {
			return false;
		}
		have_license = true;
		return true;
	}
}
