/*
 * Handles mouse releases on the restore dialog's backup tree. It finds the clicked PagedTreeNode
 * and turns a double click on a navigation node into a page refresh. Other nodes are loaded and
 * selected, then passed to the table-model handler, and finally a right click shows a context menu
 * or a click in the checkbox area toggles the node. The tree is disabled around each reload and
 * enabled again afterwards.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class TreeMouseHandler extends MouseAdapter {

	private final FileTreeTableModel handler;
	private final RestoreDialog treeView;

	TreeMouseHandler(RestoreDialog treeView, FileTreeTableModel handler) {
		this.treeView = treeView;
		this.handler = handler;				
	}

	public final void mouseReleased(MouseEvent e) {
		// Releases outside any row, on the root, or on a component that is not a PagedTreeNode are
		// ignored.
		TreePath path = treeView.backupTree.getPathForLocation(e.getX(), e.getY());
		if(path == null) {
			return;
		}

		Object comp = path.getLastPathComponent();
		if(!(comp instanceof PagedTreeNode)) {
			return;
		}

		PagedTreeNode node = (PagedTreeNode)comp;
		if(node.isRoot())
			return;

		int navKind = node.getNavigationKind();
		// navigation nodes (previous / next page)
		if(navKind == 1 || navKind == 2) {			
			if(e.getClickCount() == 2) {
				treeView.disableTree();
				node.refreshParent(navKind);
				treeView.enableTree();
			}				
		} else {
			boolean clickCheckBox = false;
			if(node.isVisible()) {
				// The checkbox hit area is the 12 by 12 pixel square from offset (1,2) to (12,13)
				// inside the row bounds: with bounds at x=40, y=20, a release at (45,25) counts
				// and one at (60,25) does not.
				if(e.getX() >= treeView.backupTree.getPathBounds(path).x + 1 &&
						e.getX() <= treeView.backupTree.getPathBounds(path).x + 12 &&
						e.getY() >= treeView.backupTree.getPathBounds(path).y + 2 &&
						e.getY() <= treeView.backupTree.getPathBounds(path).y + 13)
					clickCheckBox =  true;
			}

			if(handler!= null && !clickCheckBox) {
				// Only an enabled node that is not yet selected is reloaded; reloading that node
				// in the tree model redraws it before the current selection path goes to the
				// handler.
				if(node.isEnabled() && !node.isSelected()){
					treeView.disableTree();
					node.reload2();
					node.setSelected(true);
					// update directory selection
					((DefaultTreeModel) treeView.backupTree.getModel()).reload(node);
					treeView.enableTree();
				}
				
				path = treeView.backupTree.getSelectionPath();
				handler.setTreeData(node, path);
			}

			if(!node.isVisible()) {
				return;
			} else if(e.getModifiers() == InputEvent.BUTTON3_MASK) { //popup menu
				if(node.isPlaceholder()) {
					new MessageDialog(treeView, treeView.getCannotChangeMessage(), 1).setVisible(true);
				} else {
					if(node.isExpandable()) {
						// folders
						if ("".equals(treeView.restoreJob.getBaseDir())) return;
	
						int flags = node.getFlags();
						if (flags == 1) {
							treeView.selectAllAction.setEnabled(false);
						} else {
							treeView.selectAllAction.setEnabled(true);
						}
						if (flags == 3) {
							treeView.selectOnlyAction.setEnabled(true);
						} else {
							treeView.selectOnlyAction.setEnabled(false);
						}
						if (flags == 0) {
							treeView.deselectAllAction.setEnabled(false);
						} else {
							treeView.deselectAllAction.setEnabled(true);
						}
						// display menu
						treeView.selectAllActions.setTargetNode(node);
						treeView.selectAllActions.show(e.getComponent(), e.getX(), e.getY());
					} else {
						// display context menu to select/deselect only one file/folder
						int flags = node.getFlags();
						if (flags == 0) {
							treeView.selectAction.setEnabled(true);
						} else {
							treeView.selectAction.setEnabled(false);
						}
						if (flags == 1) {
							treeView.deselectAction.setEnabled(true);
						} else {
							treeView.deselectAction.setEnabled(false);
						}
						// display menu
						treeView.selectActions.setTargetNode(node);
						treeView.selectActions.show(e.getComponent(),e.getX(), e.getY());
					}
				}
			} else if(clickCheckBox) {
				if(node.isPlaceholder()) {
					new MessageDialog(treeView, treeView.getCannotChangeMessage(), 1).setVisible(true);
					return;
				}
				treeView.markNodeSelected(node);
			}
		}
	}
}
