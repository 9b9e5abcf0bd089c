package unnamed;

import com.ixdaria.acb.ui.UIRes;

import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreePath;

/**
 * File browser table model.
 * <p>
 */
public class FileTableModel extends DefaultTableModel
{
	String[] columnNames =  {UIRes.K.getString("NAME"), UIRes.K.getString("SIZE"), UIRes.K.getString("DATE_MODIFIED")};
	Class[] columnClasses =      {(cachedUmClass==null?(cachedUmClass = classForName("unnamed.FileTreeNode")):cachedUmClass),
								  (cachedUmClass==null?(cachedUmClass = classForName("unnamed.FileTreeNode")):cachedUmClass),
								  (cachedStringClass==null?(cachedStringClass = classForName("java.lang.String")):cachedStringClass)};

	FileTreeNode currentNode = null;
	TreePath currentPath = null;

	static Class cachedUmClass = null;
	static Class cachedStringClass = null;

	public final void setNode(FileTreeNode node, TreePath path)
	{
		currentNode = node;
		currentPath = path;
		// notify listeners that the rows changed
		fireTableDataChanged();
	}

	public final FileTreeNode getNode(){return(currentNode);}

	public final  TreePath getPath(){return(currentPath);}

	public final boolean isCellEditable(int row, int column){return false;}

	public final int getRowCount(){if(currentNode==null) return(0); return(currentNode.getChildCount() + currentNode.getPendingChildren().size());}

	public final int getColumnCount(){return(columnClasses.length);}

	public final String getColumnName(int columnIndex){return(columnNames[columnIndex]);}

	public final Class getColumnClass(int columnIndex){return(columnClasses[columnIndex]);}

	public final Object getValueAt(int rowIndex, int columnIndex)
	{
		int childCount = currentNode.getChildCount();
		Object returnValue;
		FileTreeNode childNode;

		// rows with index less than child count is real child, all other rows with index greater or equal to child count are pending children
		if (rowIndex>=childCount) childNode = (FileTreeNode) currentNode.getPendingChildren().get(rowIndex - childCount);
		else                      childNode = (FileTreeNode) currentNode.getChildAt(rowIndex);

		// for the name, size and date columns return node as value
		if(columnIndex==0
				||columnIndex==1
				||columnIndex==2){return (Object) childNode;}

		// else return an empty string
		returnValue = "";

		return(returnValue);
	}

	static final Class classForName(String name)
	{
		try{return(Class.forName(name));}
		catch(ClassNotFoundException e)
		{
		    NoClassDefFoundError ee = new NoClassDefFoundError(e.getMessage());
		    throw ee;
		}
	}
}
