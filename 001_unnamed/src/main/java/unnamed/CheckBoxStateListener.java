/*
 * Enables or disables a group of OptionsPanel controls as a check box toggles; the custom field
 * and its label follow only when customCheckBox is also selected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxStateListener
	implements ItemListener
{
	private final OptionsPanel owner;

	CheckBoxStateListener(OptionsPanel owner)
	{
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		// 1 is ItemEvent.SELECTED; any other change, including DESELECTED, disables the whole
		// group.
		if (e.getStateChange() == 1)
		{
			owner.optionLabel.setEnabled(true);
			owner.primaryOption.setEnabled(true);
			owner.secondaryOption.setEnabled(true);
			owner.customCheckBox.setEnabled(true);
			owner.extraOption.setEnabled(true);
			owner.extraLabel.setEnabled(true);
			if (owner.customCheckBox.isSelected())
			{
				owner.customField.setEnabled(true);
				owner.customFieldLabel.setEnabled(true);
				// Focus moves to the custom field only when it has just been re-enabled.
				owner.customField.requestFocus();
			}
		}
		else
		{
			owner.optionLabel.setEnabled(false);
			owner.primaryOption.setEnabled(false);
			owner.secondaryOption.setEnabled(false);
			owner.customCheckBox.setEnabled(false);
			owner.extraOption.setEnabled(false);
			owner.extraLabel.setEnabled(false);
			owner.customField.setEnabled(false);
			owner.customFieldLabel.setEnabled(false);
		}
	}
}
