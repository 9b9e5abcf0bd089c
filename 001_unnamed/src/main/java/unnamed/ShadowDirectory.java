package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Implements a shadow copy of a local directory structure on a local
 * file system.
 */

public class ShadowDirectory implements LfsDebugFlags {
	/**
	 * Empty header of 1536 bytes written at the start of each shadow file
	 */

	private static final byte[] header = new byte[1536];

	/**
	 * The number of chars to be stripped
	 */

	private static final int extLength = ".dlt".length();

	/**
	 * The path to the local directory the instance is attached to
	 */

	private String rootPath;

	/**
	 * Constructs a shadow copy instance of the given File object.
	 *
	 * @param File fptr
	 */

	public ShadowDirectory(File fptr) {
		this(fptr.getPath());
	}

	/**
	 * Constructs a shadow copy instance at the given path. If <code>sPath</code>
	 * is a relative path, it will be relative to the execution directory,
	 * although in general absolute paths should be specified.
	 *
	 * @param String sPath
	 */

	public ShadowDirectory(String sPath) {
		this(sPath, false);
	}

	/**
	 * Constructs a shadow copy instance at the given path. If <code>sPath</code>
	 * is a relative path, it will be relative to the execution directory,
	 * although in general absolute paths should be specified.
	 *
	 * @param String sPath
	 * @param boolean bClear
	 */

	public ShadowDirectory(String sPath, boolean bClear) {
		rootPath = sPath;
		if(FileUtil.getParentPath(sPath) != null)
			rootPath = StringUtil.removeTrailing(rootPath, File.separator);
		if(bClear)
			clear();
	}

	public final FileInfo handleFor(File original) {
		return new FileInfo(this, original);
	}

	/**
	 * Resets the shadow copy and removes its presence on disk.
	 */

	public final void clear() {
		if(lfsDebug)
			System.out.println(new StringBuffer()
			            .append("[ShadowDirectory.clear] Deleting '")
			            .append(rootPath)
			            .append("'")
			            .toString());
		FileUtil.deleteTreeByPath(rootPath);
	}

	public final long lastModified(String sPath) {
		FileInfo feShadow = findHandle(sPath);
		if(feShadow == null)
			return 0;
		return feShadow.getLastModified();
	}

	public final boolean exists(String sPath) {
		if(findHandle(sPath) == null)
			return false;
		return true;
	}

	public final FileInfo findHandle(String logicalPath) {
		if(logicalPath == null)
			return null;

		// check whether there is an intermediary operation
		// in progress on the path

		String sEscapedPath = toPhysicalPath(logicalPath);
		File intermediaryFile = new File(new StringBuffer().append(sEscapedPath).append(".dlt").toString());
		if(intermediaryFile.exists())
			return null;

		// first check the shadow directory

		File physicalFile = new File(sEscapedPath);
		if(physicalFile.exists())
			return new FileInfo(this, physicalFile, true, logicalPath);

		// lastly look at the original directory

		File logicalFile = new File(logicalPath);
		if(logicalFile.exists())
			return new FileInfo(this, logicalFile);

		return null;
	}

	/**
	 * Lists the contents of the given path, merging the original directory
	 * with its shadow copy. An empty list is returned if the path is null or
	 * neither of them has entries.
	 *
	 * @param String sPath
	 *
	 * @return List
	 */

