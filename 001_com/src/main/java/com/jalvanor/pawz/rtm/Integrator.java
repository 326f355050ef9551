/*
 * Keeps a tree of PlottedNode objects that mirrors the namespace path of each plotted counter, and
 * ties each plotted counter to a chart series, an info-table row and a DataProvider. That
 * DataProvider is shared by all counters under the same IP-bearing node. addCounter climbs the
 * Node's parent chain into parents and then walks that array backwards to find or build the
 * PlottedNode path. The two deleteCounter overloads undo that, taking the path from a Node or from
 * a "->"-joined string, and checkIfSelected only tests whether the path exists. The parents,
 * parentCount, IPAddress and nodeName fields are shared scratch state, so each public method fills
 * them through setNodeAttributes before reading them. chartData and infoTableModel must be set
 * before counters are added or deleted.
 */
package com.jalvanor.pawz.rtm;

import java.util.HashMap;
import java.util.Hashtable;

public class Integrator
{
  private String serverName = null;
  private int serverPort = 0;
  private int sid = 0;
  public  ChartData chartData;
  public  InfoTableModel infoTableModel;
  private PlottedNode plottedNode = new PlottedNode("root");
  
  public InfoProvider infoProvider = null;
  /**
   * Path names filled by setNodeAttributes. From a Node they run leaf first with the IP-bearing
   * ancestor last; from a counter path string they run in string order.
   */
  private String[] parents = {"","","","","","","","","","",""};
  private String IPAddress = null;
  private String nodeName = null;
  private int parentCount=0;
  private PlottedNode parentNode = null;
  private String description = new String("");
  private int seriesid = 0;
  /**
   * Maps the name of the IP-bearing node to its DataProvider. addCounter adds an entry only after
   * a series was created, and drops it when that provider's socket is found dead.
   */
  public Hashtable dataProviders = new Hashtable(20);
  /**
   * Maps each series id returned by chartData, boxed as Integer, to the DataProvider that feeds
   * it.
   */
  public Hashtable seriesIds = new Hashtable(20);
  public Node rootNode;
  public boolean save = false;
  public String fname;
  
  public Integrator(String svrName,int svrPort,int save_str,String fname_str)
  {
     serverName    = svrName;
     serverPort    = svrPort;
     // Only the value 1 turns saving on. fname is handed unchanged to every DataProvider that
     // addCounter creates.
     if(save_str == 1)
       save = true;
     else
       save = false;
     fname =  fname_str;
  }

  //set parent array of the node in namespace tree
  private void setNodeAttributes(Node node)
  {
    // Climbs parentNode links until a node with a non-null IPAddress, which must exist at or above
    // the given node. For example, a counter C under object O under host H that has an IP gives
    // parents [C, O, H], parentCount 3, and takes IPAddress and nodeName from H.
    Node tmp = null;
    IPAddress = null;
    tmp = node;
    parentCount = 0;
    while (tmp.IPAddress == null)
    {
      parents[parentCount]= tmp.toString();
      tmp = (Node) tmp.parentNode;
      parentCount++;
    }
    // The IP-bearing node is stored last, so reading from parentCount-1 down to 0 walks from host
    // to counter.
    parents[parentCount++]= tmp.toString();
    IPAddress = tmp.IPAddress;
    nodeName  = tmp.toString();
  }
  
