/*
 * Serializable objects that return an encoded byte form of a key, with a long constant NONE.
 */
package unnamed;

import java.io.Serializable;

/**
 * エンコードされた鍵を表すインターフェースです。
 */
public interface EncodedKey extends Serializable {


    public static final long NONE = 0L;

    /**
     * getEncoded
     *
     * @return エンコードされたバイト列
     */
    public byte[] getEncoded();


}
