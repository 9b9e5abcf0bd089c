/*
 * Paints a wrapped icon in gray. On the first paint it draws the icon onto an image the size of
 * the component, filled with the component's background. It then passes that image through a
 * GrayscaleFilter and caches the result. The reported width and height always come from the
 * wrapped icon.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;

import javax.swing.Icon;

public class GrayedIcon implements Icon
{
	Icon icon;

	Image grayedImage;

	// Color set through setDisabledColor
	Color disabledColor = null;

	public GrayedIcon(Icon icon)
	{
		this.icon = icon;
	}

	public final void paintIcon(Component c, Graphics g, int x, int y)
	{
		g.getClipBounds();

		// The grayed image is built only once, so later paints reuse it even if the component has
		// been resized since then.
		if (grayedImage == null)
		{
			Image image = c.createImage(c.getWidth(), c.getHeight());
			Graphics gr = image.getGraphics();
			gr.setColor(c.getBackground());
			gr.fillRect(0, 0, c.getWidth(), c.getHeight());                       
			icon.paintIcon(c, gr, 0, 0);

			// The filter receives this icon, which gives it access to the color set through
			// setDisabledColor.
			GrayscaleFilter filter = new GrayscaleFilter(this);
			grayedImage = c.createImage(new FilteredImageSource(image
					.getSource(), filter));
		}

		g.drawImage(grayedImage, x, y, null);
	}

	public final int getIconWidth()
	{
		return icon.getIconWidth();
	}

	public final int getIconHeight()
	{
		return icon.getIconHeight();
	}

	public final void setDisabledColor(Color color)
	{
		disabledColor = color;
	}
}
