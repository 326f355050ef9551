/*
 * An applet, which main can also run in its own frame, that shows a tree of host groups next to a
 * chart and an info table. init reads the settings, takes the server host from the codebase when
 * running in a browser, and then builds the UI. Building the UI turns a comma-separated list of
 * colon-separated host records into group and host nodes. It then creates the tree, table,
 * integrator, chart data and chart, links them through instance and static fields, and lays them
 * out in nested split panes. stop drops all of these objects, and start builds them again.
 */
package com.jalvanor.pawz.rtm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeModel;

public class rtm extends JApplet 
{
   /**
    * Chooses both where settings come from (system properties or applet parameters) and where the
    * host list and server name come from; main sets it before init.
    */
   boolean isStandalone       = false;
   String selectedCounters    = null;
   String serverName          = new String("localhost");
   int    serverPort          = 2100;
   Node rootNode              = null;
   InfoTable infoTable        = null;
   NodeTree nodeTree          = null;
   JSplitPane basePane        = null;
   JSplitPane rightPane       = null;
   Integrator integrator      = null;
   ChartData chartData        = null;
   Chart chart                = null;
   JOptionPane msgBox         = null;
   NodeNames nodeNames        = null;
   /**
    * These are static because the static main reads them, after init, to size the frame.
    */
   static int appHeight       = 0;
   static int appWidth        = 0;
   int archiveflag            = 0;
   int chartResolution        = 0;
   String fname;

    JSplitPane jSplitPane1 = new JSplitPane();
    /**
     * These fields are grouping state for populateRootNode: the previous record's group, the group
     * node that current hosts are added to, and a counter that is 1 only until the first group
     * other than "Other" is created.
     */
    String previous_groupname = null;
    String other = "Other";
    Node tempgrp = null;
    String allgroup = "ALL";
    int grpcount =1;
    int allcount = 1;
   int cont = 0;

   // Reads a parameter from the system properties when standalone,
   // otherwise from the applet parameters.
   public String getParameter(String key, String def) 
   {
      // When not standalone, getParameter(key) is called twice, and def is used only when the
      // applet parameter is absent.
      return isStandalone ? System.getProperty(key, def) : 
               (getParameter(key) != null ?getParameter(key) : def);
   }

   //Construct the applet
   public rtm() 
   {
      try 
      {
         jbInit();
      }
      catch (Exception e) 
      {
         e.printStackTrace();
      }
   }

   //Initialize the applet
   public void init() 
   {
      try 
      {
         // The order matters: the sizes, port and resolution must be read, and serverName decided,
         // before initializeAppletUI builds components with them. A NumberFormatException from
         // parseInt skips the rest of init and is only printed.
         readParameters();
         identifyRTServer();      
         initializeAppletUI();
      }
      catch (Exception e) 
      {
         e.printStackTrace();
      }
   }

   //Start the applet
   public void start() 
   {
      // After stop the panes are gone (init built them, as rootNode shows); they are built again here.
      if (chartData == null && rootNode != null)
         initializeAppletUI();
   }

   //Stop the applet
   public void stop() 
   {
      // Drops every component, ends the chart's polling thread and the chartData-to-chart link so
      // they can be collected; start builds them again.
      this.getContentPane().removeAll();
      nodeTree    = null;
      infoTable   = null;
      integrator  = null;
      if (chartData != null) { chartData.stopChart(); chartData.chart = null; }
      chartData   = null;
      chart       = null;
      System.gc();
   }

   /**
    * This is the same teardown as stop; after a stop, chartData is already null, so stopChart is
    * not called a second time.
    */
   public void destroy() 
   {
      this.getContentPane().removeAll();
      nodeTree    = null;
      infoTable   = null;
      integrator  = null;
      if (chartData != null) { chartData.stopChart(); chartData.chart = null; }
      chartData   = null;
      chart       = null;
      System.gc();
   }

   //Get Applet information
   public String getAppletInfo() 
   {
      return "Applet Information";
   }

