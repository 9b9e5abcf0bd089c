package unnamed;

/**
 * 名称・値ペアに長さを加えたエントリです。
 *
 * @see NameValuePair
 */
public class SizedEntry extends NameValuePair {
    private long length;

    /**
     * 名称・値ペアを持つエントリを生成します。
     *
     * @param name 名称
     * @param value 値
     * @param length ファイルの長さ
     */
    public SizedEntry( String name, String value, long length ) {
        super( name, value );

        this.length = length;
    }
}
