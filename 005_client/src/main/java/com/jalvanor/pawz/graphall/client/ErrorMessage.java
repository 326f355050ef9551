/*
 * Shows a modal error dialog with the given text as soon as it is constructed.
 */
package com.jalvanor.pawz.graphall.client;

import javax.swing.JOptionPane;

public class ErrorMessage extends JOptionPane
{
	public ErrorMessage(String msg)
	{
		JOptionPane.showMessageDialog(null, msg, "PAWZ Detailed Graphs Error", JOptionPane.ERROR_MESSAGE);
	}
}
