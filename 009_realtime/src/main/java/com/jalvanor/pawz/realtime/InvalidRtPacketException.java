/*
 * Checked exception signalling a malformed real-time packet, with a default discard message.
 */
package com.jalvanor.pawz.realtime;

public class InvalidRtPacketException extends Exception {

    public InvalidRtPacketException() {
        super( "Invalid Packet discarded");
    }

    public InvalidRtPacketException(String s) {
        super(s);
    }
	
}
