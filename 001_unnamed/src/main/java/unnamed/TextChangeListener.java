/*
 * Keeps the AddFilterDialog's add button enabled only while extensionField holds text, rechecking
 * after every insert, removal or attribute change.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextChangeListener
	implements DocumentListener
{
	private final AddFilterDialog owner;

	TextChangeListener(AddFilterDialog owner)
	{
		this.owner = owner;
	}

	public final void insertUpdate(DocumentEvent e)
	{
		updateEnabled();
	}

	public final void removeUpdate(DocumentEvent e)
	{
		updateEnabled();
	}

	public final void changedUpdate(DocumentEvent e)
	{
		updateEnabled();
	}

	private final void updateEnabled()
	{
		String s = owner.extensionField.getText();
		// Any non-empty text enables the button, even whitespace alone, because the text is not
		// trimmed.
		if ((s == null) || ("".equals(s)))
			owner.addButton.setEnabled(false);
		else
			owner.addButton.setEnabled(true);
	}
}
