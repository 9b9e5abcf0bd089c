/*
 * Turns an uncompressed source stream into gzip-format bytes as it is read. The three-argument
 * read hands out a header, then raw deflate output fed from the source 1024 bytes at a time, then
 * an eight-byte trailer, then -1. Source bytes update bytesRead and the CRC32 as they are fed, and
 * both go into the trailer. With writeHeader false, header and trailer are empty, leaving plain
 * deflate data.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;

public class GzipReadInputStream
  extends FilterInputStream
{

  private byte[] inBuffer = new byte[1024];

  /**
   * Deflater without zlib wrapping, because this class writes the gzip header and trailer itself.
   */
  private Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
  private CRC32 crc;
  private boolean headerPending = true;
  private boolean inputEnded = false;
  private boolean trailerDone = false;
  private byte[] headerBytes = null;
  private int  headerPos = 0;
  private byte[] trailerBytes = null;
  private int  trailerPos = 0;
  /**
   * Counts source bytes consumed, not compressed bytes produced; read by getBytesRead and stored
   * in the trailer.
   */
  public long bytesRead = 0;
  private String fileName;

  private boolean writeHeader = true;
  private boolean updateCrc = true;




  public GzipReadInputStream(InputStream in) {
    this(in, "", true, true);
  }

  public GzipReadInputStream(InputStream in, CRC32 crc) {
    this(in, "", crc, true, true);
  }

  public GzipReadInputStream(InputStream in, CRC32 crc, 
                             boolean updateCrc, boolean writeHeader) {
    this(in, "", crc, updateCrc, writeHeader);
  }

  public GzipReadInputStream(InputStream in, String fileName, boolean updateCrc, 
                             boolean writeHeader) {
    this(in, fileName, new CRC32(), updateCrc, writeHeader);
  }

  public GzipReadInputStream(InputStream in, String fileName, CRC32 crc, 
                             boolean updateCrc, boolean writeHeader) 
  {
    
    super(in);
    this.writeHeader = writeHeader;

    // The trailer needs the CRC, so writing a header forces CRC updates on.
    if (writeHeader) { updateCrc = true; }
    this.updateCrc = updateCrc;

    this.fileName = fileName;
    this.crc = crc;
    // The CRC is passed in by the caller and is reset so it covers only this stream's input.
    crc.reset();
    deflater.reset();
    
  }




  public final int read() 
    throws IOException
  {
   
    byte[] tmp = new byte[1];
    int ret = read(tmp, 0, 1);
    if (ret == -1) { return -1; }
    return tmp[0] & 0xff;
    
  }




  public final int read(byte[] b) 
    throws IOException
  {
    
    return read(b, 0, b.length);
    
  }




  public final long getBytesRead() {

    return bytesRead;

  }




  public final void close()
    throws IOException
  {
    
    super.close();
    
  }




  public final int read(byte[] b, int off, int len) 
    throws IOException
  {

    if (off + len > b.length) {
      throw new IOException("[GZipReadInputStream.read] offset + length > arraysize. "+
                            "off=" + off + 
                            "len=" + len + 
                            "arraysize=" + b.length);

    }

    int total = 0;
    
    // If header pending, return header data first
    if (headerPending) {

      // A call in the header phase returns header bytes only, possibly a partial run: with len 4,
      // a 10-byte header takes three calls returning 4, 4 and 2.
      if (headerBytes == null) {
        buildHeader();
      }
      int i = 0;
      for (; (headerPos + i < headerBytes.length) &&
           (i < len);
           i++) 
      {

        b[off + i] = headerBytes[headerPos + i];

      }
      headerPos += i;
      if (headerPos == headerBytes.length) {
        headerPending = false;
      }
      return Math.min(len, i);
    }
    else if (trailerDone) {
      return -1;
    }
    
    // Then run data through compressor first
    for (;;) {

      // Output goes straight into the caller's buffer; zero output means the deflater needs input
      // or, after finish, has nothing left.
      int count = deflater.deflate(b, off, len);
      if (count == 0) {

        if (!inputEnded) {

          // Read more data from the underlying stream
          int n = super.read(inBuffer, 0, inBuffer.length);
          // A read of zero or -1 is taken as end of source, and finish lets the deflater flush its
          // remaining output.
          if (n > 0) {

            bytesRead += n;
            if (updateCrc) {
              crc.update(inBuffer, 0, n);
            }
            deflater.setInput(inBuffer, 0, n);

          }
          else {
            inputEnded = true;
            deflater.finish();

          }
        } // if
        else {
          break;
        }

      } // if
      else {
        total += count;
        // A partial fill advances the window and deflates again, so one call can return up to len
        // bytes; a full buffer ends the loop.
        if ((count > 0) &&
            (count < len)) {

          off += count;
          len -= count;

        }
        else { 
          break; 
        }

      } // else

    } // for


    // Finally the trailer
    if (total == 0) {

      // Reached once deflate yields nothing after finish; trailer bytes may also span several
      // calls.
      if (trailerBytes == null) {
        buildTrailer();
      }
      int i = 0;
      for (; (trailerPos + i < trailerBytes.length) &&
           (i < len);
           i++) 
      {
        b[off + i] = trailerBytes[trailerPos + i];

      }
      trailerPos += i;
      if (trailerPos == trailerBytes.length) {
        trailerDone = true;
      }
      return Math.min(len, i);

    } // if

    return total;

  }




  private final void buildHeader()
    throws UnsupportedEncodingException
  {
    
    if (!writeHeader) {
      headerBytes = new byte[0];
      return;
    }


    if (fileName == null) {

      headerBytes = new byte[10];
      headerBytes[3] = (byte) 0;

    }
    else {

      // included filename, set flag.
      byte[] nameBytes = fileName.getBytes("ISO8859_1");
      // Example: name "a.txt" gives 10 + 5 + 1 = 16 bytes. The default name is the empty string,
      // not null, so it still sets flag 8 with just a terminating zero.
      headerBytes = new byte[10 + nameBytes.length + 1];  // the 1 is for the traling null
      headerBytes[3] = (byte) 8;

      System.arraycopy(nameBytes, 0, headerBytes, 10, nameBytes.length);
      headerBytes[10 + nameBytes.length] = (byte) 0;

    }

    // Fixed fields: magic number low byte first, compression method, flags set above, four zero
    // time bytes, then zero extra-flag and OS bytes.
    headerBytes[0] = (byte) GZIPInputStream.GZIP_MAGIC;
    headerBytes[1] = (byte) (GZIPInputStream.GZIP_MAGIC >> 8);
    headerBytes[2] = (byte) (Deflater.DEFLATED & 0xff);
    headerBytes[4] = (byte) 0;
    headerBytes[5] = (byte) 0;
    headerBytes[6] = (byte) 0;
    headerBytes[7] = (byte) 0;
    headerBytes[8] = 0;
    headerBytes[9] = 0;

  }




  private final void buildTrailer() 
  {

    if (!writeHeader) {

      trailerBytes = new byte[0];
      return;

    }

    trailerBytes = new byte[8];
    // Both values are little-endian; the size is the low 32 bits of bytesRead, so 70000 (0x11170)
    // gives 0x70, 0x11, 0x01, 0x00.
    int crcval = (int) crc.getValue();
    trailerBytes[0] = (byte) (crcval & 0xff);
    trailerBytes[1] = (byte) ((crcval >> 8) & 0xff);
    trailerBytes[2] = (byte) ((crcval >> 16) & 0xff);
    trailerBytes[3] = (byte) ((crcval >> 24) & 0xff);
    int total = (int) bytesRead;
    trailerBytes[4] = (byte) (total & 0xff);
    trailerBytes[5] = (byte) ((total >> 8) & 0xff);
    trailerBytes[6] = (byte) ((total >> 16) & 0xff);
    trailerBytes[7] = (byte) ((total >> 24) & 0xff);

  }




} // class
