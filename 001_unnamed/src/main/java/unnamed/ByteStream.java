package unnamed;

/**
 * Interface definition for read/write access to a buffer.
 * <p>
 */
public interface ByteStream
{
	/**
	 * Reads and returns the next byte from the stream.
	 * 
	 * @return the next byte
	 */
	public int read();

	/**
	 * Flushes any buffered bytes into the underlying stream.
	 */
	public void flush();
	
	/**
	 * Writes a byte into the stream.
	 * 
	 * @param b the byte to write
	 */
	public void writeByte(byte b);
		
	/**
	 * Writes the bytes into the buffer.
	 * 
	 * @param b the buffer containing the bytes
	 * @param offset the offset to use in the buffer
	 * @param length the number of bytes to put into the buffer
	 */	
	public void writeBytes(byte[] b, int offset, int length);
}
