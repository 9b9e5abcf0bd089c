package unnamed;

/**
 * ByteUtil
 */
public class ByteUtil {

	private static long startTimeMillis = System.currentTimeMillis();

	/**
	 * convert int into 4 bytes
	 */
	public static final byte[] intToBytes(final int i) {
		final byte[] bs = new byte[4];

		bs[0] = (byte)((i >> 24) & 0xFF);
		bs[1] = (byte)((i >> 16) & 0xFF);
		bs[2] = (byte)((i >> 8) & 0xFF);
		bs[3] = (byte)(i & 0xFF);

		return bs;
	}

	/**
	 * convert a Base64 string into bytes
	 */
	public static final byte[] decodeBase64(final String s) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}

	/**
	 * convert bytes into a Base64 string
	 */
	public static final String toBase64(final byte[] bs) {
		return java.util.Base64.getEncoder().encodeToString(bs);
	}

	/**
	 * convert a string made by toBase64 (Mac file info, resource fork) back into bytes
	 */
	public static final byte[] toBytes(final String s) throws java.io.UnsupportedEncodingException {
		return java.util.Base64.getMimeDecoder().decode(s.getBytes("US-ASCII"));
	}
}
