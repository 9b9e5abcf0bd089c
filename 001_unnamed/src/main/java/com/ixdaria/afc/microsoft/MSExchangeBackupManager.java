/*
 * Wraps a native Exchange backup library behind a Java manager that loads the JNI library once,
 * checks that Exchange is present, and forwards backup and restore requests together with a
 * BackupOption and an MSExchangeBackupEvent. Browsing works through a lazily filled cache: list()
 * triggers the native listServers and list calls, which call back addBackupNode for each server,
 * end point annotation, storage group or database reported. addBackupNode files each Node under
 * the path of its parent. Instances come only from getInstance, which loads the library before any
 * native method is used.
 */
package com.ixdaria.afc.microsoft;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import unnamed.DateUtil;
import unnamed.SystemInfo;

public class MSExchangeBackupManager 
{
  /**
   * Debug tracing to standard output is on only when this system property equals "true", ignoring
   * case; it is read once at class initialisation, so later changes have no effect.
   */
  public final static String EXCH_DEBUG_PROP				= "com.ixdaria.afc.msexfull.debug";
  public final static String EXCH_DEBUG_VALUE    	= System.getProperty(EXCH_DEBUG_PROP);
  public final static boolean EXCH_DEBUG         	= "true".equalsIgnoreCase(EXCH_DEBUG_VALUE);	
  /**
   * Base library names; System.loadLibrary maps them to the platform file name, e.g.
   * MSExFull64.dll on Windows.
   */
  private static final String JNI_LIBRARY_X32     = "MSExFull32";
  private static final String JNI_LIBRARY_X64     = "MSExFull64";
    
    // ..........................................................................
    // private
    private final static MSExchangeRes MSEXCHANGE_RES
                                     = new MSExchangeRes();
    
    /**
     * Cache key under which the server list is stored, and the server name list() uses for the top
     * level.
     */
    private final static String ROOT = "";
    /**
     * Shared by all instances and changed only inside the synchronized loadDLL, so the library is
     * loaded at most once per class.
     */
    private static boolean bDllLoaded = false;
    /**
     * Per-instance, so each manager runs listServers on its own first list call.
     */
    private boolean bServerListLoaded;
    /**
     * Maps a parent path (ROOT, server, server plus separator plus annotation, and so on) to an
     * ArrayList of child Nodes; entries are only ever added by addBackupNode.
     */
    private HashMap hmBackupNodes;
    private MSExchangeBackupEvent event;
    
    /**
     * Immutable entry of the browse tree: a type constant naming its level plus a display name,
     * which toString returns so lists print by name.
     */
    public static class Node
    {
        public static final String SERVER_TYPE = "SERVER_TYPE";
	    	public static final String END_POINT_ANNOTATION_TYPE  = "END_POINT_ANNOTATION_TYPE";
        public static final String STORAGE_GROUP_TYPE = "STORAGE_GROUP_TYPE";
        public static final String DATABASE_TYPE = "DATABASE_TYPE";
        
        private String sName;
        private String sType;
        
        public Node(String sType, String sName)
        { this.sType = sType; this.sName = sName; }
        
        public final String getName()
        { return sName; }
        
        public final String getType()
        { return sType; }
        
        public final String toString()
        { return sName; }
    }
    
    public static abstract class BackupOption
    {
        // determines whether or not to backup a server.
        // parameter: Servername
        public abstract boolean doBackup(String sServerName);
        
        // determine whether or not to backup an end point annotation, storage group or database
        public abstract boolean doBackup(String sServerName, String sEndpointAnnotation, String sStorageGroup, String sDatabaseName);
        
        // determines whether or not to truncate logs.
        public abstract boolean doTruncateLogs();
                
        // determines if a backup is interrupted.
        public abstract boolean isInterrupted();
    
        /**
         * Returns an option that selects every server and item, never truncates logs, is never
         * interrupted and answers an empty string for each backup path.
         */
        public final static BackupOption getDefault()
        {
            return new BackupOption()
            {
                public final boolean doBackup(String sServerName)
                { return true; }
                
                public final boolean doBackup(String sServerName, String sEndpointAnnotation, String sStorageGroup, String sDatabaseName)
                { return true; }
                
                public final boolean doTruncateLogs()
                { return false; }
                
                public final boolean isInterrupted()
                { return false; }
                
                public final String getBackupFilePath(String sServerName, String sEndpointAnnotation, String sStorageGroup,
                                                                      String sDatabaseName, String sChecksumFilename, String sFilePath)
                { return ""; }

                public final String getBackupFilePath(String sServerName, String sEndpointAnnotation, String sStorageGroup,
                                                                      String sDatabaseName)
                { return ""; }
                
            };
        }
        
