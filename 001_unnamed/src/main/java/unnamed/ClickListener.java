/*
 * On every mouse click, commits the owning backup source panel's documents list; the click's
 * details are unused.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickListener extends MouseAdapter
{
	private final BackupSourcePanel owner;

	ClickListener(BackupSourcePanel owner)
	{
		this.owner = owner;
	}

	public final void mouseClicked(MouseEvent e)
	{
		owner.documentsList.commit();
	}
}
