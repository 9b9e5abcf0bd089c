/*
 * Iterates over table rows whose value in one key column equals a given string. The constructor
 * picks the index file owned by that key type and walks it with a LongValueIterator. hasNext turns
 * each index value into a row and keeps the first unmarked exact match in nextRow, and next hands
 * that row out and clears it; both are synchronized around this one-row lookahead.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

/**
 * Iterates over the rows whose key column matches the given value.
 * 
 *
 */
public class TableRowIterator implements Iterator
{
	private AbstractItemList nextRow;
	private long lastOffset;
	private NamedCount keyType;
	private String keyValue;
	private LongValueIterator indexIterator;
	private AftIndexFile matchedColumn;

	private final IndexedFileStore table;
	
	public TableRowIterator(IndexedFileStore oTable, NamedCount keyTypeOfColumn,String keyValueOfColumn) 
	{
		this.table = oTable;
		nextRow = null;
		this.keyType = keyTypeOfColumn;
		this.keyValue = keyValueOfColumn;		
		// Stops at the first index file whose owner equals the key type; if none matches,
		// indexIterator stays unset.
		for (int i = 0; IndexedFileStore.getIndexFiles(table) != null && i < IndexedFileStore.getIndexFiles(table).length; i++)
		{
			if (IndexedFileStore.getIndexFiles(table)[i].getOwner().equals(keyTypeOfColumn))
			{
				this.matchedColumn = IndexedFileStore.getIndexFiles(table)[i];
				this.indexIterator = new LongValueIterator(matchedColumn, keyValueOfColumn);					
				break;
			}
		}
	}
	public synchronized boolean hasNext()
	{
		if (nextRow != null)
		{
			return true;
		}
		if (lastOffset == -1)
		{
			return false;
		}
		
		if (table.getCount() <=lastOffset)
		{
			return false;
		}
		try
		{
			int columnId=keyType.getCount();
			while (indexIterator.hasNext())
			{
				Long l = (Long)indexIterator.next();				
				AbstractItemList currentRow = (AbstractItemList) IndexedFileStore.getIndex(table).getRow(l.longValue());
				String val = (String)currentRow.getItemAt(columnId);
				// Each candidate is rechecked, and a null or different column value or a marked
				// row is skipped while the walk continues.
				if (val != null && val.equals(keyValue) && ! currentRow.isMarked())
				{							
					nextRow = currentRow;					
					return true;
				}
			}
		}		
		catch (IOException ex)
		{
			// IOException cannot pass through the Iterator signature, so only its message is
			// carried in an unchecked exception.
			throw new RuntimeException(ex.getMessage());
		}
		return false;		
	}

	public synchronized Object next()
	{
		if (hasNext())
		{
			AbstractItemList out = nextRow;
			nextRow = null;
			return out;
		}
		else
		{
			return null;
		}
	}

	public void remove()
	{
		return;
	}
	public void finalize() throws Throwable
	{
		if (DebugConfig.DEBUG_ENABLED)
		{
			System.out.println(DateUtil.getLogPrefix()+"[AbstractFileTable.RowIterator.finalize] Finalize "+keyValue) ;
		}
		keyType = null;
		keyValue=null;
		indexIterator.clear();
		super.finalize();
	}

}
