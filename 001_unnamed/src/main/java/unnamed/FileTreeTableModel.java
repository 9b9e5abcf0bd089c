/*
 * Table model listing one PagedTreeNode's contents, its children first and then its pending items,
 * one row each. setTreeData swaps in the node and its tree path and fires a full data change so
 * the table re-reads all rows. Every cell of a row returns that row's PagedTreeNode, and no cell
 * is editable.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreePath;

public class FileTreeTableModel extends DefaultTableModel
{
  String[] columnNames = { UIRes.K
    .getString("NAME"), UIRes.K
    .getString("SIZE"), UIRes.K
    .getString("DATE_MODIFIED") };

  /**
   * The classes are looked up by name once into the static fields and reused by later instances.
   */
  Class[] columnClasses = { kqClass == null ? kqClass = loadClass("unnamed.PagedTreeNode") : kqClass, kqClass == null ? kqClass = loadClass("unnamed.PagedTreeNode") : kqClass, 
    stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass };

  PagedTreeNode node;
  TreePath path = null;
  static Class kqClass;
  static Class stringClass;

  public final void setTreeData(PagedTreeNode node, TreePath path)
  {
    this.node = node;
    this.path = path;
    fireTableDataChanged();
  }

  public final TreePath getPath() {
    return this.path;
  }

  public final PagedTreeNode getNode() {
    return this.node;
  }

  public final boolean isCellEditable(int row, int col) {
    return false;
  }

  public final int getRowCount() {
    // Zero rows while no node is set, so the table does not ask getValueAt for cells of a null
    // node.
    if (this.node == null) return 0;

    return this.node.getChildCount() + this.node.getPendingItems().size();
  }

  public final int getColumnCount() {
    return this.columnClasses.length;
  }

  public final String getColumnName(int column) {
    return this.columnNames[column];
  }

  public final Class getColumnClass(int column) {
    return this.columnClasses[column];
  }

  public final Object getValueAt(int row, int column) {
    int count = this.node.getChildCount();
    PagedTreeNode fileNode = null;

    // Rows past the children index into the pending list: with 3 children, row 3 is pending item 0
    // and row 4 is pending item 1.
    if (row >= count)
    {
      fileNode = (PagedTreeNode)this.node.getPendingItems().get(row - count);
    } else {
      fileNode = (PagedTreeNode)this.node.getChildAt(row);
    }

    switch (column) {
    case 0:
    case 1:
    case 2:
      return fileNode;
    }
    return "";
  }

  /**
   * A missing class becomes a NoClassDefFoundError, so field initialisation fails instead of
   * storing null.
   */
  static final Class loadClass(String name)
  {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
