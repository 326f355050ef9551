/*
 * Shows the Node hierarchy in a single-selection tree. A click on a plotable node toggles its
 * selection through Node.setSelected, and so through the integrator. After the toggle, the tree
 * selection is cleared on a later pass of the event queue so that the same node can be clicked
 * again. A click on the root sets TreePanel.rootFlag.
 */
package com.jalvanor.pawz.graphall.client;

import java.applet.Applet;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class NodeTree extends JTree {
	
	private NodeRenderer nodeRenderer = new NodeRenderer();
	public InfoProvider infoProvider = null;
	public ChartData chartData = null;
	public JOptionPane msgBox=null;
	public NodeTree(final Node rootNode, String serverAddress, int serverport,final Applet a) {
        super(rootNode);
        
		this.setEditable(true);
        this.setCellRenderer(nodeRenderer);

		infoProvider = new InfoProvider(serverAddress, serverport);
		TreeSelectionModel selectionModel = this.getSelectionModel();
		// Single selection means each click yields one path, whose last component is the clicked
		// node.
		selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.setRowHeight(30);
		
		// Attach listener to handle selection changes
		TreeSelectionListener treeSelectionListener = new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent tse) {
				final NodeTree treeSource = (NodeTree) tse.getSource();	
					TreePath path = treeSource.getSelectionPath();
					// Clearing the selection fires this listener again with no path, and this
					// check ignores that event.
					if (path != null) {
						Node node = (Node) path.getLastPathComponent();

						NodeTree.this.setToolTipText(node.toString());
						if (node.isPlotable) {
							// Toggle the selection state of the plotable node
							boolean selected = !node.isSelected;
							node.setSelected(selected);
							DefaultTreeModel model =
								(DefaultTreeModel) treeSource.getModel();
			                model.nodeChanged(node);
							// Clear the tree selection once the current event is processed
							Runnable r1 = new Runnable() {
						        public void run() {
					        	    treeSource.clearSelection();
					            }
							};
							// Deferred so that the selection is not changed while the current
							// selection event is still being delivered.
							SwingUtilities.invokeLater(r1);
						}
                        else if (node.isRoot) {
                            TreePanel.rootFlag = true;
              			}
					}
			}
		};
		this.addTreeSelectionListener(treeSelectionListener);
	}
}
