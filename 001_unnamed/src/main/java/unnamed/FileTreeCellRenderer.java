/*
 * Draws a PagedTreeNode either as a tree row or as one of three table columns, reusing this one
 * panel on every call by removing and re-adding its children. The tree row and table column 0 lay
 * out a check box label, an icon and the node text side by side, separated by struts. Columns 1
 * and 2 wrap a size or date string, produced by an inner DefaultTableCellRenderer, in a
 * FlowLayout. Theme colors are read once in the constructor, and the text color then depends on
 * whether the row is selected, a placeholder or deleted, or normal.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.SwingConstants;

public class FileTreeCellRenderer extends JPanel
  implements TableCellRenderer, TreeCellRenderer
{
  /**
   * These three theme colors stay null when getBrandConfig returns null at construction time.
   */
  Color fgColor;
  Color selectedBgColor;
  Color selectedFgColor;
  CheckBoxLabel checkBox = null;
  JLabel iconLabel = null;
  TreeCellLabel textLabel = null;
  /**
   * One shared instance of each strut is reused on every render; removeAll at the start of each
   * render detaches it before it is added again. strutLeft is only added in table column 0.
   */
  Component strutLeft = Box.createHorizontalStrut(2);
  Component strutMiddle = Box.createHorizontalStrut(2);
  Component strutRight = Box.createHorizontalStrut(2);

  /**
   * Alignment 0 is FlowLayout.LEFT, with a 5-pixel horizontal gap and no vertical gap; the table
   * columns switch the alignment to RIGHT (2) or back to LEFT (0).
   */
  FlowLayout flowLayout = new FlowLayout(0, 5, 0);
  DefaultTableCellRenderer tableRenderer = new DefaultTableCellRenderer();

  public FileTreeCellRenderer() {
	  this.checkBox = new CheckBoxLabel();
	  this.iconLabel = new ThemeLabel(this);
	  this.textLabel = new TreeCellLabel();
	  applyColors();
	  this.checkBox.setBorder(new EmptyBorder(1, 1, 1, 1));
	  this.checkBox.setOpaque(false);
	  this.iconLabel.setOpaque(false);
	  this.textLabel.setOpaque(false);
	  setOpaque(false);
	  // Axis 0 is BoxLayout.X_AXIS, so the children are placed in a single row.
	  setLayout(new BoxLayout(this, 0));
  }

  private final void applyColors()
  {
	  ThemeParser theme = IconImages.getBrandConfig();
	  if (theme == null) {
		  return;
	  }
	  this.fgColor = theme.getTableText();
	  this.tableRenderer.setForeground(this.fgColor);
	  this.selectedBgColor = theme.getTableSelection();
	  this.selectedFgColor = theme.getTableSelectedText();
  }

  public final void setBackground(Color color)
  {
	  // A ColorUIResource is a look-and-feel default; turning it into null lets the panel take its
	  // parent's background, so only colors set explicitly are kept.
	  if ((color instanceof ColorUIResource)) color = null;
	  super.setBackground(color);
  }

  public final Dimension getPreferredSize()
  {
	  // The height is the largest preferred height among the labels, and the width is the sum of
	  // the preferred widths plus a fixed 4 pixels.
	  Dimension iconSize = this.iconLabel.getPreferredSize();
	  Dimension iconSize2 = this.iconLabel.getPreferredSize();
	  Dimension textSize = this.textLabel.getPreferredSize();

	  int i = 0;
	  if (iconSize2.height > iconSize.height)
		  i = iconSize2.height;
	  else i = iconSize.height;

	  if (textSize.height > i) i = textSize.height;

	  int j = iconSize.width + iconSize2.width + textSize.width + 4;
	  Dimension size = new Dimension(j, i);
	  return size;
  }

  protected final FileTreeCellRenderer renderNode(PagedTreeNode node, boolean selected, boolean hasFocus)
  {
	  boolean visible = node.isVisible();
	  boolean deleted = node.isDeleted();
	  boolean included = node.isIncluded();
	  boolean placeholder = node.isPlaceholder();

	  // The table path may have left a FlowLayout and a foreign component here, so the children
	  // are cleared and the layout is reset to a horizontal BoxLayout.
	  removeAll();
	  setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	  if (visible) {
		  // An included node always shows check state 4; any other node passes its own flags
		  // through.
		  if (included)
			  this.checkBox.setState(4);
		  else this.checkBox.setState(node.getFlags());
		  add(this.checkBox);
		  add(this.strutMiddle);
	  }

	  Icon icon = node.getIcon();
	  // Identity comparison, so only the shared closedDirIcon instance is swapped for the
	  // open-folder icon, and only while the row is selected.
	  if ((icon == RestoreDialog.closedDirIcon) && (selected)) {
		  icon = RestoreDialog.openDirIcon;
	  }

	  if ((placeholder) || (deleted)) {
		  // Each render wraps the icon in a new GrayedIcon.
		  icon = new GrayedIcon(icon);
		  ((GrayedIcon)icon).setDisabledColor(Color.white);
	  }
	  this.iconLabel.setIcon(icon);
	  add(this.iconLabel);
	  add(this.strutRight);

	  this.textLabel.setText(node.toString());
	  this.textLabel.setDashedFocus(selected);
	  this.textLabel.setSelected(hasFocus);

	  if (selected) {
		  this.textLabel.setBackground(this.selectedBgColor);
		  this.textLabel.setOpaque(true);
		  this.textLabel.setForeground(this.selectedFgColor);
	  } else if ((placeholder) || (deleted)) {
		  this.textLabel.setOpaque(false);
		  this.textLabel.setForeground(new Color(153, 153, 153));
	  } else {
		  this.textLabel.setOpaque(false);
		  this.textLabel.setForeground(this.fgColor);
	  }
	  add(this.textLabel);
	  return this;
  }

  public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
	  if (!(value instanceof PagedTreeNode)) {
		  return this;
	  }
	  return renderNode((PagedTreeNode)value, selected, hasFocus);
  }

  public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
	  // Null is returned for non-node values, for columns 1 and 2 when the user object is not an
	  // incremental ChecksumInfo, and for any column above 2.
	  if (!(value instanceof PagedTreeNode)) return null;

	  PagedTreeNode node = (PagedTreeNode)value;

	  if (column == 0) {
		  FileTreeCellRenderer renderer = renderNode(node, isSelected, hasFocus);
		  // Index 0 puts the left strut before the check box, giving table cells padding that tree
		  // rows lack.
		  renderer.add(this.strutLeft, 0);
		  return renderer;
	  }
	  if (column == 1) {
		  Object userObject = node.getUserObject();
		  if (!(userObject instanceof ChecksumInfo)) return null;

		  ChecksumInfo info = (ChecksumInfo)userObject;
		  if (info.isIncremental()) {
			  this.tableRenderer.setHorizontalAlignment(SwingConstants.TRAILING);
			  // The inner renderer is always told it is neither selected nor focused, so it paints
			  // with its own foreground, which is set to fgColor.
			  Component component = this.tableRenderer.getTableCellRendererComponent(table, DataUtils.formatSizeAuto(info.getEffectiveSize()), false, false, row, column);

			  removeAll();
			  this.flowLayout.setAlignment(2);
			  setLayout(this.flowLayout);
			  add(component);
			  return this;
		  }
	  } else if (column == 2) {
		  Object userObject = node.getUserObject();
		  if (!(userObject instanceof ChecksumInfo)) return null;

		  ChecksumInfo info = (ChecksumInfo)userObject;
		  if (info.isIncremental()) {
			  this.tableRenderer.setHorizontalAlignment(SwingConstants.LEADING);
			  // The fixed pattern and the US English locale keep the date text independent of the
			  // default locale.
			  Component component = this.tableRenderer.getTableCellRendererComponent(table, DateUtil.formatDate(info.getDate(), "yyyy/MM/dd HH:mm:ss", new Locale("en", "US")), false, false, row, column);

			  removeAll();
			  this.flowLayout.setAlignment(0);
			  setLayout(this.flowLayout);
			  add(component);
			  return this;
		  }
	  }
	  return null;
  }
}