  //add counter to plot tree
  public boolean addCounter(Node node)
  {
    // True only on the first pass, which handles the host-level PlottedNode that owns the
    // DataProvider.
    boolean isRootNode = true;
    DataProvider dataProvider = null;
    DataPacketQue dataPacketQue = null;
    PlottedNode childNode = null;
    
	setNodeAttributes(node);
    
    childNode = null;
    childNode = plottedNode;
    description = "";
    //map tree path in tree
    for (int i = parentCount-1; (i>-1); i--)
    {
      // Builds the info-row label host first, for example "H->O->C". The separator is left out
      // entirely when the given node is a group.
      if((isRootNode==false)&&(node.isGrp==false))
        description = description + "->";
      description = description + parents[i];
      // Missing elements are created, so after the loop childNode is the PlottedNode for the
      // counter itself.
      if(childNode.childExists(parents[i]) == false)
        childNode.addChild(new PlottedNode(parents[i]));
      childNode = childNode.getChild(parents[i]);
      if(isRootNode)
      {
        if(childNode.dataProvider != null)
        {
           // A provider whose socket has died is discarded together with its dataProviders entry,
           // so the next block starts a fresh one.
           if(childNode.dataProvider.socketAlive == false)
           {
             childNode.dataProvider = null;
             if(dataProviders.containsKey(nodeName))
             	dataProviders.remove(nodeName);
           }
        }
        if(childNode.dataProvider == null)
        {
          // The queue and the shared infoTableModel are assigned before start() is called.
          childNode.dataProvider = new DataProvider(serverName,serverPort,IPAddress,save,fname);
          dataPacketQue = new DataPacketQue();
          childNode.dataProvider.dataPacketQue = dataPacketQue;
          childNode.dataProvider.infoTableModel = this.infoTableModel;
          childNode.dataProvider.start();
        }
        // Every counter under the same host shares this provider and its queue.
        dataProvider = childNode.dataProvider;
        dataPacketQue = dataProvider.dataPacketQue;
      }
      isRootNode = false;
    }
    // A return of -1 means no series was added, and the method then returns false.
    seriesid = chartData.addCounter(nodeName,node.counterId,dataPacketQue);
    //add plot line in chart and rows in infotablemodel for live data provider
    if(seriesid != -1)
    {    
      childNode.seriesId = seriesid;
      childNode.sourceNode = node;
      seriesIds.put(new Integer(seriesid),dataProvider);
      // Only the first series for a host registers its provider by name.
      if(dataProviders.containsKey(nodeName) == false)
        dataProviders.put(nodeName,dataProvider);
      childNode.counterId = new String(node.counterId);
      dataProvider.addPlotLine(childNode.counterId,seriesid);
      infoTableModel.addInfoRow(seriesid,description,node.counterDisplaySuffix());
    }
    else if((childNode.counterId == null) && childNode.children.isEmpty() && (childNode.parent != null))
      childNode.parent.deleteChild(childNode);
    return seriesid != -1;
  }

  //delete counter from plot tree
  public void deleteCounter(Node node)
  {
    boolean isRootNode = true;
    DataProvider dataProvider = null;
    PlottedNode childNode = null;

	setNodeAttributes(node);
	
    // Walks host first and skips missing elements, so childNode ends at the deepest existing one.
    // Nothing is removed when the host element is absent or has no provider.
    int i = parentCount-1;
    childNode = plottedNode;
    while (i>-1)
    {
      if (childNode.childExists(parents[i]) == true)
      {
        childNode = childNode.getChild(parents[i]);
        if(isRootNode)
          dataProvider = childNode.dataProvider;
      }
      isRootNode = false;
      i--;
    }
    if (dataProvider != null)
    {
      // The max-value entry for the series is dropped before the series, plot line and info row
      // are removed.
      if(infoTableModel.hmapMaxValue.containsKey(new Integer(childNode.seriesId)))
      {
    	infoTableModel.hmapMaxValue.remove(new Integer(childNode.seriesId));
      }
      //delete plot line, info row and seriesId
      chartData.deleteCounter(childNode.seriesId);
      dataProvider.deletePlotLine(childNode.counterId);
      infoTableModel.deleteInfoRow(childNode.seriesId);
      seriesIds.remove(new Integer(childNode.seriesId));
      parentNode = childNode.parent;
      //detach node from its parent
      parentNode.deleteChild(childNode);
      Runtime.getRuntime().gc();
      seriesid-- ;
    }
  }

