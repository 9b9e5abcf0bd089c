/*
 * Keeps BackupSourceDialog2's folder tree and a FileTableModel selection in step with expansion
 * events. Expanding a pageable FileTreeNode that is not yet loaded loads its children, marks the
 * node loaded and reloads that node in the tree model, with the host's views disabled meanwhile.
 * Collapsing a node that hides the stored selection moves both the tree selection and the stored
 * node to the collapsed node. Events whose last path component is not a FileTreeNode are ignored.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class TreeExpansionHandler
    implements TreeExpansionListener
{
    private final FileTableModel selectionStore;
    private final BackupSourceDialog2 treeHost;

    TreeExpansionHandler(BackupSourceDialog2 treeHost, FileTableModel selectionStore) {
        this.treeHost = treeHost;
        this.selectionStore = selectionStore;
    }

    public final void treeExpanded(TreeExpansionEvent ev) {
        TreePath path = ev.getPath();

        if (path == null) {
            return;
        }
        Object lastComp = path.getLastPathComponent();
        if (!(lastComp instanceof FileTreeNode)) {
            return;
        }

        FileTreeNode fileNode = (FileTreeNode)lastComp;
        // The loaded flag makes this a one-time load, so later expansions reuse the children
        // already fetched.
        if (fileNode.isPageable() && !fileNode.isLoaded()) {
            treeHost.disableViews();
            fileNode.reloadChildren();
            fileNode.setLoaded(true);
            ((DefaultTreeModel)treeHost.folderTree.getModel()).reload(fileNode);
            treeHost.enableViews();
        }
    }

    public final void treeCollapsed(TreeExpansionEvent ev) {
        TreePath path = ev.getPath();
        if (path == null) {
            return;
        }
        Object lastComp = path.getLastPathComponent();
        if (!(lastComp instanceof FileTreeNode)) {
            return;
        }
        FileTreeNode fileNode = (FileTreeNode)lastComp;

        // only deal with the selection path
        TreePath selPath = selectionStore.getPath();
        // With no stored selection there is nothing to correct.
        if (selPath == null) {
            return;
        }
        // if selected node is invisible
        if (!treeHost.folderTree.isVisible(selPath)) {
            // collapsed path is currently selected path or on the path to it
            // so set selected path to the collapsed path
            treeHost.folderTree.setSelectionPath(path);
            // The collapsed node becomes the stored selection. If the selected path was still
            // visible, the collapse did not hide it and the selection is kept.
            selectionStore.setNode(fileNode, path);
        }
    }
}
