/*
 * Message box asking whether to replace a file that already exists, adding Yes-to-all and
 * No-to-all buttons to the inherited button panel. The static confirm method builds the dialog,
 * shows it, reads the result code after setVisible returns and then disposes it. The handlers set
 * result to 2 for replace, 3 for skip and 4 for replace all before closing.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.Dialog;

/**
 * This is the dialog for asking the user to select yes or no 
 * if the file already exists.
 * 
 * 
 */
public class FileReplaceDialog extends MessageBox
{
	protected ThemedPanel yesToAllButton = new ThemedPanel(UIRes.INSTANCE.getString("YES_TO_ALL"));
    protected ThemedPanel noToAllButton = new ThemedPanel(UIRes.INSTANCE.getString("NO_TO_ALL"));

	protected FileReplaceDialog(Dialog dialog, String message)
	{
		super(dialog);
		initUi();
		setMessage(message);
	}

	private final void initUi()
	{
		// Any exception while setting the title or adding buttons is only printed, and
		// construction still goes on to set the message.
		try
		{
			setDialogTitle();
			addButtons();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private final void setDialogTitle()
	{
		setTitle(UIRes.INSTANCE.getString("CONFIRM_FILE_REPLACE"));
	}

	private final void addButtons()
	{
		yesToAllButton.addActionListener(new ActionForwarder(this));
        buttonPanel.add(yesToAllButton, 1);
        noToAllButton.addActionListener(new PerformActionListener(this));
        buttonPanel.add(noToAllButton, 3);
        optionalComponent.setVisible(true);
    }

	final protected void onReplaceAll()
	{
		result = 4;
        closeDialog();
    }

	public static final int confirm(Dialog dialog, String message)
	{

		FileReplaceDialog oDialog = new FileReplaceDialog(dialog, message);
		oDialog.setVisible(true);
		int result = oDialog.getResult();
		oDialog.dispose();
		return result;
	}

	protected final void onReplace()
	{
		result = 2;
		closeDialog();
	}

	protected final void onSkip()
	{
		result = 3;
		closeDialog();
    }

	protected final void setMessage(String message)
	{
		super.setMessage(UIRes.INSTANCE.getString("FILE_EXISTS_MSG") + "\n" + message + "\n\n" + UIRes.INSTANCE.getString("CONFIRM_FILE_REPLACE_QUESTION"));
	}

}
