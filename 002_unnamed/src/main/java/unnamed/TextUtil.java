package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class TextUtil {

    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
    * Encodes all of the bytes with a <code>ByteEncoder</code>.
    *
    * @param bytes the byte array to encode
    * @return the encoded byte array
    */
    public static final byte[] encodeAll( byte[] bytes ) {
        return encodeFrom( bytes, 0 );
    }

    /**
    * Encodes as many bytes as the array holds, starting at an offset and
    * wrapping around to the start of the array.
    *
    * @param bytes the byte array to encode
    * @param bytesOffset the offset of the first byte
    */
    public static final byte[] encodeFrom( byte[] bytes, int bytesOffset ) {
        return encodeRange( bytes, bytesOffset, bytes.length );
    }

    /**
    * Encodes consecutive bytes starting at an offset; bytes past the end of
    * the array are taken from its beginning.
    *
    * @param bytes the byte array to encode
    * @param start the offset of the first byte
    * @param length the number of bytes to encode
    */
    public static final byte[] encodeRange( byte[] bytes, int start, int length ) {
        int tail = 0;
        boolean wrap = false;
        if( (bytes.length - start) > length ) {
            tail = length;
        }
        else {
            wrap = true;
            tail = bytes.length - start;
            length = length - tail;
        }

        ByteEncoder encoder = new ByteEncoder();
        byte[] bytesEncoded = new byte[encoder.outputSize()];
        encoder.update( bytes, start, tail );
        if( wrap && length != 0 ) encoder.update( bytes, 0, length );
        encoder.finish( bytesEncoded, 0 );
        return bytesEncoded;
    }

    /**
     * Encodes the UTF-8 bytes of a string and returns the result as text.
     *
     * @param label Text to encode.
     * @return String the encoded text.
     */
    public static final String encodeUtf8( String label ) {
        byte[] labelBytes = null;
        try {
            labelBytes = label.getBytes( "UTF8" );
        }
        catch ( UnsupportedEncodingException ex ) {
            labelBytes = label.getBytes();
        }
        return StringCodec.toText( encodeAll( labelBytes ) );
    }

    public static final String[] splitString( String strSrc, String split ) {
        Vector vector = new Vector( 16, 16 );

        // save the strings
        int pos = 0, end;

        if( strSrc == null || split == null || split.equals( "" ) ) {
            return new String[] { strSrc };
        }

        while( (end = strSrc.indexOf( split, pos )) != -1 ) {
            vector.addElement( strSrc.substring( pos, end ) );
            pos = end + split.length(); /* Jump separator even if new pos> length */
        }
        vector.addElement( strSrc.substring( pos ) );

        String[] _newString = new String[vector.size()];
        for( int i = 0; i < vector.size(); i++ ) {
            _newString[i] = (String) vector.elementAt( i );
        }

        return _newString;
    }

    public static final String escapeXml( String text ) {
        if( text == null || "".equals( text )) return "";

        char[] array = text.toCharArray();
        int length = array.length;
        StringBuffer builder = new StringBuffer( length << 1 );
        for( int i = 0; i < length; i++ ) {
            char ch = array[i];
            if( ch == '&' ) {
                builder.append( "&amp;" );
            }
            else if( ch == '"' ) {
                builder.append( "&quot;" );
            }
            else if( ch == '\'' ) {
                builder.append( "&apos;" );
            }
            else if( ch == '<' ) {
                builder.append( "&lt;" );
            }
            else if( ch == '>' ) {
                builder.append( "&gt;" );
            }
            else if( ch < 128 ) {
                builder.append( ch );
            }
            else {
                builder.append( "&#x" );
                builder.append( Integer.toHexString( ch ) );
                builder.append( ";" );
            }
        }
        return builder.toString();
    }

}
