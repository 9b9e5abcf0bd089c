/*
 * Collects MAPI hierarchy nodes in a growable Vector and builds their paths as server, then store,
 * then folders, upper-casing the server name in every add method. The add methods create server,
 * store, user, folder and mail nodes. Folder and mail paths reported by the server are rewritten
 * by removePrefixToPath so they sit under the matching store node. Static helpers turn stored
 * paths into display paths and back. getWebDisplayPath and getActualFilePath share the static
 * userMap cache, so a path is only mapped back after its user segment was first mapped forward.
 */
package com.ixdaria.afc.microsoft;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import unnamed.StringUtil;
import unnamed.UrlCodec;

/**
 * A Vector holding the MAPI hierarchy nodes of an Exchange server.
 * <br>Node paths start with the server name, followed by the store
 * ("Mailbox Store" or "Public Folder Store") and the folders below it.
 */
public class MAPINodes extends Vector implements MAPIConstants
{
	private static final int INIT_SIZE = 64;
	
	// /////////////////////////////////////////////////////////////////////////
	// MAPINodes Constructors
	// /////////////////////////////////////////////////////////////////////////
	public MAPINodes() 
	{
		// The initial capacity and the growth increment are both 64, so the list grows 64 slots at
		// a time instead of doubling.
		super(INIT_SIZE, INIT_SIZE);
		// An exception from jbInit is printed rather than thrown.
		try {
			jbInit();
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public MAPINodes(int iInitSize)
	{
		// Unlike the no-argument constructor, this one does not call jbInit.
		super(iInitSize, iInitSize);
	}

	// /////////////////////////////////////////////////////////////////////////
	// MAPINodes Method
	// /////////////////////////////////////////////////////////////////////////
	public final void addMAPINode(String sServerName, String sPath, String sType, boolean bDir)
	{
		// Upper-casing keeps server prefixes consistent with the other add methods; the server
		// name also becomes this node's display name.
		sServerName = sServerName.toUpperCase();
		add(new MAPINodes$MAPINode(this, sServerName, sPath, sType, bDir, sServerName));
	}
	
	
	public final void addMAPITypeNode(String sServerName)
	{
		sServerName = sServerName.toUpperCase();
		// Adds the two store nodes, e.g. server "srv1" gives the paths "SRV1\Mailbox Store" and
		// "SRV1\Public Folder Store".
		add(new MAPINodes$MAPINode(this, sServerName, sServerName+"\\"+"Mailbox Store", "PRIVATE_STORE_TYPE", true, "Mailbox Store"));
		add(new MAPINodes$MAPINode(this, sServerName, sServerName+"\\"+"Public Folder Store", "PUBLIC_STORE_TYPE", true, "Public Folder Store"));
	}
	
	public final void addMAPIUserNode(String sServerName, String sDN, String sType, String sUserDN_hex)
	{
		sServerName = sServerName.toUpperCase();
		
		// The user DN is URL-encoded with UrlCodec, as removePrefixToPath also does, so this
		// user's message paths land under this node's path.
		String sPath = sServerName + "\\" + "Mailbox Store" + "\\" + UrlCodec.encode(sUserDN_hex);
		// The hex DN becomes the node's user DN, and sDN is used only as the display name.
		add(new MAPINodes$MAPIUserNode(this, sServerName, sPath , sType, sUserDN_hex, sDN));
	}
	
	public final void addMAPIMessageNode(String sServerName, String sPath, String sType, String sUserDN_hex, 
		int iCB, byte[] lpb, long ExtendType, String sDisplayName)
	{
		sServerName = sServerName.toUpperCase();
		// Message and mail paths are rewritten to the server and store form before the node is
		// created.
		sPath = removePrefixToPath(sPath, sServerName, sUserDN_hex);
		add(new MAPINodes$MAPIMessageNode(this, sServerName, sPath, sType, sUserDN_hex, true, new PT_BINARY(iCB, lpb),ExtendType, sDisplayName));
	}
	
	public final void addMAPIMailNode(String sServerName, String sPath, String sType, String sUserDN_hex, 
	    int iCB, byte[] lpb, String sSubject, String sFrom, String sTo, long lRecDate, long lSendDate, long lSize, String sDisplayName)
	{
		sServerName = sServerName.toUpperCase();
		sPath = removePrefixToPath(sPath, sServerName, sUserDN_hex);
		add(new MAPINodes$MAPIMailNode(this, sServerName, sPath, sType, sUserDN_hex, new PT_BINARY(iCB, lpb), sSubject, sFrom, sTo, lRecDate, lSendDate, lSize, sDisplayName));
	}
	
	// Maps an Exchange folder path to the path under the server's public or mailbox store
	private final String removePrefixToPath(String sOrigPath, String sServerName, String sEncodedUserDN)
	{
		// Paths with fewer than two segments, or whose second segment matches neither marker, are
		// returned unchanged.
		String sNewPath = sOrigPath;
		String []sPathSplit = StringUtil.split(sOrigPath, "\\");
		if(1 < sPathSplit.length)
		{
			// Public folder example: "X\IPM_SUBTREE\Projects\A" drops its first two segments to
			// "Projects\A" and becomes "SRV\Public Folder Store\Projects\A".
			if("IPM_SUBTREE".equals(sPathSplit[1]))
			{
				String sTmp = sOrigPath.substring(sOrigPath.indexOf("\\")+1, sOrigPath.length());
				sTmp = sTmp.substring(sTmp.indexOf("\\")+1, sTmp.length());
				sNewPath = sServerName + "\\" + "Public Folder Store" + "\\" + sTmp;
			}
			// Mailbox paths need a third segment: "X\Top of Information Store\Inbox" becomes
			// "SRV\Mailbox Store\<encoded DN>\Inbox", which matches the user node path from
			// addMAPIUserNode.
			if("Top of Information Store".equals(sPathSplit[1]) && 2 < sPathSplit.length )
			{
				String sTmp = sOrigPath.substring(sOrigPath.indexOf("\\")+1, sOrigPath.length());
				sTmp = sTmp.substring(sTmp.indexOf("\\")+1, sTmp.length());
				sNewPath = sServerName + "\\" + "Mailbox Store" + "\\" + UrlCodec.encode(sEncodedUserDN) + "\\" + sTmp;
			}
		}
		return sNewPath;
	}

	/**
	 * Performs the same rewrite as removePrefixToPath, but inserts the user display name unencoded
	 * where the encoded DN would go.
	 */
	private final String removePrefixToDisplayPath(String sOrigPath, String sServerName, String sUserDisplayName)
	{
		String sNewPath = sOrigPath;
		String []sPathSplit = StringUtil.split(sOrigPath, "\\");
		if(1 < sPathSplit.length)
		{
			if("IPM_SUBTREE".equals(sPathSplit[1]))
			{
				String sTmp = sOrigPath.substring(sOrigPath.indexOf("\\")+1, sOrigPath.length());
				sTmp = sTmp.substring(sTmp.indexOf("\\")+1, sTmp.length());
				sNewPath = sServerName + "\\" + "Public Folder Store" + "\\" + sTmp;
			}
			if("Top of Information Store".equals(sPathSplit[1]) && 2 < sPathSplit.length )
			{
				String sTmp = sOrigPath.substring(sOrigPath.indexOf("\\")+1, sOrigPath.length());
				sTmp = sTmp.substring(sTmp.indexOf("\\")+1, sTmp.length());
				sNewPath = sServerName + "\\" + "Mailbox Store" + "\\" + sUserDisplayName + "\\" + sTmp;
			}
		}
		return sNewPath;
	}

	public final static String getUserDisplayName(String sUserDN)
	{
		String sSplitter = "CN=";
		// Takes the last '/'-separated segment of the decoded DN. When that segment contains "CN="
		// and is longer than it, its first three characters are dropped, so
		// ".../CN=Recipients/CN=mbox1" gives "mbox1". Otherwise the whole decoded DN is returned.
		String sReturn = new String(UrlCodec.decode(sUserDN));
		// the DN ends with ".../CN=Recipients/CN=<mailbox>"
		String []sDNSplit = StringUtil.split(sReturn, "/");
		int iIndex = sDNSplit.length - 1;
		// An empty split result leaves no last segment, so the decoded DN is returned as is.
		if(-1 == iIndex)
			return sReturn;
		String sLast = sDNSplit[iIndex];
		if(sLast.length() > sSplitter.length() && -1 < sLast.indexOf(sSplitter))
			return sLast.substring(sSplitter.length());
		return sReturn;
	}
	
	private final void jbInit(){
	}

	public final static String getDisplayPath(String sOrigPath)
	{
		String[] sSplit = StringUtil.split(sOrigPath, "\\");				
		// Only mailbox paths have a user segment, the third one, which is swapped for the name
		// from MAPIExMessageBackupManager.getDisplayName.
		if (sSplit.length > 2 && sSplit[1].equals("Mailbox Store"))
		{
			String sDisp = sSplit[2];
			return StringUtil.replace(sOrigPath, sDisp, MAPIExMessageBackupManager.getDisplayName(sDisp));
		}		
		return sOrigPath;
	}

	public final static String getDisplayPath(String sOrigPath, String sName)
	{
		String[] sSplit = StringUtil.split(sOrigPath, "\\");				
		if (sSplit.length > 2)
		{
			if (sSplit[1].equals("Mailbox Store"))
			{
				String sDisp = sSplit[2];
				sOrigPath = StringUtil.replace(sOrigPath, sDisp, MAPIExMessageBackupManager.getDisplayName(sDisp));
			}
			// For a message file the last segment is replaced by sName. Names over 32 characters
			// keep their first 31 plus "...", so a 40-character subject shows as 34 characters;
			// after trimming, an empty name becomes "No Subject".
			if (sOrigPath.endsWith(".msg"))
			{
				int iMaxLen = 32;
				// The parent path comes from java.io.File and is joined with File.separator, so
				// the last step uses the platform separator.
				String sParentPath = new File(sOrigPath).getParent();
				if (sName.length() > iMaxLen)
				{
					sName = sName.substring(0, iMaxLen - 1) + "...";
				}
				sName = sName.trim();
				if ("".equals(sName))
				{
					sName = "No Subject";
				}
				return sParentPath + File.separator + sName;
			}
		}		
		return sOrigPath;
	}
	
	/**
	 * Static cache shared by all callers, mapping the user segment of a path to its display name;
	 * getWebDisplayPath adds entries and getActualFilePath reads them in reverse.
	 */
	public static HashMap<String, String> userMap = new HashMap<String, String>();

	public final static String getWebDisplayPath(String sOrigPath)
	{
		String[] sSplit = StringUtil.split(sOrigPath, "\\");		
		if (sSplit.length > 2 && sSplit[1].equals("Mailbox Store"))
		{
			String sDisp = sSplit[2];
			
			// Each user segment is decoded once and then reused from the cache on later calls.
			if (!userMap.containsKey(sDisp))
			{
				userMap.put(sDisp, getUserDisplayName(sDisp));
			}
			
			return StringUtil.replace(sOrigPath, sDisp, userMap.get(sDisp));
		}		
		return sOrigPath;		
	}

	public final static String getActualFilePath(String sOrigPath)
	{
		// Expects a path whose separators are URL-encoded, so it splits on the encoded backslash
		// and compares the second segment with the encoded store name.
		String[] sSplit = StringUtil.split(sOrigPath, UrlCodec.encode("\\"));
		if (sSplit.length > 2 && sSplit[1].equals(UrlCodec.encode("Mailbox Store")))
		{
			String sDisp = sSplit[2];
			
			// Reverses getWebDisplayPath by finding a cached entry whose display name equals the
			// segment. A name that was never cached leaves the path unchanged. If two users share
			// a display name, the key chosen depends on HashMap iteration order.
			for (Iterator i = userMap.entrySet().iterator(); i.hasNext(); )
			{
				Map.Entry entry = (Map.Entry) i.next();
				if (sDisp.equals((String)entry.getValue()))
				{
					return StringUtil.replace(sOrigPath, sDisp, (String)entry.getKey());
				}
			}
		}		
		return sOrigPath;		
	}
}