   //Get parameter info
   public String[][] getParameterInfo()
   {
      // Each row gives a parameter name, its type and a description or default, as read by
      // readParameters.
      String[][] pinfo =
      {
           {"serverPort",          "int",            ""},
           {"selectedCounters",    "String",         ""},
           {"appHeight",           "String",         "500"},
           {"appWidth",            "String",         "780"},
           {"chartResolution",     "String",         "Resolution of the chart"},
           {"archiveflag",         "int",            "0"},
           {"fname",               "String",         ""},

      };
      return pinfo;

   }

   //Main method
   public static void main(String[] args) 
   {
      rtm applet       = new rtm();
      // Set before init, so settings come from system properties (for example -DserverPort=2100)
      // and the server stays "localhost" unless another value is given.
      applet.isStandalone = true;     
      JFrame frame     = new JFrame();
      frame.setTitle("PAWZ Real Time Monitor");
      frame.getContentPane().add(applet, BorderLayout.CENTER);
      applet.init();
      // Right after init, chartData is non-null, so start does not rebuild the UI.
      applet.start();
      // appWidth and appHeight are filled in by readParameters during init, so the frame is sized
      // only after init.
      frame.setSize(appWidth,appHeight);
      Dimension d  = Toolkit.getDefaultToolkit().getScreenSize();
      // This centers the frame; for example, a 1920x1080 screen and a 780x500 frame give a
      // location of (570, 290).
      frame.setLocation((d.width - frame.getSize().width)/2, 
                        (d.height - frame.getSize().height)/2);

      frame.setVisible(true);
   }

   private void readParameters()
   {
      serverPort              = Integer.parseInt(getParameter("serverPort","2100"));
      selectedCounters        = getParameter("selectedCounters","");
      appWidth                = Integer.parseInt(getParameter("appWidth","780"));
      appHeight               = Integer.parseInt(getParameter("appHeight","500"));
      chartResolution         = Integer.parseInt(getParameter("chartResolution","60"));
      archiveflag             = Integer.parseInt(getParameter("archiveflag","0"));
      fname                   = getParameter("fname","");


   }

   private void identifyRTServer()
   {
      if(!isStandalone)
      {
         String codeBase     = new String(getCodeBase().toString());
         int i               = codeBase.indexOf("//") + 2;
         codeBase            = codeBase.substring(i);
         i                   = codeBase.indexOf(":");
         if(i > 0)
         {
            codeBase = codeBase.substring(0,i);
         }
         else
         {
            i  = codeBase.indexOf("/");
            codeBase = codeBase.substring(0,i);
         }
         serverName = codeBase;
      }
   }

