/*
 * Draws a downward combo-box arrow button whose fill and arrow colours come from a
 * ComboBoxComponent palette, with enabled and disabled variants. paint fills the inside, draws any
 * non-UIResource border, then centres a triangle drawn by paintArrow, shifted one pixel while
 * pressed.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;

public class ColorArrowButton extends BasicArrowButton
{
	public ColorArrowButton(ComboBoxComponent palette)
	{
		super(SwingConstants.SOUTH);
		this.palette = palette;
		this.border = new SeparatorBorder(this);
		setBorder(border);
		setContentAreaFilled(false);
		setFocusPainted(false);
	}

	public final void paint(Graphics g)
	{
		int w = getSize().width;
		int h = getSize().height;
		Color origColor = g.getColor();
		boolean isPressed = getModel().isPressed();
		boolean isEnabled = isEnabled();

		if (isEnabled)
		{
			g.setColor(palette.buttonColor);
		}
		else
		{
			g.setColor(palette.disabledButtonColor);
		}
		g.fillRect(1, 1, w - 2, h - 2);

		// If there's a border, paint it.
		if (getBorder() != null && !(getBorder() instanceof UIResource))
		{
			paintBorder(g);
		}

		// Draw the arrow
		if (h >= 5 && w >= 5)
		{
			if (isPressed)
			{
				g.translate(1, 1);
			}
			// For a 20x14 button: min((14-4)/3, (20-4)/3) = min(3, 5) = 3, drawn at (8, 5); the
			// size never drops below 2.
			int size = Math.max(Math.min((h - 4) / 3, (w - 4) / 3), 2);
			paintArrow(g, (w - size) / 2, (h - size) / 2, size, isEnabled);
			if (isPressed)
			{
				g.translate(-1, -1);
			}
			g.setColor(origColor);
		}
		else
		{
			g.setColor(origColor);
		}
	}

	/*
	 * Draws a downward arrow at (x, y) with the specified size.
	 */
	public final void paintArrow(Graphics g, int x, int y, int size, boolean isEnabled)
	{
		Color origColor = g.getColor();
		int mid = (size / 2) - 1;

		g.translate(x, y);
		if (isEnabled)
		{
			g.setColor(palette.arrowColor);
		}
		else
		{
			g.setColor(palette.disabledArrowColor);
		}
		// Each row is two pixels narrower than the last: size 3 with mid 0 spans -2..2, then
		// -1..1, then 0..0.
		for (int j = 0, i = size - 1; i >= 0; i--, j++)
		{
			g.drawLine(mid - i, j, mid + i, j);
		}
		g.translate(-x, -y);
		g.setColor(origColor);
	}

	/**
	 * Static accessor for other classes in the package.
	 */
	static final ComboBoxComponent getPalette(ColorArrowButton button)
	{
		return button.palette;
	}

	private final ComboBoxComponent palette;
	protected AbstractBorder border;
}
