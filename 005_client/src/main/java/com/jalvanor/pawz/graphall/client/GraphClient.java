/*
 * Builds the graphing applet, which can also run as a standalone window through main. init reads
 * the parameters, picks the server host and port, then builds the UI. The UI step parses a node
 * list of semicolon-separated entries into a root node with group children. It then creates the
 * info table, date panel, tree panel, chart and one Integrator, links them to each other and to
 * shared static fields, and lays them out in nested split panes. The steps share the instance
 * fields, so each must run after the ones that set what it reads, and a KeepConnected thread is
 * started last.
 */
package com.jalvanor.pawz.graphall.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.net.URL;
import java.util.Date;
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

public class GraphClient extends JApplet
{
	/**
	 * Set in main from the standalone system property, or by readParameters; it switches parameter
	 * lookup, host choice and the source of the node list.
	 */
	public static boolean isStandalone = false;
	String selectedCounters = null;
	String serverName = new String("localhost");
	int pawzPort = 80;
	static String pawzHost;
	String usrName = null;
	/**
	 * Port passed to the panels, the Integrator and ExportCSV; it comes from the serverPort
	 * parameter and is separate from pawzPort.
	 */
	int serverPort = 0;
	Node rootNode = null; // Root Node
	InfoTabPane infoTabPane = null;
	TreePanel treePanel = null;
	DatePanel datePanel = null;
	NodeTree nodeTree = null;
	JSplitPane basePane = null;
	JSplitPane rightPane = null;
	JSplitPane leftPane = null;
	Integrator integrator = null;
	ChartData chartData = null;
	Chart chart = null;
	JOptionPane msgBox = null;
	NodeNames nodeNames = null;
	ChartPanel chartPanel = null;
	/**
	 * previous_groupname and tempgrp carry the current group from one entry of the node-list loop
	 * to the next, so consecutive entries with one group name share one group node.
	 */
	String previous_groupname = null;
	String other = "Other";
	Node tempgrp = null;
	String allgroup = "ALL";
	/**
	 * Starts at 1 and grows by 2 each time a group is created under its own name, so it is 1 only
	 * while no such group has been made; only then does a group named Other become ALL.
	 */
	int grpcount = 1;
	int allcount = 1;
	int cont = 0;
	/**
	 * Number of entries in the node list, set while parsing and later passed to TreePanel.
	 */
	int count = 0;
	int appWidth;
	int appHeight;
	public static String sWebDir = "";

	//Construct the applet
	public GraphClient()
	{
	}
	//Get a parameter value
	public String getParameter(String key, String def)
	{
		// In standalone mode values come from system properties, given with -D on the command
		// line; otherwise the applet parameter is used, with def when it is absent.
		return isStandalone ? System.getProperty(key, def) :
		(getParameter(key) != null ? getParameter(key) : def);
	}

	//Initialize the applet
	public void init()
	{
		// The steps run in order, and a failure in any of them skips the rest; its message is
		// shown in an ErrorMessage after the stack trace is printed.
		try
		{
			version v = new version();
			System.out.println(v.software_str + " " + v.version_str);
			System.out.println(v.build_date_str);
			v = null;

			readParameters();
			identifyEcpgfServer();
			initializeAppletUI();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			new ErrorMessage(e.getMessage());
		}
	}
//#####################################################################
//#####################################################################

	//Start the applet
	public void start()
	{
	}
	//Stop the applet
	public void stop()
	{
	}
	//Destroy the applet
	public void destroy()
	{
	}
//#####################################################################
//#####################################################################

	//Get Applet information
	public String getAppletInfo()
	{
		return "Applet Information";
	}
//#####################################################################
//#####################################################################

	//Get parameter info
	public String[][] getParameterInfo()
	{
		String[][] pinfo =
		{
			{"serverPort", "int", ""},
			{"selectedCounters", "String", ""},
			{"appWidth", "int", ""},
			{"appHeight", "int", ""},
			{"standalone", "String", ""}
		};
		return pinfo;
	}
//#####################################################################
//#####################################################################