	public final List list(String sPath) {
		List flResult = new ArrayList(64);
		if(sPath == null)
			return flResult;

		String sLastEntry = "";
		File fptrLocal = new File(sPath);
		File[] flLocal = fptrLocal.listFiles();
		if(flLocal != null) Arrays.sort(flLocal);

		// entries of the same directory in the shadow copy

		String zDstPath = toPhysicalPath(sPath);
		File fptrCurrent = new File(zDstPath);
		File[] flCurrent = fptrCurrent.listFiles();
		if(flCurrent != null) Arrays.sort(flCurrent);

		int i = 0;
		int k = 0;
		int sizeOfLocal = flLocal == null ? 0 : flLocal.length;
		int sizeOfCurr = flCurrent == null ? 0 : flCurrent.length;

		while(i < sizeOfLocal) {
			File file = flLocal[i];
			String oldName = file.getName();

			int comparison = 1;
			while(k < sizeOfCurr) {
				File curr = flCurrent[k];
				String currName = curr.getName();
				boolean isInterFile = currName.endsWith(".dlt");
				String cleanFileName = currName;

				if(isInterFile)
					cleanFileName = cleanFileName
					                .substring(0,cleanFileName.length() - extLength);

				comparison = cleanFileName.compareTo(oldName);
				if(comparison <= 0) {
					// grab the current file!
					if(comparison == 0) {
						if(isInterFile) {
							// a deletion marker hides the entry with the same name
							if(sLastEntry.equals(cleanFileName)) {
								flResult
								.remove(flResult.size()-1);
							}

						} else {
							// the shadow copy replaces the original one
							flResult.add(
							    new FileInfo(this, curr, true,
							                 new StringBuffer().append(sPath).append(File.separator).append(currName).toString()));
							sLastEntry = currName;
						}
						k++;
						break;

					// maybe remove old file
					} else if(comparison < 0) {
						if(isInterFile) {
							// an intermediary file which does not match
							// with any plain file is removed
							curr.delete();
						} else {
							// I have to add this copy from destination directory
							flResult.add(
							    new FileInfo(this, curr, true,
							                 new StringBuffer().append(sPath).append(File.separator).append(currName).toString()));
							sLastEntry = currName;
						}
					}

					// nothing to do, we're still looking
					k++;
				} else break;

			}

			// add file not present in destination directory
			if(comparison != 0)
				flResult.add(new FileInfo(this, file));
			i++;

		}

		// all source files were already added,
		// but there may be some more file in destination directory
		while(k < sizeOfCurr) {
			File curr = flCurrent[k];
			String currName = curr.getName();

			if(currName.endsWith(".dlt")) {
				if(sLastEntry.equals(currName)) {
					flResult.remove(flResult.size()-1);
				} else {
					// this is an intermediary file with no plain version in the filesystem
					curr.delete();
				}
			} else {
				flResult.add(new FileInfo(this, curr, true,
				                          new StringBuffer().append(sPath).append(File.separator).append(currName).toString()));
				sLastEntry = currName;
			}
			k++;
		}

		return flResult;
	}

	/**
	 * Opens the underlying file and returns an output stream. The shadow copy
	 * is updated to reflect its new state.
	 *
	 * @param long lXid
	 * @param String sPath
	 *
	 * @return OutputStream
	 */

	public final OutputStream openOutput(long lXid, String sPath, boolean bEncrypted)
	throws IOException {
		return openOutputFile(lXid, sPath, bEncrypted);
	}

	/**
	 * Opens the underlying file and returns an output stream. The shadow copy
	 * is updated to reflect its new state.
	 *
	 * @param long lXid
	 * @param String sPath
	 *
	 * @return OutputStream
	 */

	public final OutputStream openOutputFile(long lXid, String sPath, boolean bEncrypted)
	throws IOException {
		String sParentPath = FileUtil.getParentPath(sPath);
		if(sParentPath != null && !exists(sParentPath))
			createPath(lXid, sParentPath);

		String zDstPath = toPhysicalPath(sPath);
		File intermediaryFile = new File(new StringBuffer().append(zDstPath).append(".dlt").toString());
		if(intermediaryFile.exists())
			intermediaryFile.delete();

		File fptrActual = new File(zDstPath);

		if(fptrActual.isDirectory()) {
			throw new AppIOException(new StringBuffer()
			                         .append("[ShadowDirectory.logOpenFile] '")
			                         .append(fptrActual.getPath())
			                         .append("' cannot be a directory!")
			                         .toString());
		}

		// append to an existing file
		if(bEncrypted && fptrActual.exists()) {
			return new FileOutputStream(fptrActual.getPath(), bEncrypted);
		}

		File parent = fptrActual.getParentFile();
		if(parent != null && !parent.exists())
			parent.mkdirs();

		OutputStream out = new FileOutputStream(fptrActual);
		if(bEncrypted)
			out.write(0);

		else {
			// mark as not encrypted
			out.write(1);
		}

		// followed by the empty header block
		out.write(header);

		out.flush();

		return out;
	}

