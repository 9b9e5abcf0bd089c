/*
 * Exercises RecordFile from the console. It opens a record file in a fixed directory, adds every
 * file under one directory tree, prints the stored entries for that tree, deletes the added
 * records and lists any records that remain. The file is flushed and closed in finally, even if a
 * step fails. The static rows list carries the added records from addFiles to deleteAdded, so
 * adding must come first. The static index numbers printed lines across recursive printEntries
 * calls. Any exception prints a stack trace and exits with -1.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class TestSFT extends SerializableActionForm
{
	/**
	 * Holds every record returned by addEntry, in the order added. 8192 is only the initial
	 * capacity.
	 */
	private static ArrayList rows = new ArrayList(8192);

	/**
	 * Incremented before each line is printed, so the first entry is numbered 1.
	 */
	private static int index = 0;


	public static final void main(String args[])
	{
		System.out.println(DateUtil.getTimePrefix() + "[TestSFT] Started");

		try
		{
			runScenario();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.exit(-1);
		}

		System.out.println(DateUtil.getTimePrefix() + "[TestSFT] Ended");
	}


	private static final void runScenario()
	throws IOException
	{
		RecordFile file = new RecordFile(new File("E:\\Temp"), "Test");

		file.open();

		try
		{
			File f1 = new File("C:\\j2re1.4.2_03");
			File f2 = new File("C:\\j2sdk1.4.1_01");
			File f3 = new File("C:\\j2sdk1.4.1_05");
			File f4 = new File("C:\\j2sdk1.4.2_04");
			File f5 = new File("C:\\j2sdk1.4.2_06");
			File f6 = new File("C:\\jdk1.3.1_07");

			// add files into file table
			addFiles(f1, file);

			// list the entries stored under the given directory
			printEntries(f1, file);

			// delete every added entry
			deleteAdded(f1, file);
			// Each deleteAdded call walks the whole rows list, whatever directory it is given.
			deleteAdded(f2, file);
			deleteAdded(f3, file);
			deleteAdded(f4, file);
			deleteAdded(f5, file);
			deleteAdded(f6, file);

			// print remaining rows
			System.out.println("");
			System.out.println("");
			System.out.println("Remaining rows:");
			System.out.println("===============");

			for (Iterator records = file.getAllRecords().iterator(); records.hasNext();)
			{
				SimpleFileTableEntry2 record = (SimpleFileTableEntry2) records.next();
				System.out.println("Key='" + record.getName() + "', Value='" + record.toString() + "' Offset=0x" + Long.toHexString(record.getOffset()));
			}
		}
		finally
		{
			// release the record file
			file.flush();
			file.close();
		}
	}


	private static final void addFiles(File entry, RecordFile db)
	throws IOException
	{
		if (entry.isFile())
		{
			// add file into file table
			System.out.println("Adding " + entry.getAbsolutePath());
			// Entries are keyed by parent path with the file name as value. For example,
			// C:\a\b.txt is stored as key C:\a and value b.txt.
			SimpleFileTableEntry2 record = (SimpleFileTableEntry2) db.addEntry(entry.getParent(), entry.getName());
			rows.add(record);
		}
		else // a directory
		{
			File[] listing = entry.listFiles();
			// listFiles returns null for a path that does not exist or cannot be listed, and the
			// null check makes such a path add nothing.
			for (int idx = 0; listing != null && idx < listing.length; ++idx)
			{
				// recurse into sub-entries
				addFiles(listing[idx], db);
			}
		}
	}


	private static final void printEntries(File entry, RecordFile file)
	throws IOException
	{
		for (Iterator records = file.findAll(entry.getAbsolutePath()).iterator(); records.hasNext();)
		{
			SimpleFileTableEntry2 record = (SimpleFileTableEntry2) records.next();
			String key = record.getName();
			String value = record.toString();

			// Rebuilds the full path from key and value. A directory is searched in turn, and
			// anything else is printed, including paths that no longer exist.
			File probe = new File(key + File.separator + value);
			if (probe.isDirectory())
			{
				printEntries(probe, file);
			}
			else // probe is file or non-existence
			{
				System.out.println(Integer.toString(++index) + " Key='" + key + "', Value='" + value + "'");
			}
		}
	}


	private static final void deleteAdded(File entry, RecordFile db)
	throws IOException
	{
		// delete every added entry
		for (Iterator recordsIter = rows.iterator(); recordsIter.hasNext(); )
		{
			SimpleFileTableEntry2 record = (SimpleFileTableEntry2) recordsIter.next();
			String path = record.getName();
			// The printed name is the record's key, which is the parent directory, not the file's
			// own path.
			System.out.println("Deleting " + path);
			db.deleteRecord(record);
		}
	}

}