    //Main method
    public static void main(String[] args)
    {
        GraphClient applet = new GraphClient();
        JFrame frame = new JFrame();
        frame.setTitle("Detailed Graphs");
        frame.getContentPane().add(applet, BorderLayout.CENTER);
        // Must be set before init so that readParameters and getParameter read system properties
        // rather than applet parameters.
        isStandalone = Boolean.getBoolean("standalone");
        applet.init();
        applet.start();
        frame.setSize(780,500);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the frame; on a 1280x1024 screen, for example, the 780x500 frame goes to (250,
        // 262).
        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
//#####################################################################
//#####################################################################

	private void readParameters()
	{
		// The standalone parameter can also switch the mode on here, with a fixed 800x600 size.
		String strStand = getParameter("standalone", "");
		if(strStand.equals("true"))
		{
			isStandalone = true;
			appWidth = 800;
			appHeight = 600;
		}
		// A non-numeric serverPort throws NumberFormatException, which init catches, so the UI is
		// never built.
		serverPort = Integer.parseInt(getParameter("serverPort", "0"));
		selectedCounters = getParameter("selectedCounters", "");
		
		// do not fetch applet parameters if in standalone mode
		if(isStandalone)
			return;
		
		// Outside standalone mode both size parameters are required: the empty default is not a
		// number, so a missing one fails the same way.
		appWidth = Integer.parseInt(getParameter("appWidth", ""));
		appHeight = Integer.parseInt(getParameter("appHeight", ""));
	}
//#####################################################################
//#####################################################################

	private void identifyEcpgfServer()
	{
		// In applet mode the server is the host the applet was loaded from, and KeepConnected is
		// pointed at that host and port; URL.getPort returns -1 when the codebase names no port.
		if (!isStandalone)
		{
			serverName = new String(getCodeBase().getHost());
			pawzHost=serverName;
			pawzPort = getCodeBase().getPort();
			InfoProvider.pawzPort = getCodeBase().getPort();
			// To keep the network connection always open
            KeepConnected.server = pawzHost;
            KeepConnected.port = pawzPort;
		}
		else
		{
			// Standalone mode uses localhost and port 80 for both InfoProvider and KeepConnected.
			serverName = new String("localhost");
			pawzHost=serverName;
			InfoProvider.pawzPort = 80;
            // To keep the network connection always open
            KeepConnected.server = serverName;
            KeepConnected.port = 80;
		}
	}
//#####################################################################
//#####################################################################
	private void populateRootNode()
	{
		try
		{
			// The root label uses the server name chosen by identifyEcpgfServer, so that method
			// must run first.
			rootNode = new Node( "PAWZServer:"+ serverName );
			String nodes = null;
			if( !isStandalone )
			{
				URL url = getCodeBase();
				nodeNames = new NodeNames(url);
				// In applet mode NodeNames, built from the codebase URL, supplies the list.
				nodes = nodeNames.fetchNodeNames();
			}
			else
			{
				// The setting nodes, in the same format, replaces the built-in list.
				nodes = getParameter("nodes", "demo$demo001.example$Windows$192.168.1.10$365$admin;demo$demo001.example$Windows$192.168.1.10$365$admin;"
					+ "demo$demo002.example$Windows$192.168.1.11$365$admin;demo$demo002.example$Windows$192.168.1.11$365$admin;"
					+ "demo$demo003.example$Windows$192.168.1.12$365$admin;"
					+ "demo$demo009.example$Windows$192.168.1.9$365$admin;demo$demo009.example$Windows$192.168.1.9$365$admin;"
					+ "demo$demo015.example$Windows$192.168.1.15$365$admin;demo$demo015.example$Windows$192.168.1.15$365$admin;"
					+ "demo$demo099.example$Windows$192.168.1.99$365$admin;demo$demo099.example$Windows$192.168.1.99$365$admin;"
					+ "demo$latitude$Windows$192.168.1.119$365$admin;demo$latitude$Windows$192.168.1.119$365$admin;"
					+ "demo$linuxSuse$Linux$192.168.1.34$365$admin;demo$linuxSuse$Linux$192.168.1.34$365$admin;"
					+ "demo$solaris-devx$Sun Solaris x86$192.168.1.51$365$admin;demo$solaris-devx$Sun Solaris x86$192.168.1.51$365$admin;"
					+ "Other$lin$Linux$0.0.0.3$365$admin;"
					+ "Other$Windows cluster$Windows$0.0.0.1$365$admin;");
			}
			// A null or empty list leaves the root with no children and skips the resets of the
			// ExportCSV and FillZero statics below.
			if (nodes != null && !nodes.equals(""))
			{
				StringTokenizer nodeinfo = new StringTokenizer(nodes, ";");
				count = nodeinfo.countTokens();
				for (int i = 0; i < count; i++)
				{
					String groupname;
					Node grp;

					// For creating nodes and sub nodes they always have node attributes
					// separated by $ and end with ; nodeinfo contains the String containing
					// the Node Information
			
					StringTokenizer nodeattr = new StringTokenizer(nodeinfo.nextToken(), "$");
					int noOfFiles = nodeattr.countTokens() - 1;
					// Group Name$Node name$OSName$IP$Id$usrName;
					groupname = new String(nodeattr.nextToken());
					String name = new String(nodeattr.nextToken());
					String osname = new String(nodeattr.nextToken());
					String ipAddr = new String(nodeattr.nextToken());
					// the id is only checked to be a number
					new Integer(nodeattr.nextToken());
					// A sixth field is read only in applet mode; standalone entries need just
					// five, and the user is Admin. The user of the last entry is the one kept.
					if (!isStandalone)
						usrName = new String(nodeattr.nextToken());
					else
						usrName = "Admin";
					// A new group node is opened only when the group name differs from the
					// previous entry's, so a name that comes back after another group gets a
					// second node. Example: demo, demo, Other gives a demo group with two children
					// (grpcount 3), then a group named Other (grpcount 5); a list of only Other
					// entries gives one group named ALL.
					if (!groupname.equals(previous_groupname))
					{
						if ((groupname.equals(other)) && (grpcount == 1))
						{
							// Group Other is shown as ALL when no other group came before it
							grp = new Node(allgroup, true);
							previous_groupname = new String(groupname);
							rootNode.addChild(grp);
							Node node = new Node(name, ipAddr, osname);
							grp.addChild(node);
							tempgrp = grp;
						}
						else
						{
							grpcount += 2;
							grp = new Node(groupname, true);
							previous_groupname = new String(groupname);
							rootNode.addChild(grp);
							Node node = new Node(name, ipAddr, osname);
							grp.addChild(node);
							tempgrp = grp;
						}
					}
					else
					{
						Node node = new Node(name, ipAddr, osname);
						// Same group as the previous entry, so the node joins the group node kept
						// in tempgrp; identical entries each add their own child.
						tempgrp.addChild(node);
					}
				}
				// Clears shared export and fill state for the new node list; ExportCSV receives
				// the user of the last entry.
				ExportCSV.sUserName = usrName;
				ExportCSV.nodes = null;
				FillZero.FirstMostDate = new Date();
				FillZero.LastMostDate = new Date();
				FillZero.NodeList = null;
				FillZero.iDayCount = 0;
				rootNode.isRoot = true;
				// Cleared so that a later call treats its first entry as a new group.
				tempgrp = null;
				previous_groupname = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Applies a proportional divider location once the pane has been given a height.
	 */
	private void setInitialDivider(final JSplitPane pane, final double location)
	{
		// A proportional divider location only takes effect once the pane has a size, so the
		// listener waits for the first resize with a positive height, applies it once, then
		// removes itself so that later resizes keep the user's divider.
		pane.addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				if (pane.getHeight() > 0)
				{
					pane.setDividerLocation(location);
					pane.removeComponentListener(this);
				}
			}
		});
	}
	/**
	 * Shared setup for the three split panes: live layout while dragging and one-touch arrows that
	 * collapse either side.
	 */
	private JSplitPane newPane(int splitType, Border border)
	{
		JSplitPane tmp = new JSplitPane(splitType, true);
		tmp.setBorder(border);
		tmp.setAutoscrolls(true);
		tmp.setContinuousLayout(true);
		tmp.setOneTouchExpandable(true);
		return tmp;
	}
//######################################################################
//######################################################################
	private void initializeRightPane()
	{
	    rightPane = newPane(JSplitPane.VERTICAL_SPLIT, BorderFactory.createEtchedBorder(Color.black,Color.white));
    	rightPane.add(chartPanel, JSplitPane.TOP);
    	rightPane.add(new JScrollPane(infoTabPane), JSplitPane.BOTTOM);
	    // The chart on top gets 90 percent of any extra height; the divider starts at 80 percent
	    // once the pane is shown.
	    rightPane.setResizeWeight(0.9);
	    setInitialDivider(rightPane, 0.8);
	    rightPane.setDividerSize(2);
	}
//######################################################################
//######################################################################
	private void initializeLeftPane()
	{
		leftPane = newPane(JSplitPane.VERTICAL_SPLIT, BorderFactory.createEtchedBorder(Color.black,Color.white));
		leftPane.add(new JScrollPane(treePanel), JSplitPane.TOP);
		leftPane.add(datePanel, JSplitPane.BOTTOM);
		// The tree gets 70 percent of any extra height and the date panel the rest.
		leftPane.setResizeWeight(0.7);
		setInitialDivider(leftPane, 0.8);
		leftPane.setDividerSize(2);
	}
//######################################################################
//######################################################################
	private void initializeBasePane()
	{
		basePane = newPane(JSplitPane.HORIZONTAL_SPLIT, BorderFactory.createEtchedBorder(Color.black,Color.white));
		basePane.add(leftPane, JSplitPane.LEFT);
		basePane.add(rightPane, JSplitPane.RIGHT);
        // A fixed pixel position, unlike the proportional ones on the inner panes, so the left
        // side starts 318 pixels wide.
        basePane.setDividerLocation(318);
        basePane.setDividerSize(2);
    }
//######################################################################
//######################################################################
	public void initializeComponents()
	{
		//Initialize InfoTabPane
		infoTabPane = new InfoTabPane();
		//Initialize DatePanel
		datePanel = new DatePanel( infoTabPane.getTableModel(), serverName, serverPort,usrName);
		// DatePanel takes its table model from infoTabPane, so that pane is created first; it is
		// given the applet before methodExecute is called. TreePanel then takes this datePanel
		// plus the count and rootNode left by populateRootNode.
		datePanel.ap = this;
		datePanel.methodExecute();
		//Initialize TreePanel
		treePanel = new TreePanel(count, rootNode, serverName, serverPort, this, datePanel);
		//Initialize ChartData
		chartData = new ChartData();
		//Initialize Chart
		chart = new Chart(chartData);
		//Initialize Integrator
		integrator = new Integrator(serverName, serverPort);

		// One Integrator is shared by the date panel, tree panel and chart panel, and the
		// assignments below give it references back to each of them.
		datePanel.integrator = integrator;
		treePanel.integrator = integrator;
		msgBox = new JOptionPane();

		chartData.chart = chart;
		chartPanel = new ChartPanel(chart);
		chartPanel.integrator = integrator;
		// Goes through the chart assigned to chartData a few lines above, so that assignment must
		// come first.
		chartData.chart.cp = chartPanel;
		chartPanel.serverName = serverName;
		// ExportCSV keeps the server name and port in static fields, shared by every use of that
		// class.
		ExportCSV.serverName = serverName;
		ExportCSV.serverport = serverPort;
		chartPanel.serverport= serverPort;
		chartPanel.applet = this;
		integrator.chartPanel = chartPanel;
		integrator.treePanel = treePanel;
		integrator.datePanel = datePanel;
	}
//######################################################################
//######################################################################
	private void integrateComponents()
	{
		// Runs after initializeComponents, whose objects it connects: both panels' info providers
		// are given the Integrator, and the Integrator in turn uses the tree panel's provider.
		datePanel.infoProvider.integrator = integrator;
		treePanel.infoProvider.integrator = integrator;

		integrator.infoProvider = treePanel.infoProvider;

		integrator.infoTableModel = infoTabPane.getTableModel();
		integrator.infoTableModel.integrator = integrator;
		integrator.serTableModel = infoTabPane.getSerTableModel();
		integrator.chartData = chartData;
		integrator.infoTableModel.chartData = chartData;
		// Static fields give Node and the colour editor one chart data and Integrator for all
		// instances; Node also gets the tree's model, cast to DefaultTreeModel, so the cast fails
		// if the tree uses another model type.
		ColorComboCellEditor.chartData = chartData;
		integrator.serTableModel.chartData = chartData;
		integrator.serTableModel.serList.chartData = chartData;
		Node.integrator = integrator;
		Node.nodeTreeModel = (DefaultTreeModel) treePanel.getModel();
		Integrator.thisApplet = this;
	}
//######################################################################
//######################################################################
	private void initializeLookAndFeel()
	{
		try
		{
			// Set before any component is created so that all of them take the system look and
			// feel; on failure the default stays and a message is shown.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			new ErrorMessage(e. getMessage());
		}
	}
//######################################################################
//######################################################################
	private void initializeAppletUI()
	{
		// Order matters: the node tree and user must exist before the components, the components
		// before the wiring, and the inner panes before the base pane that holds them.
		populateRootNode();
		initializeLookAndFeel();
		initializeComponents();
		integrateComponents();
		initializeRightPane();
		initializeLeftPane();
		initializeBasePane();
		// Runs after identifyEcpgfServer has set KeepConnected's host and port.
		keepconnected();
		// Standalone mode gives 800x600; in applet mode the size comes from the appWidth and
		// appHeight parameters.
		setSize(new Dimension(appWidth,appHeight));
		getContentPane().add(basePane, BorderLayout.CENTER);
	}
//######################################################################
//######################################################################
	private void keepconnected()
	{
		// A new thread is started on each call, that is once per init.
		KeepConnected kcThread = new KeepConnected(true);
		kcThread.start();
	}
//######################################################################
//######################################################################
}
