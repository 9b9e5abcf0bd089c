package com.ixdaria.afc.util;

import java.io.File;
import java.util.Vector;

public class MacFileList extends Vector
{
	private static final int INIT_SIZE = 64;

	// Public constructors
	public MacFileList()
	{
		super(INIT_SIZE, INIT_SIZE);
	}

	public MacFileList(int initialCapacity)
	{
		super(initialCapacity, initialCapacity);
	}

	// Public methods
	public final void addFile(String sPath,
							  String sFileInfo,
							  String sFileFork,
							  boolean bIsDir,
							  long lSize,
							  long lLastModified)
	{
		add(new MacFile(sPath, sFileInfo, sFileFork, bIsDir, lSize, lLastModified));
	}

	public static class MacFile extends File
	{
		private String sPath;
		private String sFileInfo;
		private String sFileFork;
		private boolean bDir;
		private long lSize;
		private long lLastModified;

		// Public constructors
		public MacFile(String sPath, boolean bIsDir, long lSize, long lLastModified)
		{
			this(sPath, "", "", bIsDir, lSize, lLastModified);
		}

		public MacFile(String sPath, String sFileInfo, String sFileFork, boolean bIsDir, long lSize, long lLastModified)
		{
			super(sPath);
			this.sPath		 	= sPath;
			this.sFileInfo  	= sFileInfo;
			this.sFileFork  	= sFileFork;
			this.bDir			= bIsDir;
			this.lSize			= lSize;
			this.lLastModified  = lLastModified;
		}

		// Public methods
		public final String getPath()
		{
			return sPath;
		}

		public final String getFileInfo()
		{
			return sFileInfo;
		}

		public final String getFileFork()
		{
			return sFileFork;
		}

		public final boolean isDir()
		{
			return bDir;
		}

		public final long getSize()
		{
			return lSize;
		}

		public final long getLastModified()
		{
			return lLastModified;
		}

		public final int compareTo(MacFile another)
		{
			if (another == null)
			{
				return 0;
			}
			return sPath.compareTo(another.sPath);
		}

		public final int compareTo(File another)
		{
			if (another == null)
			{
				return 0;
			}
			return sPath.compareTo(another.getPath());
		}
	}
}
