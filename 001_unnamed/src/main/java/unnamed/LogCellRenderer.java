/*
 * Draws each table cell as an opaque label that uses the table's font and takes its background,
 * foreground and border colours from fields of the owning RestoreDialog. Column 1 is right-aligned
 * and every other column left-aligned. The top and bottom padding given to the constructor are
 * read only through the static accessors, which take the renderer as an argument.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.SwingConstants;

class LogCellRenderer extends DefaultTableCellRenderer
{
  private final int topPadding;
  private final int bottomPadding;
  private final RestoreDialog owner;

  LogCellRenderer(RestoreDialog owner, int topPadding, int bottomPadding)
  {
    this.owner = owner;

    this.topPadding = topPadding;
    this.bottomPadding = bottomPadding;
  }

  public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    JLabel label = new JLabel();

    // DefaultTableCellRenderer is itself a JLabel, so super normally returns this renderer and its
    // text is reused. The fallback label gets text only when the value is a String and is
    // otherwise blank.
    if ((component instanceof JLabel))
    {
      label = (JLabel)component;
    }
    else if ((value instanceof String)) {
      label.setText((String)value);
    }
    label.setFont(table.getFont());
    label.setOpaque(true);

    label.setBackground(this.owner.textColor);
    label.setForeground(this.owner.selectionColor);
    // A new border is built on every call and is handed this renderer along with the owner's
    // border colour.
    label.setBorder(new TabLineBorder2(this, this.owner.borderColor));

    if (column == 1)
      label.setHorizontalAlignment(SwingConstants.RIGHT);
    else {
      label.setHorizontalAlignment(SwingConstants.LEFT);
    }
    return label;
  }

  /**
   * Static accessors expose the padding fields, which have no other getter.
   */
  static final int getTopPadding(LogCellRenderer renderer)
  {
    return renderer.topPadding;
  }

  static final int getBottomPadding(LogCellRenderer renderer)
  {
    return renderer.bottomPadding;
  }
}
