/*
 * Delta unit that tells the receiver to reuse a byte range of the remote data, given by a start
 * offset and a length. Its wire form is the type byte 2 followed by the two longs. readFields
 * reads only the longs, so the stream must already be past that byte.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.MessageFormat;

/**
 * 与服务端相同的数据块，使用远程数据块
 */
public class DeltaUseUnit extends DeltaUnit {
	/** 远程数据块的开始字节 */
	private long offset;
	/** 远程数据块的字节长度 */
	private long length;

	/**
	 * 构造函数
	 */
	public DeltaUseUnit() {
	}

	/**
	 * @see unnamed.DeltaUnit#getType()
	 */
	public final int getType() {
		return 2;
	}

	/**
	 * 得到offset属性的值
	 * @return offset属性的值
	 */
	public final long getOffset() {
		return offset;
	}

	/**
	 * 得到length属性的值
	 * @return length属性的值
	 */
	public final long getDataSize() {
		return length;
	}

	/**
	 * 构造函数
	 * @param offset 远程数据块的开始位置
	 * @param length 远程数据块的字节长度
	 */
	public DeltaUseUnit(long offset, long length) {
		this.offset = offset;
		this.length = length;
	}

	/**
	 * Writes 17 bytes: the tag 2, then offset and length as 8-byte big-endian longs.
	 */
	public final void write(DataOutput out) throws IOException {
		out.writeByte(2);
		out.writeLong(offset);
		out.writeLong(length);
	}

	protected final void readFields(DataInput in) throws IOException {
		offset = in.readLong();
		length = in.readLong();
	}

	/**
	 * Both values print in hex, e.g. offset 4096 and length 512 give Offset=0x1000, Length=0x200.
	 */
	public final String toString() {
		String format = "[DeltaUnit.Use][Same]" +
						" Offset=0x{0}, Length=0x{1}";
		return MessageFormat.format(format, Long.toHexString(offset),
									Long.toHexString(length));
	}
}
