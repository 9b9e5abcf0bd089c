/*
 * Static helpers that render byte counts with binary k, M and G units and convert short, int and
 * long values to and from big-endian byte arrays. The three format methods share one scheme:
 * compare the absolute size against 2^30, 2^20 and 2^10, divide as a float and format with a
 * default-locale NumberFormat, so decimal and grouping separators follow the JVM locale.
 */
package unnamed;

import java.text.NumberFormat;

public class DataUtils {
    private static long startTime;

    static {
        startTime = System.currentTimeMillis();
    }

    /**
     * Rounds to at most maxDecimals places, so formatSize(1536, 1) gives 1.5k and formatSize(1000,
     * 1) gives 1000 with no unit. Negative sizes pick their unit by absolute value.
     */
    public static final String formatSize(long size, int maxDecimals) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(maxDecimals);
        if (Math.abs(size) >= 1024 * 1024 * 1024)
            return new StringBuffer().append(numberFormat.format((float) size / 1073741824F)).append("G").toString();
        if (Math.abs(size) >= 1024 * 1024)
            return new StringBuffer().append(numberFormat.format((float) size / 1048576F)).append("M").toString();
        if (Math.abs(size) >= 1024)
            return new StringBuffer().append(numberFormat.format((float) size / 1024F)).append("k").toString();

        return Long.toString(size);
    }

    /**
     * Also pads to minDigits places, so formatSizeRange(2048, 2, 2) gives 2.00k. The minimum is
     * set after the maximum, so a minDigits above maxDigits raises the maximum too, as
     * NumberFormat does.
     */
    public static final String formatSizeRange(long size, int maxDigits,
                                               int minDigits) {

        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(maxDigits);
        numberFormat.setMinimumFractionDigits(minDigits);

        if (Math.abs(size) >= 1024 * 1024 * 1024)
            return new StringBuffer().append(numberFormat.format((float) size / 1073741824F)).append("G").toString();
        if (Math.abs(size) >= 1024 * 1024)
            return new StringBuffer().append(numberFormat.format((float) size / 1048576F)).append("M").toString();
        if (Math.abs(size) >= 1024)
            return new StringBuffer().append(numberFormat.format((float) size / 1024F)).append("k").toString();

        return Long.toString(size);
    }

    /**
     * Chooses precision per unit, two places for G and M and one for k, with trailing zeros
     * dropped, so 5242880 gives 5M.
     */
    public static final String formatSizeAuto(long size) {
        NumberFormat numberFormat = NumberFormat.getInstance();

        if (Math.abs(size) >= 1024 * 1024 * 1024) {
            float newSize = (float) size / 1073741824F;
            numberFormat.setMaximumFractionDigits(2);
            return new StringBuffer().append(numberFormat.format(newSize)).append("G").toString();
        }
        if (Math.abs(size) >= 1024 * 1024) {
            float newSize = (float) size / 1048576F;
            numberFormat.setMaximumFractionDigits(2);
            return new StringBuffer().append(numberFormat.format(newSize)).append("M").toString();
        }
        if (Math.abs(size) >= 1024) {
            float newSize = (float) size / 1024F;
            numberFormat.setMaximumFractionDigits(1);
            return new StringBuffer().append(numberFormat.format(newSize)).append("k").toString();
        }

        return Long.toString(size);
    }
    /**
     * Writes the high byte first, so 0x1234 becomes {0x12, 0x34}. intToBytes and longToBytes use
     * the same order, which the bytesTo methods read back.
     */
    public static final byte[] shortToBytes(short value) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) ((value >> 8) & 0x00FF);
        bytes[1] = (byte) (value & 0x00FF);
        return bytes;
    }
    public static final byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) ((value >> 24) & 0x00FF);
        bytes[1] = (byte) ((value >> 16) & 0x0000FF);
        bytes[2] = (byte) ((value >> 8) & 0x000000FF);
        bytes[3] = (byte) (value & 0x00000000FF);
        return bytes;
    }
    
    public static final byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        bytes[0] = (byte) ((value >> 56) & 0x00FF);
        bytes[1] = (byte) ((value >> 48) & 0x0000FF);
        bytes[2] = (byte) ((value >> 40) & 0x000000FF);
        bytes[3] = (byte) ((value >> 32) & 0x00000000FF);
        bytes[4] = (byte) ((value >> 24) & 0x0000000000FF);
        bytes[5] = (byte) ((value >> 16) & 0x000000000000FF);
        bytes[6] = (byte) ((value >> 8) & 0x00000000000000FF);
        bytes[7] = (byte) (value & 0x0000000000000000FF);
        return bytes;
    }

    /**
     * Returns 0 for a null array or for fewer than two bytes after offset, which callers cannot
     * tell apart from a stored zero.
     */
    public static final short bytesToShortAt(byte[] bytes, int offset) {
        if (bytes == null)
            return 0;
        if (bytes.length - offset < 2)
            return 0;
        // Adding 256 turns a signed byte into its unsigned value, so -1 becomes 255. {0xFF, 0xFE}
        // gives 65534, which the short cast turns into -2.
        int byte1 = bytes[offset];
        if (byte1 < 0)
            byte1 += 256;
        int byte4 = bytes[offset + 1];
        if (byte4 < 0)
            byte4 += 256;

        return (short) ((byte1 << 8) + byte4);
    }
    public static final int bytesToInt(byte[] bytes) {
        return DataUtils.bytesToIntAt(bytes, 0);
    }
    
    public static final int bytesToIntAt(byte[] bytes, int offset) {
        if (bytes == null)
            return 0;
        if (bytes.length - offset < 4)
            return 0;
        int byte1 = (int) bytes[offset];
        if (byte1 < 0)
            byte1 += 256;
        int byte2 = (int) bytes[offset + 1];
        if (byte2 < 0)
            byte2 += 256;
        int byte3 = (int) bytes[offset + 2];
        if (byte3 < 0)
            byte3 += 256;
        int byte4 = (int) bytes[offset + 3];
        if (byte4 < 0)
            byte4 += 256;
        // Each part fills separate bits, so addition works like OR. A top byte of 0x80 or more
        // makes the int negative, matching intToBytes.
        return (byte1 << 24) + (byte2 << 16) + (byte3 << 8) + byte4;
    }
    public static final long bytesToLongAt(byte[] bytes, int offset) {
        if (bytes == null)
            return 0;
        if (bytes.length - offset < 8)
            return 0;
        // The bytes are held as long so that shifts of 32 and more work. On an int the shift
        // distance is taken mod 32, so byte1 << 56 would only shift by 24.
        long byte1 = bytes[offset];
        if (byte1 < 0)
            byte1 += 256;
        long byte2 = bytes[offset + 1];
        if (byte2 < 0)
            byte2 += 256;
        long byte3 = bytes[offset + 2];
        if (byte3 < 0)
            byte3 += 256;
        long byte4 = bytes[offset + 3];
        if (byte4 < 0)
            byte4 += 256;
        long byte5 = bytes[offset + 4];
        if (byte5 < 0)
            byte5 += 256;
        long byte6 = bytes[offset + 5];
        if (byte6 < 0)
            byte6 += 256;
        long byte7 = bytes[offset + 6];
        if (byte7 < 0)
            byte7 += 256;
        long byte8 = bytes[offset + 7];
        if (byte8 < 0)
            byte8 += 256;
        return (byte1 << 56) + (byte2 << 48) + (byte3 << 40) + (byte4 << 32) + (byte5 << 24) + (byte6 << 16) + (byte7 << 8) + byte8;
    }
}
