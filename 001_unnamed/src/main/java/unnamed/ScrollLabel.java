package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * One line of text drawn at a horizontal offset; ScrollThread moves the
 * offset to scroll the text of a MarqueePanel.
 */
@SuppressWarnings("serial")
class ScrollLabel
	extends JComponent
{
	/** x position of the text */
	int offset = 0;

	private String text = "";

	final void displayText(String newText, int position)
	{
		text = (newText == null) ? "" : newText;
		offset = position;
		repaint();
	}

	final int getTextWidth()
	{
		return getFontMetrics(getFont()).stringWidth(text);
	}

	public final Dimension getPreferredSize()
	{
		FontMetrics metrics = getFontMetrics(getFont());
		return new Dimension(metrics.stringWidth(text), metrics.getHeight());
	}

	protected final void paintComponent(Graphics g)
	{
		FontMetrics metrics = g.getFontMetrics(getFont());
		g.setFont(getFont());
		g.setColor(getForeground());
		int y = (getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
		g.drawString(text, offset, y);
	}
}
