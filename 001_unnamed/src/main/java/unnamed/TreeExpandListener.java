package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class TreeExpandListener
    implements TreeExpansionListener
{
    private final FileTreeTableModel selectionStore;
    private final RestoreDialog treeHost;

    TreeExpandListener(RestoreDialog treeHost, FileTreeTableModel selectionStore) {
        this.treeHost = treeHost;
        this.selectionStore = selectionStore;
    }

    public final void treeExpanded(TreeExpansionEvent ev) {
        TreePath path = ev.getPath();

        if (path == null) {
            return;
        }
        Object lastComp = path.getLastPathComponent();
        if (!(lastComp instanceof PagedTreeNode)) {
            return;
        }

        PagedTreeNode node = (PagedTreeNode)lastComp;
        if (node.isEnabled() && !node.isSelected()) {
            treeHost.disableTree();
            node.reload2();
            node.setSelected(true);
            ((DefaultTreeModel)treeHost.backupTree.getModel()).reload(node);
            treeHost.enableTree();
        }
    }

    public final void treeCollapsed(TreeExpansionEvent ev) {
        TreePath path = ev.getPath();
        if (path == null) {
            return;
        }
        Object lastComp = path.getLastPathComponent();
        if (!(lastComp instanceof PagedTreeNode)) {
            return;
        }
        PagedTreeNode node = (PagedTreeNode)lastComp;

        // only deal with the selection path
        TreePath selPath = selectionStore.getPath();
        if (selPath == null) {
            return;
        }
        // if selected node is invisible
        if (!treeHost.backupTree.isVisible(selPath)) {
            // collapsed path is currently selected path or on the path to it
            // so set selected path to the collapsed path
            treeHost.backupTree.setSelectionPath(path);
            selectionStore.setTreeData(node, path);
        }
    }
}
