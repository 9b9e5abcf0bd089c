/*
 * Handles mouse clicks on the first column of the file table in a BackupSourceDialog2. A click in
 * the checkbox area of a selectable node toggles it through the dialog's resetNode, or shows a
 * message if the node contains a selectable file. A double-click elsewhere on a directory loads
 * its children if needed and moves the folder tree selection into it. FileTableModel keeps the
 * current tree path and node, so the table and tree stay in step.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class TreeRowClickHandler extends MouseAdapter {
    private final FileTableModel treeHelper;
    private final BackupSourceDialog2 owner;

    TreeRowClickHandler(final BackupSourceDialog2 owner, final FileTableModel model) {
        this.owner = owner;
        this.treeHelper = model;
    }

    public final void mouseClicked(final MouseEvent e) {
        final JTable desktopTable = (JTable) e.getSource();
        // The row and column come from the table's current selection, not from the click point.
        final int col = desktopTable.getSelectedColumn();
        final int row = desktopTable.getSelectedRow();

        // only work on the first column
        if (col != 0) return;

        final FileTreeNode node = (FileTreeNode) desktopTable.getModel().getValueAt(row, col);

        // whether the click hit the checkbox area
        final boolean isCheckClick = (node.isSelectable() && (e.getX() >= 3 && e.getX() <= 14)) ? true :false;

        if (e.getClickCount() == 2 && !isCheckClick && null != this.treeHelper && node.isDirectory2()) {
            // check if need to reload children
            if (node.isPageable() && !node.isLoaded()) {
                this.owner.disableViews();
                node.reloadChildren();
                node.setLoaded(true);
                ((DefaultTreeModel) this.owner.folderTree.getModel()).reload(node);
                this.owner.enableViews();
            }

            // set selection on tree
            final TreePath currentPath = this.treeHelper.getPath();

            if (currentPath != null) {
                this.owner.folderTree.expandPath(currentPath);
                // The clicked node becomes a child of the current path, and the new path is both
                // selected in the tree and stored in the model, so later clicks build on it.
                final TreePath next = currentPath.pathByAddingChild(node);
                this.owner.folderTree.setSelectionPath(next);

                this.treeHelper.setNode(node, next);
            }
        }

        // A double-click on a node with page index 1 or 2 only disables and then re-enables the
        // views; a checkbox click on such a node is then not handled. This runs after the
        // directory branch above, so both can happen on one double-click.
        if ((node.getPageIndex() == 1 || node.getPageIndex() == 2) && e.getClickCount() == 2) {
            this.owner.disableViews();
            this.owner.enableViews();
        }
        else {
            if (isCheckClick) {
                // A node that contains a selectable file cannot be toggled; a message dialog
                // explains why.
                if (node.containsSelectableFile()) {
                    new MessageDialog(this.owner, this.owner.getCannotChangeMessage(), 1).setVisible(true);
                }
                else {
                    this.owner.resetNode(node);

                    // select row after reset
                    desktopTable.setRowSelectionInterval(row, row);

                    // update if not directory
                    if (!node.isDirectory2()) {
                        // use cached node
                        FileTreeNode cachedNode = treeHelper.getNode();

                        // update if cached node not null
                        if (cachedNode != null) {
                            ((DefaultTreeModel) this.owner.folderTree.getModel()).nodeChanged(cachedNode);
                            this.owner.folderTree.repaint();
                        }
                    }
                }
            }
        }
    }
}
