package unnamed;

/**
 * Writes bytes as text.
 */
public class StringCodec {

    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * @return the bytes as upper case hexadecimal digits, two per byte
     */
    public static final String toText( byte[] bytes ) {
        StringBuffer buffer = new StringBuffer( bytes.length * 2 );
        for( int i = 0; i < bytes.length; i++ ) {
            buffer.append( hexDigits[(bytes[i] >> 4) & 0x0F] );
            buffer.append( hexDigits[bytes[i] & 0x0F] );
        }
        return buffer.toString();
    }
}
