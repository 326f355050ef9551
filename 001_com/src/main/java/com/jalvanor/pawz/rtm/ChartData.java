/*
 * Feeds a JClass chart with live series data: startChart clears the buffers and starts a thread
 * that sleeps, then calls updateChart, which appends one x point and one y value to every series
 * slot and fires a chart data event. Counters go into fixed slots through addCounter, each tied to
 * a node whose DataPacketQue is drained down to its newest packet, and that packet's value for the
 * counter becomes the point. Missing packets repeat the last value for up to the packet's sampling
 * interval in ticks, then plot -999, the hole value Chart.init gives the view. Slot state is
 * shared between threads under the object's lock.
 */
package com.jalvanor.pawz.rtm;

import com.klg.jclass.chart.ChartDataManageable;
import com.klg.jclass.chart.ChartDataManager;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataSupport;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.LabelledChartDataModel;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

public class ChartData implements ChartDataModel, LabelledChartDataModel, ChartDataManageable, Runnable
{

//	Create the ChartSupport
   ChartDataSupport support = new ChartDataSupport(this);
   /**
    * Set from outside this class; fallBackIfNeeded does nothing while it is null, but MaskData and
    * maskSeries use it directly.
    */
   public JCChart chart;
   private boolean continueCharting = true;
   /**
    * All per-slot arrays below are sized from this value when the fields are initialised, so
    * changing it later does not resize them.
    */
   public int numSeries = 20;

   private int tmppoint = 0;
   
   public int seriesCount = 0;
   private Vector xData = new Vector();
   private Vector yData = new Vector();
   private double[] xDataArray = null;
   
   private Thread kicker = null;       // Thread holder for the Plotting Thread
   /**
    * Volatile because stopChart writes it from another thread while run reads it between sleeps.
    */
   private volatile boolean end = false; // End Thread Condition

   private String nodeNames[] = new String[numSeries];
   private String counterIds[] = new String[numSeries];
   /**
    * Newest packet per node for the current tick only; updateChart clears it first, so several
    * counters on one node share one packet instead of draining the queue again.
    */
   private Hashtable dataPackets = new Hashtable(numSeries);
   private DataPacket dataPacket = null;
   /**
    * Maps a node name to its incoming queue; one queue per node, shared by every slot registered
    * for that node.
    */
   private Hashtable dataPacketQues = new Hashtable();
   
   /**
    * Per slot: pvalue is the last real value, count is ticks since the last packet, and interval
    * is that packet's sampling interval.
    */
   private Double pvalue[] = new Double[numSeries];
   private int count[] = new int [numSeries];
   private int interval[] = new int [numSeries];
   public boolean status[]= new boolean[numSeries];
                     
   private int sleepInterval = 0;

   /**
    * Seconds slept between polls; run lowers or raises it to the smallest sampling interval seen
    * in a tick.
    */
   private long currentInterval = 1L;
   private Double value = null;
   private long minimumInterval = 0L;
   /**
    * Minimum sampling interval found during one tick; run resets it to 9999 beforehand so an
    * unchanged 9999 means no packet arrived.
    */
   private int cpInterval = 0;
   private double chartResolution = 60;
   
    int i = 0;
   int threadCount = 0;
	
   public Color [] colors =   new Color[]{
           new Color(247, 5, 79),
           new Color(61, 16, 123),
           new Color(108, 0, 4),
           new Color(43, 139, 10),
           new Color(12, 34, 244),
           new Color(154, 244, 12),
           new Color(12, 20, 1),
           new Color(244, 9, 246),
           new Color(3, 29, 161),
           new Color(238, 154, 20),
           new Color(154, 14, 212),
           new Color(18, 187, 121),
           new Color(24, 109, 85),
           new Color(197, 187, 210),
           new Color(68, 52, 70),
           new Color(116, 111, 117),
           new Color(238, 140, 12),
           new Color(133, 220, 170),
           new Color(244, 246, 76),
           new Color(5, 34, 250),
           new Color(250, 5, 5),
           new Color(154, 14, 20),
           new Color(14, 126, 212)
   };

	
public ChartData()
	{
    for (int i = 0; i < this.numSeries; i++) {
        this.counterIds[i] = null;
    }
	}

    /**
     * Must run before the first updateChart, because the first call creates the numSeries y
     * vectors that updateChart indexes by slot.
     */
    void clearData() {
        xData.removeAllElements();
        xDataArray = convertToDoubleArray(xData);


        if (yData.size() == 0) {
            for (int i = 0; i < numSeries; i++)
                yData.addElement(new Vector());
        } else {
            for (int i = 0; i < numSeries; i++)
                ((Vector)yData.elementAt(i)).removeAllElements();
        }
        support.fireChartDataEvent(12, 0, 0);
    }