        // get the designated path where backup files of a server are backed up.
        public abstract String getBackupFilePath(String sServerName, String sEndpointAnnotation, String sStorageGroup,
        																	String sDatabaseName, String sChecksumFilename, String sFilePath);
        
        // get the designated path where backup files of a server are backed up.
        public abstract String getBackupFilePath(String sServerName, String sEndpointAnnotation, String sStorageGroup, String sDatabaseName);
        
    }
    
    // ..........................................................................
    // Native Methods
    
    public native boolean isExchangeInstalled();
    /**
     * The overloads taking an event are the native entry points; the one-argument Java versions
     * below pass this manager's stored event instead.
     */
    public native void backupDatabase(BackupOption o, MSExchangeBackupEvent e);
    public native void backupLog(BackupOption o, MSExchangeBackupEvent e);
    public native void listServers(MSExchangeBackupEvent e);
    public native void list(String sServerName, MSExchangeBackupEvent e);
    public native void restoreServer(String s1, String s2, MSExchangeBackupEvent e);
    public native void restoreAnnotation(String s1, String s2, String s3, MSExchangeBackupEvent e);
    public native void restoreStorageGroup(String s1, String s2, String s3, String s4, MSExchangeBackupEvent e);
    public native void restoreDatabase(String s1, String s2, String s3, String s4, String s5, MSExchangeBackupEvent e);
    
    // ..........................................................................
    // constructor
    
    private MSExchangeBackupManager(MSExchangeBackupEvent event)
    {
        hmBackupNodes    = new HashMap(128);
        bServerListLoaded = false;
        this.event       = event;
    }
    
    // ..........................................................................
    // public
    
    // this method will fail if Exchange is not installed.
    public final static MSExchangeBackupManager getInstance(MSExchangeBackupEvent event)
        throws MSExchangeExpt.ExchangeNotInstalled, MSExchangeExpt.UnableToLoadLibrary 
    {
        	if(EXCH_DEBUG)
	          System.out.println(DateUtil.getTimestamp()+" [MSExchangeBackupManager.getInstance]");
    	      
        // The library must be loaded before isExchangeInstalled, the first native call, or the
        // native method cannot be linked; each call still builds a new manager with an empty
        // cache.
        loadDLL();
        
        MSExchangeBackupManager bm = new MSExchangeBackupManager(event);
        // A manager is returned only when the native check reports Exchange present.
        if(!bm.isExchangeInstalled()) throw new MSExchangeExpt.ExchangeNotInstalled();
                
        return bm;
    }

    // ..........................................................................
    // private
    
    private final static synchronized void loadDLL()
        throws MSExchangeExpt.UnableToLoadLibrary 
    {
        // The flag is set only after a successful load, so a failed attempt is retried on the next
        // getInstance.
        if(bDllLoaded) return;
        
        String sLib = (SystemInfo.is64Bit) ? JNI_LIBRARY_X64 : JNI_LIBRARY_X32;
        // load the JNI library
        try
        {
            // Loading happens only on Windows; other systems skip it and still reach the flag
            // below as loaded.
            if(SystemInfo.isWindows)
            {
                if(EXCH_DEBUG)
                  System.out.println(DateUtil.getTimestamp()+" [MSExchangeBackupManager.loadDLL] Loading "+sLib+".dll");
                
                System.loadLibrary(sLib);
            }
        }
        catch(java.lang.SecurityException e)
        {
            String sMsg = e.getMessage();
            
            if(EXCH_DEBUG)
            {
              System.out.println(DateUtil.getTimestamp()+" [MSExchangeBackupManager.loadDLL][SecurityException] "+sMsg);
              e.printStackTrace(); 
            }
            
            // Both load failures become the checked UnableToLoadLibrary, keeping the original
            // message.
            throw new MSExchangeExpt.UnableToLoadLibrary(sMsg, e);
        }
        catch(UnsatisfiedLinkError e)
        {
            String sMsg = e.getMessage();
            
            if(EXCH_DEBUG)
            {
              System.out.println(DateUtil.getTimestamp()+" [MSExchangeBackupManager.loadDLL][SecurityException] "+sMsg);
              e.printStackTrace(); 
            }
            
            throw new MSExchangeExpt.UnableToLoadLibrary(sMsg, e);
        }
        
        bDllLoaded = true;

        if(EXCH_DEBUG)
          System.out.println(DateUtil.getTimestamp()+" [MSExchangeBackupManager.loadDLL] Loaded "+sLib+".dll successfully");
           
    }
    
    public final void backupDatabase(BackupOption o)
    { backupDatabase(o, event); }
    
    public final void backupLog(BackupOption o)
    { backupLog(o, event); }
    