	/**
	 * Writes to the file associated with the shadow copied file and
	 * reflects this write in the shadow copy.
	 *
	 * @param long lXid
	 * @param String logicalPath
	 * @param byte[] buf
	 * @param int off // offset in byte[]
	 * @param int len
	 * @param Object objStream
	 */

	public final void writeData(long lXid, String logicalPath, byte[] buf, int off, int len, Object objStream)
	throws IOException {
		if(objStream == null)
			return;
		if(objStream instanceof BufferedRandomAccessFile) {
			((BufferedRandomAccessFile)objStream).write(buf, off, len);
		} else if(objStream instanceof OutputStream) {
			((OutputStream)objStream).write(buf, off, len);
		} else {
			throw new AppIOException("[ShadowDirectory.logWrite] 'objStream' must be either RandomAccessFile or OutputStream");
		}
	}

	/**
	 * Opens the underlying file with <code>BufferedRandomAccessFile</code> and
	 * returns it. The shadow copy is updated to reflect its new state.
	 *
	 * @param long lXid
	 * @param String logicalPath
	 * @param String sMode r|rw
	 *
	 * @return BufferedRandomAccessFile
	 *
	 * @throws IOException if an I/O error occurs
	 */

	public final BufferedRandomAccessFile openRandomAccess(long lXid, String logicalPath, String sMode)
	throws IOException {
		String sParentPath = FileUtil.getParentPath(logicalPath);
		if(sParentPath != null && !exists(sParentPath))
			createPath(lXid, sParentPath);

		String zDstPath = toPhysicalPath(logicalPath);
		File intermediaryFile = new File(new StringBuffer().append(zDstPath).append(".dlt").toString());
		if(intermediaryFile.exists())
			intermediaryFile.delete();

		File currentFile = new File(zDstPath);
		File parentFile = currentFile.getParentFile();
		if(parentFile != null && !parentFile.exists())
			parentFile.mkdirs();

		BufferedRandomAccessFile braf = new BufferedRandomAccessFile(currentFile, "rw", 10);
		int headerToWrite = Math.max(braf.readSingleByte(), 0) | 2;
		braf.seek(0);
		braf.write(headerToWrite);

		return braf;
	}

	/**
	 * Sets the modified time of the specified file to the given time. No
	 * change is reflected in the change log here.
	 *
	 * @param long lXid
	 * @param String logicalPath
	 * @param long lModified
	 */

	public final void setModifiedTime(long lXid, String logicalPath, long lModified) {
		String zDstPath = toPhysicalPath(logicalPath);
		new File(zDstPath).setLastModified(lModified);
	}

	/**
	 * Records a delete operation. Updates the shadow copy to reflect the
	 * change.
	 *
	 * @param long lXid
	 * @param String sPath
	 */

