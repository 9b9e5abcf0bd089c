package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Text field editor of the editable "stop after hours" combo box; the panel
 * gives its text field a digits-only document.
 */
class DurationEditor extends BasicComboBoxEditor
{
	private final ScheduleDialogPanel owner;

	DurationEditor(ScheduleDialogPanel owner)
	{
		super();
		this.owner = owner;
	}
}
