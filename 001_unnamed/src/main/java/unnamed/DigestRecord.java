package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Class DigestRecord. ダイジェストデータ
 */

public class DigestRecord implements Serializable {

    /** defines unique ID */
    private int id;
    /** ダイジェスト */
    private byte[] digest;
    /** オフセット */
    private long offset;
    /** シーケンス */
    private int sequence;

    /**
     * Constructor.
     * <P>
     * Construct object with id, digest, offset and sequence value.
     * @param id unique id
     * @param digest digest data
     * @param offset offset
     * @param sequence sequence
     */
    public DigestRecord( int id, byte[] digest, long offset, int sequence ) {
        this.id = id;
        this.digest = digest;
        this.offset = offset;
        this.sequence = sequence;
    }

    /**
     * IDを取得する
     * @return int
     */
    public final int getId() {
        return id;
    }

    /**
     * ダイジェストを取得する
     * @return byte[]
     */
    public final byte[] getDigest() {
        return digest;
    }

    /**
     * Offsetを取得する
     * @return long
     */
    public final long getOffset() {
        return offset;
    }

    /**
     * シーケンスを取得する
     * @return int
     */
    public final int getSequence() {
        return sequence;
    }

    /**
     * ハッシュコードを返す
     * @return int
     */
    public final int hashCode() {
        return id;
    }

    /**
     * オブジェクトが等しいかどうかを比較します。
     *
     * @param obj Objectオブジェクト
     * @return boolean true:等しい false:等しくない
     */
    public final boolean equals(Object obj) {
        return id == ( (DigestRecord) obj).id &&
            Arrays.equals(digest, ((DigestRecord) obj).digest);
    }

    /**
     * データを外部に書き出す
     * @param dout DataOutputStream
     * @throws IOException
     */
    public final void writeTo(DataOutputStream dout) throws IOException {
        dout.writeInt(getId());
        dout.write(getDigest());
        dout.writeLong(getOffset());
        dout.writeInt(getSequence());
    }

    /**
     * フィールドを生成して返す
     * @param din DataInputStream
     * @return DigestRecord
     * @throws IOException
     */
    public final static DigestRecord readFrom(DataInputStream din) throws
        IOException {
        int id = din.readInt();
        byte[] digest = new byte[16];
        din.readFully(digest);
        long offset = din.readLong();
        int sequence = din.readInt();
        return new DigestRecord(id, digest, offset, sequence);
    }
}
