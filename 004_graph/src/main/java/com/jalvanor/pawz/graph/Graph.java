/*
 * Swing applet that draws performance charts in a PAWZGraph, loads their data from URLs on the
 * page's own host, and sends them back to server scripts as a Base64 image or as CSV text. On
 * startup a task queued on the event thread builds the chart, copies applet parameters into it,
 * and lays it out beside a side panel that holds the zoom button and the legend. Public setters
 * then store more settings on that same chart. PlotTheGraph queues privPlotTheGraph, which clears
 * the old plot and passes control to one of four Update methods chosen by chart type. Those
 * methods share the chart, the panels, strRootURL, the zoom flags and ErrorFlag, and the exports
 * read the time string and data views left by the last plot.
 */
package com.jalvanor.pawz.graph;

import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartEvent;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartLabelManager;
import com.klg.jclass.chart.JCChartListener;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.JCGridLegend;
import com.klg.jclass.chart.JCLegendItem;
import com.klg.jclass.chart.JCPickEvent;
import com.klg.jclass.chart.JCPickListener;
import com.klg.jclass.chart.beans.MultiChart;
import com.klg.jclass.chart.data.JCURLDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.apache.commons.codec.binary.Base64;

/**
 * Serves as chart listener through changeChart and paintChart and as pick listener through pick.
 * It owns the single PAWZGraph instance and the side panel that hosts the zoom button and legend,
 * so every public method acts on that shared chart.
 */
public class Graph extends JApplet implements JCChartListener, JCPickListener

{
	private static final long serialVersionUID = 1L;
	// general stuff
	BorderLayout  mainlayout = new BorderLayout(0,0); // the layouts
	/**
	 * Hidden when the layout is first built. addZoomButton shows it when the user zooms, and
	 * clicking it calls removeZoomButton to return the chart to its unzoomed state.
	 */
	JButton       ZoomButton = new JButton("Unzoom");        // the zoom 

	/**
	 * Filled by perfchart.setLegends on each plot. It goes directly into leftPanel's East slot, or
	 * into sPane's viewport when the series count exceeds the chart's LEGEND_MAX.
	 */
	JPanel        legendPanel = new JPanel();               //  the  legendpanels
	/**
	 * Sits in the EAST region of the content pane, next to the chart in CENTER. Its North slot
	 * takes ZoomButtonPanel and its East slot takes the legend or its scroll pane.
	 */
	JPanel        leftPanel   = new JPanel();               //  the  left panel 
	JPanel        mainPanel = new JPanel();               //  the  main panel 
	/**
	 * Wraps legendPanel only when there are more series than LEGEND_MAX. Otherwise it is hidden
	 * and the legend sits directly in leftPanel.
	 */
	JScrollPane    sPane = new JScrollPane();

	/**
	 * Uses GridBagLayout so that addZoomButton can push the button to the right edge with a left
	 * inset.
	 */
	JPanel        ZoomButtonPanel = new JPanel();            //  left panel top comonent - control button

    /**
     * Stays null until the task queued by init has run. Every setter and plot method dereferences
     * it, so calling any of them before then throws NullPointerException.
     */
    PAWZGraph	  perfchart;                         //  the actual chart itself
	/**
	 * Assigned only by triggerDataLabel. triggerPopupLabel adds a label through it, so it needs
	 * triggerDataLabel to have run first.
	 */
	public JCChartLabelManager clm = null;
	public JLabel pieLabel= null;
	public Timer timer= null;
	public JTextArea textArea = null;
	/**
	 * One label reused for every pick. It is created lazily by triggerDataLabel or
	 * triggerPopupLabel, and pieLabel is always assigned together with it.
	 */
	public JCChartLabel pick_cl = null;

	public Image img=null;
	/**
	 * Static, so every instance of this class loaded by the same class loader shares it. resetIt
	 * compares it with the current graph style and then overwrites it.
	 */
	public static int lastGraphStyle=0;
	/**
	 * Each Update method sets it to 0 on entry, and each of their catch blocks sets it to 1, so it
	 * reflects only the most recent plot attempt.
	 */
	int ErrorFlag = 0;  // Container: Error flag, 0 = no error, 1 = error

	// data members
	boolean     isZoomed;    // tells if graph is currently 'zoomed'
	/**
	 * True only while privPlotTheGraph calls perfchart.reset(). If that reset raises a
	 * chart-change event, changeChart marks the chart as zoomed without showing the button.
	 */
	boolean 	isSwitching; // called by plot

	/**
	 * Scheme, host and optional port of the document base, with no trailing slash. The request
	 * strings returned by getRequestString are appended to it directly.
	 */
	String      strRootURL;

	// remember if sPane is shown, so that it can be reset to correct position during unzoom
	boolean 	sPaneShowStatus = false;

	/**
	 * Compared case-insensitively with "trend" and "cluster" by the header builders. Any other
	 * value gets the node-name header layouts and the title from export_graph_title.
	 */
	public String export_page = "standard";
	public String export_graph_title ="";
	/**
	 * When it equals "trend" (case-insensitive), CSV rows begin with the raw x value. For any
	 * other value they begin with a date computed from the graph period.
	 */
	public String xaxis_scale ="";
	
    /**
     * The setup runs later on the event dispatch thread, so init returns and prints its message
     * before the chart exists. Exceptions inside the queued task are caught and printed there, so
     * the outer catches see only failures of invokeLater itself.
     */
    public void init(){
	    try{
	    	
	            EventQueue.invokeLater(new Runnable(){
	                @Override
					public void run() { 
	                	try {
			        		// print the version of the file
			                version v = new version();
					        System.out.println(v.software_str+" "+v.version_str);
					        System.out.println(v.build_date_str);
					        v = null;

		        			// The chart has to exist before ReadInParameters, because every
		        			// parameter is stored on it, and before InitCommon adds it to the
		        			// content pane.
		        			perfchart = new PAWZGraph();
		                    //  read in page passed parameters
		                    ReadInParameters();
		                    
		                    initializeLookAndFeel();
		                    
		                    //  set up URL for connection, layouts etc
		        			InitCommon(); 
	                	}catch (Exception e) {
	                		 e.printStackTrace();
	                	}
	                }
	            });
	    
	    }catch (ArrayIndexOutOfBoundsException oE) {
	    	
	    	    //  otherwise output an error to console
				System.out.println("PAWZ Graph: Init exeception");
				oE.printStackTrace();
		}catch(Exception e){
			
				System.out.println("PAWZ Graph: Init exeception");
				e.printStackTrace();
	
		}
		
		System.out.println("Done init()");    
    }
    
    
    /**
     * Installs the platform's own look and feel through UIManager. Any failure, such as a missing
     * or unsupported class, is only printed, and the current look stays in place.
     */
    private void initializeLookAndFeel(){
		  try {
		      UIManager.setLookAndFeel(
		          UIManager.getSystemLookAndFeelClassName());
		  } catch (Exception e) {
		     e.printStackTrace();
		  }
    }
        
    private void InitCommon() throws Exception{    

		    URL l_URL = getDocumentBase();
		    int nURLport = l_URL.getPort();
		    
			String strHost = l_URL.getHost();
			// Only a positive port is written into the URL, so the default-port case adds no
			// ":port" part.
			if (nURLport > 0 )
				   strRootURL = "http://" + strHost + ":" + nURLport;
			else
				   strRootURL = "http://" + strHost;
		
			System.out.println("pawzgraph.init...,  strRootURL = "+strRootURL);
		
		    //  set page layout
		
		    setBackground(Color.white);	 
		    mainPanel.setBackground(Color.WHITE);
		    getContentPane().setLayout( mainlayout );
		    
		    //  establish empty legend fr all panels
		    
		    legendPanel.removeAll();
		    leftPanel.setLayout(new BorderLayout());	 		    
		    leftPanel.setBackground(new Color(255,255,255));
	        perfchart.setBackground(new Color(255,255,255));
		
		    getContentPane().setBackground(java.awt.Color.WHITE);
		    getContentPane().add(perfchart,   java.awt.BorderLayout.CENTER);
		    getContentPane().add(leftPanel, java.awt.BorderLayout.EAST);
		
		 	legendPanel.setBackground(new Color(255,255,255));
		    // A matte border on only the bottom and right edges, one pixel thick, used as the zoom
		    // button's border.
		    Border border  = BorderFactory.createMatteBorder(0, 0, 1, 1, Color.BLACK);
	
			// get that activator in its panel, add the listener, make sure drawing surface has a border
			ZoomButton.addActionListener(new ActionListener()
			{  public void actionPerformed(ActionEvent e)
		    {  ZoomButton_actionPerformed(e);  }
	        });
		
			ZoomButtonPanel.setBackground(java.awt.Color.WHITE);
			ZoomButtonPanel.setLayout(new GridBagLayout());
			// Adds the button under BorderLayout's "First" constraint to start with. addZoomButton
			// later adds it to ZoomButtonPanel, and adding a component to another container
			// removes it from leftPanel.
			leftPanel.add("First", ZoomButton);
			ZoomButton.setVisible(false);
			ZoomButton.setBackground(new Color(212,208,200));
			ZoomButton.setBorder(border);
			ZoomButton.setPreferredSize(new Dimension(110,25));
			ZoomButtonPanel.setPreferredSize(new Dimension(110,25));
			ZoomButton.setFocusPainted(false);
		
			// Gives the chart the codebase as a string, so it can resolve its own resources
			// relative to the applet's location.
			perfchart.setCodebase(getCodeBase()+"");		
			// setup the data point button
			perfchart.setDataPointButton.setLayout(new BorderLayout());  
			// Both icons come from the /res/images path on the codebase host and port, not from
			// the document base used for data requests.
			ImageIcon img_checkAll=new ImageIcon(new URL("http://"+getCodeBase().getHost()+":"+getCodeBase().getPort()+"/res/images/CheckAll.gif"));
			ImageIcon img_showPoints=new ImageIcon(new URL("http://"+getCodeBase().getHost()+":"+getCodeBase().getPort()+"/res/images/showpoints.gif"));		
				// ImageIcon reports a height of -1 when its image fails to load. The data-point
				// button takes the show-points icon and its size only when both images loaded. If
				// either is missing, the button keeps its default look.
				if((img_checkAll.getIconHeight()!=-1)&&( img_showPoints.getIconHeight()!=-1)){
					perfchart.setDataPointButton.setPreferredSize(new Dimension(img_showPoints.getIconWidth(), img_showPoints.getIconHeight()));
					perfchart.setDataPointButton.setIcon(img_showPoints);
				}
		          
   }
    
    public void stop() {   }
    public void destroy() {  }

    /**
     * Returns a fixed identifying string for the applet container; no state is involved.
     */
    public String getAppletInfo(){
    	
        return "JalvaNor.graph";
    }

