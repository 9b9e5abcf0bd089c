package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * BufferedRandomAccessFile<br>
 * A <code>RandomAccessFile</code> with a read-write buffer.
 */
public class BufferedRandomAccessFile 
    implements DataOutput, DataInput 
{
    /**
     * Only one block of the file is buffered at a time. It starts at a multiple of the buffer
     * length and holds bufferCount valid bytes.
     */
    private File file;
    private RandomAccessFile raf;
    private String mode;
    private byte   buffer[]; 
    private int    bufferCount; 
    private boolean dirty;                        // true if buffer has been modified, but not yet flushed to disk
    private boolean closed = false;
    private long   position;
    private long   bufferStart;                 // starting position of this buffer in file
    private long   fileLength;                // length of file
    private long   bufferMask;
    

    /**
     * Create a new <code>BufferedRandomAccessFile</code>,
     * with the default read-write buffer size.
     *
     * @param file   the <code>File</code> object that describes this file
     * @param mode   the open mode, one of <code>"rw"</code>, <code>"r"</code>, <code>"rws"</code> or <code>"rwd"</code>
     */
    public BufferedRandomAccessFile(File file, String mode)
        throws IOException 
    {
        // The default bit length 12 gives a 4096-byte buffer.
        this(file, mode, 12);
    }
    
    /**
     * Create a new <code>BufferedRandomAccessFile</code>
     * with a given read-write buffer length.
     *
     * @param filename         the name of the file to open
     * @param mode             the open mode, one of <code>"rw"</code>, <code>"r"</code>, <code>"rws"</code> or <code>"rwd"</code>
     * @param bufferBitLength  bit length of read buffer
     */
    public BufferedRandomAccessFile(String filename, String mode, int bufferBitLength)
        throws IOException 
    {
        this(new File(filename), mode, bufferBitLength);
    }

    /**
     * Create a new <code>BufferedRandomAccessFile</code> with a given read-write buffer bit length.
     *
     * @param file             the <code>File</code> object that describes this file
     * @param mode             the open mode, one of <code>"rw"</code>, <code>"r"</code>, <code>"rws"</code> or <code>"rwd"</code>
     * @param bufferBitLength  bit length of read buffer
     */
    public BufferedRandomAccessFile(File file, String mode, int bufferBitLength)
        throws IOException 
    {
    	this.file = file;
    	this.mode = mode;
    	
        //--------------------------------------------------
        // set buffer bit length
        //--------------------------------------------------
        if (bufferBitLength <= 0) 
            throw new IllegalArgumentException("iBufferBitLength must be greater than zero");
        
        int bufferLength = 1 << bufferBitLength;
        // This mask clears the low bufferBitLength bits. For 12 bits the buffer is 4096 bytes and
        // the mask is ~4095.
        bufferMask = ~(bufferLength-1);
        buffer = new byte[bufferLength];
 
        //--------------------------------------------------
        // create parent directories if they do not exist
        //---------------------------------------------------
        String parentPath = FileUtil.getParentPath(file.getAbsolutePath());
        File parentDir = new File(parentPath);
        // Missing parent directories are created so that a writable mode can create the file
        // itself.
        if ((parentDir != null) && (!parentDir.exists()))
            parentDir.mkdirs();
        
        //--------------------------------------------------
        // create BufferRandomAccessFile
        //--------------------------------------------------
        raf         = new RandomAccessFile(file, this.mode);
        dirty       = false;
        // Both start at -1 so that seek(0) below neither returns early nor finds 0 inside the
        // empty buffer, which forces the first fillBuffer.
        position    = -1;        
        bufferStart = -1;
        bufferCount  = 0;
        // fileLength tracks the logical length, including bytes that are still only in the buffer.
        fileLength   = file.length();
        
        seek(0);
    }

    /**
     * Reads b.length bytes from the file into the array, 
     * starting at the current file pointer. This method reads repeatedly from the file until all the bytes are read. 
     *
     * @param b     the <code>byte</code> array to contain the data
     * @throws EOFException if the end of the file was reached before reading all the bytes
     */
    public final void readFully(byte b[]) throws IOException {
        readFully(b, 0, b.length);
    }

    /**
     * Reads len bytes from the file starting at the current file pointer into the byte array. 
     * This method reads repeatedly from the file until all the bytes are read. 
     *
     * @param b     the buffer into which the data is read
     * @param off   the start offset of the data
     * @param len   the number of bytes to read
     * @throws EOFException if the end of the file was reached before reading all the bytes
     */
    public final void readFully(byte b[], int off, int len) throws IOException {
        // A -1 from readBytes is also less than len, so end of file and a short read both raise
        // EOFException.
        if (readBytes(b, off, len) < len)
            throw new EOFException("[BufferedRandomAccessFile][EOFException] " + file.getAbsolutePath());
    }

    /**
     * Attempts to skip forward the given number of bytes from the current file pointer. 
     *
     * @param n     the <code>int</code> number of bytes to skip
     * @return      the <code>int</code> actual number of bytes skipped
     */
    public final int skipBytes(int n) throws IOException {
        long startPos = position;
        long endPos   = startPos + (long)n;
        seek(endPos);
        // Because seek clamps at fileLength, this count may be less than n near the end of the
        // file.
        long actualPos = position - startPos;
        
        return (int)actualPos;
    }

    /**
     * Reads a boolean from the file. 
     *
     * @return      the <code>boolean</code> value read
     * @throws EOFException if the end of the file is reached
     */
    public final boolean readBoolean() throws IOException {
        byte b[] = new byte[1];
        int  result = readBytes(b, 0, 1);
        
        // With one byte requested, readBytes returns either 1 or -1.
        if (result == -1) 
            throw new EOFException("[BufferedRandomAccessFile][EOFException] " + file.getAbsolutePath());
        return (b[0] == (byte)0x01);
    }
    
    /**
     * Reads a byte from the file. 
     *
     * @return      the <code>byte</code> value read
     * @throws EOFException if the end of the file is reached
     */    
    public final byte readByte() throws IOException {
        byte b[] = new byte[1];
        int  result = readBytes(b,0,1);
        
        if (result == -1) 
            throw new EOFException("[BufferedRandomAccessFile][EOFException] " + file.getAbsolutePath());
        return b[0];
    }

    /**
     * Reads an unsigned eight-bit number from this file. 
     *
     * @return      the <code>int</code> value read
     * @throws EOFException if the end of the file is reached
     */    
    public final int readUnsignedByte() throws IOException {
        byte b[] = new byte[1];
        int  result = readBytes(b, 0, 1);
        
        if (result == -1) 
            throw new EOFException("[BufferedRandomAccessFile][EOFException] " + file.getAbsolutePath());
        return b[0] & 0xff;
    }

    /**
     * Reads a signed 16-bit number from this file. 
     *
     * @return      the <code>short</code> value read
     * @throws EOFException if the end of the file is reached
     */
    public final short readShort() throws IOException {
        byte b[] = new byte[2];
        int  result = readBytes(b, 0, b.length);
        
        // This test catches both -1 and a single byte read at the end of the file.
        if (result < 2) 
            throw new EOFException("[BufferedRandomAccessFile][EOFException] " + file.getAbsolutePath());
        // The value is big-endian. The 0xff masks stop sign extension and the cast back to short
        // restores the sign, so bytes 0xFF 0xFE give -2.
        return  (short)(0x0000 | ((0x00ff & (b[0])) <<  8
                                | (0x00ff & (b[1])) <<  0));
    }

    /**
     * Reads an unsigned 16-bit number from this file. Equivalent to readShort() & 0xFFFF. 
     *
     * @return      the <code>int</code> value read
     * @throws EOFException if the end of the file is reached
     */
    public final int readUnsignedShort() throws IOException {
        byte b[] = new byte[2];
        int  result = readBytes(b, 0, b.length);
        
        if (result < 2) 
            throw new EOFException("[BufferedRandomAccessFile][EOFException] " + file.getAbsolutePath());
        return (0x0000 | ((0x00ff & (b[0])) <<  8 
                        | (0x00ff & (b[1])) <<  0));
    }

    /**
     * Reads a character from this file. 
     *
     * @return      the <code>char</code> value read
     * @throws EOFException if the end of the file is reached
     */
    public final char readChar() throws IOException {
        byte b[] = new byte[2];
        int  result = readBytes(b, 0, b.length);
        
        if (result < 2) 
            throw new EOFException("[BufferedRandomAccessFile][EOFException] " + file.getAbsolutePath());
        else
            return (char)(0x0000 | ((0x00ff & b[0]) <<  8
                                  | (0x00ff & b[1]) <<  0));
    }

    /**
     * Reads a signed 32-bit integer from this file. 
     *
     * @return      the <code>int</code> value read
     * @throws EOFException if the end of the file is reached
     */
    public final int readInt() throws IOException {
        byte b[] = new byte[4];
        int result = readBytes(b, 0, b.length);
        
        if (result < 4)
            throw new EOFException("[BufferedRandomAccessFile][EOFException] " + file.getAbsolutePath());
        // The value is big-endian, so bytes 00 00 01 02 give 258.
        return  0x00000000 | ((0x000000ff & (int)b[0]) << 24 
                       | (0x000000ff & (int)b[1]) << 16
                       | (0x000000ff & (int)b[2]) <<  8
                       | (0x000000ff & (int)b[3]) <<  0);
    }

    /**
     * Reads a signed 64-bit integer from this file. 
     *
     * @return      the <code>long</code> value read
     * @throws EOFException if the end of the file is reached
     */
    public final long readLong() throws IOException {
        byte b[] = new byte[8];
        int result = readBytes(b, 0, b.length);
        
        if (result < 8) 
            throw new EOFException("[BufferedRandomAccessFile][EOFException] " + file.getAbsolutePath());
        else 
            return   0x0000000000000000L | ((0x00000000000000ffL & (long)b[0]) << 56 
                                          | (0x00000000000000ffL & (long)b[1]) << 48
                                          | (0x00000000000000ffL & (long)b[2]) << 40
                                          | (0x00000000000000ffL & (long)b[3]) << 32
                                          | (0x00000000000000ffL & (long)b[4]) << 24
                                          | (0x00000000000000ffL & (long)b[5]) << 16
                                          | (0x00000000000000ffL & (long)b[6]) <<  8
                                          | (0x00000000000000ffL & (long)b[7]) <<  0);
    }

    /**
     * Reads a 32-bit floating point number from this file. 
     *
     * @return      the <code>float</code> value read
     * @throws EOFException if the end of the file is reached
     */
    public final float readFloat () throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    /**
     * Reads a 64-bit floating point number from this file. 
     *
     * @return      the <code>double</code> value read
     * @throws EOFException if the end of the file is reached
     */
    public final double readDouble () throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    /**
     * Reads the next line of text from this file. A line ends with "\n", "\r" or "\r\n".
     *
     * @return      the line read, or null if the end of the file is reached before any character
     */
    public final String readLine() throws IOException {
        StringBuffer input = new StringBuffer();
    	
        int c = -1;
        boolean eol = false;

        while (!eol) {
            switch (c = readSingleByte()) {
                case -1:
                case '\n':
                    eol = true;
                    break;
                case '\r':
                	
                    eol = true;
                    // A lone '\r' also ends the line. If the next byte is not '\n', the pointer is
                    // moved back so that byte is read again.
                    long cur = getFilePointer();
                    if ((readSingleByte()) != '\n') {
                        seek(cur);
                    }
                    break;
                default:
                    // Each byte becomes one char from 0 to 255, and multi-byte encodings are not
                    // decoded.
                    input.append((char)c);
                    break;
            }
        }

        // The result is null only when end of file is hit before any byte. A last line without a
        // terminator is still returned.
        if ((c == -1) && (input.length() == 0)) {
            return null;
        }
        return input.toString();
    }

    /**
     * Reads a string of text from this file. 
     *
     * @return      the <code>String</code> value read
     * @throws EOFException if the end of the file is reached
     */
    public final String readUTF() throws IOException {
        int length = readUnsignedShort();
        if (length == 0) return "";
    	
        byte bytes[] = new byte[length];
        readBytes(bytes, 0, length);
        return new String(bytes,"UTF8");
    }

    /**
     * Writes the specified byte (the low eight bits of the argument b) to the file. 
     * The write starts at the current file pointer.
     *
     * @param b
     * @throws IOException
     */
    public final void write(int b) throws IOException {
        byte bBuffer[] = {(byte)b};
        write(bBuffer, 0, bBuffer.length);
    }

    /**
     * Writes b.length bytes from the specified byte array to this file, starting at the current file pointer.
     * This method is equivalent to write(b, 0, b.length). 
     *
     * @param b
     * @throws IOException
     */
    public final void write(byte b[]) throws IOException {
        write(b, 0, b.length);
    }

    /**
     * Writes a byte to the file. 
     *
     * @param v
     * @throws IOException
     */
    public final void writeByte(int v) throws IOException {
        byte b[] = {(byte)v};
        write(b,0,b.length);
    }

    /**
     * Writes a boolean to the file. 
     *
     * @param v
     * @throws IOException
     */
    public final void writeBoolean(boolean v) throws IOException {
        byte b[] = {(v) ? (byte)0x01 : (byte)0x00};
        write(b, 0, b.length);
    }

    /**
     * Writes a short to the file. 
     *
     * @param v
     * @throws IOException
     */
    public final void writeShort(int v) throws IOException {
        byte b[] = {(byte)((v >>> 8) & 0xff),
                    (byte)((v >>> 0) & 0xff)};
        write(b, 0, b.length);
    }

    /**
     * Writes a char to the file
     *
     * @param v
     * @throws IOException
     */
    public final void writeChar(int v) throws IOException {
        byte b[] = {(byte)((v >>> 8) & 0xff),
                    (byte)((v >>> 0) & 0xff)};
        write(b, 0, b.length);
    }

    /**
     * Writes a int to the file
     *
     * @param v
     * @throws IOException
     */
    public final void writeInt(int v) throws IOException {
        byte b[] = {(byte)((v >>> 24) & 0xff),
                    (byte)((v >>> 16) & 0xff),
                    (byte)((v >>>  8) & 0xff),
                    (byte)((v >>>  0) & 0xff)};
        write(b, 0, b.length);
    }

    /**
     * Writes a long to the file. 
     *
     * @param v
     * @throws IOException
     */
    public final void writeLong(long v) throws IOException {
        byte b[] = {(byte)((v >>> 56) & 0xff),
                    (byte)((v >>> 48) & 0xff),
                    (byte)((v >>> 40) & 0xff),
                    (byte)((v >>> 32) & 0xff),
                    (byte)((v >>> 24) & 0xff),
                    (byte)((v >>> 16) & 0xff),
                    (byte)((v >>>  8) & 0xff),
                    (byte)((v >>>  0) & 0xff)};
        write(b, 0, b.length);
    }

    /**
     * Writes a float to the file. 
     *
     * @param v
     * @throws IOException
     */
    public final void writeFloat(float v) throws IOException {
        writeInt(Float.floatToIntBits(v));
    }

    /**
     * Writes a double to the file. 
     *
     * @param v
     * @throws IOException
     */
    public final void writeDouble(double v) throws IOException {
        writeLong(Double.doubleToLongBits(v));
    }

    /**
     * Writes a string to the file in the same format as writeUTF.
     *
     * @param s
     * @throws IOException
     */
    public final void writeBytes(String s) throws IOException 
    {
    	writeUTF(s);
    }

    /**
     * Writes a string to the file as a sequence of characters, two bytes each.
     *
     * @param s
     * @throws IOException
     */
    public final void writeChars(String s) throws IOException {
        int clen = s.length();
        int blen = 2*clen;
        byte b[] = new byte[blen];
        char c[] = new char[clen];
        s.getChars(0, clen, c, 0);
        for (int i = 0, j = 0; i < clen; i++) {
            // The high byte comes first, two bytes per char.
            b[j++] = (byte)(c[i] >>> 8);
            b[j++] = (byte)(c[i] >>> 0);
        }
        write(b, 0, blen);
    }

    /**
     * Writes a string to the file using UTF-8 encoding, preceded by its byte length as a short. 
     *
     * @param s
     * @throws IOException
     */
    public final void writeUTF(String s) throws IOException {
    	
    	// Null and the empty string both write a zero length, which readUTF returns as "".
    	if ((s == null) || ("".equals(s))) {
    		writeShort(0);
    	} else{        
    		// This encodes standard UTF-8 rather than the modified UTF-8 of DataOutputStream, so
    		// the bytes must be read back with this class's readUTF.
    		byte b[] = s.getBytes("UTF8");
    		// readUTF reads this count back as an unsigned 16-bit value.
    		writeShort(b.length);
    		write(b);
    	}
    }
      
    // reads one byte as an unsigned value, -1 at end of file
    public final int readSingleByte() throws IOException {
        byte bufByte[] = new byte[1];
        if (readBytes(bufByte, 0, 1) == -1)
            return -1;
        // A signed byte is turned into 0 to 255, so -1 becomes 255 and -1 is left to mean end of
        // file.
        if (bufByte[0] < 0)
            return 256 + bufByte[0];
        else
            return bufByte[0];
    }    

    // moves the file pointer, never beyond the end of the file
    public final void seek(long pos) throws IOException {
    	if (pos == position)
    		return;
    	
        // The pointer is clamped, so seeking past the end stops at fileLength and no gap of
        // unwritten bytes can appear.
        if (pos > fileLength)
            pos = fileLength;

        //----------------------------------------
        // if seek new pos in buffer
        //----------------------------------------
        {
            long bufEndPos = bufferStart + bufferCount;
            if ((bufferStart <= pos) && (pos < bufEndPos)) {
                position = pos;
                return;
            }
        }
        
        //-----------------------------------------------------------
        // same range as above, so never reached
        //------------------------------------------------------------
    	{
    	   long bufEndPos = bufferStart + bufferCount;
    	   if ((bufferStart <= pos) && (pos < bufEndPos)) {
              position = fileLength;
    	      return;
    	   }
    	}

        //----------------------------------------------
        // refill buffer and set pointer as new pos
        //----------------------------------------------
        flushBuffer();
        // The buffer is flushed before position changes, because flushBuffer writes at the old
        // bufferStart and fillBuffer then moves bufferStart.
        position = pos;
        fillBuffer();
    }
    

    /**
     * Reads up to len bytes of data from this file into an array of bytes. 
     * 
     * return -1 when end-of-file
     * return number actually read
     */
    public final int readBytes(byte[] b, int off, int len) throws IOException {
        // A length of zero or less reads nothing and returns 0, even at end of file.
        if (len <= 0) 
            return 0;
        
        //-------------------------------------
        // end of file
        //-------------------------------------
        if (position >= fileLength)
            return -1;

        //-------------------------------------
        // defined end location
        //-------------------------------------
        long endPos = position + len;

        //-------------------------------------  
        // IF : end of data in buffered data
        //-------------------------------------
        if (endPos <= (bufferStart + bufferCount)) {
            int bufOffset = (int)(position - bufferStart);
            System.arraycopy(buffer, bufOffset, b, off, len);
            position = endPos;
            return len;
            
        //-------------------------------------------------
        // ELSE: not all data in buffered data
        //  re-fill buffer data from file and read again
        //-------------------------------------------------
        } else {
            // Only part of the request is buffered. The remainder of this block is copied, then
            // the next block is loaded and the rest is read recursively.
            int bufOffset = (int)(position - bufferStart);
            int bytesRead = bufferCount - bufOffset; 
            System.arraycopy(buffer, bufOffset, b, off, bytesRead);
            
            // goto next buffer
            flushBuffer();
            position += (long)bytesRead;
            fillBuffer();
            
            int result = readBytes(b, off+bytesRead, len-bytesRead);
            // A -1 from the recursive call means end of file, so only the bytes already copied are
            // counted. A caller sees -1 only when nothing at all was read.
            return ((result == -1)?bytesRead:(bytesRead+result));
        }
    }

    /**
     * write array b offset off and len length
     * write maybe at end make fd position > fileLength;
     */
    public final void write(byte[] b,int off,int len) throws IOException {
        if (len <= 0) return;
        
        long endPos = position + len;

        long bufStartPos = bufferStart;
        long bufEndPos   = bufStartPos + bufferCount;
        int  bufferIndex = (int)(position - bufStartPos);

        {
	        //---------------------------------------
	        // case 1.
	        //---------------------------------------
	        if (endPos <= bufEndPos) {
	            // Case 1: the write lies entirely inside bytes already held in the buffer. It only
	            // overwrites them, and fileLength grows only if the write passes the old end.
	            System.arraycopy(b, off, buffer, bufferIndex, len);
	            position = endPos;
	            dirty    = true;
	            
	            if (position > fileLength) 
	               fileLength = position;
	            return; 
	        }

	        //-----------------------------------------
	        // case 2.
	        //-----------------------------------------
	        if (endPos <= (bufferStart + buffer.length)) {
	            // Case 2: the write runs past the valid bytes but still fits in this block. The
	            // bytes past bufferCount lie beyond the end of the file, so both the file and the
	            // buffer grow to position.
	            System.arraycopy(b, off, buffer, bufferIndex, len);
	            position = endPos;
	            dirty    = true;
	            
	            fileLength = position;
	            bufferCount = (int)(position - bufferStart);
	            return;
	        }
        }

        //---------------------------------------------------------------------
        // else fill this buffer and write again
        //---------------------------------------------------------------------
        int bufSpace = buffer.length - bufferIndex;
        
        // The write crosses the block boundary, so the rest of this block is filled, marked full
        // and dirty, and flushed.
        System.arraycopy(b, off, buffer, bufferIndex, bufSpace);
        
        dirty = true; 
        bufferCount = buffer.length;
        
        // flush buffer and refill buffer
        flushBuffer();
        // position now sits on the next block boundary. With 4096-byte blocks, writing 200 bytes
        // at 4000 puts 96 bytes here, moves to 4096, and the recursive call writes the other 104
        // into the new block.
        position += (long)bufSpace;
        if (position > fileLength) 
            fileLength = position;
        
        fillBuffer();
        
        write(b, off+bufSpace, len-bufSpace);
    }

    //-------------------------------------------------------------------------
    // write buffer data to file
    //-------------------------------------------------------------------------
    private final void flushBuffer() throws IOException {
        if (dirty) {
          // The underlying file pointer is moved only when it is not already at the block start.
          if(raf.getFilePointer() != bufferStart)
            raf.seek(bufferStart);      
          if (bufferCount > 0) 
            raf.write(buffer, 0, bufferCount);
          dirty = false;
        }
    }

    //------------------------------------------------------------------
    //- fill buffer with data from file
    //------------------------------------------------------------------
    private final void fillBuffer() throws IOException {
        // Aligns the buffer to a block boundary. With the default 12 bits, position 5000 gives
        // bufferStart 5000 & ~4095 = 4096.
        bufferStart = position & bufferMask;
        // A block that starts exactly at the end of the file is left empty instead of read,
        // because RandomAccessFile.read returns -1 there and bufferCount would turn negative.
        if (fileLength == bufferStart) {
            bufferCount = 0;
        } else {
            raf.seek(bufferStart);
            bufferCount = raf.read(buffer);
        }
        
        dirty = false;
    }
    //------------------------------------------------------------------
    // end fillBuffer()
    //------------------------------------------------------------------    

    /**
     * Returns the current offset in this file.
     *
     * @return  the offset from the beginning of the file, in bytes, at which the next read or write occurs.
     */
    public final long getFilePointer() {
        // This is the logical position, which can differ from the pointer of the underlying
        // RandomAccessFile.
        return position;
    }
     
    //------------------------------------------------------------------
    // end getFilePointer
    //------------------------------------------------------------------    


    /**
     * Forces any buffered output bytes to be written out.
     *
     * @throws IOException
     */
    public final void flush() throws IOException {
        flushBuffer();
    }


    /**
     * Closes this buffered random access file stream and releases any system resources associated with the stream. 
     *
     * @throws IOException
     */
    public final void close() 
        throws IOException 
    {
       if(closed) return;

       // Buffered changes are written before the file is closed. The closed flag makes a second
       // close do nothing.
       flushBuffer();
       raf.close();
       closed = true;
    }
    //------------------------------------------------------------------
    // end close()
    //------------------------------------------------------------------    

}
//--------------------------------------------------------------------------
// end class BufferedRandomAccessFile
//--------------------------------------------------------------------------
