package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * String helpers of the client. The splitting, digest and XML escaping
 * rules are those of TextUtil.
 */
public class StringUtil extends TextUtil {

    public static final String[] split( String text, String separator ) {
        return splitString( text, separator );
    }

    public static final String[] tokenize( String text, String separator ) {
        return splitString( text, separator );
    }

    /**
     * @return the MD5 digest of <code>length</code> bytes of a circular buffer, starting at <code>offset</code>
     */
    public static final byte[] digest( byte[] buffer, int offset, int length ) {
        return encodeRange( buffer, offset, length );
    }

    /**
     * Replaces every occurrence of <code>from</code> in <code>text</code> by <code>to</code>.
     */
    public static final String replace( String text, String from, String to ) {
        if( text == null || from == null || from.length() == 0 ) return text;

        StringBuffer buffer = new StringBuffer( text.length() );
        int pos = 0, end;
        while( (end = text.indexOf( from, pos )) != -1 ) {
            buffer.append( text.substring( pos, end ) );
            buffer.append( to );
            pos = end + from.length();
        }
        buffer.append( text.substring( pos ) );
        return buffer.toString();
    }

    public static final String replaceAll( String text, String from, String to ) {
        return replace( text, from, to );
    }

    /**
     * Removes every repetition of <code>suffix</code> from the end of <code>text</code>.
     */
    public static final String removeTrailing( String text, String suffix ) {
        while( text.length() > 0 && text.endsWith( suffix ) ) {
            text = text.substring( 0, text.length() - suffix.length() );
        }
        return text;
    }

    public static final String stripTrailing( String text, String suffix ) {
        return removeTrailing( text, suffix );
    }

    public static final String stripTrailingSeparator( String path, String separator ) {
        return removeTrailing( path, separator );
    }

    /**
     * @return the path without separators at its end
     */
    public static final String join( String path, String separator ) {
        return removeTrailing( path, separator );
    }

    /**
     * Removes every repetition of <code>prefix</code> from the start of <code>text</code>.
     */
    public static final String removeLeading( String text, String prefix ) {
        while( text.length() > 0 && text.startsWith( prefix ) ) {
            text = text.substring( prefix.length() );
        }
        return text;
    }

    public static final String stripLeading( String text, String prefix ) {
        return removeLeading( text, prefix );
    }

    /**
     * Removes <code>separator</code> from both ends of <code>text</code>.
     */
    public static final String trim( String text, String separator ) {
        return removeTrailing( removeLeading( text, separator ), separator );
    }

    /**
     * Removes <code>suffix</code> once from the end of <code>text</code>.
     */
    public static final String removeSuffix( String text, String suffix ) {
        if( text.endsWith( suffix ) ) return text.substring( 0, text.length() - suffix.length() );
        return text;
    }

    /**
     * @return the text, or "" for null
     */
    public static final String toDisplayString( String text ) {
        return text == null ? "" : text;
    }

    public static final String safeString( String text ) {
        return toDisplayString( text );
    }

    /**
     * Scrambles a password for a settings file: the UTF-8 bytes with the rolling
     * XOR of XorOutputStream, written as hexadecimal digits.
     */
    public static final String encode( String text ) {
        if( text == null ) return "";

        byte[] bytes;
        try {
            bytes = text.getBytes( "UTF8" );
        }
        catch( UnsupportedEncodingException ex ) {
            bytes = text.getBytes();
        }
        xor( bytes );
        return StringCodec.toText( bytes );
    }

    /**
     * Reverses <code>encode</code>.
     */
    public static final String decode( String text ) {
        if( text == null ) return "";

        byte[] bytes = new byte[text.length() / 2];
        for( int i = 0; i < bytes.length; i++ ) {
            bytes[i] = (byte) Integer.parseInt( text.substring( i * 2, i * 2 + 2 ), 16 );
        }
        xor( bytes );

        try {
            return new String( bytes, "UTF8" );
        }
        catch( UnsupportedEncodingException ex ) {
            return new String( bytes );
        }
    }

    private static final void xor( byte[] bytes ) {
        byte key = (byte) 0xAA;
        for( int i = 0; i < bytes.length; i++ ) {
            bytes[i] ^= key;
            key += 1;
        }
    }
}
