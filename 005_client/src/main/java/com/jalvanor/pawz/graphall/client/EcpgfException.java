/*
 * Checked exception that carries its own message and a numeric error code. getMessage returns the
 * stored message, which is null for the no-argument form, and the one-string form leaves the code
 * at ERR_OK.
 */
package com.jalvanor.pawz.graphall.client;

public class EcpgfException extends Exception
{
	public static final int ERR_OK			= 0;
	public static final int ERR_EOF			= 1;
	public static final int ERR_IO			= 2;
	public static final int ERR_NOFILE		= 3;
	public static final int ERR_UNKNOWN  	= 4;

	private String strErrorMessage;
	public  int errCode;

	public EcpgfException()
	{
		super();
		errCode = ERR_OK;
		strErrorMessage = null;
	}

	public EcpgfException(String strMsg)
	{
		super();
		errCode = ERR_OK;
		strErrorMessage = new String(strMsg);
	}

	public EcpgfException(String strMsg, int code)
	{
		super();
		strErrorMessage = new String(strMsg);
		errCode = code;
	}

	@Override
	public String getMessage()
	{
		return strErrorMessage;
	}
}
