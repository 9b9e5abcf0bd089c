package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddFilterListener implements ActionListener
{
	private final BackupFilterDialog owner;

	AddFilterListener(BackupFilterDialog owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent actionevent)
	{
		AddFilterDialog addfilterdialog = new AddFilterDialog(owner, owner.filters);
		addfilterdialog.addWindowListener(new WindowClosedAdapter(this));
		addfilterdialog.setVisible(true);
	}

	static final BackupFilterDialog getDialog(AddFilterListener addfilterlistener)
	{
		return addfilterlistener.owner;
	}
}
