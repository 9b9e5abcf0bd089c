/*
 * Encodes strings for URLs as UTF-8 with '+' for space and percent escapes, and decodes such text
 * back to bytes.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class UrlCodec {
    public final static String encode(String target) {
        if (null == target) return "";

        try {
            return (encodeBytes(target.getBytes("UTF8")));
        }
        catch (UnsupportedEncodingException exception) {
            throw new RuntimeException("UnsupportedEncodingException");
        }
    }
    
    /**
     * Signed bytes are shifted to 0..255 first. ASCII digits and letters pass unchanged, space
     * becomes '+', and every other byte, including '.' and '-', becomes a lowercase two-digit
     * escape. Example: 'é' is C3 A9, so bytes -61 and -87 become 195 and 169 and then "%c3%a9"; a
     * newline becomes "%0a".
     */
    public final static String encodeBytes(byte[] target) {
        StringBuffer appender = new StringBuffer("");
        byte[] tempHex = new byte[1];
        int i = 0;
        
        for (int j = 0; j < target.length; j++) {
            int k = target[j];
            
            if (k < 0) {
                k += 256;
            }
            
            if (((k >= 0x30) && (k <= 0x39)) 
                    || ((k >= 0x61) && (k <= 0x7A)) 
                    || ((k >= 0x41) && (k <= 0x5A))) {
                tempHex[0] = target[j];
                appender.append(new String(tempHex));
            }
            else {
                if (k == 0x20) {
                    appender.append("+");
                }
                else {
                    if (k < 0x10) {
                        appender.append("%0");
                        appender.append(Integer.toHexString(k));
                    }
                    else {
                        appender.append("%");
                        appender.append(Integer.toHexString(k));
                    }
                    
                    i++;
                }
            }
        }

        return (appender.toString());
    }

    /**
     * Reads the input in the platform default charset; null gives an empty array. Output is never
     * longer than input, so outBytes is sized to the input and trimmed at the end. Example:
     * "a+b%2F" becomes 'a', ' ', 'b', '/'.
     */
    public final static byte[] decode(String target) {
        if (null == target) return new byte[0];
        
        byte[] inBytes = target.getBytes();
        byte[] outBytes = new byte[inBytes.length];
        int outIndex = 0;
        
        for(int i = 0; i < inBytes.length; i++) {
            byte currentByte = inBytes[i];
        
            if (currentByte == '%') {
                // an escape cut off at the end is malformed like a bad hex pair
                if (i + 2 >= inBytes.length) {
                    return inBytes;
                }

                try {
                    outBytes[outIndex] = (byte)Integer.parseInt((
                        new String(inBytes, (i + 1), 2)).toUpperCase(), 16);
                        
                    i += 2;
                }
                catch (NumberFormatException exception) {
                    // A bad hex pair returns the whole raw input, not a partial decode.
                    return inBytes;
                }
            }
            else if (currentByte == '+') {
                outBytes[outIndex] = ' ';
            }
            else {
                outBytes[outIndex] = currentByte;
            }
            
            outIndex++;
        }
        
        byte[] encoded = new byte[outIndex];
        System.arraycopy(outBytes, 0, encoded, 0, outIndex);
        
        return encoded;
    }
}