    /**
     * The first change event while unzoomed shows the zoom button. During a replot's reset
     * (isSwitching) it records zoom status instead, with no button. Once isZoomed is true, later
     * events are ignored until removeZoomButton or a new plot clears the flag.
     */
    public void changeChart(JCChartEvent ev){
          if(!isZoomed){
          	if(!isSwitching) addZoomButton();
          	else{
          		isZoomed=true;
          		perfchart.zoomStatus=true;
          	}
		 }
    }
    /**
     * Makes only the first paintChart callback trigger an applet repaint. Nothing resets it to 0,
     * so later chart paints do nothing here.
     */
    int paintCount=0;
	/**
	 * Any exception from the repaint is swallowed, so a paint failure never reaches the chart
	 * library's callback caller.
	 */
	public void paintChart(JCChart c){
		try {
			if (paintCount == 0) {
				paintCount = 1;
				repaint();
			}
		}catch (ArrayIndexOutOfBoundsException e){
            
      	}catch (Exception e){
            
      	}
	}

	
	/**
	 * Handles a pick only when the nearest point lies within 5 pixels of the click and its data
	 * view has chart type 11. For other types the text stays empty, so the shared label is neither
	 * moved nor changed.
	 */
	public void pick(JCPickEvent e) {
		String text="";
		
		JCDataIndex di = e.getPickResult();
		if (di==null) return;
		if (di.getDistance() <= 5) { // check if user entered pixel within 5 from data point
					
			switch (di.getDataView().getChartType()) {
			
			case 11:
					   // Reads the y value and series name at the picked series and point index,
					   // so the label shows, for example, the series name on one line and 42.0 in
					   // bold below it.
					   double data = di.getDataView().getSeries(di.getSeriesIndex()).getY(di.getPoint());
					   String seriesName =di.getDataView().getSeries(di.getSeriesIndex()).getName();
					   textArea = new JTextArea();
					   // The bracketed FONT and NEWLINE tags inside the text are passed straight
					   // to the chart label.
					   text = "[FONT=TimesRoman-plain-12]"+seriesName+"[NEWLINE][FONT=TimesRoman-bold-12]"+Double.toString(data);
					   break;
			}
			
			// Requires a label from triggerDataLabel and a non-empty text. The label is attached
			// to the picked data index and then made visible with a white, etched look.
			if (pick_cl!= null && text.compareTo("")!=0) {
			       di.getDataView().setAutoLabel(true);
	                        pick_cl.setDataIndex(di);
			        pick_cl.setText(text);
		                        pieLabel = (JLabel) pick_cl.getComponent();
		                        pieLabel.setBackground(Color.white);
		                        pieLabel.setForeground(Color.black);
		                        pieLabel.setBorder(BorderFactory.createEtchedBorder());
	                                pieLabel.setVisible(true);
			        
			}
		    return;
		}
	}

	/**
	 * Shows the pick label again if one exists. pieLabel is assigned together with pick_cl, so it
	 * is non-null whenever this check passes.
	 */
	public void actionPerformed(ActionEvent evt) {
		if (pick_cl != null) {
			pieLabel.setVisible(true);
		}
	}
	
	/**
	 * Encodes the image as GIF bytes for the Base64 upload. An IOException is swallowed and
	 * whatever bytes were written, possibly none, are returned. The upload then carries an empty
	 * or partial image instead of failing.
	 */
	private byte[] getImgBytes(Image image) { 
		    ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		    try { 
			    ImageIO.write(getBufferedImage(image), "GIF", baos); 
		    } catch (IOException e) { 
		    } 
		    return baos.toByteArray(); 
	} 
	
	/**
	 * Copies the image onto an opaque RGB canvas of the same size, because ImageIO writers need a
	 * RenderedImage. If the image is not fully loaded, the null-observer size calls return -1 and
	 * the BufferedImage constructor throws IllegalArgumentException.
	 */
	private BufferedImage getBufferedImage(Image image) { 
		    int width = image.getWidth(null); 
		    int height = image.getHeight(null); 
		    BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		    Graphics2D g2d = bi.createGraphics(); 
		    g2d.drawImage(image, 0, 0, null); 
		    return bi; 
	} 
    
	/**
	 * Builds the one-line header shown on the exported image. The title is export_graph_title, or
	 * the chart title with quotes removed when export_page is "trend". If the title is blank, it
	 * falls back to a field of the chart's header text.
	 */
	public String getHeader() 	{
		 // Chart type is turned into a string here so that the type-1 branch below can compare it
		 // with "1".
		 String graphtype = ""+perfchart.getChartType();
		 String newHeader ="";
		 String Graph1 = "";
		 if(!export_page.equalsIgnoreCase("trend")){
			   Graph1 = export_graph_title;
		 } else {
          	 Graph1 = perfchart.getChartTitle().replaceAll("\"","");
         }
		 
		 String [] title = perfchart.getHeaderText().toString().split(",");
		 // With no title set, falls back to the second comma-separated field of the header text,
		 // or to the whole text when it holds no comma.
		 if (Graph1.trim().equalsIgnoreCase("")) 
				        Graph1 = title[title.length > 1 ? 1 : 0];
		
		 // Branch order matters. "cluster" pages match first: they only need a non-null OS and
		 // label the node as the cluster. Then chart type 1 with a non-empty OS prints it
		 // untrimmed with two-space padding. Any other non-empty OS is trimmed. Otherwise the OS
		 // part is left out. For example, node "n1", title "CPU" and OS "Linux " on a standard
		 // page of type 2 gives "Node Name: n1    Graph: CPU    OS: Linux".
		 if(export_page.equalsIgnoreCase("cluster") && perfchart.getOS()!= null){
			  newHeader = "Cluster Name: "+perfchart.getNodeName()+ "    Graph: " + Graph1 + "    OS: "+perfchart.getOS().trim();
		 }else if(export_page.equalsIgnoreCase("cluster")){
			  newHeader = "Cluster Name: "+perfchart.getNodeName()+ "    Graph: " + Graph1;
		 }
		 else if( graphtype.equals("1") && perfchart.getOS()!=null && perfchart.getOS().length()>0 ){
		          newHeader = "  Node Name: "+perfchart.getNodeName()+ "  Graph: " + Graph1  + "  OS: " +perfchart.getOS()+ "  ";
	     }else if( perfchart.getOS()!=null && perfchart.getOS().length()>0){
				  newHeader = "Node Name: "+perfchart.getNodeName()+ "    Graph: " + Graph1  + "    OS: "+perfchart.getOS().trim();
		 }
		 else{
			  newHeader = "Node Name: "+perfchart.getNodeName()+ "    Graph: " + Graph1;
		 }		 
		 return newHeader ;
	}
    /**
     * Makes the same choices as getHeader, but puts each field on its own line so that each lands
     * on a separate row at the top of the CSV file.
     */
    public String getHeaderCSV (){
		 String graphtype = ""+perfchart.getChartType();
		 String newHeader = "";
		 String Graph1 = "";
		 if(!export_page.equalsIgnoreCase("trend")){
			    Graph1 = export_graph_title;
		 } else {
          		Graph1 = perfchart.getChartTitle().replaceAll("\"", "");
         }
		 
		 // The header text is split on commas. With no title set, field 1 is used, or field 0 when
		 // there is no comma.
		 String[] title = perfchart.getHeaderText().toString().split(",");
		 if (Graph1.trim().equalsIgnoreCase("")) Graph1 = title[title.length > 1 ? 1 : 0];
		 
		 // Branch order and conditions are identical to getHeader, so both exports always describe
		 // the chart the same way.
		 if(export_page.equalsIgnoreCase("cluster") && perfchart.getOS()!= null){
			  newHeader = "Cluster Name: "+perfchart.getNodeName()+ "\n" + "Graph: " + Graph1+"\nOS: "+perfchart.getOS().trim();
		 }else if(export_page.equalsIgnoreCase("cluster")){
			  newHeader = "Cluster Name: "+perfchart.getNodeName()+ "\n" + "Graph: " + Graph1;
		 }else if( graphtype.equals("1") && perfchart.getOS()!=null && perfchart.getOS().length()>0 ){	 
		          newHeader =  "Node Name: "+perfchart.getNodeName()+ "\n" + "Graph: " + Graph1  + "\nOS: " +perfchart.getOS()+ "  ";
	     }else if( perfchart.getOS()!=null && perfchart.getOS().length()>0 ){	 
				  newHeader =  "Node Name: "+perfchart.getNodeName()+ "\n" + "Graph: " + Graph1  + "\nOS: "+perfchart.getOS().trim();
		 }
		 else{
			  newHeader =  "Node Name: "+perfchart.getNodeName()+ "\n" + "Graph: " + Graph1;
		 }
	     
		 return newHeader ;
	}
    
    
    public void showTitle(){
    }
    // sends the snapshot to the server in GET requests of 1800-char segments
    public void PrivSendImageToServerORG() 	{
 		 	// doPrivileged lets the body run with this code's own permissions, so the network
 		 	// calls are not limited by less-privileged callers further up the stack.
 		 	AccessController.doPrivileged(new PrivilegedAction(){
 		 		public Object run(){
 		 			System.out.println("pawzgraph.sendImageToServer...");
 					try
 					{
 						String header="";
 						// Prepares the chart for capture. It widens the chart to its maximum
 						// width, installs revLegend, and sets the footer to the graph period. The
 						// current header text is saved so it can be put back after the snapshot.
 						perfchart.setSize(perfchart.getMaxWidthForPerfchart(), perfchart.getSize().height);
 						perfchart.setLegend(new revLegend());
 						((JLabel)perfchart.getFooter()).setText(return_footer());
 				    	header=perfchart.getHeaderText().text;
 						String baseUrl="";
 						if(getCodeBase().getPort()==-1){ //-1 is default port
 				    		baseUrl="http://"+getCodeBase().getHost();
 				    	 }else{
 				    		baseUrl="http://"+getCodeBase().getHost()+":"+getCodeBase().getPort();
 				    	 }
 						String scriptName="getExportedImage.asp";
 				            // The chart is hidden while the header, footer and legend are switched
 				            // to their export versions, so the user does not see them change.
 				            perfchart.setVisible(false);
 				 			System.out.println("pawzgraph.sendImageToServer... baseURL "+baseUrl);
 				 			System.out.println("pawzgraph.sendImageToServer... getheader "+getHeader());
 						    ((JLabel)perfchart.getHeader()).setText(getHeader());
 						    perfchart.getFooter().setVisible(true);
 						    perfchart.getLegend().setVisible(true);
 						    // Waits one second, holding the calling thread, so that the chart has
 						    // repainted with the footer and legend shown before the snapshot is
 						    // taken.
 						    Thread.sleep(1000);
 						    // grab image from panel
 				 			System.out.println("pawzgraph.sendImageToServer... snapshot ");
 						    // Takes the snapshot with the number of series in data view 0. The
 						    // legend and footer are hidden again right after it, and the saved
 						    // header is restored.
 						    Image img = perfchart.snapshot(perfchart,perfchart.getDataView(0).getNumSeries());
 						    perfchart.getLegend().setVisible(false);
 				            perfchart.getFooter().setVisible(false);
 				            perfchart.setChartHeader();
 					        ((JLabel)perfchart.getHeader()).setText(header);
 				            perfchart.setVisible(true);            
 				            //encode binary image to BAE64 string
 				 			System.out.println("pawzgraph.sendImageToServer... encode snapshot");
 							String str = new Base64().encodeToString(getImgBytes(img));
 							//  Break encoded string up into segments 1800 chars long at most
 							int length = str.length();
 							int from=0;
 							int to=1800;
 							int slab = 1800;
 							String code="";
 							URL url;
 							int counter = 0;
 							int totalPass = length/slab;
 							if(length % slab >0)
 								totalPass = totalPass +1;
 							for(int i=0;i< length;){
 								// i takes the unclamped end before the clamp below, so the loop
 								// stops after the segment that reaches or passes the end of the
 								// string.
 								i=to;
 								if(to > length){
 									to = length;	
 								}
 								code = str.substring(from,to);
 								String urlString;
 								 // The one-argument URLEncoder.encode uses the platform default
 								 // charset. The '+', '/' and '=' characters of Base64 are
 								 // percent-encoded so that they survive as query values.
 								 if(counter == totalPass) urlString=baseUrl+"/"+scriptName+"?isComplete=1&BASE64Code="+URLEncoder.encode(code);
 								 else if (counter == 0) urlString= baseUrl+"/"+scriptName+"?isComplete=2&BASE64Code="+URLEncoder.encode(code);
 								 else urlString= baseUrl+"/"+scriptName+"?isComplete=0&BASE64Code="+URLEncoder.encode(code);
 						  		System.out.println("pawzgraph.sendImageToServer... create url,  "+urlString);
 								url = new URL(urlString);
 								// Opening and closing the stream sends the GET request. The
 								// server's response body is never read.
 								url.openStream().close();
 								// Only the first pass enters this block, and its extra increment
 								// is what lets counter reach totalPass on the last segment in the
 								// trace above.
 								if(counter == 0){
 									url = new URL(urlString); // the first segment is sent twice
 									url.openStream().close();
 									counter++;
 								}
 								from = to;
 								to = to +slab;
 								counter++; // update counter
 							}  // end of for
 					}catch(Exception e){   
 						System.out.println("pawzgraph.sendImageToServer... exception"+e.getMessage());
 				      	e.printStackTrace();
 					}
 					return null;
 		 		}
 		 	});
 	 	}
    
