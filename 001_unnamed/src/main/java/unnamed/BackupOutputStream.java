/*
 * An OutputStream that writes to a local file unless a mirror stream is given, in which case
 * nothing is written locally. All three write overloads funnel into write(byte[], int, int). While
 * the owning FileSystem reports busy, each chunk is also copied and handed to copyTo together with
 * the mirror stream and the path. close closes the file stream once and always hands a record to
 * writeRecord afterwards; the mirror stream is flushed here but never closed.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * ファイルに書き込むためのアクセス機能を提供します。
 * <P>
 * OutputStreamを拡張しているため、FileOutputStreamと同じ用途での利用が可能です。
 */

public class BackupOutputStream extends OutputStream implements LfsDebugFlags {

    /** 出力ストリーム */
    private OutputStream fileStream = null;

    /**
     * ミラーリングの出力ストリーム<br>
     * 指定された場合はファイルには書き込まない<br>
     */
    private OutputStream mirrorStream = null;

    /** このストリームが閉じられた場合はtrue */
    private boolean closed = false;

    /** 管理下のバックアップフォルダ */
    private FileSystem backupContext;

    /** バックアップフォルダから取得したバックエンド */
    private ShadowDirectory options;

    /**
     * 出力対象
     */
    private String path;

    /**
     * 指定されたファイルに対する出力先オブジェクトを生成します。<br>
     *
     * @param backend 対象バックアップフォルダ機能
     * @param fileName   保存先ファイル名(絶対パス)
     * @param append     追記の場合true
     * @param mirrorStream ミラーリング先の出力ストリーム
     * @exception FileNotFoundException ファイルが見つからない場合
     */
    BackupOutputStream(FileSystem backend, String fileName, boolean append,
        OutputStream mirrorStream) throws FileNotFoundException {
        backupContext = backend;
        options = backend.getBackend();

        this.path = fileName;
        this.mirrorStream = mirrorStream;

        // The local file is opened only when no mirror is given; a FileNotFoundException from
        // FileOutputStream leaves the constructor without an object.
        if (mirrorStream == null) {
            fileStream = new FileOutputStream(fileName, append);
        }
    }

    /**
     * 1バイトを書き出します。
     *
     * @param b 書き出すバイト
     * @exception IOException ストリームに書き出しで発生した例外を返します。
     */
    public final void write(int b) throws IOException {
        // A single byte goes through the array overload so that the busy-time copy to copyTo
        // applies to it as well.
        byte[] buff = new byte[1];
        buff[0] = (byte) b;
        this.write(buff, 0, buff.length);
    }

    /**
     * 指定のバイト列をファイルに出力します。
     *
     * @param b    書き出すバイト
     * @exception IOException ストリームに書き出しで発生した例外を返します。
     */
    public final void write(byte[] b) throws IOException {
        this.write(b, 0, b.length);
    }

    /**
     * 指定のバイト列をファイルに追記します。
     *
     * @param b    書き出す配列バイト
     * @param off  書き出すバイトの開始位置
     * @param len  書き出すバイトの数
     * @exception IOException ストリームに書き出しで発生した例外を返します。
     */
    public final void write(byte[] b, int off, int len) throws IOException {
        // fileStream is null whenever a mirror stream was supplied.
        if ( fileStream != null) {
            fileStream.write(b, off, len);
        }

        // The exact requested range is copied into a fresh array of len bytes starting at index 0,
        // so the buffer handed on is separate from the caller's array.
        if (backupContext.isBusy()) {
            byte[] buf = new byte[len];
            System.arraycopy(b, off, buf, 0, len);
            backupContext.copyTo(mirrorStream, path, buf, 0, len);
        }
    }

    /**
     * バッファに残っているデータをすべて書き出します。
     *
     * @exception IOException ストリームに書き出しで発生した例外を返します。
     */
    public final void flush() throws IOException {
        if ( fileStream != null) {
            fileStream.flush();
        }
        if (mirrorStream != null) {
            mirrorStream.flush();
        }
    }

    /**
     * このストリームを閉じて、そのオブジェクトに関わるリソースを開放します。
     *
     * @exception IOException ストリームに書き出しで発生した例外を返します。
     */
    public final synchronized void close() throws IOException {
        // A second close returns here, so only one record is written per stream.
        if (closed) {
            return;
        }

        long startedAt = System.currentTimeMillis();
        // bytes is not updated before the record is written, so zero is recorded.
        long bytes = 0L;

        try {
            if ( fileStream != null) {
                fileStream.close();
            }
        } finally {
            // In finally, so the record is written and closed is set even when closing the file
            // throws; that exception still propagates to the caller.
            backupContext.writeRecord(this.path, startedAt,
                LogFile.MODE_READ, bytes, mirrorStream);
            closed = true;
        }
    }

}
