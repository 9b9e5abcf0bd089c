package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 digest of the bytes given to <code>update</code>.
 */
public class ByteEncoder {

    private MessageDigest digest;

    public ByteEncoder() {
        try {
            digest = MessageDigest.getInstance( "MD5" );
        }
        catch( NoSuchAlgorithmException ex ) {
            throw new RuntimeException( ex.getMessage() );
        }
    }

    /**
     * @return the length of the digest in bytes
     */
    public final int outputSize() {
        return digest.getDigestLength();
    }

    public final void update( byte[] bytes, int offset, int length ) {
        digest.update( bytes, offset, length );
    }

    /**
     * Writes the digest into <code>out</code> at <code>offset</code>.
     */
    public final void finish( byte[] out, int offset ) {
        byte[] result = digest.digest();
        System.arraycopy( result, 0, out, offset, result.length );
    }
}
