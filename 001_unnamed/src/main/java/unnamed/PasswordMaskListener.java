/*
 * Shows a fixed mask or the owner dialog's stored encryption key in its key field, depending on
 * whether the item became selected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This class is used for toggling the password that is displayed.
 *
 */
class PasswordMaskListener implements ItemListener
{
	private final BackupSettingsDialog owner;

	PasswordMaskListener(BackupSettingsDialog owner)
	{
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent event)
	{
		// An empty key is never masked, so the field stays blank instead of showing asterisks.
		if (event.getStateChange() == ItemEvent.SELECTED && !"".equals(owner.encryptionKey))
		{
			owner.encryptingKeyField.setText("******");
		}
		else
		{
			owner.encryptingKeyField.setText(owner.encryptionKey);
		}
	}
}
