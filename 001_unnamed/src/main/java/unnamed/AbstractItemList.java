/*
 * Abstract row type whose subclasses supply new instances and items by index.
 */
package unnamed;

public abstract class AbstractItemList extends DataRow
{
	public abstract BackupSetCopy newInstance();

	public abstract Object getItemAt(int index);
}
