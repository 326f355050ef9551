package com.jalvanor.pawz.graphall.server;

/**
 * The GraphAll server's error: a message and a code. Code BinFile.END_OF_FILE (1) marks the end
 * of a data file, on which the readers go on with the next file.
 */
public class MyException extends Exception {
	public int errCode;

	public MyException(String s) {
		super(s);
	}

	public MyException(String s, int code) {
		super(s);
		errCode = code;
	}
}