	public final boolean deleteEntry(long lXid, String sPath)
	throws IOException {
		FileInfo feShadow = findHandle(sPath);
		if(feShadow == null) {
			if(lfsDebug) {
				System.out.println(new StringBuffer()
				                   .append("[ShadowDirectory.logDelete] Path '")
				                   .append(sPath)
				                   .append("' does not exist !")
				                   .toString());
			}
			return false;
		}

		String actualPath = toPhysicalPath(sPath);
		File fptrRemote = new File(new StringBuffer().append(actualPath).append(".dlt").toString());

		if(feShadow.isLogged()) {
			File fptrShadow = feShadow.getFile();
			File fptrActual = new File(sPath);

			if(feShadow.isAvailable()) {
				// if shadow is a folder, we cannot delete current folder
				// before its contents
				if(list(sPath).isEmpty()) {
					fptrShadow.delete();
					fptrRemote.mkdirs();
				}

			} else {

				if(!fptrShadow.delete() && lfsDebug) {
					System.out.println(new StringBuffer()
					                   .append("[ShadowDirectory.logDelete] Unable to delete '")
					                   .append(fptrShadow.getPath())
					                   .append("' !")
					                   .toString());
				}

				if(fptrActual.exists()) {
					File parentFile = fptrRemote.getParentFile();
					if(parentFile != null && !parentFile.exists())
						parentFile.mkdirs();

					// mark the original as deleted
					fptrRemote.createNewFile();
				}
			}

		} else {

			File parentFile = fptrRemote.getParentFile();
			if(parentFile != null && !parentFile.exists())
				parentFile.mkdirs();

			fptrRemote.createNewFile();
		}

		return true;
	}

	/**
	 * Records a create directory entry in the shadow copy at the specified
	 * drive path.
	 *
	 * @param long lXid
	 * @param String sPath
	 */

	public final void makeDirectory(long lXid, String sPath)
	throws AppIOException {
		if(sPath == null)
			return;

		File fptrActual = new File(sPath);

		if(fptrActual.exists()) {
			String dstPath = toPhysicalPath(new StringBuffer().append(sPath).append(".dlt").toString());
			File dlt = new File(dstPath);

			if(dlt.exists() && !dlt.delete()) {
				throw new AppIOException(new StringBuffer()
				                         .append("[ShadowDirectory.logMkdir] Unable to delete '")
				                         .append(dlt.getPath())
				                         .append("' !")
				                         .toString());
			}

		} else {

			String actualDir = toPhysicalPath(sPath);
			File fptrLocal = new File(actualDir);

			// need to assure that the path exists
			if(fptrLocal.exists() && fptrLocal.isFile()) {
				throw new AppIOException(new StringBuffer()
				                         .append("[ShadowDirectory.logMkdir] Dynamic path '")
				                         .append(fptrLocal.getPath())
				                         .append("' cannot be a file !")
				                         .toString());
			}

			if(!fptrLocal.exists())
				fptrLocal.mkdir();
		}
	}

	/**
	 * Records a create directories entry in the shadow copy for the
	 * specified drive path.
	 *
	 * @param long lXid
	 * @param String sPath
	 */

	public final void createPath(long lXid, String sPath)
	throws AppIOException {
		if(sPath == null || exists(sPath))
			return;

		createPath(lXid, FileUtil.getParentPath(sPath));
		makeDirectory(lXid, sPath);
	}

	/**
	 * Records a rename entry in the shadow copy filesystem and
	 * reflects the rename in the shadow copy.
	 *
	 * @param long lXid
	 * @param String sOldPath
	 * @param String sNewPath
	 */

