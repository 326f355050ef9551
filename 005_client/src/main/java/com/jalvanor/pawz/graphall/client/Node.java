/*
 * Represents one entry of a Swing tree of hosts, objects, instances and counters. It replaces
 * DefaultMutableTreeNode's child list with a TreeSet sorted by names kept in the shared static
 * NamesRepository, so every index-based tree method walks that set in order. Parents are tracked
 * in parentNode, and addChild stamps each child with a per-parent childUID that getIndex matches
 * on. Selecting a counter leaf registers it with the static integrator and pushes the new state
 * one level up to its parent. Every selection change repaints through the static nodeTreeModel,
 * which must be set first. Static helpers build and parse the date strings used in file names.
 */
package com.jalvanor.pawz.graphall.client;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class Node 
	extends DefaultMutableTreeNode 
{
	/**
	 * Indexed by Calendar.MONTH; myDates uses these to build the same YYYYMMMdd form that
	 * stringToGc and stringToDate parse, and those methods match month names without regard to
	 * case.
	 */
	public static final String[] months =
		{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", 
			"Aug", "Sep", "Oct", "Nov", "Dec"};

	/**
	 * Parent link used instead of the superclass field; getParent returns it, and getHostNode,
	 * getObjectNode and getInstanceNode climb through it.
	 */
	public Node parentNode = null;
	public int uid = 0;
	/**
	 * Last number handed out by addChild to this node's children, starting at 1, so a child's
	 * childUID is unique only among its siblings.
	 */
	public int childUID = 0;
	public int selCount = 0;

	/**
	 * Ids returned by namesRepository.addName; 0 means none was stored, and toString or
	 * counterDisplaySuffix then return null.
	 */
	public long nameId = 0;
	public String counterId = null;
    public long suffixId = 0;
	
	// holds all filenames if this is a host node
	public String [] files = null; 

	public String IpAddress = null;
	public String OsName = null;
	
	public String [] selectedFiles = null;

	public String staticValue = null;
	public String help = null;
	public String appendString = null;

	public InfoProvider infoProvider = null;
	public boolean isHost=false;
    public boolean isDateNode = false;
	public boolean fetchingInformation = false;
	public boolean isRoot = false;
	public boolean isGrp = false;
	public boolean isExplored = false;
	public boolean isSelected = false;
	public boolean isPlotable = false;
	public boolean refreshChildren = false;
	public boolean checkIfSelected = false;
	public boolean isInstance = false;
	public boolean isObject = false;
	public boolean isCounter = false;
	public boolean readData=false;
	public boolean gotData = false;
	public int connectionStatus=0;
	public int nDataPoints=0;
	public int nDumpInterval=0;
	public String strHostName=null;	
	/**
	 * integrator is consulted by addChild, which tolerates null, and by setSelected and removeNode
	 * on counters, which need it assigned.
	 */
	public static Integrator integrator = null;
	public static NamesRepository namesRepository = new NamesRepository();
	/**
	 * Repaints nodes after selection changes; highlightSelectionPath, deselected, setSelected and
	 * removeNode all call it, so it must be assigned before any of them runs.
	 */
	public static DefaultTreeModel nodeTreeModel = null;
    
    /**
     * Ordered by NodeComparator, so children come back in name order, and a child that the
     * repository's Compare reports equal to an existing one is not added.
     */
    private TreeSet childNodes = new TreeSet(new NodeComparator(namesRepository));
	public ArrayList pObjectArray = null;
	public ArrayList pInstanceArray = null;
	public ArrayList pCounterArray = null;

	public EcpgfObject pObject = null;
	public EcpgfInstance pInstance = null;
	public EcpgfCounter pCounter = null;

	public GregorianCalendar gcStart = null;
	public String title = null;

	public boolean isFilled=false;  

	public String dateRange = "";
	public boolean isMatched_forCsv = false;
	public int CsvInterval = 0;
	public String sNodeDesc = "";

    /**
     * Copies only the parent link and the counter, plot and data-size fields; the new node has no
     * name id, children or selection. title must be non-null, because new String(null) throws
     * NullPointerException.
     */
    public Node(Node pn){
        this.parentNode = pn.parentNode;
        this.pCounter = pn.pCounter;
        this.isCounter = pn.isCounter;
        this.isFilled = pn.isFilled;
        this.isPlotable = pn.isPlotable;
        this.nDataPoints = pn.nDataPoints;
        this.nDumpInterval = pn.nDumpInterval;
        this.title = new String(pn.title);
    }  
	
	/**
	 * Creates a group node: stores the name id and sets isGrp.
	 */
	public Node(String nodeName, boolean isGroup) {
		this.addName(nodeName);
		this.isGrp = true;
	}

	/**
	 * Creates the root node; NodeTree's selection listener checks isRoot.
	 */
	public Node(String nodeName) {
		this.addName(nodeName);
		this.isRoot = true;
	}

	/**
	 * Creates a host node that holds the file names and an empty object list ready to fill;
	 * strHostName keeps the plain name, since the node itself stores only a name id.
	 */
	public Node(String nodeName, String [] files) {
		 this.addName(nodeName);
		 isHost = true;
		 this.files = files;
		 pObjectArray = new ArrayList(1);
		 strHostName = nodeName;
	}
    
    /**
     * Returns rtPeriod date strings: index 0 is today and each later entry is one day earlier,
     * written as year, month abbreviation and two-digit day. Calendar.roll never carries into
     * larger fields, so on the first of a month the month is rolled back before the day roll wraps
     * to that month's last day. On the first of January the year is rolled back as well. An
     * rtPeriod of 0 gives an empty array.
     */
    public String[] myDates(int rtPeriod) {
        Date myDate = new Date();
        Calendar cal = Calendar.getInstance();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(myDate);
        cal.setTime(myDate);
        String[] dates = new String[rtPeriod];
        for (int i=0; i<rtPeriod; i++){
            String s;
            int today = cal1.get(Calendar.DATE);
            int toyear = cal1.get(Calendar.YEAR);
            // Pads single-digit days so each string with a four-digit year is nine characters
            // long, the length stringToGc reads as YYYYMMMdd.
            if (today < 10){
                s = new String(toyear + months[cal1.get(Calendar.MONTH)] + "0" + today);
            }else{
                s = new String(toyear + months[cal1.get(Calendar.MONTH)] + today);
            }
            dates[i] = s;
            if (cal1.get(Calendar.DATE) == 1 && cal1.get(Calendar.MONTH) == 0){
                 cal1.roll(Calendar.YEAR,false);
            }
            if (cal1.get(Calendar.DATE) == 1){
                cal1.roll(Calendar.MONTH,false);
            }
            cal1.roll(Calendar.DAY_OF_MONTH,false);
        }
        return dates;
    }
    
	public Node(String nodeName, String ipAddr, String osName) {
		 this.addName(nodeName);
		 this.isHost = true;
		 IpAddress = new String(ipAddr);
		 OsName = new String(osName);
		 strHostName = nodeName;
	}

	/**
	 * Climbs parent links until it reaches a host node; a chain without one ends at a null parent
	 * and throws NullPointerException. getObjectNode and getInstanceNode work the same way for
	 * their flags.
	 */
	public Node getHostNode(){
		if (this.isHost) return this;
		else return parentNode.getHostNode();
	}

	public Node getObjectNode(){
		if (this.isObject) return this;
		else return parentNode.getObjectNode();
	}
	
	public Node getInstanceNode(){
		if (this.isInstance) return this;
		else return parentNode.getInstanceNode();
	}

	public Node(EcpgfObject pObject) {
		 this.pObject = pObject;
		 this.addName(pObject.getName());
		 isObject = true;
		 this.readData = pObject.isDataRead();
	}

	public Node(EcpgfInstance pInstance) {
		 this.pInstance = pInstance;
		 this.addName(pInstance.getName());
		 isInstance = true;
		 this.readData = pInstance.isDataRead();
	}


	// pCounter cannot be null
	public Node(EcpgfCounter pCounter) {
		 Integer number = new Integer(pCounter.getId());

		 this.pCounter = pCounter;
		 this.isExplored = false;
		 this.isPlotable = true;
		 this.counterId = new String(number.toString());
		 this.isCounter = true;

		 this.addSuffix(pCounter.getName());
		 this.addName(pCounter.getName());
	
		 number=null;
		 this.isCounter = true;
		 if(pCounter.valueListAllocated()){
			readData = true;
		 }
		 else{
			readData = false;
		 }
	}
	
	private void addSuffix(String suffix) {
		 this.suffixId = namesRepository.addName(suffix);
	}	
	private void addName(String nodeName) {
		this.nameId = namesRepository.addName(nodeName);
	}

	/**
	 * Looks the name up by id; a counter that is not plotable is shown as name = staticValue.
	 */
	public String toString() {
		String tmp = null;
        
		if (nameId > 0)
			tmp = namesRepository.getName(nameId);
        
		if (this.isPlotable==false && counterId != null)
			tmp = tmp  + " = " + staticValue;
		return tmp;
	}

    public String counterDisplaySuffix() {
        String tmp = null;
        
		if (suffixId > 0)
			tmp = namesRepository.getName(suffixId);
        
		return tmp;
	}
	
	/**
	 * Routes DefaultTreeModel insertions into the sorted set through addChild; anything that is
	 * not a Node throws ClassCastException.
	 */
	public void add(MutableTreeNode treenode){
	 Node childNode = (Node) treenode;
	 addChild(childNode);
	}

	public void setParent(Node parentNode) {
		this.parentNode = parentNode;
	}
	public TreeNode getParent(){
		return parentNode;
	}

	/**
	 * Links the child and numbers it, then takes its selection state from the integrator (false
	 * when there is none) and passes down this node's title. Only then does it file the child into
	 * the sorted set, where its name decides the position.
	 */
	public void addChild(Node childNode) {
		 childNode.setParent(this);
    	 childNode.childUID = ++this.childUID;
    	 childNode.isSelected = integrator == null?
		 false:integrator.checkIfSelected (childNode);

		 childNode.title = this.title;
	     childNodes.add (childNode);
	}

	/**
	 * Unlinks the child and drops its object and instance references; the counter reference is
	 * kept only while the child is selected.
	 */
	private void deleteChild(Node childNode) {
		childNode.setParent(null);
		childNodes.remove(childNode);
		childNode.pObject = null;
		childNode.pInstance = null;
		// A plotted counter keeps its values, which the CSV export still reads.
		if (!childNode.isSelected)
			childNode.pCounter = null;
		childNode = null;
	}
	

/**
 * Each child goes through deleteChild, so selected counters keep their data. Afterwards this
 * node's own selection flag is cleared without a repaint and a garbage collection is requested.
 */
public void removeAllChildren()
{
	Node childNode = null;
	Vector cnodes = new Vector();
	Iterator it = childNodes.iterator();
	
	// copy first so the set is not modified while iterating it
	while (it.hasNext()) 
	{
		childNode = (Node) it.next();
		cnodes.add(childNode);
	}
	Iterator it1 = cnodes.iterator();
	
	while (it1.hasNext()) 
	{
		childNode = (Node) it1.next();
		deleteChild(childNode);
	}
	childNodes.clear();
	cnodes = null;
	isSelected=false;
	Runtime.getRuntime().gc();
}


	/**
	 * Orders children by the repository's Compare. The repository is held in a static field, so
	 * constructing another comparator replaces it for every existing one.
	 */
	static class NodeComparator implements Comparator {
		static NamesRepository namesRepository = null;
		public NodeComparator(NamesRepository namesRepository) {
			NodeComparator.namesRepository = namesRepository;
		}	
		public int compare (Object object1, Object object2) {
			
				return namesRepository.Compare((Node) object1, (Node) object2);
		}
	}

	/**
	 * Counters, which have a non-null counterId, are leaves that allow no children; every other
	 * kind of node is a branch even when empty.
	 */
	public boolean getAllowsChildren() {
		return this.counterId == null;
	}
	public int getChildCount() 
	{ 
		return childNodes.size(); 
	} 

	public boolean isLeaf() 
	{
		return this.counterId != null;
	}

	public boolean isSelected() {
		return isSelected; 
	}

	/**
	 * Sets the flag and repaints only this node; unlike setSelected, it never calls the integrator
	 * or touches the parent.
	 */
	private void highlightSelectionPath(boolean isSel) {
		if(isSel) {
			isSelected = true;
			Node.nodeTreeModel.nodeChanged(this);
		}
		else {
			isSelected = false;
			Node.nodeTreeModel.nodeChanged(this);
		}
	}

	/**
	 * Clears this node's flag, hands false to the parent's setSelected and repaints; parentNode
	 * must not be null.
	 */
	public void deselected(){
		isSelected = false;
		parentNode.setSelected(false);	
        nodeTreeModel.nodeChanged(this);
	}
	/**
	 * For a counter, selection is asked of the integrator, and a false return from addCounter
	 * leaves the node unselected. The result is pushed to the parent only when it differs, and a
	 * non-counter parent just highlights itself and goes no higher. Example: a counter whose
	 * addCounter returns true becomes selected and selects its unselected parent; a refused
	 * counter stays false and leaves an unselected parent alone.
	 */
	public void setSelected(boolean isSelected) {
		if (this.counterId!=null) {
			if(isSelected)
				isSelected = integrator.addCounter(this);
			else
				integrator.deleteCounter(this);

			this.isSelected = isSelected;
			if(parentNode.isSelected!=isSelected)
				parentNode.setSelected(isSelected);
		}
		else
			highlightSelectionPath(isSelected);
		
		nodeTreeModel.nodeChanged(this);
	}
	/**
	 * Removes the counter at position ndx from the integrator and this node from the ExportCSV and
	 * FillZero lists, then clears the highlight.
	 */
	public void removeNode(int ndx){
		integrator.deleteCounter(ndx);
		ExportCSV.delNode(this);
		FillZero.delNode(this);
		isSelected=false;
		highlightSelectionPath(false);
        nodeTreeModel.nodeChanged(this);
	}

	/**
	 * Copies the sorted set into a Vector, so callers get an enumeration in name order that later
	 * additions do not change.
	 */
	public Enumeration children() {
	    Vector vector = new Vector();

		Iterator it = childNodes.iterator();
		Node childNode = null;

		while (it.hasNext()) {
		    childNode = (Node) it.next();
			vector.add (childNode);
		}
 
		return vector.elements();
	}

	/**
	 * Walks the sorted set to position childIndex; an index past the end, or a negative one,
	 * returns null instead of throwing.
	 */
	public TreeNode getChildAt(int childIndex) {
		int i = 0;
		Node childNode = null;
		Iterator it = childNodes.iterator();
	
		while (it.hasNext() && i < childIndex + 1) {
			Node tmp = (Node) it.next();
			if (i == childIndex) {
				childNode = tmp;
			}
			i++;
		}
		
		return childNode;
	}

	/**
	 * Matches children by childUID, which is unique among siblings, and returns the sorted
	 * position, or -1 when none matches.
	 */
	public int getIndex(TreeNode node) {
		Node childNode = (Node) node;
		int i = 0;
		int ndx = -1;
		Iterator it = childNodes.iterator();
		
		while (it.hasNext() && ndx == -1) {
			Node tmp = (Node) it.next();

			if (tmp.childUID == childNode.childUID) {
				ndx = i;
			}
		
			i++;
		}

		return ndx;
	}

	/**
	 * The child's position comes from its name order, not from index.
	 */
	public void insert(MutableTreeNode child, int index) {
		Node childNode = (Node) child;
		addChild(childNode);
	}
	
	/**
	 * Removes the child at the given sorted position; an index out of range leaves the children
	 * unchanged.
	 */
	public void remove(int index) {
		int i = 0;
		Node childNode = null;
		Iterator it = childNodes.iterator();
	
		while (it.hasNext() && i < index + 1) {
			Node tmp = (Node) it.next();
			if (index == i) {
				childNode = tmp;
			}
			i++;
		}
		
		if(childNode != null) {
			deleteChild(childNode);
		}
	}

	public void remove(MutableTreeNode node) {
		Node childNode = (Node) node;
		deleteChild(childNode);
	}

	/**
	 * Parses a file-name date whose layout is chosen by length: up to 9 characters is YYYYMMMd (8)
	 * or YYYYMMMdd, exactly 11 is MMM dd YYYY, and any other length is read as MMM d YYYY. A parse
	 * or substring failure prints the stack trace and becomes an Exception with a fixed message.
	 * An unrecognised month abbreviation leaves month 0, January.
	 */
	public static GregorianCalendar stringToGc 
		(String dateString) throws Exception 
	{
		int year = 0;
		int month = 0;
		int date = 0;
		Integer number = null;

		try {
			String strMonth = null;
			
			if (dateString.length() <= 9) { // this represents YYYYMMMd or YYYYMMMdd
				number = new Integer(dateString.substring(0, 4));
				year = number.intValue();

				strMonth = dateString.substring(4, 7); // gets "Jan" or whatever
 
				if (dateString.length() == 8) { // YYYYMMMd
					number = new Integer(dateString.substring(7, 8));
				}
				else { // YYYYMMMdd
					number = new Integer(dateString.substring(7, 9));
				}
				
				date = number.intValue();
			}
			else { // this represents MMM dd YYYY or MMM d YYYY
				strMonth = dateString.substring(0, 3); // gets "Jan" or whatever

				if (dateString.length() == 11) {  // MMM dd YYYY
					number = new Integer(dateString.substring(4, 6));
					date = number.intValue();
					
					number = new Integer(dateString.substring(7, 11));
					year = number.intValue();
				}
				else { // MMM d YYYY
					number = new Integer(dateString.substring(4, 5));
					date = number.intValue();
					
					number = new Integer(dateString.substring(6, 10));
					year = number.intValue();
				}
 			}

			strMonth = strMonth.toLowerCase();
			month = 0;

			if(strMonth.compareTo("jan") == 0){
				month = 0;
			}else if (strMonth.compareTo("feb") == 0){
				month = 1;
			}else if (strMonth.compareTo("mar") == 0){
				month = 2;
			}else if (strMonth.compareTo("apr") == 0){
				month = 3;
			}else if (strMonth.compareTo("may") == 0){
				month = 4;
			}else if (strMonth.compareTo("jun") == 0){
				month = 5;
			}else if (strMonth.compareTo("jul") == 0){
				month = 6;
			}else if (strMonth.compareTo("aug") == 0){
				month = 7;
			}else if (strMonth.compareTo("sep") == 0){
				month = 8;
			}else if (strMonth.compareTo("oct") == 0){
				month = 9;
			}else if (strMonth.compareTo("nov") == 0){
				month = 10;
			}else if (strMonth.compareTo("dec") == 0){
				month = 11;
			}

		} catch( Exception e) {
			e.printStackTrace();
			throw new Exception("Invalid Date String in Filename");
		}
		// GregorianCalendar is lenient by default, so a day beyond the month's end rolls into the
		// next month instead of failing.
		GregorianCalendar gc = new GregorianCalendar(year, month, date);
		
		return gc;
	}
	/**
	 * Same parsing as stringToGc, returned as the Date at local midnight of that day.
	 */
	public static Date stringToDate(String dateString) throws Exception{
		int year = 0;
		int month = 0;
		int date = 0;
		Integer number = null;

		try {
			String strMonth = null;
			
			if (dateString.length() <= 9) { // this represents YYYYMMMd or YYYYMMMdd
				number = new Integer(dateString.substring(0, 4));
				year = number.intValue();

				strMonth = dateString.substring(4, 7); // gets "Jan" or whatever
 
				if (dateString.length() == 8) { // YYYYMMMd
					number = new Integer(dateString.substring(7, 8));
				}
				else { // YYYYMMMdd
					number = new Integer(dateString.substring(7, 9));
				}
				
				date = number.intValue();
			}
			else { // this represents MMM dd YYYY or MMM d YYYY
				strMonth = dateString.substring(0, 3); // gets "Jan" or whatever

				if (dateString.length() == 11) {  // MMM dd YYYY
					number = new Integer(dateString.substring(4, 6));
					date = number.intValue();
					
					number = new Integer(dateString.substring(7, 11));
					year = number.intValue();
				}
				else { // MMM d YYYY
					number = new Integer(dateString.substring(4, 5));
					date = number.intValue();
					
					number = new Integer(dateString.substring(6, 10));
					year = number.intValue();
				}
 			}

			strMonth = strMonth.toLowerCase();

			if(strMonth.compareTo("jan") == 0){
				month = 0;
			}else if (strMonth.compareTo("feb") == 0){
				month = 1;
			}else if (strMonth.compareTo("mar") == 0){
				month = 2;
			}else if (strMonth.compareTo("apr") == 0){
				month = 3;
			}else if (strMonth.compareTo("may") == 0){
				month = 4;
			}else if (strMonth.compareTo("jun") == 0){
				month = 5;
			}else if (strMonth.compareTo("jul") == 0){
				month = 6;
			}else if (strMonth.compareTo("aug") == 0){
				month = 7;
			}else if (strMonth.compareTo("sep") == 0){
				month = 8;
			}else if (strMonth.compareTo("oct") == 0){
				month = 9;
			}else if (strMonth.compareTo("nov") == 0){
				month = 10;
			}else if (strMonth.compareTo("dec") == 0){
				month = 11;
			}

		} catch( Exception e) {
			e.printStackTrace();
			throw new Exception("Invalid Date String in Filename");
		}
		GregorianCalendar gc = new GregorianCalendar(year, month, date);

		return gc.getTime();
	}
	
	/**
	 * Stores start:end as one string; a null start becomes the text null.
	 */
	public void setNodeDateRange(String StartDateRange,String EndDateRange){
		dateRange=new StringBuffer(String.valueOf(StartDateRange)).append(":").append(EndDateRange).toString();
	}
	
	public String getNodeDateRange(){
		return dateRange;
	}
		
	/**
	 * The show flag is the CSV match flag: getShow and setShow read and write isMatched_forCsv.
	 */
	public boolean getShow(){
		return isMatched_forCsv;
	}
	
	public void setShow(boolean bool){
		this.isMatched_forCsv=bool;
	}
	
	public int getCsvInterval(){
		return CsvInterval;	
	}
	
	public void setCsvInterval(int i){
		this.CsvInterval=i;
	}
	
	public void setNodeDesc(String ss){
		sNodeDesc=ss;
		
	}
	
	public String getNodeDesc(){
		return sNodeDesc;
	}
	

}