	/**
	 * Prepares, captures and restores the chart in the same steps as the segmented variant. It
	 * then sends the whole Base64 image in one POST body with a millisecond timestamp and
	 * isComplete=1, and prints the server's reply lines to the console.
	 */
	public void PrivSendImageToServer() 	{
	 	AccessController.doPrivileged(new PrivilegedAction(){
	 		public Object run(){
	 			System.out.println("pawzgraph.sendImageToServer...");
				try
				{
					String header="";
					// The chart is widened to the maximum width before capture, so the snapshot
					// includes the full plot.
					int max_widthPerfchart = perfchart.getMaxWidthForPerfchart();
					perfchart.setSize(max_widthPerfchart, perfchart.getSize().height);
					perfchart.setLegend(new revLegend());
					((JLabel)perfchart.getFooter()).setText(return_footer());
			    	header=perfchart.getHeaderText().text;
					String baseUrl="";
					if(getCodeBase().getPort()==-1){ //-1 is default port
			    		baseUrl="http://"+getCodeBase().getHost();
			    	 }else{
			    		baseUrl="http://"+getCodeBase().getHost()+":"+getCodeBase().getPort();
			    	 }
					String scriptName="getExportedImage.asp";
			            perfchart.setVisible(false);
			 			System.out.println("pawzgraph.sendImageToServer... baseURL "+baseUrl);
			 			System.out.println("pawzgraph.sendImageToServer... getheader "+getHeader());
						((JLabel)perfchart.getHeader()).setText(getHeader());
					    perfchart.getFooter().setVisible(true);
					    perfchart.getLegend().setVisible(true);
					    Thread.sleep(1000);
					    // grab image from panel
			 			System.out.println("pawzgraph.sendImageToServer... snapshot ");
					    Image img = perfchart.snapshot(perfchart,perfchart.getDataView(0).getNumSeries());
					    perfchart.getLegend().setVisible(false);
			            perfchart.getFooter().setVisible(false);
			            perfchart.setChartHeader();
				        ((JLabel)perfchart.getHeader()).setText(header);
			            perfchart.setVisible(true);            
			            //encode binary image to BAE64 string
			 			System.out.println("pawzgraph.sendImageToServer... encode snapshot");
						String str = new Base64().encodeToString(getImgBytes(img));
						//set the parameters to be sent to the remote server
						String parameters = "timeinmills="+URLEncoder.encode(new Date().getTime()+"", "UTF-8") +"&isComplete="+URLEncoder.encode("1", "UTF-8")+"&BASE64Code="+URLEncoder.encode(str, "UTF-8");
					    // Send the data
						//create a url Address object
						URL url = new URL(baseUrl+"/"+scriptName);
						//open an http url connection
						HttpURLConnection conn = (HttpURLConnection)url.openConnection();
						conn.setDoOutput(true);
						// Fixed-length streaming sends the body without buffering it. The declared
						// length has to match the bytes written exactly, so any non-ASCII text
						// added to parameters would break this count.
						conn.setFixedLengthStreamingMode(parameters.length());
						conn.setRequestMethod("POST");
						//obtain the output stream of the connection object
						OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
						//send data to the server
					    out.write(parameters); 
						//close the output stream
						out.close();
						System.out.println("base url="+baseUrl+"/"+scriptName);
						System.out.println("Parameters="+parameters);

						//obtain the input stream of the connection object
						BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						String decodedString;
						// read the html stream data
						while ((decodedString = in.readLine()) != null) {
								System.out.println(decodedString);
						}
						//close the input stream
						in.close();				 						
				}catch(Exception e){   
					System.out.println("pawzgraph.sendImageToServer... exception"+e.getMessage());
			      	e.printStackTrace();
				}
				return null;
	 		}
	 	});
	}
    
    /**
     * Delegates to the single-POST upload. The privileged body catches every exception itself, so
     * in practice nothing is thrown from here despite the declaration.
     */
    public void sendImageToServer() throws Exception 	{
    	PrivSendImageToServer();    	
	} 
    
    /**
     * Posts the CSV export to exportToCSV.asp as form fields "sender" and "csvdata". The content
     * is the multi-line header, then the graph-period footer, then the data rows. setDoOutput
     * turns the request into a POST when the output stream is opened, and the reply is only echoed
     * to the console.
     */
    public void privExportToCSV() throws Exception 	{
	 	AccessController.doPrivileged(new PrivilegedAction(){
	 		public Object run(){
				try
				{
					String baseUrl="";
					if(getCodeBase().getPort()==-1){ //-1 is default port
			    		baseUrl="http://"+getCodeBase().getHost();
			    	 }else{
			    		baseUrl="http://"+getCodeBase().getHost()+":"+getCodeBase().getPort();
			    	 }
					String scriptName="exportToCSV.asp";
					baseUrl=baseUrl+"/"+scriptName;
					
					// If the time string cannot be parsed, return_footer yields an empty line, so
					// the CSV still has a blank row between the header and the data.
					String data= getHeaderCSV()+"\n" +return_footer()+ "\n" +  getCSVData();
				    String urlScript = "";
				    urlScript = "sender=" + URLEncoder.encode("applet", "UTF-8");
				    urlScript += "&csvdata=" + URLEncoder.encode(data,"UTF-8");
					URL url = new URL(baseUrl);
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					conn.setDoOutput(true);
					
					OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
					out.write(urlScript);
					out.close();
					// Get the response
					  BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String decodedString;
							while ((decodedString = in.readLine()) != null) {
								System.out.println(decodedString);
							}
							in.close();
					
				}catch(Exception e){   
					e.printStackTrace();
				}
				return null;
	 		}
	 	});
	} 
  
    
    /**
     * Builds one header row and then one row per x value of data view 0. Every cell ends with a
     * comma, so each line has a trailing comma. Values above 1e10 are written as HOLE instead of a
     * number.
     */
    private StringBuffer getCSVData() {
    	
        StringBuffer csvData = new StringBuffer("");
        Date from_date = null;
        Calendar cal = Calendar.getInstance();
        int i=0;
        try{
        	// In non-trend mode, the start date comes from the first entry of getGraphPeriod. If
        	// that fails, the error is printed and from_date stays null. The first data row then
        	// throws inside the row loop and the output stops after the header.
        	if (xaxis_scale.equalsIgnoreCase("trend")){
                 csvData.append("Scale,");
          }else{
			    List dateList = getGraphPeriod();
			    from_date = (Date) dateList.get(0);
	            csvData.append("Time,");        	
	          }	
         }catch(Exception e){
        	 System.out.println("getCSVData(fetching from and to date):\n "+e.getMessage());
         } 
         double[] xSeries = perfchart.getDataView(0).getDataSource().getXSeries(0); 
         // nSeries1 comes from the last plot. Only that many y series are read, even if the data
         // view holds more.
         int n1=perfchart.nSeries1;
         double [][] ySeries = new double[n1][];
         
         try{
             for (i=0; i<n1; i++) { ySeries[i]=perfchart.getDataView(0).getDataSource().getYSeries(i);
                     // Only series visible in the legend get a header cell. The row loop uses the
                     // same visibility test, so the value columns stay aligned with the headers.
                     if(perfchart.getDataView(0).getSeries(i).isVisibleInLegend()){
                         csvData.append(perfchart.getDataView(0).getSeries(i).getLabel()+",");
                     }
             }
         }catch(Exception e){
        	 System.out.println(e.getMessage());
         }
         csvData.append("\n");
         try{
             for (i=0; i<xSeries.length; i++){
                 
                 if (xaxis_scale.equalsIgnoreCase("trend")){
                    csvData.append(xSeries[i]+",");
                 }else{
                	    // Each x value is a number of seconds after the period start. For example,
                	    // a start of 10:00 and x = 90 gives the time 10:01:30, written in
                	    // Date.toString format. The cast to int drops any fractional seconds.
                	    cal.setTime(from_date);
                	    cal.add(Calendar.SECOND, (int) xSeries[i]);
                	    csvData.append(cal.getTime().toString()+",");
                 }
                 for (int j=0; j<ySeries.length; j++){
                     if(perfchart.getDataView(0).getSeries(j).isVisibleInLegend()){
                    	 // Any y value greater than 1e10 is written as the text HOLE.
                    	 if (ySeries[j][i]>1e10)
                    		 csvData.append("HOLE,");
                    	 else
                               csvData.append(ySeries[j][i]+",");
                     }
                 }
                 csvData.append("\n");
             }
         }catch (Exception e){
              System.out.println(e.getMessage());
              e.printStackTrace();
         }   
       return csvData;
    }
    
