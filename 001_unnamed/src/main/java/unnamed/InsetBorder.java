package unnamed;

import javax.swing.border.EmptyBorder;

/**
 * Space around the credential fields of the logon dialog.
 */
@SuppressWarnings("serial")
class InsetBorder
	extends EmptyBorder
{
	InsetBorder(LogonDialog owner, int top, int left, int bottom, int right)
	{
		super(top, left, bottom, right);
	}
}
