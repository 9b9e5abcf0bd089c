/*
 * Listens for an action, reads the owning dialog's extension field, and passes its text to the
 * dialog's addExtension unless the text is null or empty.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyTextListener
    implements ActionListener
{
	private final AddFilterDialog owner;

    ApplyTextListener(AddFilterDialog owner)
    {
		this.owner = owner;
	}

    public final void actionPerformed(ActionEvent e) {
        String s = owner.extensionField.getText();

        if ((s != null) && (!"".equals(s)))
        {
            owner.addExtension(s);
        }
    }
}