    /**
     * Does the same chart preparation and segmented GET upload as PrivSendImageToServerORG, but
     * not inside a privileged block. After restoring the chart, it also paints it into an RGB
     * image and writes that as PNG to a path built from the codebase string.
     */
    public void sendImageToServerORIG(){
		try
		{
			String header="";
			perfchart.setSize(perfchart.getMaxWidthForPerfchart(), perfchart.getSize().height);
			perfchart.setLegend(new revLegend());
			((JLabel)perfchart.getFooter()).setText(return_footer());
	    	header=perfchart.getHeaderText().text;
			String baseUrl="";
			if(getCodeBase().getPort()==-1){ //-1 is default port
	    		baseUrl="http://"+getCodeBase().getHost();
	    	 }else{
	    		baseUrl="http://"+getCodeBase().getHost()+":"+getCodeBase().getPort();
	    	 }
			String scriptName="getExportedImage.asp";
	            perfchart.setVisible(false);
				((JLabel)perfchart.getHeader()).setText(getHeader());
			    perfchart.getFooter().setVisible(true);
			    perfchart.getLegend().setVisible(true);
			    Thread.sleep(1000);
			    // grab image from panel
			    Image img = perfchart.snapshot(perfchart,perfchart.getDataView(0).getNumSeries());
			    perfchart.getLegend().setVisible(false);
	            perfchart.getFooter().setVisible(false);
	            perfchart.setChartHeader();
		        ((JLabel)perfchart.getHeader()).setText(header);
	            perfchart.setVisible(true);
                // This second image is taken after the header, footer and legend have been
                // restored. It shows the normal on-screen chart, not the export layout.
                Dimension size = perfchart.getSize();
                BufferedImage myImage = new BufferedImage(size.width, size.height,BufferedImage.TYPE_INT_RGB);
                Graphics2D g2 = myImage.createGraphics();
                perfchart.paint(g2);
                System.out.println(getCodeBase()+"\\newFile.gif");
                ImageIO.write(myImage, "png", new File(getCodeBase()+"\\newFile.gif")) ;
	            
	            //encode binary image to BAE64 string
				String str = new Base64().encodeToString(getImgBytes(img));
				//  Break encoded string up into segments 1800 chars long at most
				int length = str.length();
				int from=0;
				int to=1800;
				int slab = 1800;
				String code="";
				int counter = 0;
				int totalPass = length/slab;
				if(length % slab >0)
					totalPass = totalPass +1;
				// Uses the same segment and flag sequence as the traced loop in
				// PrivSendImageToServerORG, with the isComplete values 2, then 0, then 1 on the
				// last segment.
				for(int i=0;i< length;){
					i=to;
					if(to > length){
						to = length;	
					}
					code = str.substring(from,to);
					String urlString;
					 if(counter == totalPass) urlString=baseUrl+"/"+scriptName+"?isComplete=1&BASE64Code="+URLEncoder.encode(code);
					 else if (counter == 0) urlString= baseUrl+"/"+scriptName+"?isComplete=2&BASE64Code="+URLEncoder.encode(code);
					 else urlString= baseUrl+"/"+scriptName+"?isComplete=0&BASE64Code="+URLEncoder.encode(code);
						URL url = new URL(urlString);
						url.openStream().close();
						if(counter == 0){
							url = new URL(urlString); // the first segment is sent twice
							url.openStream().close();
							counter++;
						}
						from = to;
						to = to +slab;
						counter++; // update counter
				}  // end of for
		}catch(Exception e){   
			e.printStackTrace();
		}
	}
    
 /************************************************************************/
   ////////////////Routines to plot  JCChart Data graphics items ////////////
  
   public String getSelectedLegends() {
		// Returns the indices of the first nSeries1 series that are visible in the legend, joined
		// by '@'. For example, with 4 series and 0, 2 and 3 visible it returns "0@2@3". With only
		// 0 and 1 visible, the loop builds "0@1@", and the trailing '@' is cut to give "0@1". With
		// no series it returns "".
		int i = 0;
		int n1 = perfchart.nSeries1;
		int n2 = perfchart.nSeries2;
		String str = "";
		if (n1 > 0) {
			for (i = 0; i < n1 - 1; i++) {
				if (perfchart.getDataView(0).getSeries(i).isVisibleInLegend()) {
					str += i + "@";
				}
			}
			// After the loop, i is n1 - 1, the last index, which is appended without a separator.
			if (perfchart.getDataView(0).getSeries(i).isVisibleInLegend()) {
				str += i;
			}
			// This trims the trailing separator left when the last series is hidden. A lone "0@"
			// becomes "0".
			if (str.length() > 1 && str.charAt(str.length() - 1) == '@') {
				str = str.substring(0, str.length() - 1);
			}
		}
		System.out.println("visible legends =" + str);
		return str;
	}
  
      ////////////  Data Labels and Pick events /////////////////////
    public void triggerDataLabel(MultiChart chart){
     if(pick_cl== null){		
     	   pick_cl = new JCChartLabel();
		   pick_cl.setAnchor(10);
		   pick_cl.setAttachMethod(3);
		   pieLabel = (JLabel) pick_cl.getComponent();
		   pieLabel.setOpaque(true);
		   pieLabel.setVisible(false);
	   }
		  			  
	   // The EventTrigger numbers are handed straight to the chart library. The pick events that
	   // follow arrive in pick.
	   chart.setTrigger(0, new EventTrigger(0, 4));
	   chart.addPickListener(this);
	   clm = chart.getChartLabelManager(); 
	   clm.addChartLabel(pick_cl);
    }
      
    /**
     * Adds the shared label through clm. clm is assigned only in triggerDataLabel, so without an
     * earlier pie plot this throws NullPointerException.
     */
    public void triggerPopupLabel(){
       if(pick_cl== null){ 
    	  pick_cl = new JCChartLabel();
          pick_cl.setAnchor(10);
          pick_cl.setAttachMethod(3);
          pieLabel = (JLabel) pick_cl.getComponent();
          pieLabel.setOpaque(true);
          pieLabel.setVisible(false);
       }
       clm.addChartLabel(pick_cl);

    }
    
    /**
     * Shows the unzoom button in the right-hand corner of leftPanel and marks both this applet and
     * the chart as zoomed.
     */
    void addZoomButton()
    {
 	   //  get the buttons max horizontal size - if ever it gets bigger...
 	   ZoomButton.setPreferredSize(new Dimension(110,25));
 	   Dimension dim = leftPanel.getSize();
 	   int MaxWidth =    (int) dim.getWidth();
 	   int butWidth =    (int) ZoomButton.getSize().getWidth();
 	   // define layout
 	   GridBagConstraints gbc = new GridBagConstraints();
 	   // The left inset pushes the button to the panel's right edge. For example, a 200-pixel
 	   // panel and a 110-pixel button give an inset of 90. If the button has not been laid out
 	   // yet, its width reads as 0 and the inset equals the full panel width.
 	   Insets ins = new Insets(0,MaxWidth-butWidth,0,0);
 	   gbc.gridx = 0;
 	   gbc.gridy = 0;
 	   gbc.gridwidth = 1;
 	   gbc.gridheight= 1;
 	   gbc.anchor = GridBagConstraints.EAST;
 	   gbc.insets = ins;
 	   // Adding the button to ZoomButtonPanel takes it out of leftPanel's "First" slot. The panel
 	   // then goes North in leftPanel.
 	   ZoomButtonPanel.add(ZoomButton, gbc);
 	   leftPanel.add("North", ZoomButtonPanel);
 	   // display
 	   ZoomButton.setVisible(true);
     // The chart adjusts its y axis to make room now that the button is showing, and validate and
     // repaint then apply the new layout.
     perfchart.resetYAxisForZoomButton();
 	   validate();
 	   repaint();
 	   isZoomed=true;
 	   perfchart.zoomStatus=true;
    }
    
    /**
     * Returns the chart to its unzoomed state, removes the button from its panel, and re-applies
     * the y-axis values. Every Update method calls this for non-pie styles, so each new plot
     * starts unzoomed.
     */
    public void removeZoomButton()
    {
  	    perfchart.reset();

  	    ZoomButtonPanel.remove(ZoomButton);
  	    
        perfchart.setYAxisValues();
  	    

  	   // set value for perfchart.sPane's x position and width
	   if (sPaneShowStatus) {
	      int widthReqForsPane = perfchart.getMaxWidthForsPane() +40;
	      sPane.setPreferredSize(new Dimension (widthReqForsPane, sPane.getHeight()));
	      sPaneShowStatus = false;
	   }

  	    validate();
  	    repaint();
  	    isZoomed=false;
  	    perfchart.zoomStatus=false;
    }
    
    void ZoomButton_actionPerformed(ActionEvent e)  {   
     removeZoomButton();
	}
	////////////////////////////////////////////////////////
     ///////////////  Methods for rept-post Hybrid/////////////
	  //Set accessors for the parameters using applet
	  public void setGraphPeriod(String FromYear, String FromMonth, String FromDay,
			  String ToYear, String ToMonth, String ToDay) {
		 // Each argument is parsed with new Integer. Non-numeric input throws
		 // NumberFormatException to the caller, after earlier fields have already been stored. The
		 // chart is not redrawn until PlotTheGraph runs.
		 perfchart.setFYear(new Integer(FromYear));
		 perfchart.setFMonth(new Integer(FromMonth));
		 perfchart.setFDay(new Integer(FromDay));
		 perfchart.setTYear(new Integer(ToYear));
		 perfchart.setTMonth(new Integer(ToMonth));
		 perfchart.setTDay(new Integer(ToDay));
	   }
	  public void setExportPage(String exportPage) {
		 export_page = exportPage;
	   }
	   
	   public void setGraphType(String gt) {
	   }
	   /**
	    * Accepts only the exact lowercase strings "true" and "false". Any other text leaves the
	    * flag unchanged, and null throws NullPointerException on the equals call.
	    */
	   public void setYAxisForUtilization(String value){
		  if (value.equals("true") || value.equals("false"))
		   perfchart.yAxisForUtilization = Boolean.parseBoolean(value);
	   }
	   public boolean isYAxisForUtilization(){
		  return perfchart.yAxisForUtilization;
	   }
	   
	   public void setTimeString(String newInputTime){
		     perfchart.setTimeString(newInputTime);
	   }
	    public String getTimeString(){
	    	return perfchart.getTimeString();
	    	
	    }
	   public void setNodeName(String newInputNode){ 
		   perfchart.setNodeName(newInputNode);
	   }
	   
	   /**
	    * This no-argument overload returns the chart's node name.
	    */
	   public String setNodeName(){ 
	        return perfchart.getNodeName();
		   
	   }
	   public void setNodeId(String str) {
		    perfchart.setNodeId(new Integer(str));  
	    }
	   public void setTrendType(String str){
		   perfchart.setTrendType(new Integer(str).intValue());
	   }
	   public void setOS(String newOS){ 
		   perfchart.setOS(newOS);
	   }
	   
	   /**
	    * The value is read only by getCSVData, to choose between raw x values and computed dates
	    * in the first column.
	    */
	   public void setXAxisScale(String XAsixScale){
		    xaxis_scale = XAsixScale;
	   }
	   public void setStrMetric(String str){
		    perfchart.setStrMetric(str);
	   }
	   public void setStrSubMetric(String str){
		    perfchart.setStrSubMetric(str);
	   }
	   
	    public void setMetric(String str) {
		     perfchart.setMetric(new Integer(str));
	    }
	   