   /**
    * this will start up the thread to get data
    */
 public void startChart()
	{
      clearData();
      this.kicker = new Thread(this);
      kicker.start();
	}

   /**
    * Ends the polling thread that startChart started, after its current sleep.
    */
 public void stopChart()
	{
      end = true;
	}

 /**
  * Takes the first slot whose counterId is null, so a freed low slot is reused before higher ones;
  * returns the slot, or -1 once all numSeries slots are taken.
  */
 public synchronized int addCounter(String argNode, String argCounter, DataPacketQue argDataPacketQue)
	{
	int i = 0;
	for (i = 0; i < numSeries; i++) {
      if(counterIds[i] == null) break;
	}
        if (i != numSeries) {
            counterIds[i] = argCounter;
            // Registering a node again replaces its queue for all slots of that node.
            if(dataPacketQues.containsKey(argNode)) {
                dataPacketQues.remove(argNode);
            }
            dataPacketQues.put(argNode, argDataPacketQue);
            nodeNames[i] = new String(argNode);

          // Seeds the last value with the hole value, so the series stays blank until a packet
          // arrives.
          pvalue[i]= new Double (-999);
		  	this.count[i]=0;
          seriesCount++;
        }
      else {
           i = -1;
	     }
	return i;
	}

	/**
	 * Frees the slot for addCounter; the slot's y vector keeps its points, and updateChart appends
	 * -999 for it from now on.
	 */
	public synchronized void deleteCounter(int i)
	{
     	counterIds[i] = null;
        nodeNames[i] = null;
       	seriesCount--;

      support.fireChartDataEvent(13, 0, 0);

		return;
	}


    /**
     * Scrolls the window when the x axis minimum has been set explicitly and the new x passes the
     * maximum. Example: axis 0..300, newX 301 drops the oldest x and the first value of every y
     * vector, then moves the axis to 1..301. A one-step shift matches x growing by 1 per tick.
     */
    public void fallBackIfNeeded(double newX) {
       if (chart != null && !chart.getDataView(0).getXAxis().getMinIsDefault()) {
          JCAxis ax = chart.getDataView(0).getXAxis();
          if (newX > ax.getMax()) {
             chart.setBatched(true); // prevent annotations' repaintings
             for (int i = 0; i < 1; i++) {
                xData.removeElementAt(0);
                for (int j = 0; j < yData.size(); j++) {
                   Vector thisV = (Vector) yData.elementAt(j);
                   thisV.removeElementAt(0);
                }
             }
             xDataArray = convertToDoubleArray(xData);
             support.fireChartDataEvent(12,0,0);
             ax.setMin(ax.getMin() + 1);
             ax.setMax(ax.getMax() + 1);
             chart.setBatched(false);
          }
       }
    }


       /**
        * Leaves its result in the field dataPacket; a queue that is empty this tick yields false,
        * even if an earlier tick had a packet.
        */
       private boolean dataPacketLocated(String nodeName)
         {
         DataPacketQue dataPacketQue=null;
         dataPacket = null;
         int dropCount = 0;
         if(dataPackets.containsKey(nodeName))
            {
            // Use the older data packet
            dataPacket = (DataPacket) dataPackets.get(nodeName);
            }
         else
            {
            if(dataPacketQues.containsKey(nodeName))
               {
               // get this pointer
               dataPacketQue = (DataPacketQue) dataPacketQues.get(nodeName);
               // Drop all queued packets but the newest one.
               if(dataPacketQue != null)
                  {
                  while(!dataPacketQue.isEmpty())
                     {
                     dataPacket = null;
                     dataPacket = dataPacketQue.remove();
                     }
                  // Save Last known packet
                  if(dataPacket != null)
                     dataPackets.put(nodeName, dataPacket);
                  }
               }
            }
          // remove the pointer and send back
          dataPacketQue = null;
          return (dataPacket == null)? false: true;
         }

         /**
          * X values are tick numbers 0, 1, 2, and the window is scrolled before the new x is
          * appended.
          */
         private void  setXAxis()
          {
             double newX = 0.0;
             if (xData.size()==0) newX = 0;
             else
                newX = 1.0 + (Double)xData.lastElement();

          fallBackIfNeeded(newX);
          xData.addElement(new Double(newX));
          xDataArray = convertToDoubleArray(xData);
          }

