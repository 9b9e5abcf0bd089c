package unnamed;

/**
 * A stream which exchanges bytes.
 */
public interface ByteStream
{
	/**
	 * Writes the byte array to the <em>ByteStream</em>.
	 * @param buf the buffer containing the data
	 * @param offset the offset in the buffer at which data starts
	 * @param len the number of bytes to write
	 */
	public void write( byte[] buf, int offset, int len );
	

	/**
	 * Reads the maximum number of bytes permitted to the caller
	 * @param b buffer in which to store the data read
	 * @param len the length of the buffer
	 * @return the number of bytes read
	 */
	public int read( byte[] b, int len );	
	
	
	/**
	 * @return the number of bytes available for reading.
	 */
	public int available();
	
}
