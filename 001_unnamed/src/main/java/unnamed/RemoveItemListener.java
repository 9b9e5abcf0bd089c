package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * This class is used to delete an item from the list.
 * 
 */
class RemoveItemListener implements ActionListener
{
	private final AddFilterDialog owner;

	RemoveItemListener(AddFilterDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		// Remove an ext from filter

		int idx = owner.extensionList.getSelectedIndex();
		if (idx == -1)
		{
			return;
		}
		else
		{
			ListModel lm = owner.extensionList.getModel();
			((DefaultListModel) lm).removeElementAt(idx);

			if (lm.getSize() <= 0)
			{
				owner.removeButton.setEnabled(false);
			}
			else
			{
				owner.extensionList.setSelectedIndex(0);
				owner.removeButton.setEnabled(true);
			}
		}
	}

}
