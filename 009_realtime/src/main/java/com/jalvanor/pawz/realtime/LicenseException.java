/*
 * Checked exception for license failures; it carries an optional message and adds no other state
 * or behaviour.
 */
package com.jalvanor.pawz.realtime;

class LicenseException extends Exception {
	
//---------------------------------------------------------------------------
	public LicenseException(String s) {
		super(s);
   }

//---------------------------------------------------------------------------
	public LicenseException() {
		super();
   }
}
