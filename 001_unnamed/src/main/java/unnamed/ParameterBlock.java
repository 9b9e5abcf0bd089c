package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;

/**
 * <p>Parameter is a single parameter (key, value) instance that can be read or written from/to block-based storage.
 * It also implements the KeyProvider interface.</p>
 */
public class ParameterBlock implements KeyProvider {

	/**
	 * Bytes used to represent a null name or value
	 */
	public static final byte[] nullBytes = "null".getBytes();

	// Byte arrays for the pair, length of the arrays may be the same as the value length or longer,
	// also the offset allows for the value to be a buffer at a particular offset
	private byte[] nameBytes;
	private int nameOffset;
	private int nameLength;
	private byte[] valueBytes;
	private int valueOffset;
	private int valueLength;

	/**
	 * Construct a new parameter with the specified name and value. The strings are encoded as UTF8,
	 * and in the event of a { @link UnsupportedEncodingException } the string's default encoding is used.
	 * @param name name of the parameter
	 * @param value value of the parameter
	 */
	public ParameterBlock(String name, String value) {
		setName(name);
		setValue(value);
	}

	/**
	 * Construct a new parameter with the specified name and raw byte array value. No need to convert the byte
	 * array into a string.
	 * @param name name of the parameter
	 * @param value value of the parameter
	 */
	public ParameterBlock(String name, byte[] value) {
		setName(name);
		setValueBytes(value);
	}

	/**
	 * Construct a new parameter with the specified name and a value composed of adjacent bytes in a byte array (buffer). This
	 * constructor is provided to allow the parameter to be used in situations where the value data is contained in a preallocated byte buffer.
	 * Care should be taken to ensure that the buffer is not used concurrently in other uses. If is is considered advisable to protect against
	 * this, then the value bytes should be copied.
	 * @param name name of the parameter
	 * @param value value of the parameter
	 * @param valueOffset offset into the value bytes to use for the value
	 * @param valueLength the length of the value bytes to use for the value
	 * @param copyBytes indicates whether the value bytes should be copied into a new byte buffer
	 */
	public ParameterBlock(String name, byte[] value, int valueOffset, int valueLength, boolean copyBytes) {
		setName(name);
		setValueRange(value, valueOffset, valueLength, copyBytes);
	}

	/**
	 * Construct a new parameter with the specified raw byte array name and value. A copy of the name and value
	 * raw data bytes can optionally be made.
	 * @param nameBytes name of the parameter
	 * @param valueBytes value of the parameter
	 * @param copyBytes indicates whether the name and value bytes should be copied into new byte buffers
	 */
	public ParameterBlock(byte[] nameBytes, byte[] valueBytes, boolean copyBytes) {
		if (copyBytes) {
			setNameBytes(nameBytes);
			setValueBytes(valueBytes);
		} else {
			this.nameBytes = nameBytes;
			this.nameOffset = 0;
			this.nameLength = nameBytes.length;
			this.valueBytes = valueBytes;
			this.valueOffset = 0;
			this.valueLength = valueBytes.length;
		}
	}

	/**
	 * Return the size of the parameter block in bytes, including the markers and length fields.
	 *
	 * @return int
	 */
	public final int getSize() {
		// We need space for the markers, the length of the name, name, length of the value and value
		return 5 + nameLength + 4 + valueLength + 1;
	}

	/**
	 * Set the name of the parameter.
	 * @param name name of the parameter
	 */
	public final void setName(String name) {
		if (name == null)
			setNameRange(nullBytes, 0, nullBytes.length, false);
		else {
			byte[] bytes;
			try {
				bytes = name.getBytes("UTF8");
			}
			catch (UnsupportedEncodingException ex) {
				bytes = name.getBytes();
			}
			setNameRange(bytes, 0, bytes.length, false);
		}
	}

	/**
	 * Set the parameter name with byte name, which must be a UTF8-encoded string.
	 * @param name UTF8-encoded name of the parameter
	 */
	public final void setNameBytes(byte[] name) {
		if (name == null)
			name = nullBytes;
		setNameRange(name, 0, name.length, true);
	}

