package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * A typed chunk of data held in a byte array.
 * <p>
 */
class ByteChunk
{
	// Type of the chunk
	byte type;
	
	// Buffer used to put data into or read from
	byte[] data;
	
	// Offset in the data buffer where data is read/written
	int offset;
	
	// Number of bytes placed into the data buffer or read from it
	int length;

	/**
	 * Creates a byte chunk with a new buffer of size 2K.
	 */
	public ByteChunk()
	{
		this((byte)-1, new byte[2048], 0, 2048);
	}

	/**
	 * Creates a byte chunk using the given buffer.
	 * 
	 * @param b the buffer
	 */
	public ByteChunk(byte[] b)
	{
		this((byte)-1, b, 0, b.length);
	}

	/**
	 * Creates a byte chunk using the given buffer and type.
	 * 
	 * @param type the type
	 * @param b the buffer
	 */
	public ByteChunk(byte type, byte[] b)
	{
		this(type, b, 0, b.length);
	}

	/**
	 * Creates a byte chunk holding a single byte.
	 * 
	 * @param type the type
	 * @param v the byte value
	 */
	public ByteChunk(byte type, byte v)
	{
		this.type = type;
		this.data = new byte[1];
		this.data[0] = v;
		this.offset = 0;
		this.length = 1;
	}
	
	public ByteChunk(byte type, boolean v)
	{
		this.type = type;
		this.data = new byte[1];
		this.data[0] = (v) ? (byte)1 : (byte)0;
		this.offset = 0;
		this.length = 1;
	}
	
	public ByteChunk(byte type, short v)
	{
		this.type = type;
		this.data = DataUtils.shortToBytes(v);
		this.offset = 0;
		this.length = data.length;
	}

	public ByteChunk(byte type, long v)
	{
		this.type = type;
		this.data = DataUtils.longToBytes(v);
		this.offset = 0;
		this.length = data.length;
	}
	
	public ByteChunk(byte type, String v)
	{
		this.type = type;
		try
		{
			this.data = v.getBytes("UTF8");
		} 
		catch (UnsupportedEncodingException uex)
		{
			this.data = v.getBytes();
		}
		this.offset = 0;
		this.length = data.length;
	}

	/**
	 * Creates a byte chunk using the given parameters.
	 * 
	 * @param type the type
	 * @param b the buffer
	 * @param offset the offset
	 * @param length the length
	 */
	public ByteChunk(byte type, byte[] b, int offset, int length)
	{
		this.type = type;
		this.data = b;
		this.offset = offset;
		this.length = length;
	}
	
	public final void reset()
	{
		this.type = (byte)-1;
		this.offset = 0;  
		this.length = 0;
	}

	/**
	 * Returns the data in this chunk as an UTF8 string.
	 */
	public final String asString()
	{
		if ( ( this.data == null ) || ( offset == -1 ) || ( length == -1 ) )
			return ( "" );
		try
		{ 
			return ( new String(this.data, offset, length, "UTF8") ); 
		}
		catch ( UnsupportedEncodingException uex )
		{ 
			return ( new String(this.data, offset, length) );
		}
	}
}
