/*
 * Reads a file through one of three backends chosen once when the class loads: a Windows native
 * helper with the backup privilege enabled (not on Windows 9x), a Linux native helper, or a plain
 * FileInputStream. The constructor opens the file with whichever static helper is non-null, and
 * read, skip and close dispatch through the same checks, so every instance shares that choice. A
 * running byte count is kept across reads and skips.
 */
package unnamed;

import com.ixdaria.afc.util.LinuxUtil;
import com.ixdaria.afc.util.WindowsUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BackupFileInputStream
  extends InputStream 
{
  
   
  
  
  
 
  /**
   * Static helpers shared by all instances; at most one is set by the static block, and the first
   * non-null one picks the backend.
   */
  private static WindowsUtil windowsUtil = null;
  private static LinuxUtil linuxUtil = null;

  static {

    if (SystemInfo.isWindows && !SystemInfo.isWindows9x) {

      windowsUtil = new WindowsUtil();
      // The backup privilege is enabled once per class load, before any file is opened.
      windowsUtil.enableBackupPrivilege();

    }
    else if (SystemInfo.isLinux) {

      linuxUtil = new LinuxUtil();

    }

  }




  /**
   * Handles returned by openFile; each is used only while its matching helper is non-null.
   */
  private long windowsHandle;
  private long linuxHandle;
  private FileInputStream fileStream = null;
  private String fileName;
  /**
   * Grows by each non-negative read count and by each requested skip length.
   */
  private long bytesRead = 0;




  /**
   * Opens no file: fileName stays null and both handles stay zero.
   */
  public BackupFileInputStream() { }




  public final long getBytesRead() {
    
    return bytesRead;

  }




  public BackupFileInputStream(String fileName) 
    throws FileNotFoundException
  {

    try {

      this.fileName = fileName;
      if (windowsUtil != null) {
        windowsHandle = windowsUtil.openFile(fileName);
      }
      else if (linuxUtil != null) {
        linuxHandle = linuxUtil.openFile(fileName);
      }
      else {
        fileStream = new FileInputStream(fileName);
      }

    }
    catch (UnsatisfiedLinkError linkError) {

      // Clearing the shared Linux helper makes this and every later instance use FileInputStream;
      // windowsUtil is left as it is.
      linuxUtil = null;
      fileStream = new FileInputStream(fileName);

    }

  }




  public final int read()
    throws IOException
  {
    
    byte[] tmp = new byte[1];
    // Goes through the three-argument read so the byte count and the lock check stay in one place.
    int ret = read(tmp, 0, 1);
    if (ret == -1) { return -1; }
    // Masking maps a byte of 0xFF to 255 rather than -1, which callers would take as end of
    // stream.
    return tmp[0] & 0xff;
    
  }




  public final int read(byte[] b) 
    throws IOException
  {
    
    return read(b, 0, b.length);
    
  }




  public final long skip(long len) 
    throws IOException 
  {

    // The requested length is counted before dispatching to the backend.
    bytesRead += len;

    if (windowsUtil != null) {
      return windowsUtil.skip(windowsHandle, len);
    }
    if (linuxUtil != null) {
      return linuxUtil.skip(linuxHandle, len);
    }
    return fileStream.skip(len);
    
  }




  public final int read(byte[] b, int off, int len) 
    throws IOException 
  {
    
    int ret = 0;
    if (windowsUtil != null)  {

      ret = windowsUtil.read(windowsHandle, b, off, len);
      // A zero result from the Windows helper is reported as a lock held by another process.
      if (ret == 0) {

        // file is locked by another process
        throw new IOException("[BackupInputStream.read]" + 
                        " File '" + fileName + "'" + 
                        " is locked by another process."
                        );

      }

    }
    else if (linuxUtil != null) {

      ret = linuxUtil.read(linuxHandle, b, off, len);

    }
    else {

      ret = fileStream.read(b, off, len);

    }
    // End of stream (-1) is not added to the count.
    if (ret != -1) {
      bytesRead += ret;
    }
    return ret;

  }




  public final void close()
    throws IOException
  {
    
    if (windowsUtil != null) {
      windowsUtil.closeFile(windowsHandle);
    }
    else if (linuxUtil != null) {
      linuxUtil.closeFile(linuxHandle);
    }
    else {
      fileStream.close();
    }

  }




}
