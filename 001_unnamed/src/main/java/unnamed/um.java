package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.util.Date;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders cells used by file browser with checkboxes and folder/file icons
 */
public class um extends JPanel implements TableCellRenderer, TreeCellRenderer
{
	CheckBoxLabel   selectBox      = null;
    JLabel          iconLabel      = null;
    TreeCellLabel   textLabel      = null;
    Component       leftStrut      = null;
    Component       checkStrut     = null;
    Component       rightStrut     = Box.createHorizontalStrut(2);
    Color           foregroundColor;
    Color           selectionBackground;
    Color           selectionForeground;
    FlowLayout      flowLayout;

    // this will be used to get the column renderers for the date and size columns
    DefaultTableCellRenderer renderer;

    public um()
    {
    	selectBox = new CheckBoxLabel();
    	iconLabel = new PlainLabel(this);
    	textLabel = new TreeCellLabel();
    	
    	leftStrut = Box.createHorizontalStrut(2);
    	checkStrut = Box.createHorizontalStrut(2);
    	flowLayout = new FlowLayout(FlowLayout.LEFT, 5, 0);
    	renderer = new DefaultTableCellRenderer();

    	loadTheme();

        selectBox.setBorder(new EmptyBorder(1, 1, 1, 1));

        selectBox.setOpaque(false);
        iconLabel.setOpaque(false);
        textLabel.setOpaque(false);
        setOpaque(false);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

	/**
	 * Without a brand config every colour field stays null and the table renderer keeps its own
	 * foreground.
	 */
	private final void loadTheme()
	{
		ThemeParser pr = IconImages.getBrandConfig();
		if(pr == null) return;

    	foregroundColor = pr.getTableText();
    	renderer.setForeground(foregroundColor);

		// initialize colours
		selectionBackground = pr.getTableSelection();
		selectionForeground = pr.getTableSelectedText();
	}

    public final void setBackground(Color bg)
    {
        // look and feel will try to paint UIResources but we want it to be transparent
        if(bg instanceof ColorUIResource){ bg = null;};
        super.setBackground(bg);
    }

    public final Dimension getPreferredSize()
    {
        Dimension d_check = iconLabel.getPreferredSize();
        Dimension d_icon  = iconLabel.getPreferredSize();
        Dimension d_text  = textLabel.getPreferredSize();
        
        // Height is the tallest of the three parts; width adds the 4 pixels of the two 2-pixel
        // struts, so 16 + 16 + 80 gives 116.
        int height = ((d_icon.height<d_check.height) ? d_check.height : d_icon.height);
        height = (d_text.height<height) ? height : d_text.height;
        
        int width = d_check.width + d_icon.width + d_text.width + 4;
        
        return(new Dimension(width, height));
    }

    protected final um configure(FileTreeNode node, boolean selected, boolean hasFocus)
    {
        boolean isLocked = !node.isSelectable();
        boolean containsLocked = node.containsSelectableFile();
        boolean isExist = node.isEnabled();

        // One panel serves every tree and table cell, so the previous cell's children are cleared
        // first.
        removeAll();
        // The table date and size columns swap in the flow layout, so the box layout is put back
        // here.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        if(!isLocked)
        {
            selectBox.setState(node.getCheckState());
            add(selectBox);
            add(checkStrut);
        }

        Icon icon = node.getIcon();
        // A new grey wrapper is made on each call; the node's own icon is left as is.
        if(containsLocked)
        {
            // grey out the icon of disabled nodes
            icon = new GrayedIcon(icon);
            ((GrayedIcon)icon).setDisabledColor(Color.white);
        }

        iconLabel.setIcon(icon);
        add(iconLabel);

        add(rightStrut);

        textLabel.setText(node.toString());
        textLabel.setSelected(hasFocus);
        textLabel.setDashedFocus(selected);
        textLabel.setEnabled(!containsLocked);

        // The text label is transparent by default and only paints the selection background while
        // selected.
        if(selected)
        {
        	textLabel.setBackground(selectionBackground);
            textLabel.setOpaque(true);
            textLabel.setForeground(selectionForeground);
        }
        else
        {
            textLabel.setOpaque(false);
            textLabel.setForeground(foregroundColor);
        }

        // nodes that don't exist are painted red
        if(!isExist) textLabel.setForeground(Color.red);

        add(textLabel);

        return this;
    }

	@Override
	public final Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row,	final boolean focus)
	{
        // Values that are not file nodes get the panel as last configured.
        if(!(value instanceof FileTreeNode)) return this;
		return configure((FileTreeNode)value, selected, focus);
	}

    public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean selected, final boolean hasFocus, final int row, final int column)
    {
		// column 0 uses the default behavior from getTreeCellRendererComponent and adds the left strut
		if(!(value instanceof FileTreeNode)) return(null);
		FileTreeNode node = (FileTreeNode)value;
    	// The left strut is only added in the table, at index 0, so tree cells start without it.
    	if(column==0){um cell = configure(node, selected, hasFocus); cell.add(leftStrut, 0); return(cell);}

    	// check for not existing or incompatible columns
    	if(column==1)
    	{
    		if(!node.isEnabled()) return(null);							// if not enabled just return
    		Object userObject = node.getUserObject();					// do not show for incompatible nodes
    		if(!(userObject instanceof File)) return(null);
    		File file = (File)userObject;								// do not show for directories
    		if(file.isDirectory()) return(null);
      	}
    	else if(column==2)
    	{
    		if(!node.isEnabled()) return(null);							// if not enabled just return
    		Object userObject = node.getUserObject();					// do not show for incompatible nodes
    		if(!(userObject instanceof File)) return(null);
    		File file = (File)userObject;								// do not show for directories
    		if(file.isDirectory()) return(null);
    	}
    	else return(null);

    	// Directory nodes get no size or date cell, after the column checks.
    	if(node.isDirectory2()) return(null);
    	
    	Component component = null;

		// column 1 is the right aligned file size
	    if(column==1)
		{
	    	// The shared renderer keeps its last alignment, so each column sets its own before
	    	// use.
	    	renderer.setHorizontalAlignment(SwingConstants.TRAILING);	// set right aligned
	    	File file = (File)node.getUserObject();					// retrieve the file from the node
	    	String fileSize = DataUtils.formatSize(file.length(), 1);
			// Selection and focus are passed as false so the inner label shows no selection
			// styling.
			component = renderer.getTableCellRendererComponent(table, fileSize, false, false, row, column);
			removeAll();												// remove all components
	    	flowLayout.setAlignment(FlowLayout.RIGHT);					// use right aligned layout
	    	setLayout(flowLayout);
	    	add(component);
		}
	    else // must be column 2
	    {
			renderer.setHorizontalAlignment(SwingConstants.LEADING);		// set left aligned
	    	File file = (File)node.getUserObject();						// retrieve the file from the node
			// A fixed pattern and US English locale keep the date column the same whatever the
			// default locale.
			String modifyDate = DateUtil.formatDate(new Date(file.lastModified()), "yyyy/MM/dd HH:mm:ss", new Locale("en", "US") );
			component = renderer.getTableCellRendererComponent(table, modifyDate, false, false, row, column);
			removeAll();																// remove all components
	    	flowLayout.setAlignment(FlowLayout.LEFT);									// use left aligned layout
	    	setLayout(flowLayout);
	    	add(component);
	    }

        return this;
    }
}
