package com.ixdaria.afc.util;

import java.util.Vector;

import unnamed.FileEntry4;

public class WinFileList extends Vector
{
	private static final int INIT_SIZE = 64;

	// Public constructors
	public WinFileList()
	{
		super(INIT_SIZE, INIT_SIZE);
	}

	public WinFileList(int initialCapacity)
	{
		super(initialCapacity, initialCapacity);
	}

	// Public methods
	public final void addFile(String sName,
							  boolean b64bit,
							  long lSize,
							  long lModTime)
	{
		add(new FileEntry4(sName, b64bit, lSize, lModTime));
	}

	public final void addFile(String sName,
			  				  boolean b64bit,
			  				  long lSize,
			  				  long lModTime,
			  				  int  iAttrs,
			  				  String sCode)
	{
		add(new FileEntry4(sName, b64bit, lSize, lModTime, iAttrs, sCode));
	}
}