	    public void setSubMetricTrend(String str) {
		     perfchart.setSubMetric(new Integer(str));
	    }
	    /**
	     * Stores the title both on the chart and in export_graph_title. The export headers use the
	     * latter unless export_page is "trend".
	     */
	    public void setGraphTitle(String str) {
	     perfchart.setChartTitle(str);
	     export_graph_title=str;
	    }
	    public void setGraphTable(String str) {
	     perfchart.setGraphTable(str);
	    }
	    
	    public void setItemName(String str) {
	     perfchart.setItemName(str);
	    }
	    /**
	     * Returns 1 for null or empty input and for chart type 3, where the value is kept as a
	     * string sub-metric. Otherwise it parses the value as an integer, so non-numeric text
	     * throws. It then returns the value the chart reports back.
	     */
	    public int setSubMetric(String str) {
	        if(str ==null || str.equals("")) return 1;
	        if(perfchart.getChartType()== 3){
		        perfchart.setStrSubMetric(str);
		        return 1;
	        }else{
		        perfchart.setSubMetric(new Integer(str));
		        return perfchart.getSubMetric();
	        }
	    }
	    
	    public void setGraphStyle(String GType){
	    	perfchart.setGraphStyle(new Integer(GType));
	    }
	    /**
	     * An empty string is rejected with a console message and nothing changes. Non-numeric text
	     * throws NumberFormatException from new Integer.
	     */
	    public void setChartType(String GType){
	    	System.out.println("Set ChartType= "+GType);
	    	if(GType.length()>0){
	    		perfchart.setChartType(new Integer(GType));
	    	}else{
	    		System.out.println("Unable to set ChartType, null input..");
	    	}
	    }
	    
	    public void setSeriesCount(String SCount) {
	     perfchart.setSeriesCount(new Integer(SCount));
	    }
		/*
		 **  tokens separated by ':' or '~', in groups of 11:
		 **  time id, month, day, year, hour, minute, then five more that are skipped.
		 **  returns the earliest of the dates found
		 */
		public  Date parseTimeString(String strTime) {
			// The time id is reset to 0 first, so an empty time string leaves it at 0 and returns
			// null. Each complete group sets the id again, so the last group's id wins.
			StringTokenizer st = null;
			Date earliestDate=null;  
			int count = 0, nOffset;
			int nYear  = 1999, nMonth = 1;
			int nDay   = 1,    nHour  = 0,    nMin = 0;
			int nTimeId = 1;

			st = new StringTokenizer(strTime,":~");
			
			perfchart.setTimeId(0);
			
			// Input months are 1-based and become 0-based, and years are stored minus 1900, as the
			// deprecated Date constructor expects. For example, "1:3:15:2004:10:30" yields 15
			// March 2004 at 10:30 local time. Fields a group leaves out keep the previous group's
			// values or the starting defaults.
			while (st.hasMoreTokens()) {
				nOffset = count % 11;
				count++;
				switch (nOffset) {
					case 0: // time id
						String strTemp = st.nextToken();
						nTimeId = new Integer(strTemp).intValue();
						perfchart.setTimeId(nTimeId);
						break;
					case 1: // f_month
						strTemp = st.nextToken();
						nMonth = new Integer(strTemp).intValue();
						break;
					case 2: // f_day
						strTemp = st.nextToken();
						nDay = new Integer(strTemp).intValue();
						break;
					case 3: // f_year
						strTemp = st.nextToken();
						nYear = new Integer(strTemp).intValue();
						nYear = nYear - 1900;
						break;
					case 4: // f_hh
						strTemp = st.nextToken();
						nHour = new Integer(strTemp).intValue();
						break;
					case 5: // f_mm
						strTemp = st.nextToken();
						nMin = new Integer(strTemp).intValue();
						Date tb = new Date(nYear,nMonth-1,nDay,nHour,nMin,0);
						if (earliestDate == null)
							earliestDate = tb;
						else if(tb.before(earliestDate))
							earliestDate = tb;
						break;
					// Offsets 6 to 10 hold a second date in each group. They are skipped here but
					// read by getGraphPeriod.
					default: st.nextToken();						
				} // end of switch
			} // end of while
			st = null;
			// Only asks the JVM to run garbage collection. The returned date does not depend on
			// it.
			System.gc();
			return earliestDate;
		}
     	// plots the graph inside a privileged block
		public void privPlotTheGraph() {
			AccessController.doPrivileged(new PrivilegedAction(){
				public Object run(){
				System.out.println("pawzgraph.plot...");
				StringTokenizer st = null;
				// The chart type is read once here and used for the dispatch below.
				int nType = perfchart.getChartType();
				// The legend, the chart's bottom panel and the scroll pane are cleared before new
				// data is requested, so no old legend items remain if the new plot fails.
				sPane.setVisible(false);
				validate();
				legendPanel.removeAll();
				legendPanel.revalidate();
				perfchart.BottomPanel.removeAll();
				perfchart.BottomPanel.revalidate();
				repaint();
				perfchart.Reset();
				// isSwitching is raised only around this reset, so changeChart records zoom state
				// without showing the button. isZoomed is then cleared so the next user zoom shows
				// the button again.
				isSwitching = true;
				perfchart.reset();
				isSwitching = false;
				isZoomed= false;
				// Dispatch by chart type. 30 goes to the file-system graph. 8 to 12 go to the plan
				// graph. 17 and above go to the multi graph. Everything else, including 13 to 16
				// and anything below 8, goes to UpdateGraph. For example, 11 plans, 14 updates,
				// and 19 goes to the multi graph.
				if (nType == 30) { 
					System.out.println("pawzgraph.plot.updatefilesystem...");
					UpdateFileSystemGraph(perfchart.getChartType());
				} else if (nType >=8 &&  (nType <13 ||  nType >= 17 ) ){
					if (nType >=17){
						System.out.println("pawzgraph.plot.updatemultigraph...");
						// st is still null at this point, so the multi graph receives no
						// tokenizer.
						UpdateMultiGraph(perfchart.getChartType(), st);
					}else{
						 System.out.println("pawzgraph.plot.updateplangraph...");
						 UpdatePlanGraph(perfchart.getChartType());
					}
				} else {
					System.out.println("pawzgraph.plot.updategraph...");
					UpdateGraph(perfchart.getChartType());
				}
				perfchart.setVisible(true);
				return null;
				}
			});
		}
		
		/**
		 * Only queues the privileged plot on the event dispatch thread and returns at once. The
		 * plot runs later, so GetErrorFlag read right after this call may still show the previous
		 * plot's result.
		 */
		public void PlotTheGraph() throws Exception{
			
			EventQueue.invokeLater(new Runnable(){
				
                @Override
				public void run() { 
                	
					privPlotTheGraph();
                }
			});
		}  
		
		/**
		 * Parses the chart's time string into a list of dates, a from-date at offsets 1 to 5 and a
		 * to-date at offsets 6 to 10 of each 11-token group. The time id at offset 0 is skipped.
		 * For example, "1:3:15:2004:10:30:3:16:2004:11:00" gives [15 Mar 2004 10:30, 16 Mar 2004
		 * 11:00]. An empty string gives an empty list, and callers that read index 0 then throw,
		 * which they catch.
		 */
		public List getGraphPeriod() {  
					StringTokenizer st = null;
					int count = 0, nOffset;
					int nYear  = 1999, nMonth = 1;
					int nDay   = 1,    nHour  = 0;
					int nMin   = 0;
					st = new StringTokenizer(perfchart.getTimeString(),":~");
					// Callers read only indices 0 and 1, so dates from later groups are ignored.
					List listOfDate=new Vector<Object>();
					while (st.hasMoreTokens()) {
						nOffset = count % 11;
						count++;
						switch (nOffset) {
							case 1: // f_month
								String strTemp = st.nextToken();
								nMonth = new Integer(strTemp).intValue();
								break;
							case 2: // f_day
								strTemp = st.nextToken();
								nDay = new Integer(strTemp).intValue();
								break;
							case 3: // f_year
								strTemp = st.nextToken();
								nYear = new Integer(strTemp).intValue();
								nYear = nYear - 1900;
								break;
							case 4: // f_hh
								strTemp = st.nextToken();
								nHour = new Integer(strTemp).intValue();
								break;
							case 5: // f_mm
								strTemp = st.nextToken();
								nMin = new Integer(strTemp).intValue();
								Date tb = new Date(nYear,nMonth-1,nDay,nHour,nMin,0);
								listOfDate.add(tb);
						
								break;
								
						case 6: // t_month
							strTemp = st.nextToken();
							nMonth = new Integer(strTemp).intValue();
							break;
						case 7: // t_day
							strTemp = st.nextToken();
							nDay = new Integer(strTemp).intValue();
							break;
						case 8: // t_year
							strTemp = st.nextToken();
							nYear = new Integer(strTemp).intValue();
							nYear = nYear - 1900;
							break;
						case 9: // t_hh
							strTemp = st.nextToken();
							nHour = new Integer(strTemp).intValue();
							break;
						case 10: // t_mm
							strTemp = st.nextToken();
							nMin = new Integer(strTemp).intValue();
							Date tbTo = new Date(nYear,nMonth-1,nDay,nHour,nMin,0);
							listOfDate.add(tbTo);
						
							break;
								
						default: st.nextToken();						
						} // end of switch
					}// end of while
				st = null;
				System.gc();
				return listOfDate;
	}
		
		/**
		 * Returns "Graph Period: <from> To <to>" with both dates in Date.toString form. If the
		 * period cannot be parsed, the exception message is printed and an empty string is
		 * returned.
		 */
		public String return_footer(){
			List dateList;
			String graph_period ="";
			try{
				dateList = getGraphPeriod();
			    Date from_date = (Date) dateList.get(0);
			    Date to_date   = (Date) dateList.get(1);
			    graph_period = "Graph Period: ";
				graph_period = graph_period.concat(from_date.toString());
				graph_period = graph_period.concat(" To "+to_date.toString());
			}catch(Exception e){
			     System.out.println(e.getMessage());
			}
			return graph_period;
		}
		