         /**
          * Example with interval 5 and no new packets: count runs 1 to 5 and repeats pvalue; at
          * count 6 the value becomes -999.
          */
         private void setYValue(int i)
           {
             if( dataPacketLocated(nodeNames[i]) )
                {
                // found packet....Restart the counter
                value= dataPacket.getPoint(counterIds[i]);
                pvalue[i]= value;
							  this.count[i]=0;
							  this.interval[i]= dataPacket.samplingInterval;
							  if (this.cpInterval > this.interval[i])
							     this.cpInterval= this.interval[i];
                }
             else
               {
               // none found...set to last known packet
               this.count[i]= this.count[i]+1;
							  if (this.count[i]<this.interval[i]+1)
							     value= pvalue[i];
							  else
								  this.value = new Double(-999);
               }

				  // Status is true only for a real value, and is computed before the error code
				  // -998 is turned into -999.
				  this.status[i]= (-999.0== value.doubleValue()) ? false: true;
              if(value.doubleValue() == -998.0)
                 {
                 // error in counter...don't collect data
                 value = new Double(-999);
                 }
           }

		/**
		 * Holding the lock keeps addCounter and deleteCounter from changing slots mid-tick; every
		 * y vector gets exactly one value per tick, so all stay as long as x.
		 */
		public void updateChart()
			{
			synchronized ( this )
				{
                setXAxis();
				dataPackets.clear();
				// Uses the field i as the loop index.
				for (i = 0; i < numSeries; i++)
				   {
                    if(counterIds[i] != null) {
                      setYValue(i);
                    }
                    else {
                      value = new Double(-999);
                    }
                    ((Vector)yData.elementAt(i)).addElement(value);
				   }
				support.fireChartDataEvent(12, 0, 0);
				}
			}

      /**
       * Runs a single updateChart on a new thread without waiting for it to finish.
       */
      public void threadedUpdate() {
         Thread chartThread = null;
         Runnable updateThread = new Runnable() {
               public void run() {
                  updateChart();
               }
         };
         chartThread = new Thread(updateThread);
         chartThread.start();
      }


	/**
	 * Example: if packets report an interval of 5 while currentInterval is 1, the inner loop exits
	 * after that tick and the outer loop resumes, sleeping 5 seconds per tick.
	 */
	public void run()
		{

     // Poll at the smallest sampling interval reported by the received packets.
     continueCharting =true;
     threadCount = 0;
     currentInterval= 1L;

		while ( !end )
     			{
              continueCharting =true;
              while( continueCharting && !end )
                 {
                 try
                 	{
                   Thread.sleep(currentInterval * 1000);

                    // threadCount guards against overlapping updates from this loop, and it is
                    // back to 0 after each tick.
                    if(this.threadCount==0) {
                       this.threadCount = this.threadCount + 1;
                       this.cpInterval = 9999;
                       updateChart();
                       if(this.cpInterval != this.currentInterval && this.cpInterval != 9999
                          && this.cpInterval != 0) {
                          this.currentInterval= this.cpInterval;
                          continueCharting = false;
                       }
                       this.threadCount = this.threadCount- 1;
                    }
						} catch (InterruptedException ie)
                    {
                    ie.printStackTrace();
                    }
                 }
             }
	}

/**
 * Hides every slot's series; maskSeries shows or hides a single slot.
 */
public void MaskData()
	{
	for (int i=0; i<numSeries; i++) {
            chart.getDataView(0).getSeries(i).setVisible(false);
	}
	}

    public void maskSeries(int series, boolean m) {
        chart.getDataView(0).getSeries(series).setVisible(m);
    }

    public double[] convertToDoubleArray(Vector v) {
       double []stuff = new double [v.size()];
       for (int i=0; i<stuff.length; i++)
          stuff[i]= ((Double)v.elementAt(i)).doubleValue();
       return stuff;
    }
/**
 * Every series shares one x array, which is rebuilt whenever x changes.
 */
public double[] getXSeries(int index) {return xDataArray;}
/**
 * Returns a fresh copy of the slot's values, made while holding the vector's lock.
 */
public double[] getYSeries(int index) {
   Vector v = (Vector)yData.elementAt(index);
   synchronized (v) {
      return convertToDoubleArray(v);
   }
}
public int getNumSeries() {return this.numSeries;}
public String[] getPointLabels() {return null;}
public String[] getSeriesLabels() {return null;}
public String getDataSourceName() {return "PAWZ RealTime";}
public ChartDataManager getChartDataManager() {return support;}

}
