/*
 * Makes a label act as a password-reset link. A click saves the profile panel, checks the trimmed
 * login name against the dialog's session, and reports the outcome in a message dialog. Entering
 * and leaving the label toggle the dialog's initialized flag and refresh the label.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ResetPasswordMouseListener extends MouseAdapter
{
	private final LogonDialog dialog;
	
	ResetPasswordMouseListener(LogonDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void mouseClicked(MouseEvent em)
	{
		dialog.profilePanelComponent.save();

		final UserLoginChecker userLoginChecker = new UserLoginChecker(dialog.session, dialog.loginNameField.getText().trim());

		MessageDialog md = null;
		
		try
		{
			userLoginChecker.checkLogin();
			// The message depends only on whether the checked user exists.
			if(userLoginChecker.isUserExists())
			{
				md = new MessageDialog(dialog,  UIRes.K.getString( "NEW_PASSWORD_HAS_SENT_TO_EMAIL" ), 1);
			}
			else
			{
				md = new MessageDialog(dialog, UIRes.K.getString("PASSWORD_CANNOT_BE_RESET"), 0);
			}
			md.setVisible(true);
		}
		catch(Exception e)
		{
			// Any exception from the check, of whatever kind, is reported with the same
			// cannot-connect message.
			md = new MessageDialog(dialog, UIRes.K.getString("CANT_CONNECT"), 0);
			md.setVisible(true);
		}
	}
	
	@Override
	public final void mouseEntered(MouseEvent em)
	{
		// The flag is set before updateUI so the refreshed label sees the new value.
		dialog.initialized = true;
		dialog.forgotPasswordLabel.updateUI();
	}

	@Override
	public final void mouseExited(MouseEvent em)
	{
		dialog.initialized = false;
		dialog.forgotPasswordLabel.updateUI();
	}
}
