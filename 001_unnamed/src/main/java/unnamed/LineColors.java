package unnamed;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Color of the separator line that TopEdgeBorder draws.
 */
class LineColors
{
	Color lineColor = UIManager.getColor("controlDkShadow");
}
