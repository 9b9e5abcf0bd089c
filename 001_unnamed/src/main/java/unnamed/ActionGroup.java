package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;

/**
 * Context menu of a file tree: select / deselect actions, applied to the
 * tree node the menu was opened on.
 */
@SuppressWarnings("serial")
public class ActionGroup
	extends JPopupMenu
{
	private TreeNode targetNode = null;

	public ActionGroup()
	{
		super();
	}

	/**
	 * Sets the node the actions of the menu apply to.
	 */
	public final void setTargetNode(TreeNode node)
	{
		targetNode = node;
	}

	public final TreeNode getSelectedNode()
	{
		return targetNode;
	}
}
