/*
 * Constructing it at once shows an error dialog with the given message and no parent window.
 */
package com.jalvanor.pawz.graphall.server;

import javax.swing.JOptionPane;

public class ErrorMessage extends JOptionPane
{
	public ErrorMessage(String msg)
	{
		showMessageDialog(null, msg, "PAWZ GraphAll Error",  JOptionPane.ERROR_MESSAGE);
	}//end constructor
}//end class ErrorMessage
