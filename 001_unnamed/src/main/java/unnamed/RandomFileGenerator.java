/*
 * Fills a directory tree with a requested number of files of random bytes, taking the root path
 * and file count from the command line. Each pass goes one directory level deeper, and at that
 * level it creates numbered subdirectories holding random files. All methods share the static
 * counters, so main must set them before generation starts.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;

public class RandomFileGenerator {
 private static SecureRandom random = new SecureRandom();
 /**
  * Running file number shown in progress lines; it starts at 1 and rises by one per file.
  */
 private static int fileCounter = 1;
 /**
  * Files still to write; it falls by one after each finished file, and every level checks it to
  * stop.
  */
 private static int toCreate = 0;
 private static int totalCounter = 0;

 public RandomFileGenerator() {
 }

 public static final void main(String[] args) {
  System.out.println(DateUtil.getTimestamp() + "[RandomFileGenerator] Started");
  try {
   File newDir = new File(args[0]);

   // A missing or non-numeric argument throws here, and the catch below exits with status -1.
   int numFiles = Integer.parseInt(args[1]);
   toCreate = numFiles;
   totalCounter = numFiles;

   generateFiles(newDir);
  }
  catch (Exception ex) {
   ex.printStackTrace();
   System.exit( -1);
  }
  System.out.println(DateUtil.getTimestamp() + "[RandomFileGenerator] Ended");
 }

 private static final void generateFiles(File directory)
     throws IOException {
   int curTierLevel = 0;
   while (toCreate > 0) {
     generateInDirectory(directory, curTierLevel);
     curTierLevel++;
   }
 }

 private static final void generateInDirectory(File directory, int dirTierLevel) throws IOException {
    // Above depth zero nothing is written; the call only recurses into non-file children with the
    // depth lowered by one.
    if (dirTierLevel > 0) {
      File[] dirChild = directory.listFiles();
      for (int i = 0; (dirChild != null && i < dirChild.length); i++ )
      {
       File subDir = dirChild[i];
       if (subDir.isFile() == false) {
        generateInDirectory(subDir, dirTierLevel - 1);
       }
      }
      return;
    }

    if (toCreate <= 0) {
     return;
    }

    // Masking with 7 leaves 0 to 7, so 1 to 8 subdirectories are made.
    int numSubdir = ( (random.nextInt() & 0x00000007)) + 1;

    for (int tierLevel = 0; tierLevel < numSubdir; tierLevel++ ) {
     // Masking with 0x3f leaves 0 to 63, so 1 to 64 files, capped at the remaining count.
     int numFiles = ( (random.nextInt() & 0x0000003f)) + 1;
     if (numFiles > toCreate) {
      numFiles = toCreate;
     }

     for (int numFile = 0; numFile < numFiles; numFile++ ) {
      writeRandomFile(new File(directory, Integer.toString(tierLevel)));
     }
    }
 }

 private static final void writeRandomFile(File fileToCreate) throws
     IOException {
  if (toCreate <= 0) {
   return;
  }
  if (!fileToCreate.exists()) {
   fileToCreate.mkdirs();
  }
  // The mask keeps the low 24 bits, giving a non-negative name from 0 to 16777215.
  File fout = new File(fileToCreate, Integer.toString(random.nextInt() & 0x00ffffff));
  System.out.println(DateUtil.getTimestamp() + " Creating " + Integer.toString(fileCounter++) + "/" +
       Integer.toString(totalCounter) + " '" + fout.getPath() + "'");
  OutputStream out = new BufferedOutputStream(new FileOutputStream(fout), 32768);
  try {
   long bytesWritten = 0;
   // 8 GiB of random bytes per file
    long threshold = 8589934592L;
   while (bytesWritten < threshold)
   {
    // write(int) keeps only the low 8 bits, so each call adds one byte.
    out.write(random.nextInt());
    bytesWritten +=1;
   }
  } finally {
   out.close();
  }
  toCreate-- ;
 }
}
