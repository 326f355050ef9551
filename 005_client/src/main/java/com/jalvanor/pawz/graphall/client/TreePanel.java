/*
 * A read-only JTree of Node objects that loads children from a server as the user expands host,
 * object and instance nodes. Expanding a host reads the from and to dates off the DatePanel combo
 * boxes and checks them with dateRangeCheck and dateParser. It then builds a per-day list with
 * getDateList and stores that list on the node before fetching. Unread nodes are fetched by the
 * shared InfoProvider on a new thread, and treeExpanded refuses to start another fetch while its
 * threadRunning flag is set. Already-read nodes are filled in place by processNode, and collapsing
 * an ordinary node drops its children. Clicking a plotable node toggles its selected state.
 */
package com.jalvanor.pawz.graphall.client;

import java.applet.Applet;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TreePanel extends JTree implements TreeExpansionListener, Cloneable, MouseListener 
{   
   /**
    * Not set by the constructor, so it must be assigned before an unread node is expanded or
    * favMethods runs, because both store the fetch thread in it.
    */
   public Integrator integrator;  
   public int serverport;   
   public DatePanel datePanel;   
   public ComponentUI targetInitial;
   public String[][] favInfo;  
   public EcpgfObject ecpgfObject;  
   public ArrayList pObjectArray;
   
   NodeNames nodeNames = null; 
   Node rootNode = null; 
  
   public TreePanel(int no_of_comboBoxes, Node rootNode, String serName, int sport, Applet applet, DatePanel datePanel)
   {
      super(rootNode); //creates a root node for the tree
      setEditable(false); //turns off the editing of the tree
      this.datePanel = datePanel;
     
      serverName=serName;
      serverport = sport;
      
      nodeRenderer = new NodeRenderer(); //creates an instance of NodeRenderer class for changing the display of the nodes
      // Month abbreviation, day and year are joined by hyphens, with no zero padding on the day;
      // months is indexed by the zero-based Calendar.MONTH value.
      date = new String(months[cal.get(cal.MONTH)] + "-" + cal.get(cal.DAY_OF_MONTH) + "-" + cal.get(cal.YEAR));
      setCellRenderer(nodeRenderer);
      ap = applet;
      no_of_nodes = no_of_comboBoxes;
      root = rootNode;
    
      /* set up the results */
      infoProvider = new InfoProvider(serverName, serverport);
      
      /* register as an expansion listener */
      addTreeExpansionListener(this);

      TreeSelectionModel selectionModel = getSelectionModel();
      // With single selection, getSelectionPath in the listener below refers only to the node just
      // clicked.
      selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      // Takes the current look-and-feel's tree UI, keeps it in targetInitial and installs it on
      // this tree.
      targetInitial = (TreeUI)UIManager.getUI(this); 
      setUI((TreeUI)targetInitial);
 
      final TreeSelectionListener treeSelectionListener = new TreeSelectionListener()
   	{
      public void valueChanged (TreeSelectionEvent treeSelectionEvent)
     	{  
     	       final TreePanel treeSource = (TreePanel)treeSelectionEvent.getSource(); 
              TreePath path = treeSource.getSelectionPath(); 
       	       if (path!=null)
		    { 		    
		    Node node = (Node)path.getLastPathComponent();
		    setToolTipText(node.toString());
 		    if (node.isPlotable)
		    {					    
		    	// Each click flips the flag, and nodeChanged makes the renderer redraw the node
		    	// with its new state.
		    	boolean setSelected = !node.isSelected;			    	
			node.setSelected(setSelected);
			 repaint();
			DefaultTreeModel model = (DefaultTreeModel) treeSource.getModel();
			model.nodeChanged(node);
 					
			Runnable runner = new Runnable()
			{
			      public void run() 
			      {
				treeSource.clearSelection();
			      }
			};
 
			// The selection is cleared after the current event finishes, so a second click on the
			// same node is a new selection change and toggles it back.
			SwingUtilities.invokeLater(runner);	
		    }
		    else if(node.isRoot)
		    {
			rootFlag = true;
		    }
		  }
      }
     };
     addTreeSelectionListener(treeSelectionListener);
   }
   
   /**
    * Walks backwards from the to date and fills the array from its last slot down, so dates[0] is
    * the from day. Each entry is the year, the month abbreviation and a two-digit day. For
    * example, from 31 Jan to 2 Feb gives 3 entries: the 2nd, then the 1st, where the month is
    * stepped back and the day wraps to 31.
    */
   private String[] getDateList(GregorianCalendar from, GregorianCalendar to)
   { 
     // Copies only the year, month and day of the to date, so its time of day is dropped.
     GregorianCalendar gc = new GregorianCalendar(to.get(to.YEAR), to.get(to.MONTH), to.get(to.DATE));
     
     // Rounding to the nearest day absorbs a shorter or longer day at a daylight-saving change.
     long days = Math.round((to.getTime().getTime()/1000 - from.getTime().getTime()/1000)/(24 * 60 * 60.0));
     days++;//need to include both start and end date
        
     String[] dates = new String[(int)days];
     
     for (int i=(int)days-1 ; i>=0 ; i--)
     {
	int yr = gc.get(gc.YEAR);
	int mn = gc.get(gc.MONTH);
	int dy = gc.get(gc.DATE);
	
	if(gc.get(gc.DATE) < 10)
	   dates[i] = yr + months[mn] + "0" + dy;
	else
	   dates[i] = yr + months[mn] + dy;
	
	// Calendar.roll never carries into a larger field, so the year and month are stepped back by
	// hand on the 1st. Rolling the day then wraps to the last day of the earlier month, and on 1
	// Jan it gives 31 Dec of the prior year.
	if (dy == 1 && mn == 0)//end of year
	   gc.roll(gc.YEAR, -1); 
	   
	if (dy == 1) //end of month
	   gc.roll(gc.MONTH, -1); 
		
	gc.roll(gc.DAY_OF_MONTH, -1); 
    }
    gc = null;   
    return dates;  
  }
  
  /**
   * Parses both strings with Node.stringToGc and returns true only when the to date is the same as
   * or after the from date. A reversed range or a parse exception shows an error dialog and
   * returns false.
   */
  public boolean dateRangeCheck(String dt1, String dt2)
  {
      Calendar gc1 = Calendar.getInstance();
      Calendar gc2 = Calendar.getInstance();
      try
      {
          gc1 = Node.stringToGc(dt1);
          gc2 = Node.stringToGc(dt2);
          
          dt1 = dt2 = null;
          
          if(gc2.after(gc1) || gc1.equals(gc2))
              return true;
           else
              new ErrorMessage("<html>Invalid Date Selection !<p>From must be less than To</html>");         
      }
      catch(Exception e)
      {
          e.printStackTrace();
          new ErrorMessage("Null Exception in DateChecking");
      }
      return false;
  }
  
   /**
    * Root expansion only clears rootFlag. Other nodes show a wait cursor, and host nodes first get
    * a validated date range. After that the node either starts a background fetch, if it has not
    * been read, or is filled from memory by processNode.
    */
   public void treeExpanded (TreeExpansionEvent event)
   {			     
   	 int count = 0;
	 TreePath path = null;
	 Node node = null;
	 Node rootNode = null;
	 String iport = new String();
	 String IPAddress = null;
   	 setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	 setVisible(true);
	 
	 path = event.getPath();
	 node = (Node) path.getLastPathComponent();
	 
	 if(node.isRoot)
	 {
		rootFlag = false;		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setVisible(true);
		return;
	 }	
	 // Component 1 is the child directly under the tree root; a fresh InfoProvider is stored on it
	 // after a host's dates are set.
	 rootNode = (Node)path.getPathComponent(1); 	
	 count = path.getPathCount();		 
	
	 if (node.isHost)
	 {
   	 	GregorianCalendar gc1 = null;
   	 	GregorianCalendar gc2 = null;
	     	Object dt1a = datePanel.mnthCombobox1.getSelectedItem();
	     	Object dt1b = datePanel.dayCombobox1.getSelectedItem();
	     	Object dt1c = datePanel.yrCombobox1.getSelectedItem();
	     	StringBuffer sb1 = new StringBuffer();
	     	sb1 =  sb1.append(dt1a).append("-").append(dt1b).append("-").append(dt1c) ;
   	 	String dt1s = sb1.toString();
   	 	  
	     	Object dt2a = datePanel.mnthCombobox2.getSelectedItem();
	     	Object dt2b = datePanel.dayCombobox2.getSelectedItem();
	     	Object dt2c = datePanel.yrCombobox2.getSelectedItem();
	     	StringBuffer sb2 = new StringBuffer();
	     	sb2 =  sb2.append(dt2a).append("-").append(dt2b).append("-").append(dt2c) ;
   	 	String dt2s = sb2.toString();
   	 	
   	    	if(!dateRangeCheck(dt1s, dt2s))
   	    	{
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                // The range string, with "~" between from and to, is kept for CSV export.
                ExportCSV.dateRange = dt1s + "~" + dt2s;            
                InfoTableModel.sendDates(dt1s, dt2s);
                
                if(!dateParser(dt1a, dt1b, dt2a, dt2b, dt1c, dt2c)) 
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }

   	 	try 
   	 	{
   	 	    gc1 = Node.stringToGc(dt1s);   	
                    // Whole days from the from date to Chart.startDate, truncated by integer
                    // division. If startDate is 3 days later, dateDiff is 3 and startDate moves
                    // back to the from date; a gap under one day gives 0 and leaves it unchanged,
                    // so this line only moves startDate earlier.
                    long dateDiff = ((Chart.startDate.getTime() - gc1.getTime().getTime())/ (24 * 60 * 60 * 1000)); 

                    if(dateDiff > 0)
                        Chart.startDate = gc1.getTime();  	        	    	   	    
                    
                    gc2 = Node.stringToGc(dt2s);
                    dt1s = dt2s = null;
                    
                }
 	 	catch(Exception e) 
 	 	{
 	 	    System.out.println("treeExpanded: exception caught");
 	 	    e.printStackTrace();
 	 	    new ErrorMessage("Date Checking Error"); 	 	    
 	 	}
 	        
 	    node.selectedFiles = getDateList(gc1, gc2);
    	    rootNode.infoProvider = new InfoProvider(serverName, serverport);
	 }

	 // A node still unread while another fetch is running is not expanded from the server; only
	 // one fetch thread is started at a time.
	 if (!node.readData && infoProvider.threadRunning)
	 {
		System.out.println("Unable to download data from 2 nodes simultaneously.");
		return;
   	  }
   	  else if (!node.readData)
   	  {
	     DefaultTreeModel model = (DefaultTreeModel) getModel();
	     infoProvider.fetchChildren(ap, this, node, model,path);
	     // The flag is set before the thread starts so that an expansion arriving meanwhile
	     // already sees the fetch as running.
	     infoProvider.threadRunning = true;
	     infoProvider.isFav = false;
	     Thread infoThread = new Thread(infoProvider);
	     integrator.infoThread = infoThread;
	     infoThread.start();
	     // Invalidates the applet and paints it at once through its own Graphics, which is
	     // disposed only when one was returned.
	     Integrator.thisApplet.invalidate();
             java.awt.Graphics g = Integrator.thisApplet.getGraphics();
             Integrator.thisApplet.paint(g);
             if (g != null)
                 g.dispose();
   	  } 
   	  else
   	  {
	     DefaultTreeModel model = (DefaultTreeModel) getModel();   	    
	     // Read nodes are rebuilt from data already held, and nodeStructureChanged then tells the
	     // tree to redisplay the new children.
	     processNode(node);
	     try
	     {
		if (node!=null)
		model.nodeStructureChanged(node);
	     }
	     catch(Exception e)
	     {
		System.out.println("Caught exception in TreePanel on expand...");
		e.printStackTrace();
		invalidate();
                repaint();
	     }
   	  }
   	  
   }

   /**
    * Root and group nodes keep their children and only set their flag. Any other node loses its
    * children, so its next expansion rebuilds them.
    */
   public void treeCollapsed(TreeExpansionEvent event) 
   {
   	TreePath path = event.getPath();
   	Node node = (Node) path.getLastPathComponent();
   	
   	if(node.isRoot)
   	{
   		rootFlag = true;
   		repaint();				
		return;
	}
	else if(node.isGrp)
	{
		groupFlag = true;
		repaint();
		return;
	}		 	
	
   	node.removeAllChildren();
   	DefaultTreeModel model = (DefaultTreeModel) getModel();
   	model.nodeStructureChanged(node);
   	repaint();
   }
   
	

   /**
    * Adds child Nodes built from data held on the node: a host gets one per EcpgfObject in
    * pObjectArray, and an object gets its instances or else its non-null counters, unselected. An
    * instance gets its counters. Each branch resets readData to false, so once the node is
    * collapsed, its next expansion fetches from the server again.
    */
   public void processNode(Node tmp)
   {
	Node cNode;
	 
     	if (tmp.isHost)
        {     	    
     	   for(int i=0; i<tmp.pObjectArray.size(); i++)
      	   {
      	   	EcpgfObject pObject = (EcpgfObject)tmp.pObjectArray.get(i);
      	   	tmp.addChild(new Node(pObject)); 
      	   }
      	   tmp.readData = false;
     	}
     	else if (tmp.isObject)
     	{     	  
     	   if ( tmp.pObject.haveInstances() )
           {
              for (int i=0; i<tmp.pObject.getNInstances(); ++i)
              {   	            
        	 cNode = new Node(tmp.pObject.getInstance(i));
         	 tmp.addChild(cNode);
	      }   
	      tmp.readData = false;
     	   }
           else
           {
             for (int i=0; i<tmp.pObject.getNCounters(); ++i)
             {
               EcpgfCounter xcf = tmp.pObject.getCounter(i);	       
               if ( xcf != null )
               {
        	 cNode = new Node(xcf);                           
                 cNode.isSelected = false;
                 tmp.addChild(cNode);
               }            
             }            
             tmp.readData = false;
           } 
     	 }
     	 if (tmp.isInstance)
     	 {     	    
     	    for (int i=0; i<tmp.pInstance.getNCounters(); ++i) 
            {
               tmp.addChild(new Node(tmp.pInstance.getCounter(i)));            
            }
     	    tmp.readData = false;
        }
    	// Only counter nodes return here; the two lines below run for every other node, whatever
    	// the indentation suggests, and restore the cursor set by treeExpanded.
    	if (tmp.isCounter)     	
            return;
   	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    setVisible(true);

   }
     
    /**
     * Runs the same date checks as treeExpanded and returns false if either fails. For a host node
     * it sets Chart.startDate to the from date unconditionally, then starts a fetchChildren2 fetch
     * with isFav set.
     */
    public boolean favMethods(Node node)
    {
	    Object dt1a = datePanel.mnthCombobox1.getSelectedItem();
	    Object dt1b = datePanel.dayCombobox1.getSelectedItem();
	    Object dt1c = datePanel.yrCombobox1.getSelectedItem();
	    StringBuffer sb1 = new StringBuffer();
	    sb1 =  sb1.append(dt1a).append("-").append(dt1b).append("-").append(dt1c) ;
	    String dt1s = sb1.toString();
	  
	    Object dt2a = datePanel.mnthCombobox2.getSelectedItem();
	    Object dt2b = datePanel.dayCombobox2.getSelectedItem();
	    Object dt2c = datePanel.yrCombobox2.getSelectedItem();
	    StringBuffer sb2 = new StringBuffer();
	    sb2 =  sb2.append(dt2a).append("-").append(dt2b).append("-").append(dt2c) ;
	    String dt2s = sb2.toString();
	    
   	    if(!dateRangeCheck(dt1s, dt2s))
                return false;

            InfoTableModel.sendDates(dt1s, dt2s);
            if(!dateParser(dt1a, dt1b, dt2a, dt2b, dt1c, dt2c)) 
                    return false;

            if(node.isHost)
            {
       	        GregorianCalendar gc1 = null;
       	        GregorianCalendar gc2 = null;

   	        try 
   	        {
   	            gc1 = Node.stringToGc(dt1s);   	
                    long dateDiff = ((Chart.startDate.getTime() - gc1.getTime().getTime())/ (24 * 60 * 60 * 1000)); 
                    
                    Chart.startDate = gc1.getTime(); 
   	            gc2 = Node.stringToGc(dt2s);
                    dt1s = dt2s = null;
                }
 	 	catch(Exception e) 
 	 	{
 	 	    e.printStackTrace();
 	 	    new ErrorMessage("Date Checking Error"); 	 	    
 	 	}
 	        
 	        node.selectedFiles = getDateList(gc1, gc2);
                rootNode.infoProvider = new InfoProvider(serverName, serverport);
            }

	    DefaultTreeModel model = (DefaultTreeModel) getModel();
            infoProvider.fetchChildren2(ap, this, node, model);
            infoProvider.threadRunning = true;
            infoProvider.isFav = true;
            Thread infoThread2 = new Thread(infoProvider);
            this.integrator.infoThread = infoThread2;
            infoThread2.start(); 
	    while(infoThread2.isAlive()); 
	        
	    return true;
    }     

    /**
     * The mouse handlers are empty; clicks are handled by the selection listener set up in the
     * constructor.
     */
    public void mouseClicked(java.awt.event.MouseEvent mouseEvent)
    {    
    }

    public void mouseEntered(java.awt.event.MouseEvent mouseEvent)
    {
    }

    public void mouseExited(java.awt.event.MouseEvent mouseEvent) 
    {
    }

    public void mousePressed(java.awt.event.MouseEvent mouseEvent)
    {
    }

    public void mouseReleased(java.awt.event.MouseEvent mouseEvent) 
    {        
    }
    
    /**
     * The argument order is month1, day1, month2, day2, year1, year2. It rejects day 31 in April,
     * June, September or November for either date, and February 30 or 31. February 29 is rejected
     * when datePanel.isLeapYear says the year is not a leap year. Comparisons use the combo items'
     * toString text, and a null item throws, which is caught and returns false.
     */
    public boolean dateParser(Object dt1a, Object dt1b, Object dt2a, Object dt2b, Object dt1c, Object dt2c)
    {        
            String mnth1 = null, mnth2 = null;
            String day1 = null, day2 = null;
            String yr1 = null, yr2 = null;
            
            try
            {
                mnth1 = dt1a.toString();
                mnth2 = dt2a.toString();
                day1 = dt1b.toString();
                day2 = dt2b.toString();
                yr1 = dt1c.toString();
                yr2 = dt2c.toString();

                if( ((mnth1.equals("Apr") || mnth1.equals("Jun") || mnth1.equals("Sep") || mnth1.equals("Nov")) && day1.equals("31"))
                    || ((mnth2.equals("Apr") || mnth2.equals("Jun") || mnth2.equals("Sep") || mnth2.equals("Nov")) && day2.equals("31")) )
                {            
                    new ErrorMessage("<html>Invalid Date Selection!<p>The selected month does not have 31 days</html>");
                    return false;                                
                }
                else if (mnth1.equals("Feb") && ((day1.equals("29") && !datePanel.isLeapYear(yr1)) || day1.equals("30") || day1.equals("31")))
                {
                    new ErrorMessage("<html>Invalid Date Selection! <p>February does not contain " + day1 + " days</html>");
                    return false;
                }
                else if (mnth2.equals("Feb") && ((day2.equals("29") && !datePanel.isLeapYear(yr2)) || day2.equals("30") || day2.equals("31")))
                {
                    new ErrorMessage("<html>Invalid Date Selection! <p>February does not contain " + day2 + " days</html>");
                    return false;
                }                    
                    return true;
            }
            catch(Exception e)
            {
                e.printStackTrace();
                new ErrorMessage("Exception in Datechecking");
                return false;                 
            }   
    }
    
    /**
     * Shared by every expansion of this tree; its threadRunning flag is what blocks a second fetch
     * in treeExpanded.
     */
    public InfoProvider infoProvider = null;   /* thread that fetches results from server */
    public JOptionPane msgBox;
    public static String months[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    public String serverName;    
    public String date;
    public Applet ap;   
    private volatile Thread infoThread = null;
    public Node root;
    /**
     * Static, so these flags are shared by every TreePanel instance.
     */
    public static boolean rootFlag = false, groupFlag = false;
    public NodeRenderer nodeRenderer = null;
    /**
     * Created with the tree, so date holds the day the tree was built.
     */
    public GregorianCalendar cal = new GregorianCalendar(); 
    public int no_of_nodes;
}
