package com.ixdaria.afc.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.ByteUtil;
import unnamed.SystemInfo;

public class MacUtil
{
	public static final String FILE_PERMISSION_OS	= "OS=";
	public static final String FILE_INFO  			= "INFO=";
	public static final String FILE_RESOURCE_FORK	= "FORK=";

	public static final String OsVersion = System.getProperty("os.version");
	private static boolean bDllLoaded = false;

	// Public native methods
	public native byte[] getInfo(String sFile);
	public native void   setInfo(String sFile, byte[] srcInfo);
	public native byte[] getFork(String sPath);
	public native void   setFork(String sPath, byte[] info);

	// Public constructors
	public MacUtil()
	{
		loadDLL();
	}

	// Private methods
	private static final synchronized void loadDLL()
	{
		String sLibName = "";
		if (bDllLoaded)
		{
			return;
		}
		if (SystemInfo.compareVersion(OsVersion, "10.4") > 0)
		{
			sLibName = "MacUtil_INTEL";
		}
		else
		{
			sLibName = "MacUtil_PPC";
		}
		System.loadLibrary(sLibName);
		bDllLoaded = true;
	}

	// Public methods
	public final String getFileInfo(String sFile) throws FileNotFoundException
	{
		try
		{
			// the native call may throw these without declaring them
			if (false)
			{
				throw (FileNotFoundException) null;
			}

			byte[] binInfo = getInfo(sFile);

			if (binInfo == null)
			{
				return "";
			} // if

			return ByteUtil.toBase64(binInfo);
		}
		catch(FileNotFoundException fe)
		{
			throw fe;
		}
		catch(IOException ie)
		{
		}

		return "";
	} // getFileInfo

	public final void restoreFileInfo(String sFile, String sBinInfo)
	{
		try
		{
			// the native call may throw these without declaring them
			if (false)
			{
				throw (FileNotFoundException) null;
			}

			setInfo(sFile, ByteUtil.toBytes(sBinInfo));
		}
		catch(FileNotFoundException fe)
		{
		}
		catch(IOException ie)
		{
		}
	} // restoreFileInfo

	public final String getFileFork(String sFile) throws FileNotFoundException
	{
		File	f = new File(sFile);
		if (f.isDirectory())
		{
			return "";
		}

		try
		{
			// the native call may throw these without declaring them
			if (false)
			{
				throw (FileNotFoundException) null;
			}

			byte[] binFork = getFork(sFile);

			if (binFork == null)
			{
				return "";
			} // if

			return ByteUtil.toBase64(binFork);
		}
		catch(FileNotFoundException fe)
		{
			throw fe;
		}
		catch(IOException ie)
		{
		}

		return "";
	} // getFileFork

	public final void restoreFileFork(String sFile, String sBinFork) throws FileNotFoundException
	{
		try
		{
			// the native call may throw these without declaring them
			if (false)
			{
				throw (FileNotFoundException) null;
			}

			setFork(sFile, ByteUtil.toBytes(sBinFork));
		}
		catch(FileNotFoundException fe)
		{
			throw fe;
		}
		catch(IOException ie)
		{
		}
	} // restoreFileFork

	public final MacFileList listFiles(String sDir)
	{
		MacFileList fileList = new MacFileList();

		File	fDir = new File(sDir);
		File	files[] = fDir.listFiles();
		for(int i=0;files!=null&&i<files.length; i++)
		{
			File f = files[i];
			String sPath = f.getAbsolutePath();
			try
			{
				fileList.addFile(sPath, getFileInfo(sPath), getFileFork(sPath), f.isDirectory(), f.length(), f.lastModified());
			} // try
			catch(FileNotFoundException fe)
			{
				System.out.println("Path " + sPath + ": File not Found");
			}
		}

		return fileList;
	} // listFiles
}
