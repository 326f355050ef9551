/*
 * A Swing tree node for the monitored namespace: groups, IP-bearing hosts, objects, instances and
 * counters. It keeps its children in a TreeSet sorted by name and overrides the tree-node methods
 * to use that set instead of the inherited list. Name, OS and suffix strings are stored as ids in
 * the shared static NamesRepository. Selecting a counter asks the static Integrator to add or
 * delete its plot line, and selection changes propagate up parentNode so ancestors show as
 * selected while counters below them are. The static integrator and nodeTreeModel must be set
 * before selection changes or before children are added under a selected node.
 */
package com.jalvanor.pawz.rtm;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class Node extends DefaultMutableTreeNode
{
  public Node parentNode = null;
  /**
   * Assigned by the parent in insertion order starting at 1. getIndex matches children on it, so
   * it is unique only among one parent's children.
   */
  public int childUID = 0;
  private int childUIDCounter = 0;
  /**
   * Net count of selection changes reported by children. The node shows as selected while it is
   * above zero.
   */
  public int selCount = 0;
  public long nameId = 0;
  public long osId   = 0;
  public String counterId = null;
  public long suffixId   = 0;
  public String IPAddress = null;
  public String staticValue = null;
  public String appendString = null;
  public InfoProvider infoProvider = null;
  public String rta_scan = null;
  public String rta_port = null;
  public String rta_process = null;
  public boolean fetchingInformation = false;
  public boolean isRoot = false;
  public boolean isGrp =  false;
  public boolean isExplored = false;
  public boolean isSelected = false;
  public boolean isPlotable = false;
  public boolean refreshChildren = false;
  public boolean checkIfSelected = false;
  public boolean isInstance = false;
  public int connectionStatus = 0;
  public static  Integrator integrator = null;
  public static NamesRepository namesRepository = new NamesRepository();
  public static DefaultTreeModel nodeTreeModel = null;
  //child nodes are perpetually kept sorted
  private TreeSet childNodes = new TreeSet(new NodeComparator(namesRepository));


  // constructors
  public Node(String groupName,int flag)
  {
    addName(groupName);
    isGrp = true;
  }
  public Node(String nodeName,String nodeOS,String IPAddress,String rta_port_in,String rta_scan_in,String rta_process_in)
  {
    addName(nodeName);
    addOS(nodeOS);
    this.IPAddress = IPAddress;
    this.rta_port = rta_port_in;
    this.rta_scan = rta_scan_in;
    this.rta_process = rta_process_in;
  }
  public Node(String objectName,boolean instance)
  {
    isInstance = instance;
    addName(objectName);
  }
  public Node(String counterName, String counterId, String displaySuffix,boolean plotable,String staticValue)
  {
    // Counters start explored. Non-plotable ones get a leading space and keep staticValue, so
    // "Version" with value "5" shows as " Version = 5". Plotable ones store the suffix used for
    // info rows.
    isExplored = true;
    isPlotable = plotable;
    this.counterId = counterId;
    if(isPlotable)
      addSuffix(displaySuffix);
    else
    {
      counterName = new StringBuffer(" ").append(counterName).toString();
      this.staticValue = staticValue;
    }
    addName(counterName);
  }

  // add information to repository
  private void addSuffix(String suffix)
  {
    suffixId = Node.namesRepository.addName(suffix);
  }

  private void addOS(String nodeOS)
  {
    osId = Node.namesRepository.addName(nodeOS);
  }

  private void addName(String nodeName)
  {
    nameId =Node.namesRepository.addName(nodeName);
  }

  // retrieve information from repository
  public String nodeOS()
  {
    String tmp = null;
    if(osId > 0)
      tmp = Node.namesRepository.getName(osId);
    return tmp;
  }

  public String toString()
  {
    // With nameId 0 the text starts as null and String.valueOf turns it into "null" before any
    // suffix. connectionStatus -1 appends " ( Unreachable ) ".
    String tmp = null;
    if(nameId > 0)
      tmp = Node.namesRepository.getName(nameId);
    if(!isPlotable && (counterId != null))
    {
      tmp = new StringBuffer(String.valueOf(tmp)).append(" = ").append(staticValue).toString();
    }
    if(connectionStatus == -1)
      tmp = new StringBuffer(String.valueOf(tmp)).append(" ( Unreachable ) ").toString();
    return tmp;
  }

  public String counterDisplaySuffix()
  {
    // A single space when no suffix was stored.
    String tmp = new String(" ");
    if(suffixId > 0)
      tmp = Node.namesRepository.getName(suffixId);
    return tmp;
  }

  public void add(MutableTreeNode treenode)
  {
    // Position comes from the name ordering, as in insert.
    Node childNode = (Node) treenode;
    addChild(childNode);
  }

  //set parent of this node
  public void setParent(Node parentNode)
  {
    this.parentNode = parentNode;
  }
  
  public TreeNode getParent()
  {
    return parentNode;
  }

  //add child to this node
  public void addChild(Node childNode)
  {
    childNode.setParent(this);
    childNode.childUID=++childUIDCounter;
    // Under a selected parent, the child's flag is restored from the plot tree. That check also
    // rebinds the PlottedNode's sourceNode to this new Node.
    if(isSelected)
      childNode.isSelected=integrator.checkIfSelected(childNode);
    childNodes.add(childNode);
  }

  //delete a child of this node
  private void deleteChild(Node childNode)
  {
    childNode.setParent(null);
    childNodes.remove(childNode);
    childNode = null;
  }

  //delete all childrend of this node
  public void removeAllChildren()
  {
    Node childNode = null;
    // Children are copied out first so the set is not changed while its iterator is in use.
    Vector cnodes = new Vector();
    Iterator it = childNodes.iterator();
    while(it.hasNext())
    {
      childNode = (Node) it.next();
      cnodes.add(childNode);
    }
    it = cnodes.iterator();
    while(it.hasNext())
    {
      childNode = (Node) it.next();
      deleteChild(childNode);
    }
    childNodes.clear();
    cnodes = null;
    Runtime.getRuntime().gc();
  }
  
  //node comparator
  static class NodeComparator implements Comparator
  {
    static NamesRepository namesRepository = null;
    public NodeComparator(NamesRepository namesRepository)
    {
      this.namesRepository =  namesRepository;
    }
    public int compare(Object object1,Object object2)
    {
      return namesRepository.Compare((Node) object1,(Node) object2);
    }
  }

  public boolean getAllowsChildren()
  {
    // A node with a counterId is a leaf and takes no children; all others may have children.
    return counterId == null;
  }

  public int getChildCount()
  {
    return childNodes.size();
  }

  public boolean isLeaf()
  {
    return counterId != null;
  }

  public boolean isSelected()
  {
    return isSelected;
  }

  //count selected children and propagate the selection state to the parent
  private void highlightSelectionPath(boolean selectedState)
  {
    // For example, selecting two counters under an object moves selCount to 1 and then 2, and only
    // the first step marks the node and notifies the parent. Deselecting one gives 1 with no
    // change; deselecting the second reaches 0, clears the node and notifies the parent. A parent
    // therefore hears only when a child crosses between 0 and 1.
    if(selectedState)
      selCount++;
    else
      selCount--;
    if(selectedState)
    {
      if(selCount == 1)
      {
        if(parentNode != null)
          parentNode.setSelected(selectedState);
        isSelected = true;
        nodeTreeModel.nodeChanged(this);
      }
    }
    else
    {
      if(selCount == 0)
      {
        if(parentNode != null)
          parentNode.setSelected(selectedState);
        isSelected = false;
        nodeTreeModel.nodeChanged(this);
      }
    }
  }

  /**
   * Clears only this node's flag and reports one deselection upward, without calling the
   * Integrator. Integrator.deleteCounter(String) uses it after the plot line is already gone, and
   * requires a non-null parentNode.
   */
  public void deselected()
  {
    isSelected = false;
    nodeTreeModel.nodeChanged(this);
    parentNode.setSelected(false);
  }

  // select or deselect a node
  public void setSelected(boolean selectedState)
  {
    // Counters add or remove their plot line. If adding fails, the counter stays unselected.
    // The parent counts each change, so it stays selected while another counter below is.
    if(this.counterId != null)
    {
      boolean wasSelected = isSelected;
      if(selectedState)
        selectedState = integrator.addCounter(this);
      else
        integrator.deleteCounter(this);
        
      isSelected = selectedState;
      // The parent is told only on a real change, so a repeated call or a failed add leaves its
      // selCount untouched.
      if(wasSelected != selectedState)
        ((Node)(this.parentNode)).setSelected(selectedState);
    }
    else
      highlightSelectionPath(selectedState);
  }

  //get all children
  public Enumeration children()
  {
    Node childNode = null;
    Vector vector = new Vector();
    Iterator it = childNodes.iterator();
    while(it.hasNext())
    {
      childNode = (Node) it.next();
      vector.add(childNode);
    }
    return vector.elements();
  }

  // get child for a given index
  public TreeNode getChildAt(int childIndex)
  {
    // Walks the sorted set to the given position and returns null when the index is past the end.
    Node tmp = null;
    Node childNode = null;
    int i = 0;
    Iterator it = childNodes.iterator();
    while(it.hasNext() && (i < childIndex+1))
    {
      tmp = (Node) it.next();
      if(i == childIndex)
        childNode = tmp;
      i++;
    }
    return childNode;
  }

  // get index of node from getChildAt(int childIndex)
  public int getIndex(TreeNode node)
  {
    //unoptimised
    Node childNode = (Node) node;
    // Returns -1 when no child has the same childUID.
    int ndx = -1;
    int i = 0;
    Iterator it = childNodes.iterator();
    Node tmp = null;
    while(it.hasNext() && (ndx == -1))
    {
      tmp = (Node) it.next();
      if(tmp.childUID == childNode.childUID)
      ndx = i;
      i++;
    }
    return ndx;
  }

  public void insert(MutableTreeNode child, int index)
  {
    Node childNode = (Node) child;
    addChild(childNode);
  }
  
  public void remove(int index)
  {
    Node tmp = null;
    Node childNode = null;
    int i = 0;
    // The same walk as getChildAt. An out-of-range index removes nothing.
    Iterator it =  childNodes.iterator();
    while(it.hasNext() && (i < index + 1))
    {
      tmp = (Node) it.next();
      if(i == index)
        childNode = tmp;
      i++;
    }
    if(childNode != null)
      deleteChild(childNode);
  }

  public void remove(MutableTreeNode node)
  {
    Node childNode = (Node) node;
    deleteChild(childNode);
  }
  
}