	/**
	 * Set the parameter name with byte name, which must be a UTF8-encoded string.
	 * @param name UTF8-encoded name of the parameter
	 * @param nameOffset offset of the start of the name bytes in the buffer
	 * @param nameLength length of the name bytes
	 * @param copyRequired boolean
	 */
	public final void setNameRange(byte[] name, int nameOffset, int nameLength, boolean copyRequired) {

		// Check the range
		if (name == null || nameOffset > name.length || (nameOffset < 0) || nameLength < 0) {
			this.nameBytes = nullBytes;
			this.nameOffset = 0;
			this.nameLength = nullBytes.length;
		} else {

			// Bound the length
			int maxLen = name.length - nameOffset;
			if (nameLength > maxLen)
				nameLength = maxLen;
			this.nameLength = nameLength;

			// Check if we should copy the name bytes
			if (copyRequired) {
				this.nameBytes = new byte[nameLength];
				this.nameOffset = 0;
				System.arraycopy(name, nameOffset, this.nameBytes, this.nameOffset, nameLength);
			} else {
				this.nameBytes = name;
				this.nameOffset = nameOffset;
			}
		}
	}

	/**
	 * Return the name of the parameter.
	 * @return String
	 */
	public final String getName() {
		try {
			return new String(nameBytes, nameOffset, nameLength, "UTF8");
		}
		catch (UnsupportedEncodingException ex) {
			return new String(nameBytes, nameOffset, nameLength);
		}
	}

	/**
	 * Set the parameter value as a String.
	 * @param value String
	 */
	public final void setValue(String value) {
		if (value == null)
			setValueRange(nullBytes, 0, nullBytes.length, false);
		else {
			byte[] bytes;
			try {
				bytes = value.getBytes("UTF8");
			}
			catch (UnsupportedEncodingException ex) {
				bytes = value.getBytes();
			}
			setValueRange(bytes, 0, bytes.length, false);
		}
	}

	/**
	 * Set the parameter value as an array of bytes. No assumption is made as to whether the value is
	 * a text or binary value at the parameter block level.
	 * @param value byte[]
	 */
	public final void setValueBytes(byte[] value) {
		if (value == null)
			value = nullBytes;
		setValueRange(value, 0, value.length, true);
	}

	/**
	 * Set the parameter value as a range of bytes. No assumption is made as to whether the value is
	 * a text or binary value at the parameter block level.
	 * @param value byte[]
	 * @param valueOffset offset of the start of the value bytes in the buffer
	 * @param valueLength length of the value bytes
	 * @param copyRequired boolean
	 */
	public final void setValueRange(byte[] value, int valueOffset, int valueLength, boolean copyRequired) {

		// Check the range
		if (value == null || valueOffset > value.length || (valueOffset < 0) || valueLength < 0) {
			this.valueBytes = nullBytes;
			this.valueOffset = 0;
			this.valueLength = nullBytes.length;
		} else {

			// Bound the length
			int maxLen = value.length - valueOffset;
			if (valueLength > maxLen)
				valueLength = maxLen;
			this.valueLength = valueLength;

			// Check if we should copy the value bytes
			if (copyRequired) {
				this.valueBytes = new byte[valueLength];
				this.valueOffset = 0;
				System.arraycopy(value, valueOffset, this.valueBytes, this.valueOffset, valueLength);
			} else {
				this.valueBytes = value;
				this.valueOffset = valueOffset;
			}
		}
	}

	/**
	 * Return the value of the parameter as an array of bytes. Bytes that are part of a shared buffer are copied
	 * into a new byte buffer, we do not return part of a buffer to a calling method to avoid conflict.
	 * @return byte[]
	 */
	public final byte[] getBytes2() {
		if (valueBytes == null)
			return nullBytes;
		else if (valueOffset == 0 && valueBytes.length == valueLength)
			return valueBytes;
		else {

			// Create a new byte buffer and copy the value bytes
			byte[] dataByte = new byte[valueLength];
			System.arraycopy(valueBytes, valueOffset, dataByte, 0, valueLength);
			return dataByte;
		}
	}

