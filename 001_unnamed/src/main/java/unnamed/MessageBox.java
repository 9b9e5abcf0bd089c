package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JPanel;

/**
 * A yes / no message box whose message may run over several lines, with a
 * place under the message for a component of its subclasses (hidden until a
 * subclass shows it).
 */
@SuppressWarnings("serial")
public class MessageBox
	extends ChoiceDialog
{
	protected JPanel optionalComponent = new JPanel();

	protected MessageBox(Dialog parent)
	{
		super(parent);
		optionalComponent.setOpaque(false);
		optionalComponent.setVisible(false);
		panel.add(optionalComponent, BorderLayout.SOUTH);
	}

	/**
	 * Shows the message; line breaks ("\n") are kept.
	 */
	protected void setMessage(String message)
	{
		StringBuffer html = new StringBuffer("<html>");
		for (int i = 0; i < message.length(); i++)
		{
			char c = message.charAt(i);
			if (c == '\n') html.append("<br>");
			else if (c == '<') html.append("&lt;");
			else if (c == '>') html.append("&gt;");
			else if (c == '&') html.append("&amp;");
			else html.append(c);
		}
		html.append("</html>");
		messageArea.setText(html.toString());
	}
}
