/*
 * Builds the combo's model from the LanguageList entries, preselects the entry named by UIRes's
 * current language, and only then attaches a ComboSelectionListener, so the initial selection made
 * here is not seen by that listener.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;

/** Combo box for available GUI languages. */

public class JobComboBox
	extends ColorSchemePanel
{
	NamedLabel[] items;

	public JobComboBox()
	{
		super();
		try
		{
			// Any exception is printed and swallowed, leaving the combo without a model or
			// listener.
			loadItems();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Private.......................................................................................................

	private final void loadItems()
	{
		ArrayList languages = LanguageList.getLanguages();
		if (languages == null || languages.size() <= 0)
		{
			// A null or empty list returns before the model and listener are set, so items stays
			// null.
			return;
		}

		this.items = new NamedLabel[languages.size()];

		// Convert from ArrayList to NamedLabel[].
		for (int i = 0; i < languages.size(); i++)
		{
			Object obj = languages.get(i);
			if (obj instanceof NamedLabel)
			{
				// Entries that are not NamedLabel leave null slots at their index.
				items[i] = (NamedLabel) obj;
			}
		}

		setModel(new DefaultComboBoxModel(items));
		selectItem(UIRes.getCurrentLanguage());
		addItemListener(new ComboSelectionListener(this));
	}

	private final void selectItem(String itemName)
	{
		// A negative result means no name matched, and the model's default selection is kept.
		int pos = NamedLabel.indexOfName(items, itemName);
		if (pos >= 0)
		{
			setSelectedIndex(pos);
		}
	}
}