		/**
		 * Plots types below 8 and 13 to 16, as dispatched by privPlotTheGraph. Types 2 and 13 get
		 * trend labels and axes. The others get a time base from parseTimeString. The request
		 * string may carry a second request after "$$", which feeds data view 1 with a hidden
		 * overlay y axis. Afterward it sets series counts, colors, legends, axis values and the
		 * legend placement.
		 */
		public void UpdateGraph(int graphtype) {
			ErrorFlag = 0;
	        JCAxis yAxisMain  = null;
	        JCAxis yAxisOverlay  = null;
	        // Overlay series take colors by index, six for normal types and four for trend types 2
	        // and 13. A larger overlay throws ArrayIndexOutOfBoundsException, which the handler
	        // below logs and flags.
	        Color[] overlay_series_colors = { new Color(255, 0, 0),// red
	        						new Color(0,   0,  0),	   // black
	        						new Color(105, 105, 105), // dim gray
            		                new Color(0, 0, 255),   // blue
            		                new Color(139, 69, 19),    // brown
            		                new Color(153, 50, 204) 	   // purple
			};
	        Color[] Trend_overlay_series_colors = { new Color(0, 0, 255),// blue
					new Color(255,   0,  0),	   // red
					new Color(0, 0, 0), // black
					new Color(105, 105, 105)   // dim gray
			};
		   
			try {				
					System.out.println("pawzgraph.updategraph..."+perfchart.strChartTitle);
					if(graphtype==2 || graphtype==13){
							perfchart.TrendGetGraphLabel();
							perfchart.setChartHeader();
							perfchart.SetPlotType();
							perfchart.setTrendType();
							perfchart.SetGraphPeriod();
							perfchart.TrendSetChartXAxis();
					}else{
							Date tb = parseTimeString(perfchart.getTimeString());
							// set Time time base
							perfchart.getChartArea().getXAxis(0).setTimeBase(tb);
							// set headers
							perfchart.setChartHeader();
							// set plot type
							perfchart.SetPlotType();
					}
		
					if (graphtype == 3) {
						perfchart.TrendGetGraphLabel();
					}
		
					System.out.println("pawzgraph.plot.updategraph..., "+" getrequeststring");
					String dataOpts = perfchart.getRequestString(perfchart.getTimeString());
					
					String ReqStr1,ReqStr2;
					// StringTokenizer treats each '$' as a delimiter, so "a$$b" yields "a" then
					// "b". A single '$' would split the request as well.
					if (dataOpts.indexOf("$$")!=-1) {
						java.util.StringTokenizer stk = new java.util.StringTokenizer(dataOpts,"$$");
						ReqStr1 = stk.nextToken();
						ReqStr2 = stk.nextToken();
					} else {
						ReqStr1 = dataOpts;
						ReqStr2 = "";
					}
					
					if (strRootURL.equals("http://")) strRootURL = "http://localhost";
					System.out.println(strRootURL + ReqStr1);
					System.out.println(strRootURL + ReqStr2);
					// The data source is built from the root URL plus the request path. A failure
					// while loading surfaces in the IOException or generic handlers below and sets
					// ErrorFlag.
					JCURLDataSource uData = new JCURLDataSource (strRootURL +ReqStr1);
					
					// Graph style 3 is drawn as a pie with pick labels, except for type 13. The
					// zoom button is removed outright, because pie charts are not zoomed.
					if ( (perfchart.getGraphStyle() == 3) && (graphtype != 13)){ // pie
					    	  perfchart.setupPieChart();
					    	  perfchart.getDataView(0).setDataSource(uData);
					    	  triggerDataLabel(perfchart); 				    	  
					    	  // remove ZoomButton. shouldn't really happen, but......
					    	  this.leftPanel.remove(ZoomButton);
					}else{
					    	  // set prop of main y axis	
						      perfchart.getDataView(0).setAutoLabel(false);
						      // Registers this applet for chart events so that user zooms reach
						      // changeChart. The trigger numbers are passed straight to the chart
						      // library.
						      perfchart.setTrigger(0, new EventTrigger(0, 1)); 
						      perfchart.addChartListener(this);
					    	  perfchart.getDataView(0).setDataSource(uData);
					    	  yAxisMain = perfchart.getChartArea().getYAxis(0);
					    	  yAxisMain.setVertical(true);
				    		  yAxisMain.setAnnotationMethod(0);
					    	  yAxisMain.setPlacement(1);
					    	  
					    	  // Only when a second request exists is data view 1 given data, a
					    	  // trigger and its own vertical axis, which is kept invisible.
					    	  if (ReqStr2 != "") {
					    		  uData = new JCURLDataSource (strRootURL +ReqStr2);
					    		  // setProps
					    		  perfchart.getDataView(1).setAutoLabel(false);
							      perfchart.setTrigger(1, new EventTrigger(1, 1)); 
							      perfchart.addChartListener(this);
							      
						    	  perfchart.getDataView(1).setDataSource(uData);
							 
						    	  // set prop of second y axis 
					    		  yAxisOverlay = new JCAxis();
					    		  yAxisOverlay.setVertical(true);
					    		  perfchart.getChartArea().setYAxis(1, yAxisOverlay);
					    		  yAxisOverlay.setPlacement(1);
						    	  yAxisOverlay.setVisible(false);
					    		  for (int i=0; i<perfchart.getDataView(1).getNumSeries(); i++) {
						    		  perfchart.setChartHeader();
						    		  ChartDataViewSeries series = perfchart.getDataView(1).getSeries(i);
										
						    		  if (series != null) {
						    			  series.getStyle().getSymbolStyle().setShape(0);
						    			  series.getStyle().getLineStyle().setWidth(2);
						    			  series.getStyle().getLineStyle().setWidth(1);
						    			  
						    			  if (graphtype==2 || graphtype==13)
						    				  series.getStyle().getLineStyle().setColor(Trend_overlay_series_colors[i]);
						    			  else
						    				  series.getStyle().getLineStyle().setColor(overlay_series_colors[i]);
						    		  }
					    		  }
					    		  
					    	  }
					}
					// These counts are stored on the chart for later use by getSelectedLegends,
					// the CSV export and setColors. Data view 1 reports its own count even when no
					// second request was made.
					perfchart.nSeries1=perfchart.getDataView(0).getNumSeries();
					perfchart.nSeries2=perfchart.getDataView(1).getNumSeries();
					perfchart.setColors(leftPanel);
					perfchart.setAutoscrolls(true);
					// set the JGridLegend
					perfchart.setLegends(legendPanel,leftPanel);


					perfchart.setYAxisValues();
					

					// show the legend in a scroll pane when there are many series
					if (perfchart.nSeries1 > perfchart.LEGEND_MAX) {
					     sPaneShowStatus = true;
			             Border border_sPane  = BorderFactory.createEmptyBorder();
			             sPane.setBorder(border_sPane);
				         sPane.getViewport().add(legendPanel);
				         sPane.setVisible(true);
					     leftPanel.add("East", sPane);		        
					}else{
					     leftPanel.add("East", legendPanel);
					     sPane.setVisible(false);
					}
					// remove Zoom button in case it is there
	                if (perfchart.getGraphStyle() != 3)
	                	removeZoomButton();

	                validate();
	                uData = null;
			}catch (OutOfMemoryError eMem) { 
	        	 //  If we actually get this, all bets are off.
		         System.out.println("PAWZGraph: Out of memory exception");
	             perfchart.getDataView(0).setDataSource(null);
		         perfchart.setVisible(false);
		         eMem.printStackTrace(System.out);
				 ErrorFlag = 1;
			} catch(ArrayIndexOutOfBoundsException eArr) { 
	        	 	// array index i's out of bounds exception
					System.out.println("PAWZGraph: Out of bounds array exception");
					eArr.printStackTrace(System.out);
					ErrorFlag = 1;
			} catch (IOException ex) { 
		             // difficulty reading the data
		        System.out.println("PAWZGraph: IO Exception "+ex.getLocalizedMessage());
		        ex.printStackTrace(System.out);
		        ErrorFlag = 1;
			} catch(Exception e) { 
	             // other types of exception
		         System.out.println("PAWZGraph: Exeception");
		         perfchart.getDataView(0).setDataSource(null);
		         perfchart.setVisible(false);
		         e.printStackTrace(System.out);
			     ErrorFlag = 1;
			}
		}
		
		
		/**
		 * Plots chart type 30 from a single request into data view 0. The x axis uses 12-point
		 * plain annotation in the library's mode 3 with rotated labels. The legend always goes
		 * directly into leftPanel, with no scroll pane.
		 */
		public void UpdateFileSystemGraph(int graphtype) {
			ErrorFlag = 0;
		   
			try {				
					System.out.println("pawzgraph.updatefilesystemgraph..."+perfchart.strChartTitle);
					perfchart.Reset();
					perfchart.setChartHeader();
					perfchart.SetPlotType();
					perfchart.setTrendType();

					// The parsed date is discarded. The call matters only because it stores the
					// time id on the chart before the request string is built.
					parseTimeString(perfchart.getTimeString());

					String dataOpts = perfchart.getRequestString(perfchart.getTimeString());
					String ReqStr1 = dataOpts ;
					
					if (strRootURL.equals("http://")) strRootURL = "http://localhost";
					System.out.println("pawzgraph.plot.updatefilesystemgraph..."+" requeststring...");
                    System.out.println(strRootURL + ReqStr1);
					JCURLDataSource uData = new JCURLDataSource (strRootURL +ReqStr1);
					perfchart.getDataView(0).setDataSource(uData);
					perfchart.getDataView(0).setAutoLabel(false);
					perfchart.setTrigger(0, new EventTrigger(0, 1));
					perfchart.addChartListener(this);
					 
					perfchart.setChartHeader();
					// Labels are rotated under the library's annotation settings, which keeps long
					// category names readable along the x axis.
					perfchart.getChartArea().getXAxis(0).setFont(new Font("TimesNewRoman", Font.PLAIN, 12));
                    perfchart.getChartArea().getXAxis(0).setAnnotationMethod(3); 
                    perfchart.getChartArea().getXAxis(0).setAnnotationRotation(1); 
					// These series counts feed the color and legend setup that follows, as they do
					// in UpdateGraph.
					perfchart.nSeries1=perfchart.getDataView(0).getNumSeries();
					perfchart.nSeries2=perfchart.getDataView(1).getNumSeries();
					perfchart.setColors(leftPanel);
					// set the JGridLegend
					perfchart.setLegends(legendPanel,leftPanel);

	                //  set axis values specific to this type of graph
					perfchart.setYAxisValues();
					
	                //  now tie them in
					leftPanel.add("East", legendPanel);
					sPane.setVisible(false);

	                // remove Zoom button in case it is there
	                if (perfchart.getGraphStyle() != 3)
	                	removeZoomButton();

	                validate();
	                uData = null;
			}catch (OutOfMemoryError eMem) { 
	        	 //  If we actually get this, all bets are off.
		         System.out.println("PAWZGraph: Out of memory exception");
	             perfchart.getDataView(0).setDataSource(null);
		         perfchart.setVisible(false);
		         eMem.printStackTrace(System.out);
				 ErrorFlag = 1;
			} catch(ArrayIndexOutOfBoundsException eArr) { 
	        	 	// array index i's out of bounds exception
					System.out.println("PAWZGraph: Out of bounds array exception");
					eArr.printStackTrace(System.out);
					ErrorFlag = 1;
			} catch (IOException ex) { 
		             // difficulty reading the data
		        System.out.println("PAWZGraph: IO Exception");
		        ex.printStackTrace(System.out);
		        ErrorFlag = 1;
			} catch(Exception e) { 
	             // other types of exception
		         System.out.println("PAWZGraph: Exeception");
		         perfchart.getDataView(0).setDataSource(null);
		         perfchart.setVisible(false);
		         e.printStackTrace(System.out);
			     ErrorFlag = 1;
			}
		}
	
		
		/**
		 * Plots chart types 8 to 12 from one request into data view 0. Type 11 becomes an inverted
		 * bar chart with its legend placed directly. Other types, except 13, get legends, axis
		 * values and scroll-pane placement as in UpdateGraph. Graph style 4 also drops symbol
		 * markers and draws 1-pixel lines.
		 */
		public void UpdatePlanGraph(int graphtype) {
			ErrorFlag =0;
			System.out.println("pawzgraph.updateplangraph, "+perfchart.strChartTitle);
			try { 

				perfchart.Reset();
				// Dispatch sends only types 8 to 12 here, so the type-11 branch and the final else
				// decide the setup in practice.
				if (graphtype == 2 || graphtype == 13){
						perfchart.TrendGetGraphLabel();
						perfchart.setChartHeader();
						perfchart.SetPlotType();
						perfchart.setTrendType();
						perfchart.SetGraphPeriod();
						perfchart.TrendSetChartXAxis();
				}else if(graphtype < 8){
					         Date tb = parseTimeString(perfchart.getTimeString());
					         // set Time time base
					         perfchart.getChartArea().getXAxis(0).setTimeBase(tb);
					         // set headers
					         perfchart.setChartHeader();
					         // set plot type
					         perfchart.SetPlotType();
				}else{
					  if(graphtype ==11){
						          parseTimeString(perfchart.getTimeString());
						          perfchart.setChartHeader();
						          perfchart.SetPlotType();
						          perfchart.setTrendType();
					  } else {
						          parseTimeString(perfchart.getTimeString());
						          perfchart.getChartArea().getXAxis(0).setAnnotationMethod(0);
						          // set headers
						          perfchart.setChartHeader();
						          // set plot type
						          perfchart.SetPlotType();
					  }  
				}
		
				String dataOpts = perfchart.getRequestString(perfchart.getTimeString());
				if (strRootURL.equals("http://")) strRootURL = "http://localhost";
				String ReqStr = strRootURL + dataOpts;
                System.out.println(ReqStr);
				JCURLDataSource uData = new JCURLDataSource ( ReqStr);
				// The pie check is the same as in UpdateGraph. With a pie, the chart-listener
				// setup is skipped and pick labels are used instead.
				if ( (perfchart.getGraphStyle() == 3) && (graphtype != 13)){// pie
						   	  perfchart.setupPieChart();
						   	  perfchart.getDataView(0).setDataSource(uData);
						   	  triggerDataLabel(perfchart);				    	  
						   	  // remove ZoomButton. shouldn't really happen, but......
						   	  this.leftPanel.remove(ZoomButton);
                }else{
			            //  set data source
			              perfchart.getDataView(0).setAutoLabel(false);
					      perfchart.setTrigger(0, new EventTrigger(0, 1)); 
					      perfchart.addChartListener(this);
				          perfchart.getDataView(0).setDataSource(uData);
				}
		
                perfchart.nSeries1 = perfchart.getDataView(0).getNumSeries();
			    perfchart.nSeries2 = perfchart.getDataView(1).getNumSeries();
				
				// set custom series colors
				perfchart.setColors(leftPanel);
		
				// Inverting the data view swaps the axes so that bars run horizontally. The x axis
				// uses 10-point text with annotation mode 3.
				if (graphtype ==11){ // Inverted Bar chart
			   	                perfchart.getDataView(0).setInverted(true);
								perfchart.getChartArea().getXAxis(0).setFont(new Font("TimesNewRoman", Font.PLAIN, 10));
							    perfchart.getChartArea().getXAxis(0).setAnnotationMethod(3); 
								perfchart.setLegends(legendPanel, leftPanel);
								leftPanel.add("East", legendPanel);
                }else if ((graphtype !=11) && (graphtype !=13)){
	
						  // loop through all series and remove markers
						  if(perfchart.getGraphStyle() == 4){
								int nSeries = perfchart.nSeries1;
								for (int i=0;i<nSeries;i++) {	    	  
										ChartDataViewSeries series = perfchart.getDataView(0).getSeries(i);
									    series.getStyle().getSymbolStyle().setShape(0);  
									    series.getStyle().getLineStyle().setWidth(1); 
								}
			    		}
		  
						// add/replace labels
						perfchart.setLegends(legendPanel, leftPanel);		
					   	// set axis values
						perfchart.setYAxisValues();
		
	                    // show the legend in a scroll pane when there are many series
			            if (perfchart.nSeries1 > perfchart.LEGEND_MAX) {
			             	  sPaneShowStatus = true;
			            	  sPane.getViewport().add(legendPanel);			   				        
			   				  sPane.setVisible(true);
			                  leftPanel.add("East", sPane);
                        }else{
                           leftPanel.add("East", legendPanel);
					       sPane.setVisible(false);
                        }
	    
                }
                //  remove Zoom button in case it is there
                if (perfchart.getGraphStyle() != 3)
                	  removeZoomButton();

                validate();
                uData = null;
			}catch (OutOfMemoryError eMem) { 
	        	 //  If we actually get this, all bets are off.
		         System.out.println("PAWZGraph: Out of memory exception");
	             perfchart.getDataView(0).setDataSource(null);
		         perfchart.setVisible(false);
		         eMem.printStackTrace(System.out);
				 ErrorFlag = 1;
			} catch(ArrayIndexOutOfBoundsException eArr) { 
	        	 	// array index i's out of bounds exception
					System.out.println("PAWZGraph: Out of bounds array exception");
					eArr.printStackTrace(System.out);
					ErrorFlag = 1;
			} catch (IOException ex) { 
		             // difficulty reading the data
		        System.out.println("PAWZGraph: IO Exception");
		        ex.printStackTrace(System.out);
		        ErrorFlag = 1;
			} catch(Exception e) { 
	             // other types of exception
		         System.out.println("PAWZGraph: Exeception");
		         perfchart.getDataView(0).setDataSource(null);
		         perfchart.setVisible(false);
		         e.printStackTrace(System.out);
			     ErrorFlag = 1;
			}
		}	
		
		
		/**
		 * Plots chart types 17 and above, other than 30. Type 19 is set up like a trend, with an
		 * inverted axis and a legend placed directly. Other types get custom colors, legends, axis
		 * values and scroll-pane placement. With graph style 4, markers are removed except for
		 * types 17 and 18.
		 */
		public void UpdateMultiGraph(int graphtype, StringTokenizer st) {
			ErrorFlag =0;
			try { 
					perfchart.Reset();
					System.out.println("graphtype = "+graphtype);
		            // All types run parseTimeString, which sets the time id, along with the header
		            // and plot type. Only non-19 types reset the x-axis annotation, and only type
		            // 19 sets the trend type.
		            if ( graphtype != 19 ) {
			               parseTimeString(perfchart.getTimeString());
			               perfchart.getChartArea().getXAxis(0).setAnnotationMethod(0);
			               // set headers
			               perfchart.setChartHeader();
			               // set plot type
			               perfchart.SetPlotType();
		            }
		
			        if ( graphtype == 19 ) {
			        	   parseTimeString(perfchart.getTimeString());
			               // set headers
			               perfchart.setChartHeader();
			               // set plot type
			               perfchart.SetPlotType();
			               perfchart.setTrendType();
			        }
		
		            String dataOpts = perfchart.getRequestString(perfchart.getTimeString());
					if (strRootURL.equals("http://")) strRootURL = "http://localhost";
					String ReqStr = strRootURL + dataOpts;
	                System.out.println(ReqStr);
					JCURLDataSource uData = new JCURLDataSource ( ReqStr);
					if ( (perfchart.getGraphStyle() == 3) && (graphtype != 13)){ // pie
				    	  perfchart.setupPieChart();
				    	  perfchart.getDataView(0).setDataSource(uData);
				    	  triggerDataLabel(perfchart);				    	  
				    	  // remove ZoomButton. shouldn't really happen, but......
				    	  this.leftPanel.remove(ZoomButton);
			        }else{
				    	  // set prop of main (and only) y axis	
					      perfchart.getDataView(0).setAutoLabel(false);
					      perfchart.setTrigger(0, new EventTrigger(0, 1)); 
					      perfchart.addChartListener(this);
				    	  perfchart.getDataView(0).setDataSource(uData);
			        }
	 	            // Series counts are stored before the type-specific setup, because setColors
	 	            // and setLegends come next.
	 	            perfchart.nSeries1 = perfchart.getDataView(0).getNumSeries();
			        perfchart.nSeries2 = perfchart.getDataView(1).getNumSeries();
		
	                if (graphtype==19){
	  		        	    perfchart.setColors(this.leftPanel);
	                        perfchart.setLegends(this.legendPanel,this.leftPanel);
	                    	//  flip over the axis
	                    	perfchart.getDataView(0).setInverted(true);
		                    perfchart.getChartArea().getXAxis(0).setFont(new Font("TimesNewRoman", Font.PLAIN, 10));
			                perfchart.getChartArea().getXAxis(0).setAnnotationMethod(3); 
			                leftPanel.add("East", legendPanel);
	                }
	                else  if (graphtype != 19 && graphtype != 13){   // if !Trend or pie graph - do setup stuff
		            	//  use custom colors
		            	perfchart.setColors(this.leftPanel);
					    //  loop through all series and remove markers
		                if(perfchart.getGraphStyle() == 4){
	                         int nSeries = perfchart.nSeries1;
	                         for (int i=0;i<nSeries;i++) { 
	                         	ChartDataViewSeries series = perfchart.getDataView(0).getSeries(i);
	                         	// For types 17 and 18, series keep their markers even under graph
	                         	// style 4.
	                         	if ((graphtype!=17) && (graphtype!=18))
	         				 	    series.getStyle().getSymbolStyle().setShape(0);  
	                             }
	                        }
	
		                    // add/replace labels
	                        perfchart.setLegends(this.legendPanel, this.leftPanel);		
					   	    // set axis values
			                perfchart.setYAxisValues();
		                    // show the legend in a scroll pane when there are many series
		                    if (perfchart.nSeries1 > perfchart.LEGEND_MAX) {
		                        sPaneShowStatus = true;
		                        leftPanel.add("East", this.sPane);
		                        sPane.getViewport().add(legendPanel);			   				        
		   				        sPane.setVisible(true);
		                    }else{
		                        leftPanel.add("East", legendPanel);
						        sPane.setVisible(false);
		                    }
	                }
		
	                //  remove Zoom button in case it is there
	                if (perfchart.getGraphStyle() != 3)
	                    removeZoomButton();
		
	                validate();
	                uData = null;
			}catch (OutOfMemoryError eMem) { 
	        	 //  If we actually get this, all bets are off.
		         System.out.println("PAWZGraph: Out of memory exception");
	             perfchart.getDataView(0).setDataSource(null);
		         perfchart.setVisible(false);
		         eMem.printStackTrace(System.out);
				 ErrorFlag = 1;
			} catch(ArrayIndexOutOfBoundsException eArr) { 
	        	 	// array index i's out of bounds exception
					System.out.println("PAWZGraph: Out of bounds array exception");
					eArr.printStackTrace(System.out);
					ErrorFlag = 1;
			} catch (IOException ex) { 
		             // difficulty reading the data
		        System.out.println("PAWZGraph: IO Exception");
		        ex.printStackTrace(System.out);
		        ErrorFlag = 1;
			} catch(Exception e) { 
	             // other types of exception
		         System.out.println("PAWZGraph: Exeception");
		         perfchart.getDataView(0).setDataSource(null);
		         perfchart.setVisible(false);
		         e.printStackTrace(System.out);
			     ErrorFlag = 1;
			}
			
		}
		
