package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Encryption setting of a new backup set: the encrypting key, or no
 * encryption. The choice is written into the given EncryptedKey.
 */
@SuppressWarnings("serial")
public class OptionsPanel
	extends ThemedComponent3
{
	private final EncryptedKey settings;

	JPanel contentPanel = new JPanel();
	ThemedPanel5 noEncryptionCheckBox = new ThemedPanel5(UIRes.K.getString("DO_NOT_USE_ENCRYPTION"));
	StyledLabel keyLabel = new StyledLabel(UIRes.K.getString("ENCRYPTING_KEY") + ":");
	ThemedTextEditor keyField = new ThemedTextEditor();

	public OptionsPanel(EncryptedKey settings)
	{
		super(UIRes.K.getString("ENCRYPTION"));
		this.settings = settings;

		contentPanel.setLayout(new GridBagLayout());
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPanel.setOpaque(false);
		contentPanel.add(keyLabel, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		contentPanel.add(keyField, new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));
		contentPanel.add(noEncryptionCheckBox, new GridBagConstraints(0, 1, 2, 1, 0.0d, 0.0d,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		setContent(contentPanel);
	}

	/**
	 * An encrypting key must be given unless no encryption is chosen.
	 */
	public final boolean isValidInput()
	{
		if (noEncryptionCheckBox.isSelected()) return true;
		if (keyField.getPassword().length > 0) return true;

		Window owner = SwingUtilities.getWindowAncestor(this);
		if (owner instanceof Dialog)
		{
			new MessageDialog((Dialog) owner, UIRes.K.getString("INPUT_ENCRYPT_KEY"), 0).setVisible(true);
		}
		keyField.requestFocus();
		return false;
	}

	/**
	 * Writes the key (empty for no encryption) into the settings.
	 */
	public final void applyInput()
	{
		if (noEncryptionCheckBox.isSelected())
		{
			settings.setKey("");
		}
		else
		{
			settings.setKey(new String(keyField.getPassword()));
		}
	}
}