  //set parent array from a counter path
  private void setNodeAttributes(String counterPath)
  {
    // Tokens come back in string order, so a path written host first, like the description
    // addCounter builds, lands host first here, the reverse of the Node overload.
    strtok tmp = new strtok(counterPath,"->");
    
    parentCount = 0;
    while (tmp.hasMoreTokens())
    {
      parents[parentCount]= tmp.nextToken();
      parentCount++;
    }
  }
  
  //delete counter using counter path
  public void deleteCounter(String counterPath)
  {
    boolean isRootNode = true;
    DataProvider dataProvider = null;
    Node node = null;
    PlottedNode childNode = null;
     
    setNodeAttributes(counterPath);
    
    childNode = plottedNode;
    // Runs forward because parents is host first here. nodeName is also taken from the host
    // element.
    for (int i =0; i< parentCount; i++)
    {
      if (childNode.childExists(parents[i]))
      {
        childNode = childNode.getChild(parents[i]);
        if(isRootNode)
        {
          dataProvider = childNode.dataProvider;
          nodeName = childNode.toString();
        }
      }
      isRootNode = false;
    }
    if (dataProvider != null)
    {
      if(infoTableModel.hmapMaxValue.containsKey(new Integer(childNode.seriesId)))
      {
    	infoTableModel.hmapMaxValue.remove(new Integer(childNode.seriesId));
      }
      //delete plot line, info row and seriesId
      dataProvider.deletePlotLine(childNode.counterId);
      chartData.deleteCounter(childNode.seriesId);
      infoTableModel.deleteInfoRow(childNode.seriesId);
      seriesIds.remove(new Integer(childNode.seriesId));
      parentNode = childNode.parent;
      //clear node selection
      node = childNode.sourceNode;
      if (node.parentNode != null)
 		 node.deselected();
      //delete node
      parentNode.deleteChild(childNode);
      Runtime.getRuntime().gc();
      seriesid-- ;
    }
  }
  
  //check if selected node exists in plot tree
  public boolean checkIfSelected(Node node)
  {
	boolean retValue = true;
	PlottedNode childNode = null;

	setNodeAttributes(node);
    // get child node of the parent array
    childNode = plottedNode;
    int i = parentCount-1;
    childNode = plottedNode;
    // Stops at the first missing element and returns false. True means the whole path from host to
    // node exists in the plot tree.
    while ((i>-1) && (retValue == true))
    {
      if (childNode.childExists(parents[i]) == true)
        childNode = childNode.getChild(parents[i]);
      else
      	retValue = false;
      i--;
    }
    // For an existing counter, sourceNode is rebound to this Node instance. A later
    // deleteCounter(String) then deselects the Node currently shown, such as one re-created after
    // a collapse and expand.
    if((retValue == true) && (node.counterId != null))
       childNode.sourceNode = node;
    return retValue;
  }
  
  //class to store nodes which are being plotted
  public class PlottedNode
  {
    public String name = null;
    public HashMap children = new HashMap();
    public int seriesId = 0;
    public String counterId = null;
    public PlottedNode parent = null;
    public Node sourceNode = null;
    public DataProvider dataProvider = null;

    // initialise and set name
    public PlottedNode(String a_name)
    {
      name = a_name;
    }
    // add node to the tree
    public void addChild(PlottedNode child)
    {
      child.parent = this;
      // A child with a name already present replaces the earlier entry.
      children.put(child.name,child);
    }
    // get a child node
    public PlottedNode getChild(String childName)
    {
      PlottedNode childNode = null;
      // Returns null for an unknown name.
      if(children.containsKey(childName))
      	childNode = (PlottedNode) children.get(childName);
      return childNode;
    }
    // check if child exists
    public boolean childExists(String childName)
    {
      return children.containsKey(childName);
    }
    // delete a child
    public void deleteChild(PlottedNode child)
    {
      child.parent = null;
      // Removes by name, so whatever entry carries that name is dropped.
      children.remove(child.name);
    }
  }
}