   private void populateRootNode()
   {
      String nodes                        = null;
      rootNode                            = new Node("PAWZ Server : " + serverName,false);
      if(!isStandalone)
      {
         // In a browser, the host list is fetched through NodeNames relative to the codebase;
         // standalone, it comes from the "nodes" property or the built-in list below.
         nodeNames                        = new NodeNames(getCodeBase());
         nodes                            = nodeNames.fetchNodeNames();
      }
      else
      {
	   //groupname:hostname:OS:IP_address:port:scan:process
	   // The setting nodes, in the rtmnodeinfo.asp line format, names the hosts; else this list.
         nodes = getParameter("nodes",
			
	 "labgroup:labhost001:Windows:192.168.1.10:2101:2:0,"+
	 "labgroup:labhost001:Windows:192.168.1.10:2101:2:0,"+
	 "labgroup:labhost002:Windows:192.168.1.11:2101:2:0,"+
	 "labgroup:labhost002:Windows:192.168.1.11:2101:2:0,"+
	 "labgroup:labhost003:Windows:192.168.1.12:2101:2:0,"+
	 "labgroup:labhost009:Windows:192.168.1.9:2101:2:0,"+
	 "labgroup:labhost009:Windows:192.168.1.9:2101:2:0,"+
	 "labgroup:labhost015:Windows:192.168.1.15:2101:2:0,"+
	 "labgroup:labhost015:Windows:192.168.1.15:2101:2:0,"+
	 "labgroup:labhost099:Windows:192.168.1.99:2101:2:0,"+
	 "labgroup:labhost099:Windows:192.168.1.99:2101:2:0,"+
	 "labgroup:latitude:Windows:192.168.1.119:2101:2:0,"+
	 "labgroup:latitude:Windows:192.168.1.119:2101:2:0,"+
	 "labgroup:linuxSuse:Linux:192.168.1.34:2101:2:0,"+
	 "labgroup:linuxSuse:Linux:192.168.1.34:2101:2:0,"+
         "labgroup:solaris-devx:Sun Solaris x86:192.168.1.51:2101:2:0,"+
	 "labgroup:solaris-devx:Sun Solaris x86:192.168.1.51:2101:2:0,");

            }   

	  StringTokenizer nodeinfo = null;

         int count            = 0;

         // A null list leaves count at 0, so the root gets no children.
         if(nodes != null)
         { 
         nodeinfo = new StringTokenizer(nodes, ",");
         count            = nodeinfo.countTokens(); 
         }

         // Fields are taken in order: group, host, OS, IP, port, scan, process; missing trailing
         // fields stay null. StringTokenizer skips empty fields, so "g::Linux" gives the host name
         // "Linux". Empty records, such as the one after the trailing comma, are skipped too.
         for(int i=0; i<count; i++)
         {
         String groupname = null,name = null, os = null, ip = null ,rta_port = null , rta_scan = null , rta_process =null;
	    StringTokenizer nodeattr     = new StringTokenizer(nodeinfo.nextToken(), ":");
	
	    if(nodeattr.hasMoreTokens())
	    {
	    groupname = new String(nodeattr.nextToken());
	    }
	    if(nodeattr.hasMoreTokens())
	    {
	    name      = new String(nodeattr.nextToken());
	    }
	    if(nodeattr.hasMoreTokens())
	    {
	    os        = new String(nodeattr.nextToken());
	    }
            if(nodeattr.hasMoreTokens())
	    {
	    ip        = new String(nodeattr.nextToken());
	    }
	    if(nodeattr.hasMoreTokens())
	    {
	    rta_port       = new String(nodeattr.nextToken());
	    }
            if(nodeattr.hasMoreTokens())
	    {
	    rta_scan       = new String(nodeattr.nextToken());
	    }
            if(nodeattr.hasMoreTokens())
	    {
	    rta_process       = new String(nodeattr.nextToken());
	    }
	  
	   if(groupname != null)
	    {
	      // Grouping needs the records sorted by group: a host joins the current group only when
	      // its group equals the previous record's group. A group that appears again after another
	      // group gets a second node with the same name.
	      if(!groupname.equals(previous_groupname))
	      {
		   // Only when "Other" is the first group, while grpcount is still 1, is its node labeled
		   // "ALL" instead of "Other".
		   if(groupname.equals(other) && grpcount == 1)
		   {
		     Node grp = new Node(allgroup,0);
		     previous_groupname = new String(groupname);
		     rootNode.addChild(grp);

                     // Initialize Node of each Parameter value within Class Node
                     // and immediately, add Node into Node Tree.
		     Node node = new Node(name,os,ip,rta_port,rta_scan,rta_process);

                     // Duplicate records each add their own child; the built-in list gives one
                     // "labgroup" node with 17 host nodes.
                     grp.addChild(node);
                     
		     tempgrp = grp;
		   }
		   else
		   {
		     // grpcount goes 1, 3, 5 and so on; it is only ever compared with 1.
		     grpcount +=2;
		     Node grp = new Node(groupname,0);
		     previous_groupname = new String(groupname);
		     rootNode.addChild(grp);

                     // Initialize Node of each Parameter value within Class Node
                     // and immediately, add Node into Node Tree.
		     Node node = new Node(name,os,ip,rta_port,rta_scan,rta_process);

                     grp.addChild(node);
                     
		     tempgrp = grp;

		   }
   
	      }
		  else
		  {
		     // Initialize Node of each Parameter value within Class Node
                     // and immediately, add Node into Node Tree.
		         Node node = new Node(name,os,ip,rta_port,rta_scan,rta_process);

		         // tempgrp is the group node made for an earlier record of this same group.
		         tempgrp.addChild(node);
                    
		     }
	    }
	  }
         rootNode.isRoot = true;
	 // These are reset so that a rebuild by start groups from scratch.
	 tempgrp = null;
	 previous_groupname = null;
   }