    /**
     * Splits a browse path at its first separator into server name and remaining path. Example
     * with separator \: "EX1\Admin\SG1" gives server "EX1" and path "Admin\SG1"; "EX1" alone gives
     * path ""; null or "" asks for the server list under ROOT.
     */
    public final Collection list(String sFullPath)
    {
    	if(EXCH_DEBUG)
    	  System.out.println(DateUtil.getTimestamp()+" [MSExchangeBackupManager.list]" +
    	  	                 " FullPath='"+sFullPath+"'");
    	                 
      if(sFullPath==null || "".equals(sFullPath))
        return list(ROOT, "");
      
      int iUSlash = sFullPath.indexOf(File.separator);
      if(sFullPath.indexOf(File.separator)==-1)
        return list(sFullPath, ROOT);
      else
        return list(sFullPath.substring(0, iUSlash), 
                                          sFullPath.substring(iUSlash+1));
    }

    /**
     * Returns the children cached under server plus separator plus path, or null when nothing was
     * filed there; the list returned is the cached object itself, so changes made by a caller
     * alter the cache.
     */
    private final Collection list(String sServerName, String sFilePath)
    {
      if(EXCH_DEBUG)
        System.out.println(DateUtil.getTimestamp()+" [MSExchangeBackupManager.list]" +
        		 							  	  " Server='"+sServerName
        		 							  	+"' Path='"+sFilePath
        		 							  	+"'");
    	
      String sKey = sServerName;
      
      // Called listServer and populate the cache only once
      if(!bServerListLoaded)
      { 
          listServers(event);
          // Set only after listServers returns, so if it throws the next list call tries again.
          bServerListLoaded = true; 
      }
      
      // populate children on demand
      if(hmBackupNodes.get(sServerName)==null)
      {
          // Fetches a server's subtree only when nothing is cached under its name yet; for the top
          // level the key is ROOT, which already holds the servers once any were reported, so no
          // further native call is made.
          list(sServerName, event);
      }
      
      if(sFilePath!=null && !"".equals(sFilePath))
      {   
          // Example: server "EX1" and path "Admin" give key "EX1\Admin", the key under which
          // addBackupNode files that annotation's storage groups.
          sKey+= File.separator + sFilePath;
      }
      
      Object o = hmBackupNodes.get(sKey);
      
      if(o==null) return null;
      else        return ((Collection)o);
    }
    
    // called via native code
    public final void addBackupNode(String sServerName,
    								String sEndPointAnnotation,
                                    String sStorageGroup,
                                    String sDatabaseName)
    {
    	if(EXCH_DEBUG)
    	  System.out.println(DateUtil.getTimestamp()+" [MSExchangeBackupManager.addBackupNode]" +
    	  	                 " Server='"+sServerName
    	  	               +"' EndpointAnnotation='"     +sEndPointAnnotation
    	  	               +"' StorageGroup='"+sStorageGroup
    	  	               +"' Database='"+sDatabaseName+"'");

    	String sKey;
    	Node   node;
    	
        // The deepest non-empty level decides the node type, and the key is its parent's path,
        // matching the keys list() builds; if every level is empty the call is ignored. Example:
        // EX1, Admin, SG1, DB1 give key "EX1\Admin\SG1" with DATABASE_TYPE node DB1, while EX1
        // alone gives key ROOT with SERVER_TYPE node EX1.
        if(sDatabaseName!=null && !"".equals(sDatabaseName))
        {
        	sKey = sServerName
        	     + File.separator
        	     + sEndPointAnnotation
        	     + File.separator
                     + sStorageGroup;
            node = new Node(Node.DATABASE_TYPE, sDatabaseName);
        }
        else if(sStorageGroup!=null && !"".equals(sStorageGroup))
        {
            sKey = sServerName
            	 + File.separator
            	 + sEndPointAnnotation;
            node = new Node(Node.STORAGE_GROUP_TYPE, sStorageGroup);
        }
        else if(sEndPointAnnotation!=null && !"".equals(sEndPointAnnotation))
        { sKey = sServerName;
          node = new Node(Node.END_POINT_ANNOTATION_TYPE, sEndPointAnnotation);
        }
        else if(sServerName!=null && !"".equals(sServerName))
        { sKey = ROOT;
          node = new Node(Node.SERVER_TYPE, sServerName);
        }
        else return;
        
        // Nodes are appended without a duplicate check, so a name reported twice is listed twice;
        // the first child of a key starts a new list.
        Object o = hmBackupNodes.get(sKey);
        
        if(o==null)
        {
            ArrayList al = new ArrayList(10);
            al.add(node);
            hmBackupNodes.put(sKey, al);
        }
        else
        { ((Collection)o).add(node); } 
    }
}
