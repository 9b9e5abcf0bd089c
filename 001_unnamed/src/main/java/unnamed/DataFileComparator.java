/*
 * Orders File objects with directories before plain files, then by the integer before ".dat" in
 * the name, so "2.dat" sorts before "10.dat". Null and non-File arguments compare as 0.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class DataFileComparator implements Comparator {
  public final int compare(Object obj1, Object obj2) {
    if(obj1 != null && obj2 != null) {
      if(obj1 instanceof File) {
        File file1 = (File)obj1;
        File file2 = (File)obj2;
        if(file1.isFile() && file2.isDirectory()) {
          return 1;
        } else if(file2.isFile() && file1.isDirectory()) {
          return -1;
        } else {
          String s1 = file1.getName();
          String s2 = file2.getName();
          if(s1 == null) {
            return -1;
          } else {
            try {
            // A name without ".dat" makes indexOf return -1, so substring throws and the catch
            // falls back to string order.
            int n1 = Integer.parseInt(s1.substring(0, s1.indexOf(".dat")));
            if(s2 == null) {
              return 1;
            } else {
              int n2 = Integer.parseInt(s2.substring(0, s2.indexOf(".dat")));
              return n1 > n2?1:-1;
            }
            } catch(NumberFormatException e) {
              return s2 == null ? 1 : s1.compareTo(s2);
            } catch(IndexOutOfBoundsException e) {
              return s2 == null ? 1 : s1.compareTo(s2);
            }
          }
        }
      } else {
        return 0;
      }
    } else {
      return 0;
    }
  }
}