   private JSplitPane newPane(int splitType, Border border)
   {
      // The true argument turns on continuous layout already; the call below sets it again.
      JSplitPane tmp = new JSplitPane(splitType, true);
      tmp.setBorder(border);
      tmp.setAutoscrolls(true);
      tmp.setContinuousLayout(true);
      tmp.setOneTouchExpandable(true);
      return tmp;
   }


   private void initializeRightPane()
   {
      rightPane   = newPane(JSplitPane.VERTICAL_SPLIT,
                        BorderFactory.createEtchedBorder(Color.black, Color.white));
      rightPane.add(chart,"top");
      rightPane.add(new JScrollPane(infoTable),"bottom");
      rightPane.setDividerSize(4); 
      // The chart gets the top 400 pixels and the table the rest, with a 4-pixel divider.
      rightPane.setDividerLocation(400); 

         
   }

   /**
    * This uses rightPane, so initializeRightPane must run first.
    */
   private void initializeBasePane()
   {
      basePane    = newPane(JSplitPane.HORIZONTAL_SPLIT,
                        BorderFactory.createEtchedBorder(Color.black, Color.white));
      basePane.add(new JScrollPane(nodeTree),"left");
      basePane.add(rightPane,"right");
      basePane.setDividerLocation(250); 
      basePane.setDividerSize(4);
   }

   private void initializeComponents()
   {
      // The tree and integrator use serverName and serverPort, and the tree uses rootNode, so
      // identifyRTServer and populateRootNode must run before this.
      nodeTree       = new NodeTree(rootNode,serverName,serverPort);
      infoTable      = new InfoTable();
      integrator     = new Integrator(serverName,serverPort,archiveflag,fname);
      chartData      = new ChartData();
      chart          = new Chart(chartData,chartResolution);
      msgBox         = new JOptionPane();
      // This back-reference from chartData to chart is cleared again in stop and destroy.
      chartData.chart = chart;
   }

   /**
    * Several links are static fields on InfoTableCellRenderer, Node and NodeExpansionListener, so
    * they point at the most recently built objects; a rebuild by start sets them again.
    */
   private void integrateComponents()
   {
      InfoTableModel infoTableModel    
                           = (InfoTableModel) infoTable.getModel();

      integrator.infoTableModel        = infoTableModel; 
      integrator.infoProvider          = nodeTree.infoProvider;
      integrator.chartData             = chartData;
      InfoTableCellRenderer.chartData  = chartData;
      InfoTableCellRenderer.integrator = integrator; 
      Node.integrator                  = integrator;
      Node.nodeTreeModel    
                           = (DefaultTreeModel) nodeTree.getModel();
      infoTableModel.chartData         = chartData;
      infoTableModel.integrator        = integrator;
      infoTableModel.infoTable         = infoTable;
      nodeTree.msgBox                  = msgBox;
      NodeExpansionListener.integrator = integrator;
   }

   private void initializeLookAndFeel()
   {
      try
      {
         // This runs before initializeComponents, so the new components are created with the
         // system look and feel; on failure, the current look and feel stays.
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch(Exception error)
      {
         error.printStackTrace();
      }

   }

   //Component initialization
    private void jbInit() throws Exception {
         }

   /**
    * The order matters: the tree needs rootNode, integrateComponents needs every component, and
    * the base pane needs the right pane.
    */
   private void initializeAppletUI()
   {
      populateRootNode();
      initializeLookAndFeel();
      initializeComponents();
      integrateComponents();
      initializeRightPane();
      initializeBasePane();
      version v                     
                           = new version();
      // The product name, version and build strings are printed to standard output each time the
      // UI is built.
      System.out.println(v.software_str + " " + v.version_str);                                
      System.out.println(v.build_date_str);
      v             = null;   
      setSize(new Dimension(appWidth, appHeight));
      getContentPane().add(basePane, BorderLayout.CENTER);
   }

}
