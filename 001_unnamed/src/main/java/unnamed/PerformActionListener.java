/*
 * Forwards every action event to the FileReplaceDialog's onSkip method, ignoring the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener
	implements ActionListener
{
	private final FileReplaceDialog target;

	PerformActionListener(FileReplaceDialog target)
	{
		this.target = target;
	}

	public final void actionPerformed(ActionEvent actionEvent)
	{
		target.onSkip();
	}
}