	public final void renameEntry(long lXid, String sOldPath, String sNewPath)
	throws IOException {
		FileInfo feShadow = findHandle(sOldPath);
		if(feShadow == null) {
			if(lfsDebug) {
				System.out.println(new StringBuffer()
				                   .append("[ShadowDirectory.logRename] sFromPath '")
				                   .append(sOldPath)
				                   .append("' does not exist!")
				                   .toString());
			}
			return;
		}

		if(feShadow.isFile() && exists(sNewPath)) {
			if(lfsDebug) {
				System.out.println(new StringBuffer()
				                   .append("[ShadowDirectory.logRename] sToPath '")
				                   .append(sNewPath)
				                   .append("' exists already!")
				                   .toString());
			}
			return;
		}

		if(feShadow.isAvailable()) {

			Iterator it = list(sOldPath).iterator();
			while(it.hasNext()) {
				String sTemp = ((FileInfo)it.next()).getLabel();
				renameEntry(lXid,
				            new StringBuffer().append(sOldPath).append(File.separator).append(sTemp).toString(),
				            new StringBuffer().append(sNewPath).append(File.separator).append(sTemp).toString());
			}

			File fptrActual = new File(sOldPath);
			File fptrShadow = feShadow.getFile();

			if(feShadow.isLogged() && fptrShadow.exists())
				FileUtil.deleteTree(fptrShadow);

			if(fptrActual.exists()) {
				// mark the old folder as deleted
				String remotePath = toPhysicalPath(sOldPath);
				File fptrRemote = new File(
				    new StringBuffer().append(remotePath).append(".dlt").toString());
				fptrRemote.mkdirs();
			}

			String remotePath = toPhysicalPath(sNewPath);
			File fptrNewRemote = new File(
			    new StringBuffer().append(remotePath).append(".dlt").toString());
			fptrNewRemote.delete();
			new File(remotePath).mkdirs();

			return;
		}

		File fptrShadow = feShadow.getFile();
		String actualPath = toPhysicalPath(sNewPath);
		String remotePath = toPhysicalPath(sOldPath);
		File fptrRemote = new File(new StringBuffer().append(remotePath).append(".dlt").toString());
		File fptrNewShadow = new File(actualPath);

		File parent = fptrNewShadow.getParentFile();
		if(parent != null && !parent.exists())
			parent.mkdirs();

		if(feShadow.isLogged()) {
			RandomAccessFile raf = new RandomAccessFile(fptrShadow, "r");

			try {
				int encryptFlag = raf.read();
				boolean bEncrypted = false;
				boolean bUnlocked = false;

				if((encryptFlag & 1) == 0)
					bEncrypted = true;
				if((encryptFlag & 2) != 0)
					bUnlocked = true;

				if(bEncrypted) {
					OutputStream os = new FileOutputStream(fptrNewShadow);

					try {
						byte[] bCopyBuf = new byte[32768];

						if(bUnlocked) {
							os.write(3);

							// have to read from RAF and insert in output
							// stream
							int toRead = 1536;
							byte[] rafHeader = new byte[1536];
							int headerOffset = 0;
							int read = 0;
							while(toRead > 0
							        && (read = raf.read(rafHeader, headerOffset, toRead)) != -1) {
								toRead -= read;
								headerOffset += read;
							}
							if(toRead > 0)
								throw new AppIOException("[ShadowDirectory.logRename] Unexpected EOF while reading RAF header");
							os.write(rafHeader);

						} else {
							// write an empty header
							os.write(1);
							os.write(header);
						}

						// copy from local file
						if(new File(sOldPath).exists()) {
							InputStream is = new BufferedInputStream(
							    new FileInputStream(sOldPath), 32768);
							try {
								int iBytesRead = 0;
								while((iBytesRead = is.read(bCopyBuf)) != -1) {
									os.write(bCopyBuf, 0, iBytesRead);
								}
							} finally {
								is.close();
							}
						}

						// copy the shadow file content after its header
						InputStream is = new BufferedInputStream(
						    new FileInputStream(fptrShadow), 32768);

						try {
							is.skip(1537);

							int iBytesRead = 0;
							while((iBytesRead = is.read(bCopyBuf)) != -1) {
								os.write(bCopyBuf, 0, iBytesRead);
							}

						} finally {
							is.close();
						}

					} finally {
						os.close();
					}

					// mark the old path as deleted

					fptrRemote.createNewFile();

				} else {
					// just rename
					raf.close();
					if(fptrNewShadow.exists())
						fptrNewShadow.delete();
					if(!fptrShadow.renameTo(fptrNewShadow) && lfsDebug) {
						System.out.println(new StringBuffer()
						                   .append("[ShadowDirectory.logRename] Cannot rename '")
						                   .append(sOldPath)
						                   .append("' to '")
						                   .append(sNewPath)
						                   .append("'")
						                   .toString());
					}
					// mark the old path as deleted
					if(new File(sOldPath).exists())
						fptrRemote.createNewFile();
				}

			} finally {
				raf.close();
			}

		} else {
			File parentFile = fptrRemote.getParentFile();
			if(parentFile != null && !parentFile.exists())
				parentFile.mkdirs();

			// mark the old path as deleted
			fptrRemote.createNewFile();

			// copy the file into the shadow copy
			FileUtil.copyFile(fptrShadow, fptrNewShadow);
		}

		// the new path is no longer marked as deleted
		fptrRemote = new File(new StringBuffer().append(actualPath).append(".dlt").toString());
		fptrRemote.delete();
	}

