/*
 * Changes the login password stored in the user profile, or sets it without the old one in reset
 * mode. Construction lays out three labelled fields, then sets the title, the Save button and the
 * key listener. Reset mode hides the old-password row and the Cancel button and blocks
 * closeDialog. performOk disables the inputs with beginBusy, loads the profile, validates the
 * entries, sends the change through UserProfileUtil and then updates the local config file; every
 * early exit calls endBusy first.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ChangePasswordDialog extends OkCancelDialog {
	
	/**
	 * When true, the old password is not asked for and the dialog closes only after a successful
	 * save.
	 */
	boolean resetMode = false;
	/**
	 * One listener instance is shared by all three password fields.
	 */
	KeyListener keyListener = new KeyHandler (this);
	JPanel panel = new JPanel();
	GridBagLayout layout = new GridBagLayout();
	
	FixedHeightLabel oldPasswordLabel = new FixedHeightLabel(UIRes.K.getString("OLD_PASSWORD") + ":");
	ThemedTextField2 oldPasswordField = new ThemedTextField2();

	FixedHeightLabel newPasswordLabel = new FixedHeightLabel(UIRes.K.getString("NEW_PASSWORD") + ":");
	ThemedTextField2 newPasswordField = new ThemedTextField2();

	FixedHeightLabel confirmPasswordLabel = new FixedHeightLabel(UIRes.K.getString("CONFIRM_NEW_PASSWORD") + ":");
	ThemedTextField2 confirmPasswordField = new ThemedTextField2();
	
	/**
	 * A dialog created with a Dialog parent is always in normal change mode.
	 */
	public ChangePasswordDialog(Dialog parent) {
		super(parent);
		initDialog();
	}

	public ChangePasswordDialog(Frame parent, boolean resetMode) {
		super(parent);
		this.resetMode = resetMode;
		initDialog();
	}

	private final void initDialog() {
		try {
			layoutButtons();
			bindListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private final void layoutButtons() {
		// panel
		panel.setLayout(layout);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.setOpaque(false);
		// text field
		panel.add(oldPasswordField,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, 
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
		panel.add(newPasswordField,
				new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, 
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
		panel.add(confirmPasswordField,
				new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// label
		panel.add(confirmPasswordLabel,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
						GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0, 0));
		panel.add(newPasswordLabel,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
						GridBagConstraints.NONE, new Insets(0, 0, 2, 4), 0, 0));
		panel.add(oldPasswordLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
						GridBagConstraints.NONE, new Insets(0, 0, 2, 4), 0, 0));
	}
		
	private final void bindListeners() {
		// main panel
		setCenterComponent(panel);

		// ok button
		okButton.setText(UIRes.K.getString("SAVE"));

		// title
		String title = UIRes.K.getString("CHANGE_PASSWORD");
		if (resetMode) {
			title = UIRes.K.getString("RESET_PASSWORD");
			oldPasswordLabel.setVisible(false);
			oldPasswordField.setVisible(false);
			cancelButton.setVisible(false);
		}
		setTitle(title);

		// key listener
		oldPasswordField.addKeyListener(keyListener);
		newPasswordField.addKeyListener(keyListener);
		confirmPasswordField.addKeyListener(keyListener);
				
		setMinimumPreferredSize(new Dimension(300, 0));
	}

	/**
	 * In reset mode close requests are ignored, so only performOk, which calls super.closeDialog
	 * directly, can dismiss the dialog.
	 */
	protected final void closeDialog() {
		if(resetMode)
			return;

		super.closeDialog();
	}

	protected final void performOk() {
		beginBusy();
		
		// Load the user profile
		UserBackupXml userBackupXml;
		try {
			// A load failure shows the exception message and re-enables the inputs before anything
			// has been changed.
			userBackupXml = UserProfileUtil.connectAndLoad();
		} catch (Exception e) {
			new MessageDialog(this, e.getMessage(),
					0).setVisible(true);
			endBusy();
			return;
		}
		
		// Extract password from the profile
		String oldPassword = userBackupXml.getLoginKey();

		// Reset mode skips this check, but oldPassword is still read from the profile because
		// changePassword needs it.
		if(!resetMode) {
			// Verify old password
			if (!(new String(oldPasswordField.getPassword())).equals(oldPassword)) {
				new MessageDialog(this,
						UIRes.K.getString("OLD_PASSWORD_INCORRECT_MSG"),
						0).setVisible(true);
				oldPasswordField.requestFocus();
				endBusy();
				return;
			}
		}
		
		// check length
		String newPassword = new String(newPasswordField.getPassword());
		// A five-character entry is rejected here and a six-character one passes on to the next
		// check.
		if(newPassword.length() < 6){
			new MessageDialog(this, UIRes.K.getString("PASSWORD_REQUIREMENT_NOT_FULFIL_MSG"),
			0).setVisible(true);
			newPasswordField.requestFocus();
			endBusy();
			return;
		}
		
		// verify new password
		if (InputValidator.isPrintableString(newPassword) == false) {
			new MessageDialog(this,
					UIRes.K.getString("INVALID_NEW_PASSWORD_MSG"),
					0).setVisible(true);
			newPasswordField.requestFocus();
			endBusy();
			return;
		}

		// verify confirm password
		if (!newPassword.equals((new String(confirmPasswordField.getPassword())))) {
			new MessageDialog(this,
					UIRes.K.getString("NEW_PASSWORDS_NOT_MATCH_MSG"),
					0).setVisible(true);
			newPasswordField.requestFocus();
			endBusy();
			return;
		}
		
		// Set new password
		userBackupXml.setDirectory(newPassword); // PASSWORD

		try {
			UserProfileUtil.changePassword(userBackupXml, oldPassword);
		} catch(Exception e) {
			userBackupXml.setDirectory(oldPassword); // PASSWORD
			new MessageDialog(this, e.getMessage(),
					0).setVisible(true);
			endBusy();
			return;
		}

		// update config file
		AppConfigFile config = IconImages.getLicenseInfo().getSettings();
		// The local config is updated only after the profile change succeeded; an IOException from
		// save is ignored, so the success message still shows.
		if (config != null){
			config.setPassword(newPassword);
			try{
				config.save();
			}catch(IOException e){
				// ignored
			}
		}

		new MessageDialog(this, UIRes.K.getString("PASSWORD_CHANGED_MSG"),
				1).setVisible(true);

		super.closeDialog();
	}
	
	/**
	 * In reset mode the old-password field and the Cancel button are hidden, so their enabled
	 * state is left alone.
	 */
	public final void setFieldsEnabled(boolean enable) {
		if (!resetMode) {
			oldPasswordField.setEnabled(enable);
			cancelButton.setEnabled(enable);
		}
		newPasswordField.setEnabled(enable);
		confirmPasswordField.setEnabled(enable);
		okButton.setEnabled(enable);		
	}	

	protected final void beginBusy() {
		setFieldsEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	protected final void endBusy() {
		setFieldsEnabled(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
