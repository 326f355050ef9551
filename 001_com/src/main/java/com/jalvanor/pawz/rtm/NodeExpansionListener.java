/*
 * Loads a node's children on demand when it is expanded in the JTree and discards them on
 * collapse, so each expansion fetches again. On expansion it joins the names of path components
 * from depth 3 onward with "->" into a request and takes the host from depth 2. It then fetches
 * through that host's InfoProvider. A new provider, or a node whose last fetch failed, fetches on
 * a background thread and reports to the tree model through SwingUtilities.invokeLater; otherwise
 * the fetch runs on the calling thread. The static integrator must be set before any expansion,
 * since its dataProviders table is consulted.
 */
package com.jalvanor.pawz.rtm;

import java.awt.Cursor;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class NodeExpansionListener implements TreeExpansionListener
{
  private JTree tree = null;
  private String serverName = null;
  private int serverPort = 2101;
  public  static Integrator integrator = null;

  public NodeExpansionListener(JTree jtree,String svrName,int svrPort)
  {
    this.serverName = svrName;
    this.serverPort = svrPort;
    tree = jtree;
  }

  public void treeExpanded(TreeExpansionEvent event)
  {
  	tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      int count = 0;
      int ndx = 0;
      TreePath path = null;
      Node node = null;
      Node tmp  = null;
      Node rootNode = null;
      String what = new String();
      String IPAddress = null;
      Thread infoThread = null;
      
      //the node that is expanded
      path = event.getPath();
      node = (Node) path.getLastPathComponent();
     
      if((node.isRoot == false) && (node.isGrp == false))
      {
        count = path.getPathCount();
        ndx = 0;
        int cnt = 0;
        // build the request path from the expanded tree path
        ndx = 3;
        while(ndx < path.getPathCount())
        {
          if(what.length() > 0)
            what = new StringBuffer(what).append("->").toString();
          tmp = (Node) path.getPathComponent(ndx);
          // The name alone: toString adds " ( Unreachable ) " to a node whose last fetch failed.
          what = new StringBuffer(what).append(Node.namesRepository.getName(tmp.nameId)).toString();
          System.out.println(new StringBuffer("What inner :: ").append(what). toString());
          if((ndx ==3) && (tmp.isInstance))
            what = new StringBuffer(what).append("~^1").append("~^").toString();
          ndx++;
        }
        rootNode = (Node) path.getPathComponent(2);
        IPAddress = rootNode.IPAddress;
        // Any dataProviders entry for the host is removed on expansion. If its socket has died,
        // the host's InfoProvider is also dropped so a new one is made below.
        if(integrator.dataProviders.containsKey(rootNode.toString()))
        {
          DataProvider dp2 = (DataProvider) integrator.dataProviders.get(rootNode.toString());
          if((!dp2.socketAlive) && (rootNode.infoProvider != null))
            rootNode.infoProvider = null;
          integrator.dataProviders.remove(rootNode.toString());
        }
        if((rootNode.infoProvider == null) || (node.connectionStatus == -1))
        {
          if(rootNode.infoProvider == null)
          {
            rootNode.infoProvider = new InfoProvider(serverName,serverPort);
          }
          final String fwhat = what;
          final Node fnode = node;
          final String fipAddress = IPAddress;
          final InfoProvider finfoProvider = rootNode.infoProvider;
          //connect to a remote system and fetch child nodes     
          Runnable getInfo = new Runnable()
          {
  		    public void run()
 		    {
			  // The flag makes an expansion during the fetch take the else branch and skip a
			  // second fetch.
			  fnode.fetchingInformation = true;
			  finfoProvider.fetchChildren(fnode,fipAddress,fwhat);
			  SwingUtilities.invokeLater(new Runnable()
			  {
			    public void run()
			    {
			      tree.setCursor(Cursor.getDefaultCursor());
			      // The model is told of new structure only if the provider connected or the node
			      // was marked unreachable, so the tree shows either the children or the " (
			      // Unreachable ) " label.
			      if(finfoProvider.connected || fnode.connectionStatus == -1)
			      {
			        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
			        model.nodeStructureChanged(fnode);
			      }
			      fnode.fetchingInformation = false;
			    }
			  });
			}
		  };
          
		  infoThread =  new Thread(getInfo);
		  infoThread.start();
		  // A node marked unreachable drops the host's InfoProvider, so the next expansion builds
		  // a new one.
		  if( node.connectionStatus == -1)
		    rootNode.infoProvider = null;
        }
        else
        {
          if(!node.fetchingInformation)
          {
            // Fetches on the calling thread; the tree is refreshed under the same condition as the
            // background path.
            rootNode.infoProvider.fetchChildren(node,IPAddress,what);
            tree.setCursor(Cursor.getDefaultCursor());
            if(rootNode.infoProvider.connected || node.connectionStatus == -1)
            {
              DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
              model.nodeStructureChanged(node);
            }
          }
        }
      }
      else
		tree.setCursor(Cursor.getDefaultCursor());  
  }

  //collapse a node
  public void treeCollapsed(TreeExpansionEvent event)
  {
    TreePath path = event.getPath();
    Node node = (Node) path.getLastPathComponent();
    // Root and group nodes keep their children. Other nodes drop theirs and notify the model, so
    // the next expansion fetches afresh.
    if(node.isRoot) return;
    if(node.isGrp) return;
    
    node.removeAllChildren();
    DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
    model.nodeStructureChanged(node);
  }

}
