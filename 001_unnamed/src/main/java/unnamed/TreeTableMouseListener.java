/*
 * Handles clicks in the first column of a table whose cells hold tree nodes, and updates the
 * owning dialog's backupTree and a FileTreeTableModel. A click in the tick-box area marks the node
 * through the dialog, or shows a message for placeholder nodes. A double click elsewhere on an
 * expandable node loads it and selects it in the tree. A double click on a node of navigation kind
 * 1 or 2 refreshes its parent. The loading and refreshing steps are wrapped in disableTree and
 * enableTree calls.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class TreeTableMouseListener extends MouseAdapter
{

    /** Needed for mouse click events on the tree */
    private final FileTreeTableModel selectionListener;
    private final RestoreDialog owner;
    
    
    TreeTableMouseListener(RestoreDialog _owner, FileTreeTableModel _selectionListener)
    {
        owner = _owner;
        selectionListener = _selectionListener;
    }


    public final void mouseClicked(MouseEvent e)
    {
        JTable allTrees = (JTable) e.getSource();
        // The row and column come from the table's current selection, not from the point that was
        // clicked.
        int col = allTrees.getSelectedColumn();
        int row = allTrees.getSelectedRow();
        if (col == 0)
        {
            // Cells in column 0 are cast to PagedTreeNode.
            PagedTreeNode node = (PagedTreeNode) allTrees.getModel().getValueAt(
                row, col);

            // Whether the click hit the tick box area of a visible node.
            boolean visibleAndClickedOnControls = false;

            if (node.isVisible())
            {
                // The x position is relative to the table, and only 3 to 14 pixels counts as the
                // tick box: a click at x 10 hits it, while one at x 20 does not.
                if (e.getX() >= 3
                    && e.getX() <= 14)
                {
                    visibleAndClickedOnControls = true;
                }
            }

            // A double click elsewhere on an expandable node opens it in the tree.
            if (e.getClickCount() == 2 && !visibleAndClickedOnControls && selectionListener != null && node.isExpandable())
            {
                // A node is reloaded and selected only once; later double clicks go straight to
                // expanding the path.
                if (node.isEnabled() && !node.isSelected())
                {
                    owner.disableTree();
                    node.reload2();
                    node.setSelected(true);
                    DefaultTreeModel model = (DefaultTreeModel) owner.backupTree.getModel();
                    model.reload(node);
                    owner.enableTree();
                }

                TreePath path = selectionListener.getPath();
                if (path != null)
                {
                    owner.backupTree.expandPath(path);
                    PagedTreeNode root = node;
                    // The node is appended to the model's path, and that full path is both
                    // selected in the tree and handed back through setTreeData.
                    TreePath pathToRoot = path.pathByAddingChild(root);
                    owner.backupTree.setSelectionPath(pathToRoot);
                    selectionListener.setTreeData(node, pathToRoot);
                }
            }

            // Navigation kinds 1 and 2 page through the parent on a double click.
            int navigationKind = node.getNavigationKind();
            // This check comes before the tick-box branch, so a double click on the tick box of a
            // kind 1 or 2 node refreshes the parent instead of marking the node.
            if ((navigationKind == 1
                || navigationKind == 2)
                && e.getClickCount() == 2)
            {
                owner.disableTree();
                node.refreshParent(navigationKind);
                owner.enableTree();
            }
            else if (visibleAndClickedOnControls)
            {
                if (node.isPlaceholder())
                {
                    MessageDialog md = new MessageDialog(owner, owner.getCannotChangeMessage(),
                        1);
                    md.setVisible(true);
                }
                else
                {
                    owner.markNodeSelected(node);

                    // The clicked row becomes the table's only selected row.
                    allTrees.setRowSelectionInterval(row, row);

                    // For leaf nodes, the node held by the model is reported as changed and the
                    // tree is repainted, so the new mark shows in backupTree.
                    if(node.isExpandable() == false) // Only apply on file selection
                    {
                        PagedTreeNode selectedNode = selectionListener.getNode();
                        if(selectedNode != null)
                        {
                            DefaultTreeModel model = (DefaultTreeModel)owner.backupTree.getModel();
                            model.nodeChanged(selectedNode);
                            owner.backupTree.repaint();
                        }
                    }
                }
            }
        }
    }
}
