/*
 * Shows text in a label and, in mode 4, replaces text wider than the label with "..." plus as many
 * trailing characters as fit, measured with the font's metrics. Any other mode, including the
 * default 2, shows the text unchanged. Truncation happens only inside setText, so a later resize
 * does not redo it.
 */
package unnamed;

import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.Border;

/** A label which, in mode 4, truncates text that does not fit from the front and prepends dots. */

public class TruncatingLabel
	extends JLabel
{
	int truncateMode = 2;

	public TruncatingLabel()
	{
	}

	public TruncatingLabel(int mode)
	{
		this();
		truncateMode = mode;
	}

	public final void setText(String str)
	{
		if ( (str == null) || (str.length() == 0))
		{
			super.setText(str);
			return;
		}

		switch (truncateMode)
		{
			default:
			{
				super.setText(str);
				break;
			}
			case 4:
			{
				// Before layout the width is zero, so there is nothing to measure against and the
				// full text is shown.
				if (getWidth() <= 0)
				{
					super.setText(str);
					break;
				}
				int maxWidth = getWidth() - (getInsets().left + getInsets().right);
				Border bdr = getBorder();
				if (bdr != null)
				{
					Insets theInsets = bdr.getBorderInsets(this);
					maxWidth -= (theInsets.left + theInsets.right);
				}

				FontMetrics fm = getFontMetrics(getFont());
				int fullLength = fm.stringWidth(str);
				if (fullLength <= maxWidth)
				{
					super.setText(str);
					break;
				}

				String dots = "...";
				int newLength = fm.stringWidth(dots);
				int noOfChar = str.length() - 1;

				// Adds character widths from the end until one no longer fits; noOfChar then marks
				// the first dropped character. For example, with dots at 9px, a 30px limit and 7px
				// characters, the totals are 16, 23 and 30, then 37 overflows, so three characters
				// are kept. Index 0 is never added, so the first character is always dropped.
				do
				{
					if (noOfChar <= 0)
					{
						break;
					}
					newLength += fm.charWidth(str.charAt(noOfChar));
					if (newLength > maxWidth)
					{
						break;
					}
					noOfChar--;
					
				}
				while (true);
					
				str = new StringBuffer().append(dots).append(str.substring(noOfChar+1)).toString();
				super.setText(str);
			}
		}
	}
}
