package com.ixdaria.afc.util;

import java.io.File;
import java.util.Vector;

import unnamed.FileUtil;
import unnamed.SizedFile;

public class LinuxFileList extends Vector
{
	private static final int INIT_SIZE = 64;

	// Public constructors
	public LinuxFileList()
	{
		super(INIT_SIZE, INIT_SIZE);
	}

	public LinuxFileList(int initialCapacity)
	{
		super(initialCapacity, initialCapacity);
	}

	// Public methods
	public final void addFile(String sName,
							  int iUID,
							  int iGUID,
							  int iMode,
							  boolean bIsDirectory,
							  long lSize,
							  long lLastModified)
	{
		addFile(sName, iUID, iGUID, iMode, bIsDirectory, FileUtil.isSymbolicLink(new File(sName)), lSize, lLastModified);
	}

	public final void addFile(String sName,
			int iUID,
			int iGUID,
			int iMode,
			boolean bIsDirectory,
			boolean bIsLink,
			long lSize,
			long lLastModified)
	{
		add(new SizedFile(sName, iUID, iGUID, iMode, bIsDirectory, bIsLink, lSize, lLastModified));
	}
}
