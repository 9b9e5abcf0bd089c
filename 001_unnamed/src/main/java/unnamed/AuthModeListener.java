/*
 * Enables or disables the proxy address, port, user and password inputs of a ProxySettingPanel
 * whenever its proxy type selection changes. Index 0 disables all four labels and fields and
 * paints the fields with the panel background. Any other index enables them and restores the text
 * field background. The listener reads the owner's components directly, so they must all exist
 * before any item event reaches it.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.UIManager;

class AuthModeListener implements ItemListener
{
	AuthModeListener(ProxySettingPanel proxysettingpanel)
	{
		this.owner = proxysettingpanel;
	}

	public final void itemStateChanged(ItemEvent itemevent)
	{
		
		// Combo boxes fire both a deselect and a select event per change, but the result depends
		// only on the current index, so running twice is harmless.
		if (owner.proxyTypeCombo.getSelectedIndex() == 0)
		{
			owner.addressLabel.setEnabled(false);
			owner.addressField.setEnabled(false);
			// A disabled field takes the panel colour so it reads as inactive, not just read-only.
			owner.addressField.setBackground(UIManager
					.getColor("Panel.background"));
			owner.portLabel.setEnabled(false);
			owner.portField.setEnabled(false);
			owner.portField.setBackground(UIManager
					.getColor("Panel.background"));
			owner.userLabel.setEnabled(false);
			owner.userField.setEnabled(false);
			owner.userField.setBackground(UIManager
					.getColor("Panel.background"));
			owner.passwordLabel.setEnabled(false);
			owner.passwordField.setEnabled(false);
			owner.passwordField.setBackground(UIManager.getColor("Panel.background"));
		}
		else
		{
			owner.addressLabel.setEnabled(true);
			owner.addressField.setEnabled(true);
			owner.addressField.setBackground(UIManager.getColor("TextField.background"));
			owner.portLabel.setEnabled(true);
			owner.portField.setEnabled(true);
			owner.portField.setBackground(UIManager.getColor("TextField.background"));
			owner.userLabel.setEnabled(true);
			owner.userField.setEnabled(true);
			owner.userField.setBackground(UIManager.getColor("TextField.background"));
			owner.passwordLabel.setEnabled(true);
			owner.passwordField.setEnabled(true);
			owner.passwordField.setBackground(UIManager.getColor("TextField.background"));
		}
	}

	private final ProxySettingPanel owner;
}
