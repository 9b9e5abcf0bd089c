/*
 * Shows the status text of a PagedTreeNode as the tooltip for the tree row under the mouse.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

class FileTreeTree extends JTree
{
	private final RestoreDialog owner;

	FileTreeTree(RestoreDialog owner)
	{
		this.owner = owner;
	}

	public final String getToolTipText(MouseEvent event)
	{
		// Off-row positions return null, which shows no tooltip; null or empty status text does
		// the same.
		if (getRowForLocation(event.getX(), event.getY()) == -1) {
			return null;
		}

		TreePath path = getPathForLocation(event.getX(), event.getY());
		Object last = path.getLastPathComponent();
		if (!(last instanceof PagedTreeNode)) {
			return null;
		}

		PagedTreeNode node = (PagedTreeNode)last;
		String text = node.getStatusText();
		if ((text == null) || ("".equals(text))) return null;

		return text;
	}
}
