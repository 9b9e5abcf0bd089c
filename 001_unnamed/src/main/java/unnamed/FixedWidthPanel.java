/*
 * Panel for a BackupProgressDialog that reports a fixed preferred width of 468 pixels while
 * keeping the height its layout computes.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

class FixedWidthPanel
	extends JPanel
{
	private final BackupProgressDialog owner;

	FixedWidthPanel(BackupProgressDialog owner)
	{
		this.owner = owner;
	}

	public final Dimension getPreferredSize()
	{
		return new Dimension(468, super.getPreferredSize().height);
	}
}
