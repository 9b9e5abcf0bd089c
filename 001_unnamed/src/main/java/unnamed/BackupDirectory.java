/*
 * Maps a user ID and a backup path name to a directory under the base directory, then lists the
 * entries recorded in that directory's index file. listEntries asks getBackupFile for a
 * BackupFileIndex. That index is built through createBackupFile, indexFile and directoryFor, and
 * directoryFor uses toHexPath and crc32Of to turn a non-empty path name into four nested
 * directories named after the bytes of its CRC32. A null or empty path name goes to a directory
 * named "root" instead. The only state is the base directory set in the constructor, and no index
 * object is kept between calls.
 */
package unnamed;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.zip.CRC32;

/**
 * バックアップフォルダのディレクトリ構成を扱うクラスです。
 */
public class BackupDirectory  {
    private static final String hashSeed = new StringBuffer(1).append(7).toString();

    private static final String hashSeedCopy = BackupDirectory.hashSeed;
    private final static String SEPARATOR = File.separator;
    /**
     * Root under which each user ID gets its own subdirectory; set once by the constructor and
     * never changed.
     */
    private File baseDir;

    /**
     * バックアップフォルダのハンドラを生成します。
     *
     * @param baseDir ベースディレクトリ
     */
    public BackupDirectory(File baseDir) {
        // The value 5 is passed on, but the two-argument constructor only stores baseDir, so both
        // constructors produce the same handler.
        this(baseDir, 5);
    }

    /**
     * バックアップフォルダのハンドラを生成します。
     *
     * @param baseDir ベースディレクトリ
     * @param policy 使用されない
     */
    public BackupDirectory(File baseDir, int policy) {
        this.baseDir = baseDir;
    }

    /************************************************************************/

    /**
     * バックアップフォルダに保存されたファイルの一覧を返します。
     *
     * @param userId ユーザーID
     * @param pathname バックアップファイル名
     * @return DeltaFileのリスト
     */
    public final List listEntries(String userId, String pathname) {
        // フォルダを取得
        BackupFileIndex backupFile = getBackupFile(userId, pathname);

        // Returned as the List; if the index enumerates nothing, or no entry passes the filter,
        // the caller gets an empty list rather than null.
        Vector entries = new Vector(10);
        // A new BackupFileIndex is built on every call, so repeated calls re-read the index
        // instead of reusing an earlier object.
        for (Enumeration e = backupFile.listEntries(pathname); e.hasMoreElements(); ) {
            // パスを取得
            DeltaFile dEntry = (DeltaFile) e.nextElement();
            // 種別が"T"またはディレクトリのものだけを集める
            if ("T".equals(dEntry.getKind()) || dEntry.isFull()) {
                entries.addElement( dEntry );
            }
        }
        return entries;
    }

    /************************************************************************/

    /**
     * インデックスファイルを取得します。
     *
     * @param userId ユーザーID
     * @param pathname バックアップファイル名
     * @return インデックスファイル
     */
    private final File indexFile(String userId, String pathname) {
        File file = directoryFor(userId, pathname);
        return new File(file, "index.dat");
    }


    /**
     * パス名を取得します。
     *
     * @param userId ユーザーID
     * @param pathname バックアップファイル名
     * @return ファイル
     */
    private final File directoryFor(String userId, String pathname) {
        File dir = new File(baseDir, userId);
        // Null and empty path names both map to the same "root" directory, so they share one
        // index; the hashing branch is never reached for them.
        if (pathname == null || "".equals(pathname)) {
            dir = new File(dir, "root");
        }
        else {
            dir = new File(dir, toHexPath(pathname));
        }
        return dir;
    }

    /**
     * パス名のCRC32値を1バイトずつ16進のディレクトリ階層に変換します。
     */
    private final String toHexPath(String pathname) {

        StringBuffer dirs = new StringBuffer(32);

        long digest = crc32Of(pathname);
        // Only the low 32 bits of the CRC are used, split most significant byte first; for
        // example, a CRC of 0x0A1B2C3D gives the bytes 0a, 1b, 2c and 3d.
        long b1 = (digest >> 24) & 0xFF;
        long b2 = (digest >> 16) & 0xFF;
        long b3 = (digest >> 8) & 0xFF;
        long b4 = digest & 0xFF;

        dirs.append("0x");
        // Pads to two digits so every level is named "0x" plus exactly two lowercase hex digits,
        // for example 0x05 rather than 0x5.
        if (b1 < 0x10) {
            dirs.append("0");
        }
        dirs.append( Long.toHexString(b1) );
        // The platform separator between levels makes nested directories, and no separator follows
        // the last level; the example above yields 0x0a/0x1b/0x2c/0x3d.
        dirs.append(SEPARATOR);

        dirs.append("0x");
        if (b2 < 0x10) {
            dirs.append("0");
        }
        dirs.append( Long.toHexString(b2) );
        dirs.append(SEPARATOR);

        dirs.append("0x");
        if (b3 < 0x10) {
            dirs.append("0");
        }
        dirs.append( Long.toHexString(b3) );
        dirs.append(SEPARATOR);

        dirs.append("0x");
        if (b4 < 0x10) {
            dirs.append("0");
        }
        dirs.append( Long.toHexString(b4) );

        return dirs.toString();
    }

    private final long crc32Of(String pathname) {
        // -1 is returned for null or empty input; if it were ever split into bytes, each byte
        // would be ff.
        long digest = -1;
        if (pathname != null && !"".equals(pathname)) {
            CRC32 crc32 = new CRC32();
            try {
                // UTF-8 bytes are hashed, so the same path name maps to the same directory
                // whatever the platform's default charset.
                crc32.update( ( pathname).getBytes("UTF8"));
            }
            catch (UnsupportedEncodingException e) {
                // On an encoding failure only a message is printed, and the digest is that of no
                // input, which is 0, giving four 0x00 levels.
                System.err.println(new StringBuffer().append("[BackupFile.getHashed]").append(e.getMessage()).toString());
            }
            digest = crc32.getValue();
        }
        return digest;
    }


    /**
     * バックアップファイルを取得します。
     *
     * @param userId ユーザーID
     * @param pathname バックアップファイル名
     * @return バックアップファイル
     */
    private final BackupFileIndex getBackupFile(String userId, String pathname) {
        return createBackupFile(userId, pathname);
    }

    /**
     * 新しいバックアップファイルを取得します。
     *
     * @param userId ユーザーID
     * @param pathname バックアップファイル名
     * @return 新しく生成されたバックアップファイル
     */
    private synchronized final BackupFileIndex createBackupFile(String userId, String pathname) {
        // Synchronized on this handler, so concurrent callers build their index objects one at a
        // time.
        File file = indexFile(userId, pathname);
        return new BackupFileIndex(this, file, userId);
    }

}
