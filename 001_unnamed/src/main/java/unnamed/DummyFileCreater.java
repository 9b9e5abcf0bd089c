/*
 * Command-line tool that fills a directory with files of pseudo-random bytes. main reads the
 * output directory, the size in megabytes and an optional file count. It stores size and count in
 * static fields through the constructor. createFiles then makes the directory if needed, and
 * writeRandomFile writes each file one byte at a time from a shared Sha1Random. Any exception,
 * including missing arguments, prints a stack trace and exits with status -1.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DummyFileCreater {
    /**
     * A pseudo-random sequence of values
     */
    private static Sha1Random random = new Sha1Random();
    private static int numFiles = 1;
    private static int fileSizeMb = 0;
    File outputDir;

    /**
     * The constructor overwrites the static count and size, so the most recent instance's values
     * govern every later createFiles call.
     */
    public DummyFileCreater(File outputDir, int numFilesIn, int fileSizeMbIn) {
        this.outputDir = outputDir;
        numFiles = numFilesIn;
        fileSizeMb = fileSizeMbIn;
    }

    /**
     * <path_1> <file_size_in_mb> <num_files>
     */
    public final static void main(String args[]) {
    	System.out.println(DateUtil.getTimestamp() + "[RandomFileGenerator] Started");

        try {

            File outputDir = new File(args[0]);
            int fileSize = Integer.parseInt(args[1]);
            int numFiles = 1;
            if (args.length > 2) {
                numFiles = Integer.parseInt(args[2]);
            }

            DummyFileCreater creator = new DummyFileCreater(outputDir, numFiles,
                    fileSize);
            creator.createFiles(outputDir);
        } catch (Exception x) {
            x.printStackTrace();
            System.exit( -1);
        }
        System.out.println(DateUtil.getTimestamp() + "[RandomFileGenerator] Ended");
    }

    /**
     * createFiles
     *
     * @throws IOException
     */
    private final static void createFiles(File  dirS) throws IOException {
        File dir = dirS;
        if (!dir.exists()) {
            dir.mkdirs();
        }

        for (int i = 0; i < numFiles; i++) {
            // Names are "00" followed by the 1-based index masked to its low 24 bits, so the first
            // file is 001.dat and the twelfth is 0012.dat.
            writeRandomFile(new File(dir, "00" + ( (i + 1) & 0x00FFFFFF) +
                                     ".dat"));

        }
    }

    /**
     * writeRandomFile
     *
     * @param outFile
     *                  File
     * @throws IOException
     */
    private final static void writeRandomFile(File  outFile) throws IOException {
        OutputStream bw = new BufferedOutputStream(new
                FileOutputStream(outFile));
        try {
        	// The long multiplier keeps the product in long arithmetic, so 3000 MB gives
        	// 3145728000 bytes without int overflow; a size of 0 writes an empty file.
        	long nBytes = fileSizeMb * (1024L * 1024L);
        	System.out.println(DateUtil.getTimestamp() + " Creating " + " '" + outFile.getPath()  + "'" + DataUtils.formatSizeAuto(nBytes));
            for (long i = 0; i < nBytes; i++) {
                // OutputStream.write(int) keeps only the low 8 bits of each random int, so each
                // int yields one byte of output.
                bw.write(random.nextInt());
            }
        } finally {
            bw.close();
        }
    }

}
