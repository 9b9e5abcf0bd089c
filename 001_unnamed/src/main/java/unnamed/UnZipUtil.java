/*
 * Extracts a ZIP stream into a directory. unzip walks the entries in order and passes each name
 * through resolveEntry, which rejects any path whose canonical form falls outside the target. It
 * then creates a directory or writes the file through extractEntry, setting the entry's time as
 * the file's modification time. If no entry was processed, a warning listing likely causes is
 * printed. In every case the ZipInputStream is closed, and with it the stream passed in.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnZipUtil
{
    private static final String lineSeparator = System.getProperty("line.separator");

    private UnZipUtil()
    {
    }

    public static final void unzip(InputStream in, File fout) throws IOException
    {
        BufferedInputStream bis = new BufferedInputStream(in);
        ZipInputStream zis = new ZipInputStream(bis);
        ZipEntry ze;
        boolean noFileExtracted = true;
        try
        {
            while ((ze = zis.getNextEntry()) != null)
            {
                String fn = ze.getName();
                if (ze.isDirectory())
                {
                    File fnew = resolveEntry(fout, fn);
                    // A plain file already sitting at a directory entry's path is deleted first,
                    // so that mkdirs can create the directory there.
                    if (fnew.exists() && fnew.isFile())
                    {
                        fnew.delete();
                    }
                    fnew.mkdirs();
                }
                else
                {
                    File fnew = resolveEntry(fout, fn);
                    extractEntry(zis, fnew);

                    fnew.setLastModified(ze.getTime());
                }
                // This is set for directory entries too, so an archive holding only directories
                // does not trigger the warning.
                noFileExtracted = false;
            }
        }
        finally
        {
            // This also runs when an exception stops extraction; the warning then appears only if
            // the failure happened before the first entry finished.
            if (noFileExtracted)
            {
                String prefix = DateUtil.getCurrentDateTimeString() + "[UnZip.unzip][Warn] ";
        		System.out.println(prefix + " No files have been unzipped to '" + fout.getAbsolutePath() + "'. Please make sure that the zip file being unzipped :");
		        System.out.println(prefix + "  - is not empty");
        		System.out.println(prefix + "  - is compressed by NORMAL method");
        		System.out.println(prefix + "  - doesn't have multiple files spanning option enabled.");
            }
            zis.close();
        }
    }

    /**
     * Resolves an entry name below the target directory and rejects names that
     * would point outside of it.
     */
    private static File resolveEntry(File dir, String name) throws IOException
    {
        File target = new File(dir, name);
        String dirPath = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // For example, with dir /data/out, the entry ../etc/x resolves to /data/etc/x, which
        // neither equals /data/out nor starts with /data/out/, so it is rejected. Appending the
        // separator also rejects a sibling such as /data/outside.
        if (!targetPath.equals(dirPath) && !targetPath.startsWith(dirPath + File.separator))
        {
            throw new IOException("Zip entry is outside of the target directory: " + name);
        }
        return target;
    }

    private static final void extractEntry(ZipInputStream zis, File f) throws IOException
    {
        // Missing parent directories are created because a file entry may come before its
        // directory entry, or without one at all.
        File parent = new File(f.getParent());
        if (parent != null && ! parent.exists())
        {
            parent.mkdirs();
        }
        OutputStream fos = new BufferedOutputStream(new FileOutputStream(f));
        try
        {
            // Copies in 16 KB chunks until read returns -1. For a ZipInputStream that marks the
            // end of the current entry, not of the whole archive.
            byte[] buf = new byte[8192 * 2];
            int bytesRead;

            while ((bytesRead = zis.read(buf)) != -1)
                fos.write(buf, 0, bytesRead);
        }
        finally
        {
            fos.close();
        }
    }
}
