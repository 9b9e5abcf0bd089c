package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Compares file entries by name.
 * <p> 
 */
class FileNameComparator implements Comparator
{
	/**
	 * Compare the names of 2 files, directories first.
	 */
	public final int compare(Object o1, Object o2)
	{
		// if either object is null
		if(o1==null||o2==null) return 0;

		// restore entries
 		if      (o1 instanceof FileEntry4)
		{
			FileEntry4 fe1 = (FileEntry4)o1;
			FileEntry4 fe2 = (FileEntry4)o2;

			// ranking depends on the deleted state first
			if      (!fe1.isDeleted()&& fe2.isDeleted()) return       1; // fe2 sorts first
			else if (!fe2.isDeleted()&& fe1.isDeleted()) return      -1; // fe1 sorts first
			else                                         return (fe1.getName().compareTo(fe2.getName()));
		}

		// local files
		if (o1 instanceof File)
		{
			File f1 = ((File)o1);
			File f2 = ((File)o2);

			// directories are sorted before files
			if      (f1.isFile()&&f2.isDirectory()) return       1;
			else if (f2.isFile()&&f1.isDirectory()) return      -1;

            String name1 = null, name2 = null;
            name1 = f1.getName();
            name2 = f2.getName();
            if(name1==null) return(-1);

            return(name1.compareTo(name2));
		}

		return 0;
	}
}
