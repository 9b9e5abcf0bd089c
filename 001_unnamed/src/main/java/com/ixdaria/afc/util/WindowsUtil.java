package com.ixdaria.afc.util;

import java.io.IOException;
import java.util.Vector;

import unnamed.NameValuePair;
import unnamed.SystemInfo;

public class WindowsUtil
{
	private static boolean loaded = false;

	// Native methods
	private native String getRegistryValueString(String sKeyName,
												 String sEntryName);
	public native String getRegistryString(String sPathKey);
	public native boolean setRegistryString(String sPathKey, String sValue);
	public native long getRegistryDWORD(String sPathKey);
	public native void listFiles(WinFileList fileList,
								  String sDir,
								  boolean bWithSecurityDescriptor,
								  boolean bIgnorePath);
	public native long openFile(String sName);
	public native long createFile(String sName, int attr) throws IOException;

	// Public native methods - Impersonation
	public native String impersonate(String sUsername,
									 String sDomain,
									 String sPassword);
	// Checks a logon: returns "" if it succeeds, else the reason it failed
	public native String mK(String sDomain,
							String sUsername,
							String sPassword);
	public native String getUsername();
	public native String getDomainName();

	public final String resolvePath(String name, String simplified, String interim)
	{
		return "";
	}

	// Public native methods - Backup/Restore Privileges
	public native boolean enableBackupPrivilege();
	public native boolean enableRestorePrivilege();

	public native String CovertEnvPathToFilePath(String sPath);

	// Public native methods
	public native String[] getLogicalDrives();
	public native int getDriveType(String sPath);
	public native String getUNC(String sUNC);
	public native int read(long lHandle, byte[] bytes, int iOffset, int iLen);
	public native void write(long lHandle, byte[] bytes, int iOffset, int iLen);
	public native long skip(long lHandle, long lSkip);
	public native void closeFile(long lHandle);
	public native String getSecurityDescriptor(String sFile);
	public native void setSecurityDescriptor(String sFile, String sSecurityAttr);
	public native void setFileAttr(String sFile, int attr);
	public native int getFileAttr(String sFile);
	public native void setFileAttrWithSecurityDescriptor(String sFile,
														 String sSecurityAttr,
														 int attr);
	public native boolean renameTo(String sFile, String sNew);
	public native boolean exists(String sName);
	public native boolean isDir(String sName);
	public native boolean delete(String sName);
	public native long lastModified(String sName);
	public native boolean setLastModified(String sName, long lLastModified);
	public native boolean mkdir(String sName);

	// Public constructors
	public WindowsUtil()
	{
		if (!SystemInfo.isWindows)
		{
			throw new UnsatisfiedLinkError("[WindowsUtil] Not Windows");
		}
		loadLibrary();
	}

	// Private class methods
	private static final synchronized void loadLibrary()
	{
		String sLibName = "";

		if (loaded)
		{
			return;
		}

		if (SystemInfo.is64Bit)
		{
			sLibName = "WinUtil64";
		}
		else
		{
			sLibName = "WinUtil32";
		}
		System.loadLibrary(sLibName);
		loaded = true;
	} // loadLibrary

	// Public methods (non-native)
	public final long createNormalFile(String sName) throws IOException
	{
		return createFile(sName, 0x80); // FILE_ATTRIBUTE_NORMAL=0x80
	} // createNormalFile

	public final String readRegistryValue(String sKeyName, String sEntryName)
	{
		return getRegistryValueString(sKeyName, sEntryName);
	}

	public final WinFileList listFiles(String sDir,
									   boolean bWithSecurityDescriptor,
									   boolean bIgnorePath)
	{
		WinFileList fileList = new WinFileList();
		listFiles(fileList, sDir, bWithSecurityDescriptor, bIgnorePath);

		return fileList;
	} // listFiles

	public final WinFileList listFiles(String sDir)
	{
		return listFiles(sDir, false, false);
	} // listFiles

	public final void setNormalSecurityDescriptor(String sFile,
												  String sSecurityAttr)
	{
		setFileAttrWithSecurityDescriptor(sFile, sSecurityAttr, 0x80);
	} // setNormalSecurityDescriptor

	private native void listRegistry(WinRegistryList registryList, String sHkey, String sPath);


    //these methods will call the native methods to give the nodes to the data caller.
    //key nodes are either HKEY or SUB_KEY nodes, the rest are VALUE nodes.


    // if no argument, then, return the regisry key root
	 public final WinRegistryList listRegistryNodes(String sParentKey){
		 if(sParentKey == null || "".equals(sParentKey)){
			 WinRegistryList retList = new WinRegistryList();
			 retList.addKeyNodes();
	         return retList;
	    }

		 int idNextLevel = sParentKey.indexOf(WinRegistryList.REGISTRY_SEPARATOR);
	     if(idNextLevel == -1) {
	    	 WinRegistryList retList = new WinRegistryList();
	    	 listRegistry(retList, sParentKey, "");
	         return retList;
	        }

	     String hKey = sParentKey.substring(0, idNextLevel);
	     String sPath = sParentKey.substring(idNextLevel+1, sParentKey.length());
	     WinRegistryList retList = new WinRegistryList();
	     listRegistry(retList, hKey, sPath);
	     return retList;
	}

	public final NameValuePair getRegistryNode(String sSource){
		Vector parent = listRegistryNodes(sSource);
		for(int i=0; i<parent.size(); i++){
			NameValuePair nvp = (NameValuePair)parent.elementAt(i);
			if(new StringBuffer().append(sSource).append(WinRegistryList.REGISTRY_SEPARATOR).toString().equals(nvp.getKey())){
				return nvp;
			}
		}
		return null;
	}

	public final WinRegistryList getRegistryKeys(String sSource){
		 Vector nvpNodes = listRegistryNodes(sSource);
		 WinRegistryList retList1 = new WinRegistryList();

	     for(int i =0; i<nvpNodes.size(); i++) {
	         if(!WinRegistryList.VALUE.equals(((NameValuePair) nvpNodes.elementAt(i)).getValue())) {
	          retList1.add(nvpNodes.elementAt(i));
	         }
	      }
	     return retList1;
	}

}