	/**
	 * Convert the parameter to a byte array.
	 * @return byte[]
	 */
	public final byte[] toBytes() {
		byte[] parameterBytes = new byte[getSize()];

		// Start of parameter
		parameterBytes[0] = 'P';

		// Length and content of parameter name
		byte[] nameLenByte = DataUtils.intToBytes(nameLength);
		System.arraycopy(nameLenByte, 0, parameterBytes, 1, nameLenByte.length);
		System.arraycopy(nameBytes, nameOffset, parameterBytes, 1 + 4, nameLength);

		// Length and content of parameter value
		byte[] valueLenByte = DataUtils.intToBytes(valueLength);
		System.arraycopy(valueLenByte, 0, parameterBytes, 1 + 4 + nameLength, valueLenByte.length);
		System.arraycopy(valueBytes, valueOffset,
				parameterBytes, 1 + 4 + nameLength + 4, valueLength);

		// End of parameter
		parameterBytes[parameterBytes.length - 1] = 'P';

		// Return the byte array containing the parameter
		return parameterBytes;
	}

	/**
	 * Parse a parameter from a byte buffer and return a new parameter.
	 * @param buf byte[]
	 * @param off int
	 * @return Parameter
	 * @exception StorageException parameter invalid
	 */
	public static final KeyProvider parse(byte[] buf, int off)
			throws StorageException {

		byte[] valLen = null;

		// Check if we have some space left for the parameter header
		if (buf.length <= off)
			throw new StorageException("[error] [ParameterList40.parse]: Start offset > data length");

		// Check if the start of the parameter is valid
		if (buf[off] != 'P')
			throw new StorageException("[error] [ParameterList40.parse]: Begin parameter ID is missing");


		// Check if the parameter name length is valid
		if (buf.length <= (off + 1 + 4))
			throw new StorageException("[error] [ParameterList40.parse]: Parameter name length field is larger than data size");

		// Get the parameter name length
		valLen = new byte[4];
		System.arraycopy(buf, off + 1, valLen, 0, valLen.length);
		int nameLen = DataUtils.bytesToInt(valLen);

		// Check if the size of the data buffer is large enough for the parameter name block
		if (buf.length <= ((off + 1 + 4) + nameLen))
			throw new StorageException("[error] [ParameterList40.parse]: Parameter name content field is larger than data size");

		// The name length is valid, so get the name block
		byte[] nameByte = new byte[nameLen];
		System.arraycopy(buf, off + 1 + 4, nameByte, 0, nameLen);

		// Check if the parameter value length header is valid
		if (buf.length <= ((off + 1 + 4 + nameLen) + 4))
			throw new StorageException("[error] [ParameterList40.parse]: Parameter value length field is larger than data size");

		// Get the parameter value length
		System.arraycopy(buf, (off + 1 + 4 + nameLen), valLen, 0, valLen.length);
		int valueLen = DataUtils.bytesToInt(valLen);

		// Check if the value will fit into the buffer
		if (buf.length <= ((off + 1 + 4 + nameLen + 4) + valueLen))
			throw new StorageException("[error] [ParameterList40.parse]: Parameter value content field is larger than data size");

		// Length is valid, so get the parameter value
		byte[] valueByte = new byte[valueLen];
		System.arraycopy(buf, (off + 1 + 4 + nameLen + 4), valueByte, 0, valueLen);

		// Check if the parameter has the correct end marker
		if (buf[off + 1 + 4 + nameLen + 4 + valueLen] != 'P')
			throw new StorageException("[error] [ParameterList40.parse]: End parameter ID is missing");

		// Create the new parameter
		return new ParameterBlock(nameByte, valueByte, false);
	}

	/**
	 * Write the parameter to an output stream.
	 * @param os OutputStream
	 * @return int
	 * @exception IOException error writing to the stream
	 */
	public final int write(OutputStream os)
			throws IOException {

		// Start of parameter
		os.write((byte) 'P');

		// Length and content of parameter name
		os.write(DataUtils.intToBytes(nameLength));
		os.write(nameBytes, nameOffset, nameLength);

		// Length and content of parameter value
		os.write(DataUtils.intToBytes(valueLength));
		os.write(valueBytes, valueOffset, valueLength);

		// End of parameter
		os.write((byte) 'P');

		// Return the number of bytes written
		return 5 + nameLength + 4 + valueLength + 1;
	}

