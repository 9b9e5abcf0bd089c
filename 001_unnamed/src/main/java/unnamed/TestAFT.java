/*
 * Walks a directory tree, registers each regular file in a record store under its parent directory
 * path and its name, then prints the stored records. main calls runScan, which opens the store,
 * passes the root to the recursive addFiles and then lists records twice: first those returned by
 * namedIterator for the root path, then all records. Each added record is also kept in the static
 * records list. The store is flushed and closed in a finally block, so this happens even when
 * adding or listing throws.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class TestAFT extends SerializableActionForm {

  private static ArrayList records = new ArrayList(8192);

  private static int counter = 0;

  /**
   * Method main
   *
   *
   * @param args
   *
   */
  public static final void main( String[] args ) {
    System.out.println(DateUtil.getTimestamp()+"[TestAFT] Started");
    try {
      runScan();
    }
    catch (Exception e) {
      e.printStackTrace();
      // Any exception from the scan prints its stack trace and exits with status -1, so "Ended" is
      // printed only after a successful run.
      System.exit(-1);
    }
    System.out.println(DateUtil.getTimestamp()+"[TestAFT] Ended");
  }

  /**
   * Method runScan
   * 
   *
   * @return void
   *
   * @throws IOException                if an I/O error occurs
   */
  private static final void runScan() throws IOException {
    // One counter numbers both listing loops, so numbering carries on: if the iterator yields 3
    // rows, the first row from getAllRecords is numbered 4.
    int index = 1;
    RecordFile recordStore = new RecordFile( new File("E:\\Temp"), "Test" );
    recordStore.open();
    try {
      File root = new File("F:\\ManyFiles");
      addFiles(root, recordStore);
      System.out.println("");
      System.out.println("");
      System.out.println("Remaining rows:");
      System.out.println("===============");
      Record record;
      Iterator iterator;
      // Records were added with each file's parent path as the key, so this name matches files
      // directly inside the root; files in subdirectories carry their own directory path.
      iterator = recordStore.namedIterator( root.getPath() );
      while (iterator.hasNext()) {
        record = (Record) iterator.next();
        System.out.println(Integer.toString(index++)+" Key='"+record.getName()+"', Value='"+record.toString()+"' Offset=0x"+Long.toHexString(record.getOffset()));
      }
      for (Record tmpRecord : (Collection<Record>) recordStore.getAllRecords()) {
        System.out.println(Integer.toString(index++)+" Key='"+tmpRecord.getName()+"', Value='"+tmpRecord.toString()+"' Offset=0x"+Long.toHexString(tmpRecord.getOffset()));
      }
    }      
    finally {
      recordStore.flush();
      recordStore.close();
    }
  }

  /**
   * Method addFiles
   *
   *
   * @param file
   *
   * @throws IOException
   *
   */
  private static final void addFiles( File file, RecordFile recordStore ) throws IOException {
    if (file.isFile()) {
      System.out.println("Adding "+file.getAbsolutePath());              
      Record record = recordStore.addEntry(file.getParent(), file.getName());
      records.add(record);
    }
    else {
      File[] subFiles = file.listFiles();
      // listFiles returns null for a path that is neither a file nor a readable directory (for
      // example a missing root), and the null check turns that into an empty loop.
      for (int index=0; (subFiles!=null)&&(index<subFiles.length); index++) {
        addFiles( subFiles[ index ], recordStore );
      }
    }
  }

}
