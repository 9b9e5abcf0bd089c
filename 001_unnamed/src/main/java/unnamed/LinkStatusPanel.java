/*
 * Shows a status label above a scrolling marquee, and both open links through ClickHandler2 mouse
 * listeners with a hand cursor. When a brand theme exists, its colors replace the defaults for the
 * panel and the marquee. The IconRefresher ticker starts during construction, and resetStatus
 * stops both the scrolling and the ticker. URLs from the listeners reach openUrl through openLink,
 * which launches only http or https addresses.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Class displaying the product http link.
 */

public class LinkStatusPanel extends JPanel
{
	/**
	 * This default is replaced by the theme's base border color when a theme is present, and it
	 * also becomes the marquee's shadow color.
	 */
	Color textColor = ColorUtil.parseColor("284C99");
	EmptyBorder linkBorder = new TopLineBorder2(this, 1, 0, 0, 0);
	IconRefresher ticker = new IconRefresher(this);
	String status = "";

	BorderLayout layout = new BorderLayout();
	JLabel statusLabel = new BannerLabel(this);
	MarqueePanel progressBar = new MarqueePanel();

	/**
	 * Any exception during setup is printed and swallowed, which can leave the panel only partly
	 * built.
	 */
	public LinkStatusPanel()
	{
		try
		{
			buildLayout();
			setupListeners();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private final void buildLayout()
	{
		setLayout(layout);
		add(statusLabel, BorderLayout.CENTER);
		add(progressBar, BorderLayout.SOUTH);
	}

	private final void setupListeners()
	{
		statusLabel.setBorder(linkBorder);
		statusLabel.addMouseListener(new ClickHandler2(this));
		statusLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		progressBar.setPreferredSize(new Dimension(468, 18));
		progressBar.addMouseListener(new ClickHandler2(this));
		progressBar.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		ThemeParser theme = IconImages.getBrandConfig();

		if (theme != null)
		{
			setBackground(theme.getImageAdBackground());
			textColor = theme.getBaseBorder();

			progressBar.setBackground(theme.getTextAdBackground());
			progressBar.setShadowColor(textColor);
			progressBar.setTextColor(theme.getTextAdText());
		}
		// The ticker starts last, after the theme colors have been applied.
		startTicker();
	}

	private final void startTicker()
	{
		ticker.start();
	}

	public final void resetStatus()
	{
		progressBar.stopScrolling();
		ticker.requestStop();
	}

	/**
	 * Null, empty and non-web URLs are ignored. Others go to the Windows url.dll handler through
	 * rundll32, and a launch failure is silently dropped.
	 */
	private final void openUrl(String url)
	{
		if (url == null || "".equals(url))
			return;

		if (!isWebUrl(url))
			return;

		try
		{
			Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url });
		}
		catch (IOException ioe)
		{}
	}

	private static boolean isWebUrl(String url)
	{
		try
		{
			String scheme = new URI(url.trim()).getScheme();
			return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
		}
		catch (URISyntaxException e)
		{
			return false;
		}
	}

	// Lets the panel's mouse listeners open a URL.
	static final void openLink(LinkStatusPanel panel, String url)
	{
		panel.openUrl(url);
	}

}
