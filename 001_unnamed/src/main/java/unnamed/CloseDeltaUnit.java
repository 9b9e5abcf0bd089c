package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * DeltaUnitを継承した、Closeを表すクラス。
 */
public class CloseDeltaUnit extends DeltaUnit {

    /**
     * Closeの種別 3 を返す。
     * @return 3
     */
    public final int getType() {
        return 3;
    }

    /**
     * getDataSize 0を返す。
     * @return long
     */
    public final long getDataSize() {
        return 0L;
    }

    /**
     * write
     * 種別 3 だけをoutputに書き込む
     * @param output 出力先
     * @throws IOException
     */
    public final void write(DataOutput output) throws IOException {
        output.writeByte(3);
    }

    /**
     * readFields
     * 何もしない
     * @param input 入力元
     */
    protected final void readFields(DataInput input) {
    }

    /**
     * 文字列化
     * @return String
     */
    public final String toString() {
        String ret = "[DeltaUnit.Close]";
        return ret;
    }
}
