/*
 * Carries one timestamped sample of counter values keyed by counter id, parsing its time from a
 * string and formatting it back out for display.
 */
package com.jalvanor.pawz.graphall.client;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class DataPacket {
    public long packetId = 0;
    public Date packetTime;
    // contains counterNames and counterValues
    public Hashtable data = new Hashtable();
    private SimpleDateFormat sdf = null;
    public int samplingInterval = 0;

    public DataPacket() {
    }

    /**
     * A string longer than 25 characters is parsed with the full time zone name pattern, and a
     * shorter one with the short zone pattern. If parsing fails, packetTime is null. Afterwards
     * sdf switches to the display pattern that getPacketTime uses, which puts the time before the
     * date.
     */
    public void setPacketTime(String timeString) {
        if (timeString.length() > 25) {
            sdf = new SimpleDateFormat("MM/dd/yyyy kk:mm:ss zzzz");
        } else {
            sdf = new SimpleDateFormat("MM/dd/yyyy kk:mm:ss z");
        }
        ParsePosition pos = new ParsePosition(0);
        packetTime = sdf.parse(timeString, pos);
        sdf.applyPattern("kk:mm:ss z MM/dd/yyyy");
    }

    public String getPacketTime() {
        if (packetTime == null) {
            return "";
        }
        return sdf.format(packetTime);
    }

    // add point to counterId
    public void addPoint(String counterId, Double value) {
        data.put(counterId, value);
    }

    // get point based on counterId
    // if the point is not there return -999.0
    public Double getPoint(String counterId) {
        Double retValue = new Double(-999.0);
        if (data.containsKey(counterId)) {
            retValue = (Double) data.get(counterId);
        }
        return retValue;
    }
}
