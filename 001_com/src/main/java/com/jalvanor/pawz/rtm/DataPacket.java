package com.jalvanor.pawz.rtm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * DataPacket will be a datastructure class which keeps the real time updated
 * statistics from PawzAMS.
 */
public class DataPacket
{
   public long packetId = 0;

   public Date packetTime;

   public Hashtable data = new Hashtable();

   private SimpleDateFormat sdf = null;

   /**
    * ChartData uses this value as both the poll period in seconds and the number of missed polls a
    * value is held for.
    */
   public int samplingInterval= 0;

   private String timeString;

   /// Stores the packet time string with its first two tokens swapped
   public void setPacketTime(String argPacketTime) {
      // Example: "x y z" becomes "y x  z", with two spaces before the third token. A single token
      // is kept as is, and empty input gives "".
      timeString = new String() ;
      StringTokenizer st = new StringTokenizer(argPacketTime, " ");
      int i = 0;
      String s1 = new String();
      while ( st.hasMoreTokens() )
         {
        
          if(i == 0) {
              s1 = st.nextToken();
              timeString = s1;
          } else if(i == 1) {
              timeString = st.nextToken() + " " + s1 + " ";
          } else {
              timeString = timeString + " " + st.nextToken();
          }

          i++;
         }
   }
   
   /**
    * This returns null until setPacketTime has been called.
    */
   public String getPacketTime() {
       return timeString;
   }

   /// Adds a data point to the data packet
	/// e.g.  addPoint(ld|memory|pctmemusenr, 40.0  );
   public void  addPoint(String counterId, Double value)
      {
      data.put(counterId, value);
      }
      
    /**
     * Gets a specified data point from the data packet for a counter,
     * or -999 if the counter is not present.
     */
   public Double getPoint(String counterId)
      {
        // -999 is the same marker ChartData treats as a missing sample.
        Double retValue = new Double(-999);
      if(data.containsKey(counterId))
        retValue = (Double) data.get(counterId);
      return retValue;
      }
      
   public void finalize() {
      data.clear() ;
      sdf = null;
      data = null;
      timeString = null;
   }
}
