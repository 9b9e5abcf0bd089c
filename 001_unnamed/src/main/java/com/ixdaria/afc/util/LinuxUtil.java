package com.ixdaria.afc.util;

import unnamed.SystemInfo;

public class LinuxUtil
{
	private static boolean bLoaded = false;

	// Public native methods
	public native int getUID(String sName);
	public native int getGUID(String sName);
	public native int getMode(String sName);
	public native void listFiles(LinuxFileList fileList, String sDir);
	public native void setFileModePermission(String srcPath,int mode, int uid, int guid);
	public native long openFile(String sName);
	public native boolean isLink(String sLinkFile);

	public native int read(long iHandle, byte[] bytes, int iOffset, int iLen);
	public native long skip(long lHandle, long lSkip);
	public native void closeFile(long lHandle);

	// Public constructors
	public LinuxUtil()
	{
		if (!SystemInfo.isLinux)
		{
			throw new UnsatisfiedLinkError("[LinuxUtil] Not Linux");
		} // if
		loadLibrary();
	} // LinuxUtil

	// Private methods
	private static final synchronized void loadLibrary()
	{
		String sLibName = "";

		if (bLoaded)
		{
			return;
		}

		if(SystemInfo.is64Bit)
		{
			sLibName = "LinUtl64";
		}
		else
		{
			sLibName = "LinUtl32";
		}

		System.loadLibrary(sLibName);
		bLoaded = true;
	} // loadLibrary

	// Public methods
	public final LinuxFileList listFiles(String sDir)
	{
		LinuxFileList fileList = new LinuxFileList();
		listFiles(fileList, sDir);

		return fileList;
	} // listFiles
}
