/*
 * Turns mouse releases on the owner's folder tree into actions on the FileTreeNode under the
 * pointer: double-click view cycling, one-time child loading, handing the node to the
 * FileTableModel, right-click popups and checkbox toggles. All of these read and write state on
 * the BackupSourceDialog2 owner.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

// Listener for user selections and clicks on tree nodes.

class TreeMouseHandler2 extends MouseAdapter {
  private final FileTableModel handler;
  private final BackupSourceDialog2 owner;

  TreeMouseHandler2(BackupSourceDialog2 owner, FileTableModel handler) {
    this.owner = owner;
    this.handler = handler;
  }

  public final void mouseReleased(MouseEvent ev) {
    int x = ev.getX();
    int y = ev.getY();
    // getPathForLocation gives null when the release is not over a row, so releases on empty space
    // do nothing.
    TreePath path = owner.folderTree.getPathForLocation(x, y);

    if (path == null) {
      return;
    }

    // Get the clicked tree node.
    Object object = path.getLastPathComponent();
    if (! (object instanceof FileTreeNode)) {
      return;
    }
    FileTreeNode node = (FileTreeNode) object;

    int pageIndex = node.getPageIndex();

    // A double-click on a node with page index 1 or 2 only cycles the owner's views. It skips the
    // checkbox, handler and popup logic below.
    if ((pageIndex == 1 || pageIndex == 2) &&
        ev.getClickCount() == 2) {

      // A tree node with active pages is selected. Finish.
      owner.disableViews();
      owner.enableViews();
      return;
    }

    // Calculate whether the click is for the checkbox.
    boolean isFolderClicked = false;
    // Treats a 12-by-12 pixel square at the left of the row bounds as the checkbox. With bounds at
    // x=40, y=100, a release at (45,105) hits and one at (60,105) misses.
    if (node.isSelectable()
        && x >= owner.folderTree.getPathBounds(path).x + 1
        && x <= owner.folderTree.getPathBounds(path).x + 12
        && y >= owner.folderTree.getPathBounds(path).y + 2
        && y <= owner.folderTree.getPathBounds(path).y + 13) {
      isFolderClicked = true;
    }

    if (handler != null && ! isFolderClicked) {
      // Not a checkbox click: pass the selected node to the handler.
      if (node.isPageable() && ! node.isLoaded()) {
        owner.disableViews();

        // Load the children of this node
        node.reloadChildren();
        node.setLoaded(true);

        // Show the nodes inserted into the tree
        // by the reloadChildren call above.
        DefaultTreeModel model = (DefaultTreeModel)
                owner.folderTree.getModel();
        model.reload(node);
        owner.enableViews();
      }

      // Passes the tree's current selection path, not necessarily the path of the clicked node.
      TreePath rootPath = owner.folderTree.getSelectionPath();
      handler.setNode(node, rootPath);
    }

    int mod = ev.getModifiers();
    if (! node.isSelectable()) {
      return;
    }

    // A modifier value of exactly 4 is BUTTON3_MASK alone. A right-click with Shift held adds bits
    // and is handled like a plain click.
    if (mod == 4) {  // right mouse button clicked
      if (node.containsSelectableFile()) {
        MessageDialog dialog = new MessageDialog(
            owner,
            owner.getCannotChangeMessage(),
            1
        );
        dialog.setVisible(true);
      }
      else if (node.isRoot()) {
        int state = node.getCheckState();

        // For the root, select-all is disabled at check state 1 and deselect-all at state 0, so at
        // most one is disabled.
        if (state == 1) {
          owner.treeSelectAllAction.setEnabled(false);
        }
        else {
          owner.treeSelectAllAction.setEnabled(true);
        }
        if (state == 0) {
          owner.treeDeselectAllAction.setEnabled(false);
        }
        else {
          owner.treeDeselectAllAction.setEnabled(true);
        }
        owner.treeActionGroup.setTargetNode(node);
        owner.treeActionGroup.show(ev.getComponent(), x, y);
      }
      else if (node.isDirectory2()) {
        int state = node.getCheckState();

        if (state == 1) {
          owner.selectAllAction.setEnabled(false);
        }
        else {
          owner.selectAllAction.setEnabled(true);
        }
        // Select-only is enabled at state 3 alone.
        if (state == 3) {
          owner.selectOnlyAction.setEnabled(true);
        }
        else {
          owner.selectOnlyAction.setEnabled(false);
        }
        if (state == 0) {
          owner.deselectAllAction.setEnabled(false);
        }
        else {
          owner.deselectAllAction.setEnabled(true);
        }
        owner.selectAllGroup.setTargetNode(node);
        owner.selectAllGroup.show(ev.getComponent(), x, y);
      }
      else {
        int state = node.getCheckState();

        // For other nodes, select is enabled only at state 0 and deselect only at state 1. Any
        // other state disables both.
        if (state == 0) {
          owner.selectAction.setEnabled(true);
        }
        else {
          owner.selectAction.setEnabled(false);
        }
        if (state == 1) {
          owner.deselectAction.setEnabled(true);
        }
        else {
          owner.deselectAction.setEnabled(false);
        }
        owner.selectGroup.setTargetNode(node);
        owner.selectGroup.show(ev.getComponent(), x, y);
      }
    }
    else if (isFolderClicked) {  // checkbox clicked
      if (node.containsSelectableFile()) {
        MessageDialog dialog = new MessageDialog(
            owner,
            owner.getCannotChangeMessage(),
            1
        );
        dialog.setVisible(true);
      }
      else {
        owner.resetNode(node);
      }
    }
  }
}
