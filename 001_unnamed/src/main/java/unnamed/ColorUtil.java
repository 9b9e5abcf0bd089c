package unnamed;

import java.awt.Color;

/**
 * Colors written as hexadecimal RGB text ("284C99" or "#284C99"),
 * as in lookandfeel.xml.
 */
public class ColorUtil
{
	public static final Color parseColor(String hex)
	{
		String text = hex.trim();
		if (text.startsWith("#"))
		{
			text = text.substring(1);
		}
		return new Color(Integer.parseInt(text, 16));
	}

	public static final Color parseHexColor(String hex)
	{
		return parseColor(hex);
	}
}
