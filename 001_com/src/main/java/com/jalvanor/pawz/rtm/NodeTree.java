/*
 * A JTree of Node objects with single selection and a custom renderer, where clicking a plotable
 * node flips that node's selected flag instead of leaving it highlighted. The constructor also
 * creates an InfoProvider and a NodeExpansionListener, both bound to the given server name and
 * port, and registers the listener for expand and collapse events. rtm later reads infoProvider
 * and sets msgBox from outside, so these fields are left public.
 */
package com.jalvanor.pawz.rtm;

import java.awt.PopupMenu;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class NodeTree extends JTree 
{
   private NodeRenderer nodeRenderer = new NodeRenderer();
   public  InfoProvider infoProvider = null;
   public  ChartData chartData       = null;
   public  JOptionPane msgBox        = null;
   public  NodeExpansionListener nel = null;
   public  PopupMenu popm;
   
   public NodeTree(Node rootNode, String rtsName,int rtsPort)
   {
      super(rootNode);
            
      setEditable(true);
            
      setCellRenderer(nodeRenderer);
      popm         = new PopupMenu();
      infoProvider = new InfoProvider(rtsName,rtsPort);
      nel          = new NodeExpansionListener(this,rtsName,rtsPort);
      this.addTreeExpansionListener(nel);
      
      TreeSelectionModel selectionModel = this.getSelectionModel();
      // With single selection, getSelectionPath in the listener below names the one node that was
      // clicked.
      selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

      // When a plotable node is selected, toggle its selected state
      // and then clear the tree selection.
      
      TreeSelectionListener treeSelectionListener 
            = new TreeSelectionListener() 	   
      {
         public void valueChanged(TreeSelectionEvent treeSelectionEvent) 
         {
            NodeTree treeSource 
                           = (NodeTree) treeSelectionEvent.getSource();
            TreePath path  = treeSource.getSelectionPath();
            // The path is null when the selection was just cleared, for example by the deferred
            // clearSelection below, so that event does nothing.
            if(path != null)
            {
               Node node = (Node) path.getLastPathComponent();
               // Node Tree is only for hosts, do not plot for hosts, 
               // only plot for counters
               if(node.isPlotable)
               {
                  boolean selectedState = !(node.isSelected);
                  node.setSelected(selectedState);
                  DefaultTreeModel model 
                     = (DefaultTreeModel)treeSource.getModel();
                  // nodeChanged makes the model fire a change event, so the row is repainted with
                  // its new selected state.
                  model.nodeChanged(node);
                  
                  // Clear the selection later so the same node can be toggled again.
                  Runnable runner = new Runnable(){
                     public void run(){
                        treeSource.clearSelection();
                     }
                  };
                  // Clearing is deferred until after this event is handled; the clear then fires
                  // one more valueChanged with a null path, which the check above ignores.
                  SwingUtilities.invokeLater(runner);                          
               }
            }
         }
      };
      addTreeSelectionListener(treeSelectionListener);
   }
      
}
