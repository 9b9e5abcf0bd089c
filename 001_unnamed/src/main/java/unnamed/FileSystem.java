package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * 这是文件系统接口类。
 */
public abstract class FileSystem {
	/**
	 * 创建多个目录。
	 * @param path 需要创建的目录路径，支持相对路径。
	 * @return 创建成功返回 True。
	 * @throws AppIOException 操作出错时。
	 */
	public abstract boolean mkdirs2(String path) throws AppIOException;
	/**
	 * 文件系统是否已经被关闭。
	 * @return 关闭时返回 True。
	 */
	public abstract boolean isClosed();
	/**
	 * 文件系统是否有工作在进行中。
	 * @return 执行中时返回 True。
	 */
	public abstract boolean isBusy();
	/**
	 * 设置文件系统是否启用事务机制。
	 * @param transactional 启用时为 True。
	 * @throws AppIOException 切换时出错。
	 */
	public abstract void setTransactional(boolean transactional) throws AppIOException;
	/**
	 * 获取文件系统是否为空。
	 * @return 为空时返回 True。
	 */
	public abstract boolean isEmpty();

	public abstract LogFileWriter getJournal();
	public abstract FileEntry3 getCache();
	public abstract ShadowDirectory getBackend();
	
	/**
	 * 将缓存中未写入的数据写入底层系统。
	 * @throws IOException 写底层系统时出错。
	 */
	public abstract void flush() throws IOException;
	/**
	 * 获取当前目录中的子文件列表（包含子目录）。
	 * @param path 要获取文件列表的目录，支持相对路径。
	 * @return 得到的文件、目录列表。
	 * @throws AppIOException 操作出错时。
	 */
	public abstract List list(String path) throws AppIOException;
	/**
	 * 创建一个输出流，写入数据的流。
	 * @param path 要创建输出流的文件路径，支持相对路径。
	 * @param append 是否以追加模式创建流。
	 * @return 创建的输出流。
	 * @throws IOException 创建流时出错。
	 */
	public abstract OutputStream openOutput(String path, boolean append) throws IOException;
	/**
	 * 打开输入流从头开始读取。
	 * @param path 要读取的文件的路径，支持相对路径。
	 * @return 创建的输入流。
	 * @throws IOException 创建流时出错。
	 */
	public abstract InputStream openInput(String path) throws IOException;
	/**
	 * 创建一个随机读取文件。
	 * @param path 要操作的文件路径，支持相对路径。
	 * @param mode 访问模式。
	 * @return 创建的文件。
	 * @throws IOException 创建文件失败。
	 */
	public abstract RandomAccessFile openRandomAccess(String path, String mode)
		throws IOException;
	/**
	 * 设置指定文件或目录的最近修改时间。
	 * @param path 要设置的文件或目录，支持相对路径。
	 * @param time 修改时间。
	 * @throws AppIOException 操作出错时。
	 */
	public abstract void setLastModified(String path, long time) throws AppIOException;
	/**
	 * 获取最近修改时间。
	 * @param path 要获取最近修改时间的文件或目录，支持相对路径。
	 * @return 指定文件或目录的最近修改时间。
	 * @throws AppIOException 操作出错时。
	 */
	public abstract long getLastModified(String path) throws AppIOException;
	/**
	 * 在事务模式下记录对文件的 touch 操作。
	 * @param path 要记录的文件名，支持相对路径。
	 * @param time 记录的时间值。
	 * @throws AppIOException 操作出错时。
	 */
	public abstract void touch(String path, long time) throws AppIOException;
	/**
	 * 重命名文件或目录。
	 * @param oldPath 需要重命名的文件或目录路径。
	 * @param newPath 新的文件名或目录路径，支持相对路径。
	 * @return 重命名成功返回 True。
	 * @throws IOException 操作出错时。
	 */
	public abstract boolean rename(String oldPath, String newPath) throws IOException;
	/**
	 * 删除文件或目录。
	 * @param path 要删除的路径，支持相对路径。
	 * @return 删除成功返回 True。
	 * @throws IOException 操作出错时。
	 */
	public abstract boolean delete2(String path) throws IOException;
	/**
	 * 得到指定文件的长度。
	 * @param path 要获取文件长度的文件名，支持相对路径。
	 * @return 文件的长度。
	 */
	public abstract long getLength(String path);
	/**
	 *     判断指定的文件或目录是否存在。  
	 * @param path     要判断的文件或目录，支持相对路径。
	 * @return         存在返回 True。
	 */
	public abstract boolean exists2(String path);
	public abstract void createDirectory(String path) throws AppIOException;
	public abstract void close() throws IOException;

	protected abstract void writeRecord(String path, long time, byte action, long length, Object buffer)
		throws IOException;
	abstract void copyFrom(BufferedRandomAccessFile out, String outputFile, byte[] buffer, int offset, int length)
		throws IOException;
	abstract void copyTo(OutputStream output, String inputFile, byte[] buffer, int offset, int length)
		throws IOException;
	abstract void logSeek(String path, long position)
		throws IOException;

	/**
	 * 打开本地文件系统的入口。
	 * @param root 文件系统的根目录。
	 * @return 新建的文件系统。
	 * @throws IOException 打开失败时。
	 */
	public final static FileSystem open(File root) throws IOException {
		return openWithJournal(root, null);
	}

	/**
	 * 自定义设置底层文件系统的入口。
	 * @param root 文件系统的根目录。
	 * @param journal Log文件所在的目录。
	 * @return 新建的文件系统。
	 * @throws IOException 打开失败时。
	 */
	public final static FileSystem openWithJournal(File root, File journal) throws IOException {
		return new LoggedFileSystem(root, journal);
	}
}