	/**
	 *
	 * Close the file.
	 *
	 * @param long lXid
	 * @param String sPath
	 * @param Object objStream
	 */

	public final void closeFile(long lXid, String sPath, Object objStream)
	throws IOException {
		if(objStream == null)
			return;

		if(objStream instanceof BufferedRandomAccessFile) {
			((BufferedRandomAccessFile)objStream).close();

		} else if(objStream instanceof OutputStream) {
			((OutputStream)objStream).close();

		} else {
			throw new AppIOException("[ShadowDirectory.logCloseFile] 'objStream' must be either RandomAccessFile or OutputStream");
		}
	}

	public final void touchEntry(long lXid, String sPath, long lLastModified) {
	}

	/**
	 * Strips the root path of a path inside the shadow copy and returns
	 * the unescaped rest.
	 *
	 * @param String sOldPath
	 *
	 * @return String
	 */

	private final String toLogicalPath(String sOldPath) {
		return unescapePath(sOldPath.substring(rootPath.length()));
	}

	/**
	 * Converts the given path to the escaped path it has inside the
	 * shadow copy.
	 *
	 * @param String sOldPath
	 *
	 * @return String
	 */

	private final String toPhysicalPath(String sOldPath) {
		String sTemp = escapePath(sOldPath);
		return new StringBuffer().append(rootPath).append(File.separator).append(sTemp).toString();
	}

	/**
	 * A local file path is converted to a string the without meta-characters
	 * that are illegal in common filesystems.
	 *
	 * @param String sPath
	 *
	 * @return String
	 */

	private static final String escapePath(String sPath) {
		StringBuffer sbTemp = new StringBuffer(sPath.length() + 10);
		for(int i=0; sPath != null && i<sPath.length(); ++i) {
			char ch = sPath.charAt(i);
			if(ch == '%') {
				sbTemp.append("%25");
			} else if(ch == ':') {
				sbTemp.append("%3A");
			} else {
				sbTemp.append(ch);
			}
		}
		return sbTemp.toString();
	}

	/**
	 * Reverses the escaping done by escapePath.
	 *
	 * @param String sPath
	 *
	 * @return String
	 */

	private static final String unescapePath(String sPath) {
		StringBuffer sbTemp = new StringBuffer(sPath.length());
		for(int i=0; sPath != null && i<sPath.length(); ++i) {
			char ch = sPath.charAt(i);
			if(ch == '%') {
				try {
					char ch1 = sPath.charAt(i + 1);
					char ch2 = sPath.charAt(i + 2);
					if(ch1 == '2' && ch2 == '5') {
						sbTemp.append('%');
						i += 2;
					} else if(ch1 == '3' && ch2 == 'A') {
						sbTemp.append(':');
						i += 2;
					} else {
						sbTemp.append(ch);
					}
				} catch(StringIndexOutOfBoundsException se) {
					sbTemp.append(ch);
				}
			} else {
				sbTemp.append(ch);
			}
		}
		return sbTemp.toString();
	}

	// -------------------------------------------------------------------
	//   p a c k a g e    s e c t i o n
	// -------------------------------------------------------------------

	/**
	 * Returns the logical path for a path inside the shadow copy.
	 *
	 * @param ShadowDirectory shadow
	 * @param String zPath
	 *
	 * @return String
	 */

	static final String logicalPathOf(ShadowDirectory shadow, String zPath) {
		return shadow.toLogicalPath(zPath);
	}
}
