package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encryption settings of a backup set: the key, the algorithm, the mode
 * and the key length. They are kept in config.sys as
 * "BSET-&lt;id&gt;=algorithm,mode,keyLength,key".
 * <p>
 * A set with an empty key is not encrypted. The cipher token sent with each
 * uploaded file (CRYPTO) names the algorithm, the mode and the key length,
 * so that the restore can build the same cipher from it and the user's key.
 */
public class EncryptedKey
{
    public static final String DEFAULT_ALGORITHM = "AES";
    public static final String DEFAULT_MODE = "ECB";
    public static final String DEFAULT_KEY_LENGTH = "256";
    public static final String PADDING = "PKCS5Padding";

    /** Token of a gzip stream without encryption */
    public static final String NO_ENCRYPTION = "8193";

    private String key;
    private String mode;
    private String keyLength;
    private String algorithm;

    public EncryptedKey()
    {
        this("", DEFAULT_MODE, DEFAULT_KEY_LENGTH, DEFAULT_ALGORITHM);
    }

    public EncryptedKey(String key, String mode, String keyLength, String algorithm)
    {
        this.key = key;
        this.mode = mode;
        this.keyLength = keyLength;
        this.algorithm = algorithm;
    }

    public final String getKey()
    {
        return key;
    }

    public final void setKey(String key)
    {
        this.key = key;
    }

    public final String getAlgorithm()
    {
        return algorithm;
    }

    /**
     * Sets the algorithm; on restore this is the cipher token the file was stored with.
     */
    public final void setAlgorithm(String algorithm)
    {
        this.algorithm = algorithm;
    }

    public final String getMode()
    {
        return mode;
    }

    public final String getKeyLength()
    {
        return keyLength;
    }

    public final String getPadding()
    {
        return PADDING;
    }

    /**
     * Returns the cipher token of the files this key encrypts.
     */
    public final String getCompressionMode()
    {
        if (key == null || "".equals(key))
            return NO_ENCRYPTION;

        return algorithm + "/" + mode + "/" + keyLength;
    }

    /**
     * Returns the cipher that encrypts a backup stream, or null when the set is not encrypted.
     */
    public final Cipher getCipher() throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, BackupException
    {
        if (key == null || "".equals(key))
            return null;

        return initCipher(Cipher.ENCRYPT_MODE, algorithm, mode, keyLength);
    }

    /**
     * Returns the cipher that decrypts a restored stream stored with the token set by
     * setAlgorithm, or null when the token names no encryption.
     */
    public final Cipher createCipher() throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, BackupException
    {
        if (algorithm == null)
            return null;

        int slash1 = algorithm.indexOf("/");
        int slash2 = algorithm.indexOf("/", slash1 + 1);
        if (slash1 == -1 || slash2 == -1)
            return null;

        if (key == null || "".equals(key))
            throw new BackupException("Encryption key is missing");

        return initCipher(Cipher.DECRYPT_MODE, algorithm.substring(0, slash1), algorithm.substring(slash1 + 1, slash2), algorithm.substring(slash2 + 1));
    }

    private final Cipher initCipher(int opmode, String cipherAlgorithm, String cipherMode, String cipherKeyLength)
        throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, BackupException
    {
        int length;
        try
        {
            length = Integer.parseInt(cipherKeyLength) / 8;
        }
        catch (NumberFormatException e)
        {
            throw new BackupException("Invalid key length '" + cipherKeyLength + "'");
        }

        byte[] keyBytes = decode(key);
        if (length <= 0 || length > keyBytes.length)
            throw new BackupException("Invalid key length '" + cipherKeyLength + "'");

        byte[] secret = new byte[length];
        System.arraycopy(keyBytes, 0, secret, 0, length);

        Cipher cipher = Cipher.getInstance(cipherAlgorithm + "/" + cipherMode + "/" + PADDING);
        cipher.init(opmode, new SecretKeySpec(secret, cipherAlgorithm));
        return cipher;
    }

    /**
     * Returns the key material made from the key text (SHA-256), or null for an empty key.
     */
    public final byte[] decode(String text)
    {
        return digest("SHA-256", text);
    }

    /**
     * Returns the MD5 digest of the key text, or null for an empty key.
     */
    public final byte[] getDigest(String text)
    {
        return digest("MD5", text);
    }

    private static final byte[] digest(String name, String text)
    {
        if (text == null || "".equals(text))
            return null;

        try
        {
            return MessageDigest.getInstance(name).digest(text.getBytes("UTF8"));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e.getMessage());
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e.getMessage());
        }
    }
}
