package unnamed;

import com.ixdaria.afc.util.LinuxUtil;
import com.ixdaria.afc.util.WindowsUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * File utilities
 * Simply call Java File method by default
 * Call WindowsUtil windows specific method on windows if DLL can be load dynamically
 * Call LinuxUtil linux specific method on linux if the library can be load dynamically
 */
public class FileUtil {

    /*
     * Indicates whether debugging information should be displayed
     * This field is controlled by the parameter com.ixdaria.afc.util.FileUtil.debug
     */
    private final static boolean debug = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.util.FileUtil.debug"));


    /**
     * At most one of these is non-null, chosen by platform; null means every method below falls
     * back to java.io.File.
     */
    private static LinuxUtil linuxUtil = null;
    private static WindowsUtil windowsUtil = null;
    static
    {
        // Try to load WindowsUtil on Windows NT or later
        if (SystemInfo.isWindowsNtOrLater)
        {
            // Throwable is caught because loading a native library fails with errors such as
            // UnsatisfiedLinkError, and one escaping here would fail initialization of FileUtil.
            // The field then stays null and java.io.File is used.
            try {
                windowsUtil = new WindowsUtil();
            }
            catch (Throwable e)
            {
                if (debug)
                {
                    System.out.println("[info][FileUtil.init] Unable to load WindowsUtil.dll");
                    e.printStackTrace();
                }
            }
        }
        // Try to load LinuxUtil on linux
        else if (SystemInfo.isLinux)
        {
            try {
                linuxUtil = new LinuxUtil();
            } catch (Throwable e) {
                if (debug)
                {
                    System.out.println("[info][FileUtil.init] Unable to load linuxUtil.so");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes a directory including all its contents recursively
     *
     * @param pathname the absolute pathname of the file to delete
     * @return total number of bytes deleted
     */
    public final static long deleteTreeByPath(String pathname)
    {
        return deleteTree(new File(pathname));
    }

    /**
     * Deletes a directory including all its contents recursively
     *
     * @param f File object of a directory to delete
     * @return total number of bytes deleted
     */
    public final static long deleteTree(File f)
    {
        // Sum of File.length() over every entry removed, e.g. two files of 10 and 20 bytes give
        // 30.
        long l = 0;

        // A null or missing path deletes nothing and returns 0.
        if (f == null ||
            !f.exists())
        {
            return 0;
        }

        if (f.isFile())
        {
            l = f.length();
            f.delete();
        }
        else
        {
            String[] s = f.list();
            // list() yields null when f cannot be listed; the guard treats that as an empty
            // directory.
            for (int i=0; (s != null && i<s.length); i++)
            {
                File f2 = new File(f, s[i]);
                if (f2.isDirectory())
                {
                    // Subdirectories are emptied first, since File.delete removes only empty
                    // directories.
                    l += deleteTree(f2);
                }
                // length() is read before delete, since a deleted entry reports 0.
                l += f2.length();
                f2.delete();
            }

            f.delete();
        }

        return l;
    }

    /**
     * Copy source file to the target location
     * @param src source file
     * @param dst target location
     * @exception IOException
     */
    public final static void copyFile(String src, String dst)
        throws IOException
    {
        copyTree(new File(src), new File(dst), false);
    }

    /**
     * Copy source file to the target location
     * @param src source file
     * @param dst target location
     * @exception IOException
     */
    public final static void copyFile(File src, File dst)
        throws IOException
    {
        copyTree(src, dst, false);
    }

    /**
     * Copy source tree to the target location
     * @param src source directory/file
     * @param dst target location
     * @param bRestrict indicates whether rootfs to be protected
     * @exception IOException
     */
    public final static void copyTree(File src, File dst, boolean bRestrict)
        throws IOException
    {
        if (src == null ||
            dst == null)
        {
            return;
        }

        // 32 KiB, used both as the stream buffer size and as the copy array length.
        final int bufSize = 32768;

        if (src.isDirectory())
        {
            // src is underneath directory but dst is already a file
            if (dst.isFile())
            {
                // A directory cannot be created where a file of the same name exists, so a plain
                // file at dst is removed before children are copied under it.
                dst.delete();
            }

            String[] s = src.list();
            for (int i=0; (s != null && i<s.length); i++)
            {
                copyTree(new File(src, s[i]), new File(dst, s[i]), bRestrict);
            }
        }
        else
        {
            // src is a file but dst is already a directory
            if (dst.isDirectory())
            {
                // A directory at dst would block opening it as a file, so it is removed with its
                // contents first.
                deleteTree(dst);
            }

            File dstDir = dst.getParentFile();
            if (dstDir != null && !dstDir.exists())
            {
                // The mkdirs result is not checked; a failure surfaces when dst is opened for
                // writing.
                dstDir.mkdirs();
            }

            // a restricted copy on windows reads the source through the backup stream
            boolean isRestricted = bRestrict && SystemInfo.isWindows;
            // The channels are reached only through reflection, so no java.nio type is named
            // directly; the version check skips the attempt on older runtimes.
            if (!isRestricted &&
                SystemInfo.javaVersion.compareTo("1.4") >= 0)
            {
                FileInputStream input = new FileInputStream(src);
                try
                {
                    FileOutputStream output = new FileOutputStream(dst);
                    try
                    {
                        // copy through the file channels, looked up by reflection
                        Method m1 = input.getClass().getMethod("getChannel", (Class[])null);
                        Method m2 = output.getClass().getMethod("getChannel", (Class[])null);
                        if (m1 != null &&
                            m2 != null)
                        {
                            Object fci = m1.invoke(input, (Object[])null);
                            Object fco = m2.invoke(output, (Object[])null);

                            Method m3 = fci.getClass().getMethod("size", (Class[])null);
                            Long srcSize = (Long)m3.invoke(fci, (Object[])null);

                            // invoke method
                            // public long transferTo(long position, long count, WritableByteChannel target) throws IOException;
                            Class[] paramTypes = new Class[] { Long.TYPE, Long.TYPE, Class.forName("java.nio.channels.WritableByteChannel")};
                            Method m4 = fci.getClass().getMethod("transferTo", paramTypes);
                            long pos = 0;
                            long size = srcSize.longValue();
                            // transferTo may move fewer bytes than asked for, so the loop keeps
                            // calling it from the new position until the whole source size has
                            // been copied.
                            while (pos < size)
                            {
                                long n = ((Long)m4.invoke(fci, new Object[] { new Long(pos), new Long(size - pos), fco })).longValue();
                                // A transfer of zero bytes would never advance pos; throwing ends
                                // the loop, and the catch below then falls back to the stream
                                // copy.
                                if (n <= 0)
                                {
                                    throw new IOException("channel transfer incomplete");
                                }
                                pos += n;
                            }
                        }
                    }
                    finally
                    {
                        if (output != null)
                        {
                            output.close();
                        }
                    }
                    // The timestamp is applied only after output is closed, when no further write
                    // to dst can follow.
                    applyLastModified(dst, src.lastModified());
                    // Returning here skips the stream copy, and the finally below still closes
                    // input. Any exception above, including a reflection failure, lands in the
                    // catch and the file is copied again with streams.
                    return;
                }
                catch (Exception e)
                {
                    // fall back to the stream copy below
                }
                finally
                {
                    if (input != null)
                    {
                        input.close();
                    }
                }
            }

            // plain stream copy
            InputStream input = null;
            OutputStream output = null;
            try
            {
                if (isRestricted)
                {
                    input = new BackupFileInputStream(src.getAbsolutePath());
                }
                else
                {
                    input = new FileInputStream(src);
                }
                input = new BufferedInputStream(input, bufSize);
                output = new BufferedOutputStream(new RestrictedFileOutputStream(dst.getAbsolutePath()), bufSize);
                byte[] buffer = new byte[bufSize];
                for (int len; (len=input.read(buffer)) != -1; )
                {
                    output.write(buffer, 0, len);
                }
            }
            finally
            {
                if (input != null)
                {
                    input.close();
                }
                if (output != null)
                {
                    output.close();
                }
            }
            applyLastModified(dst, src.lastModified());
        }
    }

    /**
     * Apply last modified time of the given file, errors are ignored
     * @param f specified file
     * @param l last modified time to be applied
     */
    private final static void applyLastModified(File f, long l)
    {
        try
        {
            // Failures and a false result from setLastModified are both ignored, so a copy still
            // completes without the timestamp.
            Method m = f.getClass().getMethod("setLastModified", new Class[] { Long.TYPE });
            m.invoke(f, new Object[] { new Long(l) });
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Check if a specified file is a symbolic link
     * @param f specified file
     * @return true if specified file is a symbolic link
     */
    public final static boolean isSymbolicLink(File f)
    {
        try
        {
            // Windows always reports false, without consulting either native helper.
            if (SystemInfo.isWindows) return false;

            if (linuxUtil != null)
            {
                // UnsatisfiedLinkError here means the native method is missing although the
                // library loaded; the canonical path test below is used instead.
                try
                {
                    return linuxUtil.isLink(f.getAbsolutePath());
                }
                catch (UnsatisfiedLinkError e) { }
            }

            String p = f.getAbsolutePath();
            String cp = f.getCanonicalPath();

            if (SystemInfo.isNetWare)
            {
                // compare ignoring character case and a trailing back slash on either path
                return !p.equalsIgnoreCase(cp)
                       && !cp.equalsIgnoreCase(p+"\\")
                       && !p.equalsIgnoreCase(cp+"\\");
            }
            else
            {
                // Any difference between the absolute and canonical forms counts as a link,
                // including one caused by a link in a parent directory.
                return !p.equals(cp);
            }
        }
        catch (IOException e)
        {
            // A failure to compute the canonical path reports false.
            return false;
        }
    }

    /**
     * This method is used for file delete, rename, replace, etc, should support "\\host\xxx" form
     * if the file path is UNC path, should be in \\IP_hostname\shared\path\filename format
     *
     * @param path specified path
     * @return filename filename without parent path
     */
    public final static String getFileName(String path)
    {
        if (path == null || path.length() == 0)
        {
            return null;
        }
        // Only a leading '/' selects the Unix form; any other path is split on '\', so a/b.txt
        // comes back whole. With no separator, lastIndexOf gives -1 and the whole path is
        // returned.
        if (path.charAt(0) != '/')
        {
            // local driver path form: C:\xxx\filename
            // UNC path form: \\IP\path\filename
            return path.substring(path.lastIndexOf('\\') + 1);
        }
        else
        {
            // Unix path
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }

    /**
     * Join two path together with correct separator
     * e.g. /home/foo join foo2 = /home/foo/foo2
     *
     * @param aPath             path to be added
     * @param newFileOrFolder   a file or folder that will be join to path
     * @return  String    joined path
     */
    public final static String joinPath(String aPath, String newFileOrFolder)
    {
        // Both arguments must be non-null. The separator follows the form of aPath: C:\dir with f
        // gives C:\dir\f, /home/foo with foo2 gives /home/foo/foo2, and an empty aPath returns
        // newFileOrFolder unchanged.
        StringBuffer sBuff = new StringBuffer(aPath.length() + 1 + newFileOrFolder.length());

        sBuff.append(aPath);

        // aPath may not end with the corresponding path separator '\' or '/'
        char sep = getPathSeparator(aPath);
        if (!"".equals(aPath) &&
            (aPath.charAt(aPath.length() - 1) != sep))
        {
            sBuff.append(sep);
        }

        sBuff.append(newFileOrFolder);

        return sBuff.toString();
    }

    /**
     * Remove files of specified directory for the given time
     *
     * @param f         File object of a directory to delete
     * @param fromTime  from what time should be deleted
     * @param bDeleteSubFolder should the sub-folders be deleted as well
     */
    public final static void removeOlderFiles(File f, long fromTime, boolean bDeleteSubFolder)
    {
        if (debug) System.out.println("[FileUtil.removeOlderFiles] File='" + f.getPath() + "' Time=" + DateUtil.formatDate(new Date(fromTime)) + "'");

        // Tolerance in milliseconds: a file is removed only when it is more than 100 ms older than
        // fromTime. With fromTime 10000, a file stamped 9950 is kept and one stamped 9800 is
        // removed.
        final long ALLOWANCE = 100;

        if (f == null) return;

        if (f.isFile())
        {
            long     lastModiTime   = f.lastModified();

            if ((fromTime-lastModiTime) > ALLOWANCE)
            {
                if (debug) System.out.println("[FileUtil.removeOlderFiles] Deleting " + f.getPath() + "' LastModified='" + DateUtil.formatDate(new Date(lastModiTime)) + "'");
                f.delete();
            }
        }
        else
        {
            // Without sub-folder deletion, only plain files directly inside f are checked;
            // subdirectories and f itself stay.
            if (!bDeleteSubFolder)
            {
                String[] s = f.list();
                for (int i=0; (s != null && i<s.length); i++)
                {
                    File f2 = new File(f, s[i]);
                    if (f2.isFile())
                    {
                        removeOlderFiles(f2, fromTime, false);
                    }
                }
                return;
            }

            String[] s = f.list();
            for (int i=0; (s != null && i<s.length); i++)
            {
                File f2 = new File(f, s[i]);
                // File.delete on f below succeeds only if every entry was removed, so a directory
                // still holding a newer file survives. f itself is removed regardless of its own
                // time.
                removeOlderFiles(f2, fromTime, bDeleteSubFolder);
            }

            if (debug) System.out.println("[FileUtil.removeOlderFiles] Deleting " + f.getPath() + "'");

            f.delete(); // now that we have emptied the directory remove it as well
        }
    }

    /**
     * This method is used for path operation, should support "\\host\xxx" form
     * Look up the parent path, could be local driver or UNC.
     * For example:
     * if a local driver path is: C:\xxx, return C:\
     * IF UNC path is \\xxx, return \\
     * \\HOST\SHAREDFOLDER\dir1 --> \\HOST\SHAREDFOLDER
     * @param path the path could be local driver or UNC
     */
    public final static String getParentPath(String path)
    {
        if (path == null || path.length() == 0)
        {
            return null;
        }
        // local driver
        if (path.length() > 2 && path.charAt(1) == ':' && path.charAt(2) == '\\' )
        {
            // two cases, could be C:\ or C:\xxx
            if (path.endsWith(":\\"))
            {
                // normal root path
                return null;
            }
            else
            {
                // normal drive
                int pos = path.lastIndexOf('\\');
                if (pos == -1)
                {
                    // normal root path
                    return null;
                }
                else
                {
                    // normal path
                    String parentPath =  path.substring(0, pos);
                    // Cutting C:\x at its last '\' leaves C:, so the root separator is restored:
                    // C:\x gives C:\, while C:\a\b gives C:\a.
                    if (parentPath.length() == 2)
                    {
                        // C: add '\' suffix
                        return parentPath + "\\";
                    }
                    else
                    {
                        // C:\xxx
                        return parentPath;
                    }
                }
            }
        }

        // UNC path
        if (path.charAt(0) == '\\' && path.charAt(1) == '\\' )
        {
            if (path.length() == 2)   // e.g. \\   -- == "\\"
            {
                return null;
            }
            int pos = path.lastIndexOf('\\');
            // \\host gives \\, while \\host\share\dir gives \\host\share.
            if (pos == 1)
            {
                // e.g.  \\host  --> 'pos' is the second '\'
                return "\\\\";    //    --> "\\"  only "\\"
            }
            else
            {
                // pos is the last '\', the parent path is before it
                return path.substring(0, pos);
            }

        }
        else if (path.charAt(0) == '/')
        {
            if (path.length() == 1)   // e.g. /   -- == "/"
            {
                return null;
            }
            int pos = path.lastIndexOf('/');
            if (pos == 0)
            {
                // e.g.  /home  --> 'pos' is the first '/'
                return "/";    //    --> "/"  only "/"
            }
            else
            {
                // pos is the last '/', the parent path is before it
                return path.substring(0, pos);
            }
        }
        else
        {
            // Relative paths prefer '\' over '/'; one with neither separator has no parent and
            // gives null.
            int pos = path.lastIndexOf('\\');
            if (pos != -1)
            {
                // windows local or UNC path
                return path.substring(0, pos);
            }
            pos = path.lastIndexOf('/');
            if (pos != -1)
            {
                // unix path
                return path.substring(0, pos);
            }
            return null;
        }
    }

    /**
     * This method is used for file delete, rename, replace, etc, should support "\\host\xxx" form
     * <br>Basically it is same as getFileName for local driver path
     * <br>However if the parent file is a UNC path, need take attention on the UNC path.
     * @param path specified path
     * @return filename filename without parent path
     */
    public final static String getBaseFileName(String path)
    {
        if (path == null || path.length() == 0)
        {
            return null;
        }
        // local driver path form: C:\xxx\filename
        // UNC path form: \\IP\path\filename
        // NetWare file form: SYS:\filename
        if ((path.length() > 2 && path.charAt(1) == ':' && path.charAt(2) == '\\' ) ||
                path.startsWith("\\\\"))
        {
           // A trailing '\' yields an empty name, e.g. C:\dir\ gives "".
           return path.substring(path.lastIndexOf('\\') + 1);
        }
        else if (path.charAt(0) == '/')
        {
            return path.substring(path.lastIndexOf('/') + 1);
        }
        else
        {
            // windows and unix mixed path
            int pos = path.lastIndexOf('\\');
            // Relative paths try '\' first, then '/', so dir/f.txt gives f.txt where getFileName
            // would return it whole.
            if (pos != -1)
            {
                return path.substring(pos+1);
            }
            pos = path.lastIndexOf('/');
            if (pos != -1)
            {
                return path.substring(pos+1);
            }
            // no parent path
            return path;
        }
    }

    /**
     * This method is used for get the path separator, should support two case "\\host\xxx" and C:\
     * <br> The \\host\ is a UNC
     *      C:\XXX is a local driver
     * <br> Otherwise use '/' on Unix form and '\' on windows / NetWare form
     * @param path the path could be local driver or UNC
     */
    public final static char getPathSeparator(String path)
    {
        if (path == null || "".equals(path))
        {
            // default form, and NetWare forms
            return '\\';
        }
        if ((path.length() > 2 && path.charAt(1) == ':' && path.charAt(2) == '\\' ) ||
                path.startsWith("\\\\"))
        {
            // local driver, UNC network and NetWare path forms, path starts with drive: eg. C:\
            // UNC path forms: \\IP\path\filename
            // NetWare file form: SYS:\filename
            return '\\';
        }
        else if (path.charAt(0) == '/')
        {
            // Unix form
            return '/';

        }
        else
        {
            // path ends with ':', or path contains ':\'
            if (path.indexOf(":\\") != -1 || path.endsWith(":"))
            {
                return '\\';
            }
            // windows and unix mixed path
            if (path.indexOf('\\') != -1)
            {
                // With both separators present '\' wins; home/foo gives '/', and a bare name with
                // no separator gives '\'.
                return '\\';
            }
            if (path.indexOf('/') != -1)
            {
                return '/';
            }
            // default form
            return '\\';
        }
    }

    /**
     * rotate backup files for new upcoming log files
     * the older the log file the bigger the number appended to its file name
     * @param f - file to be rotated
     * @param count - number of the file's to be rotated
     */
    public final static void rotateFiles(File f, int count)
    {
        // f must be non-null.
        String path = f.getPath();

        // Walking from the highest index down frees each target before it is used: with count 3,
        // .2 moves to .3, .1 to .2, then f to .1. An existing .count file is replaced when
        // .(count-1) moves onto it.
        for (int i=count-1; i>=1; i--)
        {
            File f1 = new File(path + "." + new Integer(i).toString());
            File f2 = new File(path + "." + new Integer(i+1).toString());

            if (f1.exists())
            {
                if (f2.exists())
                {
                    // renameTo can fail when the target exists, so the older backup is deleted
                    // first.
                    f2.delete();
                }

                f1.renameTo(f2);
            }
        }

        f.renameTo(new File(path + ".1"));
    }

    /**
     * Test whether the file exists in the file system
     * @param f the file to check for existence
     */
    public final static boolean exists(File f)
    {
        boolean exist = f.exists();
        // The native check is consulted only after java.io reports false. Paths ending in '\',
        // such as the drive root C:\, always stay with java.io, here and in the methods below.
        if (!exist &&
            SystemInfo.isWindowsNtOrLater &&
            !f.getAbsolutePath().endsWith("\\") &&
            windowsUtil != null)
        {
            exist = windowsUtil.exists(f.getAbsolutePath());
        }
        return exist;
    }

    /**
     * Renames the file denoted by this abstract pathname.
     * @param oldFile old file
     * @param newFile new file
     */
    public final static boolean renameFile(File oldFile, File newFile)
    {
        // When loaded, the native rename is used for files and directories alike, and its result
        // replaces that of File.renameTo.
        if (SystemInfo.isWindowsNtOrLater &&
            !oldFile.getAbsolutePath().endsWith("\\") &&
            windowsUtil != null)
        {
            return windowsUtil.renameTo(oldFile.getAbsolutePath(), newFile.getAbsolutePath());
        }
        return oldFile.renameTo(newFile);
    }

    /**
     * Test whether the file is a regular file (not a directory)
     * @param f the file to check
     */
    public final static boolean isRegularFile(File f)
    {
        // "\\" (a UNC network root) and its direct children are not regular files
        if ("\\\\".equals(f.getAbsolutePath()) ||
            "\\\\".equals(f.getParent()))
        {
            return false;
        }

        if (SystemInfo.isWindowsNtOrLater &&
            !f.getAbsolutePath().endsWith("\\") &&
            windowsUtil != null)
        {
            return !windowsUtil.isDir(f.getAbsolutePath());
        }
        return f.isFile();
    }


    /**
     * Deletes the file or directory
     * @param f the file to delete
     * @return	true if the file be deleted, else false
     */
    public final static boolean deleteFile(File f)
    {
        // Native delete is used only for existing regular files; directories and missing paths go
        // to File.delete, which removes only empty directories.
        if (exists(f) &&
            isRegularFile(f) &&
            SystemInfo.isWindowsNtOrLater &&
            !f.getAbsolutePath().endsWith("\\") &&
            windowsUtil != null)
        {
            return windowsUtil.delete(f.getAbsolutePath());
        }
        return f.delete();
    }

    /**
     * Returns the time that the file denoted by this abstract pathname was
     * last modified.
     * @param f the file to check
     * @return A long value representing the time the file was last modified,
     *         measured in milliseconds since the epoch (00:00:00 GMT, January
     *         1, 1970), or <code>0L</code> if the file does not exist or if an
     *         I/O error occurs
     */
    public final static long getLastModified(File f)
    {
        if (SystemInfo.isWindowsNtOrLater &&
            !f.getAbsolutePath().endsWith("\\") &&
            windowsUtil != null)
        {
            return windowsUtil.lastModified(f.getAbsolutePath());
        }
        return f.lastModified();
    }

    /**
     * Creates the directory named by this abstract pathname.
     * @param f the directory to create
     * @return <code>true</code> if and only if the directory was
     *          created; <code>false</code> otherwise
     */
    public final static boolean makeDirectory(File f)
    {
        if (SystemInfo.isWindowsNtOrLater &&
            !f.getAbsolutePath().endsWith("\\") &&
            windowsUtil != null)
        {
            return windowsUtil.mkdir(f.getAbsolutePath());
        }
        return f.mkdir();
    }

    /**
     * Creates the directories named by this abstract pathname.
     * @param f the directory to make
     * @return <code>true</code> if and only if the directory was
     *          created; <code>false</code> otherwise
     */
    public final static boolean makeDirectories(File f)
    {
        // This branch does not need windowsUtil itself, since exists and makeDirectory fall back
        // to java.io when it is absent.
        if (SystemInfo.isWindowsNtOrLater &&
            !f.getAbsolutePath().endsWith("\\"))
        {
            // If the named file system element already exists,
            // then this method returns <code>false</code>
            if (exists(f))
            {
                // Same rule as File.mkdirs: an existing path gives false.
                return false;
            }
            // Create the directory, return only if the method
            // succeeded.
            if (makeDirectory(f))
            {
                return true;
            }
            // Otherwise create the parent directories first,
            // then the directory itself.
            String pp = f.getParent();
            // Reached only after creating f failed. An existing parent makes the recursive call
            // return false, so the result is false; a missing parent is created first and f is
            // then retried. Recursion stops at a root, where getParent is null.
            return (pp != null &&
                    makeDirectories(new File(pp)) &&
                    makeDirectory(f));
        }
        return f.mkdirs();
    }

}
