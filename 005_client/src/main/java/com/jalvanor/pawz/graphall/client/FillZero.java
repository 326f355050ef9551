/*
 * Keeps a static list of nodes and derives one combined span from each node's date range text,
 * written as Mon-D-Y:Mon-D-Y. getTotalLength scans every listed node and keeps the earliest start
 * and the latest end in the shared static dates. It then sizes the span at 1439 plus 1440 for each
 * further day and records the day count. addNode must run before delNode or getTotalLength,
 * because the list is only created on the first add.
 */
package com.jalvanor.pawz.graphall.client;

import java.util.Date;
import java.util.Vector;

public class FillZero {
	
	public static Date FirstMostDate=new Date();
	public static Date LastMostDate =new Date();
	static int iDayCount;
	static Vector NodeList; 
	
	public static void addNode(Node node) {
		if (NodeList==null)
        {
			NodeList = new Vector();
        }
		NodeList.add(node);		
	}

	public static void delNode(Node node){
		NodeList.remove(node);
	}
	
	public static int getTotalLength(){
		int TotalLength = 0;
		int iNodes      = NodeList.size();
		Node[] nodes    = new Node[iNodes];
		Date firstDate = new Date();
		Date lastDate = new Date();
		String[] nodeDateRange=null;
		FillZero obj=new FillZero();		
		FirstMostDate=new Date();
		LastMostDate = new Date();
		for (int i=0;i<iNodes;i++){
			nodes[i] = (Node)NodeList.get(i);
			nodeDateRange = nodes[i].getNodeDateRange().split(":");
			String[] temp = nodeDateRange[0].split("-");
			firstDate = obj.getDate(temp);
			String[] temp2 = nodeDateRange[1].split("-");
			lastDate = obj.getDate(temp2);
			if (i==0){
				FirstMostDate = firstDate;
				LastMostDate = lastDate;
			}
			// Dividing by a day in milliseconds and rounding stops 23- or 25-hour daylight-saving
			// days from throwing the count off. A negative value means this node starts earlier.
			long f_dateDiff = Math.round((firstDate.getTime() - FirstMostDate.getTime()) /(24 * 60 * 60 * 1000.0));
			long l_dateDiff = Math.round((lastDate.getTime() - LastMostDate.getTime()) /(24 * 60 * 60 * 1000.0));
			if (f_dateDiff<0){
				FirstMostDate = firstDate;
			}
			if (l_dateDiff>0){
				LastMostDate = lastDate;
			}
		}
		
		long dateCount=0;
		dateCount = Math.round((LastMostDate.getTime()-FirstMostDate.getTime()) /(24 * 60 * 60 * 1000.0));
		int i=0;
		// Example: a last date two days after the first gives dateCount 2, so the loop yields
		// 1439, 2879 and 4319 and leaves i at 3.
		for (i=0;i<=dateCount;i++){
			if (i==0){
				TotalLength = 1439;
			}else{
				TotalLength = TotalLength + 1440;
			}
		}
		iDayCount = i;
		return TotalLength;
	}
	
	public Date getDate(String[] str){
		int sM     = getMonth(str[0]);
		int sD     = Integer.parseInt(str[1]);
		int sY     = Integer.parseInt(str[2]);	
		// getMonth supplies a zero-based month, and the deprecated constructor gives local
		// midnight.
		return new Date(sY-1900, sM, sD);
	}
	
	public static long DayCount(Date date1,Date date2){
		// Truncating integer division, unlike the rounding used in getTotalLength.
		return (date1.getTime()-date2.getTime()) /(24 * 60 * 60 * 1000);
	}
	public static Date getNodeDateRange(Node node, int i){
		String[] sDate = node.getNodeDateRange().split(":");
		Date date=new Date();
		FillZero obj = new FillZero();
		if (i==0){
			date = obj.getDate(sDate[0].split("-"));
		}
		if (i==1){
			
			date = obj.getDate(sDate[1].split("-"));
		}
		return date;
	}
	
	public int getMonth(String mon){
		int mm=0;
		if(mon.compareToIgnoreCase("Jan")==0)
			mm = 1;
		if(mon.compareToIgnoreCase("Feb")==0)
			mm = 2;
		if(mon.compareToIgnoreCase("Mar")==0)
			mm = 3;
		if(mon.compareToIgnoreCase("Apr")==0)
			mm = 4;
		if(mon.compareToIgnoreCase("May")==0)
			mm = 5;
		if(mon.compareToIgnoreCase("Jun")==0)
			mm = 6;
		if(mon.compareToIgnoreCase("Jul")==0)
			mm = 7;
		if(mon.compareToIgnoreCase("Aug")==0)
			mm = 8;
		if(mon.compareToIgnoreCase("Sep")==0)
			mm = 9;
		if(mon.compareToIgnoreCase("Oct")==0)
			mm = 10;
		if(mon.compareToIgnoreCase("Nov")==0)
			mm = 11;
		if(mon.compareToIgnoreCase("Dec")==0)
			mm = 12;
		return (mm-1);
	}

}