		/**
		 * Returns 1 if the last Update method failed and 0 if it completed. A plot queued through
		 * PlotTheGraph that has not run yet is not reflected.
		 */
		public int GetErrorFlag(){
			
			return ErrorFlag;
		}
		
		/*
		 **  Applet parameter lookup with a default value.
		 */
		public String getParameter(String key, String deflt) {
			// The default is used only when the parameter is missing. An empty-string parameter is
			// returned as is, which is why several callers check length() > 0 before parsing.
			return getParameter(key) != null ? getParameter(key) : deflt;
		}
		
		/**
		 * Reads the parameters in a fixed order and stores each on the chart. The first
		 * NumberFormatException or other exception stops the rest, so later parameters keep the
		 * chart's own defaults. ChartType is read before SubMetric because the sub-metric handling
		 * depends on it.
		 */
		public void ReadInParameters() { 
			String strOutput ="";
			try{
					strOutput = getParameter("NodeId", "0");
					perfchart.setNodeId(new Integer(strOutput));
				
					strOutput = getParameter("NodeName", "");
					perfchart.setNodeName(strOutput);
									
					strOutput = getParameter("FDay", "1");
					perfchart.setFDay(new Integer(strOutput));
					
					strOutput = getParameter("FMonth", "1");
					perfchart.setFMonth(new Integer(strOutput));
		
					strOutput = getParameter("FYear", "2000");
					perfchart.setFYear(new Integer(strOutput));
		
					strOutput = getParameter("TDay", "1");
					perfchart.setTDay(new Integer(strOutput));
		
					strOutput = getParameter("TMonth", "1");
					perfchart.setTMonth(new Integer(strOutput));
		
					strOutput = getParameter("TYear", "2000");
					perfchart.setTYear(new Integer(strOutput));
		
					strOutput = getParameter("ChartType", "1");
					if(strOutput.length()>0)
						perfchart.setChartType (new Integer(strOutput));
					
					strOutput = getParameter("Metric", "1");
					if(strOutput.length()>0)
				 		perfchart.setMetric(new Integer(strOutput));
		
					strOutput = getParameter("SubMetric", "1");
					// For types 1 and 3, the sub-metric goes through setSubMetric, where type 3
					// keeps it as text. Every other type parses it as an integer.
					if (perfchart.getChartType() ==1 || perfchart.getChartType() ==3)
					   setSubMetric(strOutput);
					else
					  setSubMetricTrend(strOutput);
						
					strOutput = getParameter("TimeId", "1");
					if(strOutput.length()>0)
				        perfchart.setTimeId(new Integer(strOutput));
					
					strOutput = getParameter("TimeStr", "");
				    perfchart.setTimeString(strOutput);
					
					strOutput = getParameter("GraphStyle", "1");
					if(strOutput.length()>0)
					    perfchart.setGraphStyle(new Integer(strOutput)); 
					
					strOutput = getParameter("DataType", "1");
					if(strOutput.length()>0)
					    perfchart.setDataType(new Integer(strOutput)); 
					
					strOutput = getParameter("Description", "");
				    perfchart.setCounter(strOutput);
					
					strOutput = getParameter("ExceptionName", "");
			        perfchart.setExceptionName(strOutput);
		
			}catch(NumberFormatException nfe){
				 System.out.println("ReadInParameters, NumberFormatException  "+nfe.getMessage()+" input = "+strOutput);
				 nfe.printStackTrace();
			}catch(Exception e){
				System.out.println("ReadInParameters, Exception ..."+e.getMessage()+" input = "+strOutput);
				 e.printStackTrace();
			}
			  
		}
		
