/*
 * Orders File objects so directories sort before files and names of the form number plus ".dat"
 * sort by value, so "9.dat" comes before "10.dat". Other names use String order; null or non-File
 * arguments compare as equal.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class DatFileComparator
  implements Comparator
{




  public final int compare(Object thisObj, Object thatObj) {
    
    if ((thisObj == null) || (thatObj == null)) { return 0; }

    if (thisObj instanceof File) {

      File thisFile = (File) thisObj;
      File thatFile = (File) thatObj;

      if (thisFile.isFile() && thatFile.isDirectory()) { return 1; }
      else if (thatFile.isFile() && thisFile.isDirectory()) { return -1; }
      String a = thisFile.getName();
      String b = thatFile.getName();

      if (a == null) { return -1; }
      if (b == null) { return 1; }
      // indexOf <= 0 also catches a name that starts with ".dat".
      if ((a.indexOf(".dat") <= 0) || (b.indexOf(".dat") <= 0)) { return a.compareTo(b); }
      int aInt = Integer.parseInt(a.substring(0, a.indexOf(".dat")));
      int bInt = Integer.parseInt(b.substring(0, b.indexOf(".dat")));

      if (aInt > bInt) { return 1; }

      // Equal numbers also return -1, never 0.
      return -1;

    } 
    else { return 0; }

  }




} // class
