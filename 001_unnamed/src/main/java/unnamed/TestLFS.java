/*
 * Round-trip test of journal replay in the FileSystem layer. runTest clears the project tree and
 * the old log files, opens the file system in transactional mode with its journal, copies a data
 * tree in, then renames and deletes parts of it. The changed tree is moved aside as the expected
 * result. Every journal sequence from the synced start to the current one is exported into a
 * RedoManager. The rebuilt tree is then checked against the backup, file by file, on existence,
 * length, modification time and CRC32. Any exception prints a stack trace and exits with status
 * -1.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class TestLFS extends SerializableActionForm
{
	private static final File dataDir = new File("F:\\LFSTestData");
	private static final File skipFile = new File(dataDir, "skip.txt");
	@SuppressWarnings("unused") 
	private static final File abc1File = new File(dataDir, "abc1.txt");
	private static final File abc2File = new File(dataDir, "abc2.txt");
	
	public static final void main(String[] args)
	{
		System.out.println(DateUtil.getTimestamp() + "[TestLFS] Started");
		
		try
		{
			runTest();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.exit(-1);
		}
		
		System.out.println(DateUtil.getTimestamp() + "[TestLFS] Ended");
	}
	
	private static final void runTest()
	throws IOException
	{
		File prjDir = new File("F:\\Project");
		File prjBakDir = new File("F:\\Project.bak");
		
		FileUtil.deleteTree(prjDir);
		
		// Copy config files
		FileUtil.copyFile("debug/lfsConfig.xml.default", "debug/lfsConfig.xml");
		FileUtil.deleteTree(new File("debug/logfiles"));
		
		// Init LFS and book-keeping
		FileSystem root = FileSystem.open(new File("debug/lfsConfig.xml"));
		FileEntry3 cache = root.getCache();
		LogFileWriter jnl = root.getJournal();
		jnl.open();
		// The current log sequence is recorded as synced before any change is made; it is read
		// back as the replay start after the changes.
		cache.setSyncLogFileSeq(cache.getLogFileSeq());
		root.setTransactional(true);
		
		// Run test
		System.out.println(DateUtil.getTimestamp() + "[TestLFS] Making changes");
		copyTree(root, dataDir.getAbsolutePath(), prjDir.getAbsolutePath()); // Copy from dataDir to prjDir
		root.rename(prjDir.getAbsolutePath() + "\\conf", prjDir.getAbsolutePath() + "\\conf.bak");
		deleteTree(root, prjDir.getAbsolutePath() + "\\program\\java"); // Delete the files in prjDir\\program\\java
		FileUtil.deleteTree(prjBakDir);
		// This java.io.File rename happens outside the journaled file system, leaving prjBakDir as
		// the expected copy for verifyTree to compare prjDir against.
		new File(prjDir.getAbsolutePath()).renameTo(prjBakDir); // Backup to prjBakDir
		short startSEQ = cache.getSyncLogFileSeq();
		
		// Apply
		System.out.println(DateUtil.getTimestamp() + "[TestLFS] Applying log files");
		root.flush();
		RedoManager redo = new RedoManager();
		// Each next sequence number comes from LogFileWriter.nextSequence rather than i + 1. The
		// bound is inclusive, so the current journal file is exported as well.
		for(short i = startSEQ; i <= jnl.getSequence(); i = LogFileWriter.nextSequence(i))
		{
			System.out.println(DateUtil.getTimestamp() + "[TestLFS] Applying SEQ=0x" + Integer.toHexString(i));
			jnl.exportFile(redo, i);
		}
		RedoManager.closeAll();
		
		// Check
		System.out.println(DateUtil.getTimestamp() + "[TestLFS] Checking applied files");
		verifyTree(root, prjBakDir.getPath(), prjDir.getPath());
		root.close();
	}
	
	/**
	 * When mkdirs2 returns true, each entry from list is removed first, then destDir itself;
	 * otherwise destDir is deleted directly. Child paths append a separator only when destDir
	 * lacks a trailing one, so "a\" and "a" both give "a\x".
	 */
	private static final void deleteTree(FileSystem dest, String destDir)
	throws IOException
	{
		if(dest.mkdirs2(destDir))
		{
			List lstFileMeta = dest.list(destDir);
			
			for(Iterator iter = lstFileMeta.iterator(); iter.hasNext();)
			{
				FileInfo fm = (FileInfo)iter.next();
				deleteTree(dest, destDir + (destDir.endsWith(File.separator) ? "" : File.separator) + fm.getLabel());
			}
			
			dest.delete2(destDir);
		}
		else
		{
			dest.delete2(destDir);
		}
	}
	
	/**
	 * Mirrors a local directory into dest, recursing into subdirectories and streaming each file
	 * in 4096-byte chunks. A null from listFiles, as for a missing or non-directory source, copies
	 * nothing.
	 */
	private static final void copyTree(FileSystem dest, String srcDir, String destDir)
	throws IOException
	{
		File sourceDir = new File(srcDir);
		File[] files = sourceDir.listFiles();
		File f;
		
		for(int i = 0; files != null && i < files.length; i++)
		{
			f = files[i];
			String srcPath = f.getPath();
			String destPath = destDir + (destDir.endsWith(File.separator) ? "" : File.separator) + f.getName();
			
			if(f.isDirectory())
			{
				copyTree(dest, srcPath, destPath);
			}
			else
			{
				// Copy file
				InputStream in = dest.openInput(srcPath);
				int bufferSize = 4096;
				int offset = 0;
				int length;
				byte[] buf = new byte[bufferSize];		
				
				try
				{
					// Called before each file's output is opened, so the target directory exists
					// even for the first file in it.
					dest.createDirectory(destDir);
					OutputStream out = dest.openOutput(destPath, false);
					long destSize = 0;
					
					while((length = in.read(buf)) != -1)
					{
						out.write(buf, offset, length);
					}
					
					out.close();
				}
				finally
				{
					in.close();
				}

				// The source timestamp is copied because verifyTree fails on any difference in
				// last-modified time.
				dest.setLastModified(destPath, f.lastModified());
			}
		}
	}
	
	/**
	 * The CheckedInputStream updates the CRC32 with every byte read, so the loop only drains the
	 * stream. An empty file gives 0.
	 */
	private static final long computeCrc(FileSystem root, String fileName)
	throws IOException
	{
		CheckedInputStream in = new CheckedInputStream(root.openInput(fileName), new CRC32());
		int bufferSize = 2048;
		int len;
		byte[] buf = new byte[bufferSize];
		
		try
		{
			while((len = in.read(buf)) != -1)
			{
				// Read through to update the checksum
			}
			
			return in.getChecksum().getValue();
		}
		finally
		{
			in.close();
		}
	}
	
	/**
	 * Walks the backup tree and compares each file with its counterpart under destDir; the first
	 * mismatch throws with all nine values in the message. Both sides are read through dest.
	 */
	private static final void verifyTree(FileSystem dest, String srcDir, String destDir)
	{
		try
		{
			File sourceDir = new File(srcDir);
			File[] files = sourceDir.listFiles();
			File f;
			
			for(int i = 0; files != null && i < files.length; i++)
			{
				f = files[i];
				String srcPath = f.getPath();
				String destPath = destDir + (destDir.endsWith(File.separator) ? "" : File.separator) + f.getName();
				
				if(f.isDirectory())
				{
					verifyTree(dest, srcPath, destPath);
				}
				else
				{
					boolean exist = dest.exists2(destPath);
					long srcLength = dest.getLength(srcPath);
					long destLength = dest.getLength(destPath);
					Date srcLastModified = new Date(dest.getLastModified(srcPath));
					Date destLastModified = new Date(dest.getLastModified(destPath));
					long srcCrc = computeCrc(dest, srcPath);
					long destCrc = computeCrc(dest, destPath);
					
					if(!exist || srcLength != destLength || srcLastModified.getTime() != destLastModified.getTime() || srcCrc != destCrc ) 
					{
						// Doubled single quotes are MessageFormat's escape, so each path appears
						// wrapped in literal quotes.
						String logMsg = "[testLFSCheck] Src=''{0}'' Dest=''{1}'' DestExist={2} SrcLength={3}\n DestLength={4} SrcLastModified={5} DestLastModified={6} SrcChecksum={7} DestChecksum={8}"; 
						String msg = MessageFormat.format(logMsg, new Object[] {srcPath, destPath, exist ? "Y" : "N", Long.toString(srcLength), Long.toString(destLength), DateUtil.formatDate(srcLastModified), DateUtil.formatDate(destLastModified), Long.toString(srcCrc), Long.toString(destCrc)});
						throw new Exception(msg);
					}
				}
			}
		}
		catch(Throwable t)
		{
			// verifyTree declares no checked exceptions, so sneakyThrow passes IOException and the
			// mismatch Exception on unchanged.
			throw sneakyThrow(t);
		}
	}
	
	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
	throws T
	{
		// The cast to T is unchecked and erased at run time, so the original throwable is thrown
		// unchanged. The RuntimeException return type only lets callers write throw
		// sneakyThrow(t).
		throw (T)thrown;
	}
}
