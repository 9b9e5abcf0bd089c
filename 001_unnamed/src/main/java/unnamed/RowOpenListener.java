/*
 * Opens an AddFilterDialog in modify mode for the filter whose row is selected in the owner's
 * table. The name comes from the NamedLabel in column 0. A WindowCloseHandler tied to this
 * listener is attached before the dialog is shown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.TableModel;

class RowOpenListener implements ActionListener
{
	private final BackupFilterDialog owner;

	RowOpenListener(BackupFilterDialog owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent actionevent)
	{
		// getSelectedRow returns -1 when no row is selected, and then nothing opens.
		int i = owner.table.getSelectedRow();
		if (i == -1)
		{
			return;
		}
		TableModel tablemodel = owner.table.getModel();
		// The cell in column 0 must hold a NamedLabel, or the cast throws ClassCastException.
		NamedLabel namedlabel = (NamedLabel) tablemodel.getValueAt(i, 0);
		String name = namedlabel.getName();
		BackupFilterDialog backupfilterdialog = RowOpenListener.getOwner(this);
		AddFilterDialog addfilterdialog = new AddFilterDialog(backupfilterdialog, RowOpenListener.getOwner(this).filters);
		addfilterdialog.addWindowListener(new WindowCloseHandler(this));
		addfilterdialog.modify(name);
		addfilterdialog.setVisible(true);
	}

	/**
	 * This returns the owner passed to the constructor, so getOwner(this) above equals owner.
	 */
	static final BackupFilterDialog getOwner(RowOpenListener rowopenlistener)
	{
		return rowopenlistener.owner;
	}
}
