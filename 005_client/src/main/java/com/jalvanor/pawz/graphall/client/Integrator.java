/*
 * Integrator holds the tree, chart data and info table models and keeps chart series and info
 * table rows in step as counters are added and removed. The text built by getNodeDescription is
 * the key that links a tree node to its chart series label and to its info row (column 4). Adding
 * a counter sets the node's date range and description, registers it for CSV export, fills gaps
 * once, then adds a chart series and, if one was made, an info row. Deleting by node or by row
 * removes the info rows and the chart series together.
 */
package com.jalvanor.pawz.graphall.client;

import java.applet.Applet;
import java.util.StringTokenizer;
import java.util.Vector;

//To integrate the classes

public class Integrator {
	public InfoTableModel infoTableModel=null;
	public SeriesTabModel serTableModel;
	public Node rootNode;
	public ChartData chartData;
	private String serverName=null;
	private int serverPort=0;
	private int sid=0;
	public InfoProvider infoProvider=null;

	private String[] parents={"","","","","","","","","","",""};
	private String nodeName=null;
	private int parentCount=0;
	private String[] description;
	private int seriesid=0;

	public	static Applet thisApplet;
	public Thread infoThread;

	public ChartPanel chartPanel;
	public TreePanel treePanel;
	public DatePanel datePanel;
	public boolean stopInfoThread=false;


	public Integrator(String serverName, int serverPort) {
		this.serverName=serverName;
		this.serverPort=serverPort;
	}

	/**
	 * Walks up from the node, collecting each name until it reaches the root or until the next
	 * parent is a group node, which is itself left out. Names are joined outermost first with
	 * "=>", the trailing "=>" is cut, and counters get their unit appended; for example, group G >
	 * host H > counter C with unit "%" gives "H=>C %".
	 */
	public static String getNodeDescription(Node node){
		Vector descrip=new Vector();
		String description=new String();
		Node tmp=node;
		boolean cont=true;
		while(cont){
			if(tmp.isRoot){
				cont=false;
				continue;
			}

			descrip.add(tmp.toString());
			tmp=tmp.parentNode;
			if(tmp.isGrp){
				cont=false;
			}
		}
		for(int i=descrip.size()-1;i>-1;i--){
			description+=(String)(descrip.get(i))+"=>";
		}
		descrip.removeAllElements();
		descrip=null;
		if(node.isCounter){
			return description.substring(0,description.length()-2)+" "+node.pCounter.getUom();
		}else{
			return description.substring(0,description.length()-2);
		}
	}

	public boolean addCounter(Node node){
		boolean isRootNode=true;

		// Date range and description are set before ExportCSV.addNode so the export entry carries
		// them.
		node.setNodeDateRange(InfoTableModel.fromDate, InfoTableModel.toDate);
		node.setNodeDesc(getNodeDescription(node));
		ExportCSV.addNode(node);
		String description=getNodeDescription(node);
		// Gap filling uses the parent's dump interval and runs at most once per node, guarded by
		// isFilled.
		if(!node.isFilled)
		{
			node.pCounter.fillHole(node.parentNode.nDumpInterval);
			node.isFilled=true;
		}
		// A return of -1 means the chart made no series, so no info row is added; the method
		// returns true either way.
		seriesid=chartData.addCounter(node);
		if(seriesid!=-1){
			infoTableModel.addInfoRow(seriesid, description, node.pCounter.getUom());
		}
		return true;
	}


	public void deleteCounter(Node node){
		boolean isRootNode=true;

		// Info table rows are addressed as the chart series index plus one; every chart row with
		// this description goes, so its info row goes too (last first, so indices hold).
		String description=getNodeDescription(node);
		for(int i=chartData.seriesLabels.size()-1;i>-1;i--)
			if(description.equals(chartData.seriesLabels.get(i)))
				infoTableModel.deleteInfoRow(i+1);
		chartData.deleteCounter(node);
		ExportCSV.delNode(node);
		Runtime.getRuntime().gc();
		seriesid--;
	}


	/**
	 * row is the chart series index; the matching info table row is row+1.
	 */
	public void deleteCounter(int row){
		chartData.deleteCounter(row);
		infoTableModel.deleteInfoRow(row+1);
		Runtime.getRuntime().gc();
		seriesid--;
	}

	private void setNodeAttributes(String counterPath){
		// StringTokenizer treats '=' and '>' as separate delimiter characters, so "a=>b" yields
		// the tokens a and b; parents has eleven slots.
		StringTokenizer tmp=new StringTokenizer(counterPath, "=>");
		parentCount=0;
		while(tmp.hasMoreTokens()){
			parents[parentCount]=tmp.nextToken();
			parentCount++;
		}
		tmp=null;
	}


	public void deleteCounter(String counterPath){
	}

	/**
	 * Returns false when there is no table or it is empty; otherwise the node is selected if any
	 * row's column 4 equals its description.
	 */
	public boolean checkIfSelected(Node node){
		if(infoTableModel==null){
			return false;
		}
		if(infoTableModel.count==0){
			return false;
		}
		String nodeDescrip=getNodeDescription(node);

		try{
			for(int i=0;i<infoTableModel.count;i++){
				String tbDescrip=(String)infoTableModel.getObject(i,4);
				if(tbDescrip.equals(nodeDescrip)){
					return true;
				}
			}
			return false;
		}catch(ArrayIndexOutOfBoundsException e){
			e.printStackTrace();
			new ErrorMessage("Array index of InfoTableModel is illegal");
			return false;
		}
	}

}
