package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A titled group: a box with a title bar (a title text or a header
 * component, and an optional component at its right), the content, and an
 * optional footer under a line.
 */
@SuppressWarnings("serial")
public class PanelHost
	extends JPanel
{
	/** Height of the title bar */
	protected int fixedHeight = 22;

	/** Color of the box around the group */
	protected Color color = UIManager.getColor("controlDkShadow");

	/** Color of the line above the footer */
	protected Color lineColor = UIManager.getColor("controlDkShadow");

	private JPanel titlePanel = new FixedHeightPanel(this);
	private JLabel titleLabel = new JLabel();
	private JPanel contentPanel = new JPanel();
	private JPanel footerPanel = new JPanel();

	public PanelHost()
	{
		layoutComponents();
		titlePanel.setVisible(false);
	}

	public PanelHost(String title)
	{
		layoutComponents();
		setTitleText(title);
	}

	public PanelHost(JComponent header)
	{
		layoutComponents();
		setHeaderComponent(header);
	}

	private final void layoutComponents()
	{
		setLayout(new BorderLayout());
		setBorder(new ThemeBorder(this, 1, 1, 1, 1));

		titleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

		titlePanel.setLayout(new BorderLayout());
		titlePanel.add(titleLabel, BorderLayout.CENTER);

		contentPanel.setLayout(new BorderLayout());
		contentPanel.setOpaque(false);

		footerPanel.setLayout(new BorderLayout());
		footerPanel.setBorder(new TopLineBorder3(this, 1, 0, 0, 0));
		footerPanel.setVisible(false);

		add(titlePanel, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
		add(footerPanel, BorderLayout.SOUTH);
	}

	// ---- colors

	public final void setBorderColor(Color newColor)
	{
		color = newColor;
		lineColor = newColor;
		repaint();
	}

	public final void setGroupBorder(Color newColor)
	{
		setBorderColor(newColor);
	}

	public final void setTitleBackground(Color newColor)
	{
		titlePanel.setBackground(newColor);
	}

	public final void setTitleColor(Color newColor)
	{
		titleLabel.setForeground(newColor);
	}

	public final void setGroupTitle(Color newColor)
	{
		setTitleColor(newColor);
	}

	public final void setFooterBackground(Color newColor)
	{
		footerPanel.setBackground(newColor);
	}

	// ---- title

	public final void setTitleText(String title)
	{
		titleLabel.setText(title);
		titlePanel.setVisible(true);
	}

	public final void setLabelText(String title)
	{
		setTitleText(title);
	}

	public final void setPanelTitle(String title)
	{
		setTitleText(title);
	}

	public final void setTitle(String title)
	{
		setTitleText(title);
	}

	/**
	 * Puts the component in the title bar in place of the title text.
	 */
	public final void setHeaderComponent(JComponent header)
	{
		titlePanel.remove(titleLabel);
		titlePanel.add(header, BorderLayout.CENTER);
		titlePanel.setVisible(true);
		revalidate();
	}

	public final void setHeader(JComponent header)
	{
		setHeaderComponent(header);
	}

	/**
	 * Puts the component at the right end of the title bar.
	 */
	public final void setTitleComponent(JComponent component)
	{
		titlePanel.add(component, BorderLayout.EAST);
		titlePanel.setVisible(true);
		revalidate();
	}

	// ---- content

	public final void setContent(JComponent content)
	{
		contentPanel.removeAll();
		contentPanel.add(content, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	public final void setContentComponent(JComponent content)
	{
		setContent(content);
	}

	public final void setContentPanel(JComponent content)
	{
		setContent(content);
	}

	public final void setBodyComponent(JComponent content)
	{
		setContent(content);
	}

	public final void setPanelContent(JComponent content)
	{
		setContent(content);
	}

	public final void setTableComponent(JComponent content)
	{
		setContent(content);
	}

	public final void attachPanel(JComponent content)
	{
		setContent(content);
	}

	// ---- footer

	public final void setFooterComponent(JComponent footer)
	{
		footerPanel.removeAll();
		footerPanel.add(footer, BorderLayout.CENTER);
		footerPanel.setVisible(true);
		revalidate();
	}

	public final void setFilterComponent(JComponent footer)
	{
		setFooterComponent(footer);
	}
}
