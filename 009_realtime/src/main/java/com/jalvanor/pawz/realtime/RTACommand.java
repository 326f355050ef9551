/*
 * Builds fixed 40-byte little-endian command packets and sends each one over a fresh TCP
 * connection to port 1661 on the given host. It then reads a short reply and reports whether its
 * status code matches the expected one. Stop, start and bounce calls all lead to sendCommand or
 * sendStartCommand, and each call owns and closes its own socket. Bounce sends a stop and then a
 * start, and returns only the start's result. Every network or parse failure is swallowed and
 * reported as false.
 */
package com.jalvanor.pawz.realtime;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class RTACommand{

        private static final int RTA_PORT=1661;
        /**
         * The command codes go into bytes 0–1 of a packet, and DC_UP or DC_DOWN is the reply
         * status expected at bytes 2–3.
         */
        private static final int STOP_RTA = 10;
        private static final int START_RTA = 9;
        private static final int DC_UP = 3;
        private static final int DC_DOWN = 4;

        /**
         * Writes the low byte first, so 0x1234 becomes 0x34, 0x12; dest must have two bytes free
         * from destindex and is returned as given.
         */
        static byte[] reverseEndianOrder(short num,byte[]dest,int destindex)
        {
          dest[0+destindex]=(byte)(num&0x00ff);
          dest[1+destindex]=(byte)((num&0xff00)>>8);
          return dest;
        }

        /**
         * Four bytes, low first: 0x01020304 becomes 04 03 02 01; the byte cast keeps only the low
         * eight bits, so shifting a negative value still yields the right top byte.
         */
        static byte[] reverseEndianOrder(int num,byte[]dest,int destindex)
        {
                dest[0+destindex]=(byte)(num&0x000000ff);
                dest[1+destindex]=(byte)((num&0x0000ff00)>>8);
                dest[2+destindex]=(byte)((num&0x00ff0000)>>16);
                dest[3+destindex]=(byte)((num&0xff000000)>>24);
                return dest;
        }

        static int reverseEndianOrderReturnInt(byte[]src,int srcIndex)
        {
                int ret;
                // Reads four bytes with the low byte first, the reverse of the int writer above.
                ret=(src[0+srcIndex])|((src[1+srcIndex]<<8)&0xff00)|((src[2+srcIndex]<<16)&0x00ff0000)|((src[3+srcIndex]<<24)&0xff000000);
                return ret;
        }

        static short reverseEndianOrderReturnShort(byte[]src,int srcIndex)
        {
                short ret;
                ret=(short)((src[0+srcIndex])|((src[1+srcIndex]<<8)&0xff00));
                return ret;
        }

        static byte[] createStopRTAPacket()
        {
                // A stop packet carries only the command code; the other 38 bytes are zero.
                byte[] packet=new byte[40];
                int i;

                for(i=0;i<40;i++)
                    packet[i]=0;

                reverseEndianOrder((short)STOP_RTA, packet, 0);
                return packet;
        }

        /**
         * Layout: bytes 0–1 command, 2–3 collection-process flag, 4–7 port, 8–11 scan rate, and
         * the rest zero.
         */
        static byte[] createStartRTAPacket(short collproc, int port, int scanrate)
        {
                byte[] packet=new byte[40];
                int i;

                for(i=0;i<40;i++)
                    packet[i]=0;

                reverseEndianOrder((short)START_RTA, packet, 0);
                reverseEndianOrder(collproc, packet, 2);
                reverseEndianOrder(port, packet, 4);
                reverseEndianOrder(scanrate, packet, 8);
                
                return packet;
        }

        /**
         * Same layout as the three-argument version, but with fixed values in place of arguments.
         */
        static byte[] createStartRTAPacket()
        {
                byte[] packet=new byte[40];
                int i;

                for(i=0;i<40;i++)
                    packet[i]=0;

                reverseEndianOrder((short)START_RTA, packet, 0);
                reverseEndianOrder((short)0,  packet, 2);
                reverseEndianOrder(2101, packet, 4);
                reverseEndianOrder(2, packet, 8);

                return packet;
        }
        
        public static boolean sendCommand(String tIP, int command)
        {
                boolean retVal=false;
                Socket s = null;
                OutputStream out = null;
                InputStream in = null;
                byte[] inpacket=new byte[40];
                byte[] packet=null;

                try
                {
                     s=new Socket(tIP, RTA_PORT);
                     out=s.getOutputStream();
                     in=s.getInputStream();
                     // Any command other than STOP_RTA sends the no-argument start packet.
                     if(command == STOP_RTA)
                            packet=createStopRTAPacket();
                     else
                            packet=createStartRTAPacket();
                     out.write(packet);
                     out.flush();
                     int total=0, n;
                     // Reads until at least four bytes arrive or the stream ends; missing bytes
                     // stay zero, so a short reply matches neither expected status and the call
                     // returns false.
                     while(total<4 && (n=in.read(inpacket, total, inpacket.length-total))>0)
                            total+=n;
                     short commandStatus=reverseEndianOrderReturnShort(inpacket,2);
                     // Success means the reply status is DC_DOWN for a stop and DC_UP for anything
                     // else.
                     if(command==STOP_RTA)
                     {
                         if(commandStatus==DC_DOWN)
                             retVal=true;
                     }
                     else
                     {
                         if(commandStatus==DC_UP)
                             retVal=true;
                     }

                }
                catch(Exception e)
                {
                }
                finally
                {
                	try{
                    	// Closing the socket also closes its streams, so the later closes act on
                    	// streams that are already closed.
                    	if(s!=null) s.close();
                    	if(out!=null) out.close();
                    	if(in!=null) in.close();
                	}catch(Exception ex){
                		
                	}
                }
                return retVal;
        }

        public static boolean sendStartCommand(String tIP, int command, String strPort, String strScanRate, String strCollProc)
        {
                boolean retVal=false;
                Socket s = null;
                OutputStream out = null;
                InputStream in = null;
                byte[] inpacket=new byte[40];
                byte[] packet=null;

                try
                {
                    s=new Socket(tIP, RTA_PORT);
                    out=s.getOutputStream();
                    in=s.getInputStream();
                    
                    // These run after the socket is open; a non-numeric string throws, is caught,
                    // and the call returns false.
                    int port = Integer.parseInt(strPort);
                    int scanrate = Integer.parseInt(strScanRate);
                    int cproc = Integer.parseInt(strCollProc);
                    
                    // Any value except -1 becomes 1, so "5" sends 1 and "-1" sends 0.
                    if(cproc==-1)
                    	cproc = 0;
                    else
                    	cproc = 1;
                    packet=createStartRTAPacket((short)cproc, port, scanrate);
                    
                    out.write(packet);
                    out.flush();
                    int total=0, n;
                    while(total<4 && (n=in.read(inpacket, total, inpacket.length-total))>0)
                           total+=n;
                    short commandStatus=reverseEndianOrderReturnShort(inpacket,2);
                    // The shown caller always passes START_RTA, so only the DC_UP check applies
                    // there.
                    if(command==STOP_RTA)
                    {
                        if(commandStatus==DC_DOWN)
                            retVal=true;
                    }
                    else
                    {
                        if(commandStatus==DC_UP)
                            retVal=true;
                    }
                }
                catch(Exception e)
                {
                }
                finally
                {
                	try{
                    	if(s!=null) s.close();
                    	if(out!=null) out.close();
                    	if(in!=null) in.close();
                	}catch(Exception ex){
                		
                	}
                }
                return retVal;
        }
        
        public static boolean stoprta(String tIP)
        {
                return sendCommand(tIP, STOP_RTA);
        }
        public static boolean startrta(String tIP)
        {
                return sendCommand(tIP, START_RTA);
        }
        public static boolean startrta(String tIP, String port, String scanrate, String collProc)
        {
            return sendStartCommand(tIP, START_RTA, port, scanrate, collProc);
        }
        /**
         * The stop result is ignored; only the start reply decides the return value.
         */
        public static boolean bounceRTA(String ipAddress)
        {
         boolean retval = false;
         stoprta(ipAddress);
         retval = startrta(ipAddress);
         return retval;
        }
        public static boolean bounceRTA(String ipAddress, String rta_port, String rta_scanrate, String rta_collect_process)
        {
        	boolean retval = false;
        	stoprta(ipAddress);
        	retval = startrta(ipAddress, rta_port, rta_scanrate, rta_collect_process);
        	return retval;
        }
        public static void main(String []args){
            // Bounces the host named by the first argument, or a built-in default host when none
            // is given.
            bounceRTA(args.length > 0 ? args[0] : "192.168.1.125");
        }
}