	/**
	 * Write a single parameter with the given name and a value made of the concatenated parts to the output stream.
	 * @param os OutputStream
	 * @param name String
	 * @param parts Collection
	 * @return int
	 * @exception IOException error writing to the stream
	 */
	public static final int writeParts(OutputStream os, String name, Collection parts)
			throws IOException {

		// Start of parameter
		os.write((byte) 'P');

		// Length and content of parameter name
		byte[] nameByte = name.getBytes("UTF8");
		int nameLen = nameByte.length;
		os.write(DataUtils.intToBytes(nameLen));
		os.write(nameByte);

		// Calculate the length of the parameter value
		int valueLen = 0;

		for (byte[] b : (Collection<byte[]>) parts) {
			valueLen += b.length;
		}


		// Length and content of parameter value
		os.write(DataUtils.intToBytes(valueLen));

		for (byte[] b : (Collection<byte[]>) parts) {
			os.write(b);
		}


		// End of parameter
		os.write((byte) 'P');

		// Return the number of bytes written
		return 5 + nameLen + 4 + valueLen + 1;
	}

	/**
	 * Write the parameter block to a byte array starting at the specified offset. It is assumed that caller has
	 * checked that we are not going to write past the end of the buffer.
	 * @param buf byte[]
	 * @param off int
	 * @return int
	 */
	public final int writeToBuffer(byte[] buf, int off) {

		// Start of parameter
		buf[off++] = (byte) 'P';

		// Length and the name
		System.arraycopy(DataUtils.intToBytes(nameLength), 0, buf, off, 4);
		off += 4;
		System.arraycopy(nameBytes, nameOffset, buf, off, nameLength);
		off += nameLength;

		// Length and the value
		System.arraycopy(DataUtils.intToBytes(valueLength), 0, buf, off, 4);
		off += 4;
		System.arraycopy(valueBytes, valueOffset, buf, off, valueLength);
		off += valueLength;

		// End of parameter
		buf[off++] = (byte) 'P';

		// Return the number of bytes written
		return 1 + 4 + nameLength + 4 + valueLength + 1;
	}

	/**
	 * Read a parameter from the stream and return a new parameter. Return null at the end of the stream.
	 * @param is InputStream
	 * @return Parameter
	 * @exception IOException error reading from the stream
	 */
	public static final ParameterBlock read(InputStream is)
			throws IOException {

		byte[] valLen = null;

		// Check if the start of the parameter is valid
		byte val = (byte) is.read();
		if (val == -1) // at end of stream
			return null;
		if (val != 'P')
			throw new StorageException("[error] [ParameterList40.parse]: Begin parameter ID is missing");

		// Get the parameter name
		valLen = new byte[4];
		readFully(is, valLen);
		int nameLen = DataUtils.bytesToInt(valLen);
		byte[] nameByte = new byte[nameLen];
		readFully(is, nameByte);

		// Get the parameter value
		readFully(is, valLen);
		int valueLen = DataUtils.bytesToInt(valLen);
		byte[] valueByte = new byte[valueLen];
		readFully(is, valueByte);

		// Check if the parameter has the correct end marker
		if ((byte) is.read() != 'P')
			throw new StorageException("[error] [ParameterList40.parse]: End parameter ID is missing");

		// Create the new parameter
		return new ParameterBlock(nameByte, valueByte, false);
	}

	/**
	 * Read from the stream until the byte array is full.
	 *
	 * @param in stream.
	 * @param b  byte array.
	 * @exception IOException thrown on error or if the stream ends early.
	 */
	private final static void readFully(InputStream in, byte[] b)
			throws IOException {
		int n = 0;
		while (true) {
			int count = in.read(b, n, b.length - n);
			if (count < 0)
				throw new StorageException("Block Corruption");
			n += count;
			if (n == b.length)
				break;
		}
	}
}