		/**
		 * Synchronized, so concurrent calls run one at a time. When the previous style was 1 and
		 * the current one is 3, it waits 10 seconds while holding the lock and then detaches the
		 * data from both views. The finally block records the current style even when the wait is
		 * interrupted and the catch returns early.
		 */
		public  synchronized void resetIt() {
        	try {
                if ( lastGraphStyle == 1){
                	System.out.println("LastGraphStylew is : "+ lastGraphStyle);
                	if (perfchart.nGraphStyle ==3){
                                  Thread.sleep(10000);
		                    perfchart.getDataView(0).setDataSource(null);
		                    perfchart.getDataView(1).setDataSource(null);
                	}
        	     } 
        	}catch (Exception e) {
				return;
			}finally {
				lastGraphStyle=perfchart.nGraphStyle;
			}
		}
		
		/**
		 * Grid legend used for exported snapshots. It has tighter gaps and reverses the order of
		 * items within each group while keeping each group's first item in place.
		 */
		class revLegend extends JCGridLegend {
			
				   public revLegend(){
					      super();
					      marginGap = 2;
					      itemGap= 2;
					      insideItemGap = 2;
					      groupGap= 5;
					   }
					
				   /**
				    * The size arrays are filled first, because calcLegendSize and
				    * layoutLegendItems both read the inherited column and row measurements.
				    */
				   public Dimension layoutLegend(List list1, boolean flag, Font font1) {
					      fillSizeArrays(list1,flag,font1);
					      Dimension thePreferredSize;
					      thePreferredSize = calcLegendSize(flag);
					      layoutLegendItems(list1, flag);
					      return thePreferredSize;					
				   }
					
				   /**
				    * Reverses the list in place from index 1 to the end, leaving element 0 alone.
				    * For example, [T, a, b, c, d] becomes [T, d, c, b, a], and [T, a, b, c]
				    * becomes [T, c, b, a], where the middle element swaps with itself. The casts
				    * require every swapped element to be a JCLegendItem.
				    */
				   public List revList(List list ){
			  	         Object obj = null;
			               
			               for(int i =1, j= list.size()-1; i <= list.size()/2 ; i++,j-- ){ 
			               	JCLegendItem item1 = (JCLegendItem) list.get(i);
			            	JCLegendItem item2 = (JCLegendItem) list.get(j); 
			            	obj = list.get(i);
			            	list.set(i,list.get(j));
			            	list.set(j,obj);
			               	
			               }
			               return list;
				   }
				   
				   /**
				    * Appends every item of the second group onto the first group's list, changing
				    * that list, and returns it. It needs at least two groups, each of which is a
				    * list.
				    */
				   public List mergeList(List list){
					   List list1 = (List) list.get(0);
					   List thrsList = (List) list.get(1);
					   for(int i=0; i< thrsList.size(); i++)
					      list1.add(thrsList.get(i));
					   return list1;
				   }
				   
				   /**
				    * When flag is true, groups are laid out as columns advancing by colWidths and
				    * items as rows advancing by rowHeights. When it is false, the axes swap. For
				    * example, with flag true, margin 2, item gap 2 and row heights of 15, the
				    * first two items land at y = 2 and y = 19.
				    */
				   public  void layoutLegendItems(List list, boolean flag) { 
		                        int i = getMarginGap();
					    for (int k = 0; k < list.size(); k++) { 
							       List list1 = (List) list.get(k);
							       // Each group is reversed before placement, so the exported
							       // legend lists items in the reverse of the chart's order below
							       // each group's first item.
							       list1 = revList(list1);
							      
							       int j = getMarginGap();
							       for (int l = 0; l < list1.size(); l++) {
							         JCLegendItem item1 = (JCLegendItem) list1.get(l);
							         item1.pos = new Point(flag ? i : j, flag ? j : i);
							         item1.dim = new Dimension(flag ? colWidths[k] : colWidths[l], flag ? rowHeights[l] : rowHeights[k]);
							         // A title item only gets a text position. Other items get a
							         // symbol position and a text position shifted right by the
							         // inside gap plus the symbol width.
							         if (isTitleItem(item1)) {       
								            	item1.textPos = positionItemText(flag, item1, item1.dim, new Point(0, 0));
							          } 
		                                   else {  
								      item1.symbolPos = positionItemSymbol(flag, item1, 
								                                   new Dimension(0, (flag ? rowFirstLineHeights[l]: rowFirstLineHeights[k])), new Point(0, 0));
								      item1.textPos = positionItemText(flag, item1, 
								                               new Dimension(0, (flag ? rowFirstLineHeights[l] : rowFirstLineHeights[k])), 
								                                           new Point(getInsideItemGap() + (flag ? symWidths[k] : symWidths[l]), 0));
		                            } 
							      // Each pick rectangle is extended by the item gap unless it is
							      // the group's last item, and by the group gap unless it is in
							      // the last group. This way clicks in the gaps still hit a
							      // neighboring item.
							      item1.pickRectangle =
									new Rectangle(item1.pos.x, item1.pos.y, item1.dim.width, item1.dim.height);
							      if (l != list1.size() - 1)
								if (flag)
								    item1.pickRectangle.height += getItemGap();
								else
								    item1.pickRectangle.width += getItemGap();
									if (k != list.size() - 1)
								if (flag)
								    item1.pickRectangle.width += getGroupGap();
								else
								    item1.pickRectangle.height += getGroupGap();
							      j += (flag ? rowHeights[l] : colWidths[l]) + getItemGap();
							      }
							      
							   i += (flag ? colWidths[k] : rowHeights[k]) + getGroupGap();
							   }
						}
		   
		}
		
		
	    /**
	     * Turns each pair of hex digits into one byte, then decodes the bytes with the platform
	     * default charset. For example, "4142" gives 0x41 0x42, which is "AB". A trailing odd
	     * digit is ignored, and non-hex text throws NumberFormatException.
	     */
	    public  String getHexToString(String tmp) { 
		    byte[] bytes = new byte[tmp.length()/2];
		    for(int i = 0; i < bytes.length; i++)
		    {
		       bytes[i] = (byte)Integer.parseInt(tmp.substring(2 * i, 2 * i + 2), 16);
		    }
		    String rtrnString = new String(bytes);
		    return rtrnString;
		}
	    
	    // encode chars into hex, adding 128 to chars with an odd number of set bits
	    public static String stringToHex(String base) {
	         StringBuffer buffer = new StringBuffer();
	         int x = 0;
	         int intValue = 0;
	         int cursor = 0;
	         String binaryChar = "";
	  
	 	        // Counts the one bits in the character's binary form. For example, 'a' is 97
	 	        // (1100001, three bits, odd), so it becomes 225 and is written "e1". 'c' is 99
	 	        // (1100011, four bits), so it stays "63".
	 	        for (x = 0; x < base.length(); x++) {
	                cursor = 0;
	                intValue = base.charAt(x);
	                binaryChar = new String(Integer.toBinaryString(base.charAt(x)));
	                for (int i=0;i<binaryChar.length();i++) {
	                      if (binaryChar.charAt(i)=='1')
	                             cursor += 1;
	                }
	                if ((cursor % 2) > 0) intValue += 128;
	  
	                // toHexString does not pad, so values below 16 produce one digit and values
	                // from 256 upward produce three. The output is then not always in two-digit
	                // pairs.
	                buffer.append(Integer.toHexString(intValue));
	         }
	  
	         return buffer.toString();
	  }
}
