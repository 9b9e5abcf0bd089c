package com.ixdaria.afc.microsoft;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Vector;

import unnamed.StringUtil;
import unnamed.SystemInfo;

/**
 * <p>
 * <b> Manager for backing up Exchange Server messages </b><br>
 */
public class MSExchangeMessageBackupManager
{
    private static final String JNI_LIBRARY = "msexmbox";
    /**
     * ex-mail path separator
     */
    public final static char EXMAIL_SEPARATOR = '/';

    /**
     * version of exchange server
     */
    public static long lExchangeVersion = 0;

    private static final MSExMessageRes MSEXMESSAGE_RES = new MSExMessageRes();

    /**
     * a path in a windows registry table for services' version
     */
    private static final  String sExchangeServiceVersionPath = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Exchange\\Setup\\Services Version";

    /**
    * the root url, listing it returns the top level nodes
    */
    private static final  String ROOT="";


    /**
     * check exchange installed
     * @return <CODE>true</CODE> exchange installed
     *         <CODE>false</CODE> otherwise
     */
    public native boolean isExchangeInstalled();

    /**
     * an event listener for Exchange Backup
     */
    private MSExchangeMessageBackupEvent event;

    /**
     * mail box type
     * @param sUrl a mail item Url
     * @param sUrlMailbox a mail box Url
     * @return a mail type
     */
    private native String getMailboxType(String sUrl, String sUrlMailbox);

    /**
     * open a mail item
     * @param sUrl an item url
     * @return a mail item handle
     */
    public native long openMessage(String sUrl);

    /**
     *read a mail item
     * @param lhande a mail item handle of which a mail item will be read
     * @param buffer a byte array buffer in which read bytes of a mail item will be stored
     * @param iStart a start read position of a mail item
     * @param iLength a read length of a mail item
     * @return the size read of a mail item
     */
    public native int readMessage(long lhande, byte[] buffer, int iStart, int iLength);

    /**
     *close a mail item handle
     * @param lhande a mail item handle
     */
    public native void closeMessage(long lhande);


    /**
     * list objects of Microsoft Exchange Server
     * @param nodes  an ExMessageNodes object
     * @param event a  MSExchangeMessageBackupEvent object (a event listener object)
     */
    private native void list(ExMessageNodes nodes, MSExchangeMessageBackupEvent event);

    /**
     * list objects of Microsoft Exchange Server for each users
     * @param nodes an ExMessageNodes object
     * @param sDomain a domain name
     * @param event a  MSExchangeMessageBackupEvent object (a event listener object)
     */
    private native void listUser(ExMessageNodes nodes,String sDomain, MSExchangeMessageBackupEvent event);

    /**
     * list items of Microsoft Exchange Server for each users' mailboxes
     * @param nodes a ExMessageNodes object
     * @param sDomain a domain name
     * @param sUser a user name
     * @param event a  MSExchangeMessageBackupEvent object (a event listener object)
     */
    private native void listUserFiles(ExMessageNodes nodes,String sDomain, String sUser, MSExchangeMessageBackupEvent event);

    /**
     * list items of Microsoft Exchange Server for each users' local mailboxes
     * @param nodes a ExMessageNodes object which contains ExNode objects of each mailboxes
     * @param sDomain the domain name
     * @param sUser an username
     * @param sType an item url
     * @param event a  MSExchangeMessageBackupEvent object (a event listener object)
     */
    private native void listFiles(ExMessageNodes nodes,String sDomain, String sUser, String sType, MSExchangeMessageBackupEvent event);

    /**
     * list items of Microsoft Exchange Server for public folders
     * @param nodes a ExMessageNodes object which contains ExNode objects of each public folders
     * @param sDomain a domain name
     * @param event a  MSExchangeMessageBackupEvent object (a event listener object)
     */
    private native void listPublicFolders(ExMessageNodes nodes, String sDomain, MSExchangeMessageBackupEvent event);

    /**
     * list items of Microsoft Exchange Server for each public folders
     * @param nodes a ExMessageNodes object which contains ExNode objects of each public folders
     * @param sDomain a domain name
     * @param sUrl an item url
     * @param event a  MSExchangeMessageBackupEvent object (a event listener object)
     */
    private native void listPublicFolderFiles(ExMessageNodes nodes,String sDomain, String sUrl, MSExchangeMessageBackupEvent event);

    /**
     * restore a mail item
     * @param sFolderUrl a folder url which will contain a mail item url after restoration
     * @param sUrl a mail item url which will be restored
     * @param sLocalPath a mail item temp. local file
     * @param event a  MSExchangeMessageBackupEvent object (a event listener object)
     */
    private native void restoreMessage(String sFolderUrl, String sUrl, String sLocalPath, MSExchangeMessageBackupEvent event);

    /**
     * restore mail folders
     * @param sFolderUrl a parent folder url which will contain a folder url after restoration
     * @param sUrl a folder url which will be restored
     * @param event a  MSExchangeMessageBackupEvent object (a event listener object)
     */
    private native void restoreFolder(String sFolderUrl, String sUrl, MSExchangeMessageBackupEvent event);

    /**
     * create a temporary local file of a mail item
     * @param sUrl an item url
     * @param sLocalPath a temporary local path
     */
    public native void saveToLocal(String sUrl, String sLocalPath);

    /**
     * check path(folder) if exist in a domain.
     * @param sFolderUrl  a url of folder path
     * @param sUrl an item url to check if exist
     * @return if an Item exists, it returns <CODE>true</CODE> otherwise it returns <CODE>false</CODE>
     */
    public native boolean pathExist(String sFolderUrl, String sUrl);

    /**
     * list the policy manager
     * @param localPoliciesMgr an ExRecipientPoliciesMgr object
     * @param sDomainName a domain name
     */
    public native void getRecipientPoliciesMgr(ExRecipientPoliciesMgr localPoliciesMgr, String sDomainName);

    /**
     * an item size
     * @param sUrl  an item url
     * @return an item size
     */
    private native int getStreamSize(String sUrl);

    /**
     * single User Node
     * @param nodes a ExMessageNodes object which receives the node
     * @param sDomain a domain name
     * @param sUser a user name
     * @param sType an item url
     */
    private native void getSingleNode(ExMessageNodes nodes,String sDomain, String sUser, String sType);

    /**
     * single Public Folder Node
     * @param nodes a ExMessageNodes object which receives the node
     * @param sDomain a domain name
     * @param sType an item url
     */
    private native void getSinglePublicNode(ExMessageNodes nodes,String sDomain, String sType);

    /**
     * move an Item
     * @param sUrl a source url
     * @param targetUrl a target url
     */
    private native void moveItem(String sUrl, String targetUrl);

    public MSExchangeMessageBackupManager(){}

    public final ExRecipientPoliciesMgr getRecipientPoliciesMgr(String sDomainName)
    {
        ExRecipientPoliciesMgr manager = new ExRecipientPoliciesMgr(sDomainName);
        getRecipientPoliciesMgr(manager, sDomainName);
        return manager;
    }

    public final void moveExItem(String sUrl, String targetUrl)
    {
        String domainRootPath = exDomainPathMgr.getValidDomainPath(sUrl);
        String domainTargetPath= exDomainPathMgr.getValidDomainPath(targetUrl);
        moveItem("file://./backofficestorage/" + domainRootPath, "file://./backofficestorage/" + domainTargetPath);
    }

    public final ExMessageNodes$Node getSingleNode(String sUrl) throws MSExMessageExpt
    {
        ExMessageNodes$Node node = null;
        String user = "", domain = "";
        String domainRootPath = exDomainPathMgr.getValidDomainPath(sUrl);
        String [] tree = StringUtil.split(domainRootPath, String.valueOf(EXMAIL_SEPARATOR));
        String sDomainRoot = "";
        if(tree.length>1){
            if(tree[1].equals("MBX")){
                if(tree.length>3){
                    ExMessageNodes nodes = new ExMessageNodes(exDomainPathMgr);
                    domainRootPath="file://./backofficestorage/"+domainRootPath;
                    getSingleNode(nodes, tree[0], tree[2], domainRootPath);
                    if(nodes.size()>0)
                        node = (ExMessageNodes$Node)nodes.elementAt(0);
                    else node = null;
                }    else throw new MSExMessageExpt("[Error] Invalid Format Type");
            }
            else if(tree[1].equals("Public Folders")){
                if(tree.length>2){
                    ExMessageNodes nodes = new ExMessageNodes(exDomainPathMgr);
                    domainRootPath="file://./backofficestorage/"+domainRootPath;
                    getSinglePublicNode(nodes, tree[0], domainRootPath);
                    if(nodes.size()>0)
                        node = (ExMessageNodes$Node)nodes.elementAt(0);
                    else node = null;
                }    else throw new MSExMessageExpt("[Error] Invalid Format Type");
            }
            else throw new MSExMessageExpt("[Error] Invalid Format Type");
        }
        return node;
   }

    public final  int getExStreamSize(String sUrl)
    {
        String domainRootPath = exDomainPathMgr.getValidDomainPath(sUrl);
        return getStreamSize("URL=file://./backofficestorage/"+domainRootPath);
    }

    private  MSExchangeMessageBackupManager(MSExchangeMessageBackupEvent event) throws MSExMessageExpt$UnableToLoadLibrary
    {
        loadDLL();
        this.event = event;
    }

    /**
     * get the MSExchangeMessageBackupManager instance
     * @param event MsExchangeMessageBackupEvent instance
     * @return MSExchangeMessageBackupManager Instance
     * @exception MSExMessageExpt if the AD domain cannot be found, or Exchange is not installed,
     *            or the JNI library cannot be loaded
     */
    public static final MSExchangeMessageBackupManager getInstance(MSExchangeMessageBackupEvent event)
        throws MSExMessageExpt, MSExMessageExpt$ExchangeNotInstalled, MSExMessageExpt$UnableToLoadLibrary
    {
        MSExchangeMessageBackupManager exUtility = new MSExchangeMessageBackupManager(event);
        String sDomain = exUtility.getADDomain();
        exDomainPathMgr = new ExDomainPathMgr(exUtility, sDomain);
        if(!exUtility.isExchangeInstalled())
        {
            throw new MSExMessageExpt$ExchangeNotInstalled("[MSExchangeMessageBackupManager.isExchangeInstalled] Fail to install MS Exchange");
        }
        return exUtility;
    }

    /** checks if the JNI library was loaded. It checks to see if the library was already loaded
      * for this process and if it wasn't, it loads the JNI library when running on Windows.
      * @throws {@link MSExMessageExpt$UnableToLoadLibrary}  it the library can't be loaded
      */
    private static final synchronized void loadDLL() throws MSExMessageExpt$UnableToLoadLibrary
    {
        if(bDllLoaded) return;
        try
        {
            // Load the msexmbox JNI library on Windows.
            if(SystemInfo.isWindows) System.loadLibrary(JNI_LIBRARY);
        }
        // Catch the security exception
        catch(SecurityException ex) {
            throw new MSExMessageExpt$UnableToLoadLibrary("[MSExchangeMessageBackupManager.loadDLL] Fail to start MS Exchange", ex);
        }
        //Catch UnsatisfiedLinkError exception
        catch(UnsatisfiedLinkError ex) {
            throw new MSExMessageExpt$UnableToLoadLibrary("[MSExchangeMessageBackupManager.loadDLL] Fail to start MS Exchange", ex);
        }
        bDllLoaded = true;
    }

    /**
     * create as <CODE>Microsoft Exchange</CODE> folder
     * @param sUrl a url of folder to be created
     */
    public final void createMSExchangeFolder(String sUrl) throws MSExMessageExpt
    {
        String domainRootPath = exDomainPathMgr.getValidDomainPath(sUrl);
        String parentPath ;
        String [] tree = StringUtil.split(domainRootPath, String.valueOf(EXMAIL_SEPARATOR));
        String sDomainRoot = "";
        if(tree.length>1){
            if(tree[1].equals("MBX")){
                if(tree.length>3){
                    parentPath = "file://./backofficestorage"+EXMAIL_SEPARATOR+tree[0]+EXMAIL_SEPARATOR+tree[1]+EXMAIL_SEPARATOR+tree[2];
                }    else throw new MSExMessageExpt("[Error] invalid path to create MSExchangeFolder");
            }
            else if(tree[1].equals("Public Folders")){
                parentPath = "file://./backofficestorage"+EXMAIL_SEPARATOR+tree[0]+EXMAIL_SEPARATOR+tree[1];
            }
            else throw new MSExMessageExpt("[Error] invalid path to create MSExchangeFolder");
            restoreFolder(parentPath, "file://./backofficestorage"+EXMAIL_SEPARATOR+domainRootPath, event);
        }
        else throw new MSExMessageExpt("[Error] invalid path to create MSExchangeFolder");
    }

     /**
     * restore a mail collection - <CODE>Microsoft Exchange</CODE> message
     * the first entry is a root directory, and second one is type(MBX, Public Folders). the following one is a user name if the second entry is
     * MBX. those are a list of path to be restored as below.
     * <CODE>
     *      <ul>
     *          <li>user/MBX/user_box/</li><p></p>
     *          <li>user/MBX/user_box/forms</li><p></p>
     *          <li>user/MBX/user_box/forms/fax</li><p></p>
     *          <li>user/MBX/user_box/forms/fax/temp.html</li>
     *      </ul>
     * </CODE>
     * @param sUrl a url of item to be restored (e.g. "user/MBX/user_box/forms/fax/temp.html")
     * @param sLocal a mail collection temp. local directory
     */
    public final void restoreMSExchangeMessage(String sUrl, String sLocal) throws MSExMessageExpt
    {
        String domainRootPath = exDomainPathMgr.getValidDomainPath(sUrl);
        String parentPath = "";
        String thisPath = "";
        int iStart=3;
        String []tree = StringUtil.split(domainRootPath, String.valueOf(EXMAIL_SEPARATOR));
        if(tree.length > 1){
            if(tree[1].equals("MBX")){
                 if(tree.length>iStart){
                     parentPath = "file://./backofficestorage"+EXMAIL_SEPARATOR+tree[0]+EXMAIL_SEPARATOR+tree[1]+EXMAIL_SEPARATOR+tree[2];
                     String targetUrl= "file://./backofficestorage"+EXMAIL_SEPARATOR+domainRootPath;
                     if(!pathExist(parentPath, targetUrl))
                     {
                         thisPath = parentPath;
                         for(int i=iStart; i < tree.length; i++)
                         {
                             thisPath = thisPath+EXMAIL_SEPARATOR+tree[i];
                             if(i==(tree.length-1))
                             {
                                 restoreMessage(parentPath, thisPath, sLocal, event);
                             }
                             else if(!pathExist(parentPath, thisPath)) {
                                 restoreFolder(parentPath, thisPath, event);
                             }
                         }
                      }
                      else
                      {
                          thisPath="file://./backofficestorage"+EXMAIL_SEPARATOR+domainRootPath;
                          restoreMessage(parentPath, thisPath, sLocal, event);
                      }
                 }
                 else throw new MSExMessageExpt("[Error] invalid path to create MSExchangeMessage");
            }
            else if(tree[1].equals("Public Folders")){
                 if(tree.length>2){
                     iStart=2;
                     parentPath = "file://./backofficestorage"+EXMAIL_SEPARATOR+tree[0]+EXMAIL_SEPARATOR+tree[1];
                     String targetUrl= "file://./backofficestorage"+"/"+domainRootPath;
                     if(!pathExist(parentPath, targetUrl))
                     {
                         thisPath = parentPath;
                         for(int i=iStart; i < tree.length; i++)
                         {
                                thisPath = thisPath+EXMAIL_SEPARATOR+tree[i];
                                if(i==(tree.length-1))
                                {
                                         restoreMessage(parentPath, thisPath, sLocal, event);
                                }
                                else if(!pathExist(parentPath, thisPath))
                                {
                                    restoreFolder(parentPath, thisPath, event);
                                }
                          }
                      }
                     else
                     {
                          thisPath="file://./backofficestorage"+EXMAIL_SEPARATOR+domainRootPath;
                          restoreMessage(parentPath, thisPath, sLocal, event);
                     }
                  }
              }
           }
           else throw new MSExMessageExpt("[Error] invalid path to create MSExchangeMessage");
       }

    /**
     * list files and folders of Microsoft Exchange
     * @param sUrl a address of directory to be listed
     * return all files and folders in a given directory.
     */
    public final ExMessageNodes list(String sUrl) throws MSExMessageExpt
    {
        try {
            synchronized(JNI_LIBRARY) {
                ExMessageNodes exNodes = new ExMessageNodes(64, exDomainPathMgr);
                if (sUrl.equals(ROOT)) {
                    list(exNodes, event);
                } else {
                    String table[] = StringUtil.split(sUrl, String.valueOf(EXMAIL_SEPARATOR));
                    if (table.length == 1) {
                        exNodes.addTypeNode(table[0]);
                    } else if (table.length == 2) {
                        String user = table[0];
                        String type = table[1];
                        if (type.equals("Public Folders")) {
                            listPublicFolders(exNodes, exDomainPathMgr.getValidDomain(), event);
                        } else if (type.equals("MBX")) {
                            listUser(exNodes, user, event);
                        } else {
                            throw new MSExMessageExpt("[Error] Unexpected TYPE");
                        }
                    } else {
                        String user = table[0];
                        String type = table[1];
                        if (type.equals("Public Folders")) {
                            String sDomain = exDomainPathMgr.getValidDomain();
                            String domainRootPath = exDomainPathMgr.getValidDomainPath(sUrl);
                            listPublicFolderFiles(exNodes, sDomain, "file://./backofficestorage" + EXMAIL_SEPARATOR + domainRootPath, event);
                        } else if (type.equals("MBX")) {
                            if (table.length == 3) {
                                String sUser = table[2];
                                listUserFiles(exNodes, exDomainPathMgr.getValidDomain(), sUser, event);
                            } else {
                                String domainRootPath = exDomainPathMgr.getValidDomainPath(sUrl);
                                String sUser = table[2];
                                listFiles(exNodes, exDomainPathMgr.getValidDomain(), sUser, "file://./backofficestorage" + EXMAIL_SEPARATOR + domainRootPath, event);
                            }
                        } else {
                            throw new MSExMessageExpt("[Error] Unexpected TYPE");
                        }
                    }
                }
                return exNodes;
            }
        } catch (MSExMessageExpt e)
        {
            throw e;
        }
    }

    /**
     * get the <code>File</code> object of given mail item
     * @param sUrl an item url
     * @param sTempPath a temp. path
     * @return a <code>File</code> object of a mail item
     */
    public final File getMailLocalCopyFile(String sUrl, String sTempPath)
    {
        String sDomainRootPath = exDomainPathMgr.getValidDomainPath(sUrl);
        String sTruePath = "URL=file://./backofficestorage"+EXMAIL_SEPARATOR+sDomainRootPath;
        String sFileName = sDomainRootPath.substring(sDomainRootPath.lastIndexOf(EXMAIL_SEPARATOR)+1,sDomainRootPath.length());
        saveToLocal(sTruePath,sTempPath+File.separator+sFileName);
        File file = new File(sTempPath+File.separator+sFileName);
        return file;
    }

    /**
     * get the <code>FileInputStream</code> object of given mail item
     * @param sUrl an item url
     * @param sTempPath a temp. path
     * @return a <code>FileInputStream</code> object of a mail item, or null if the local copy does not exist
     */
    public final FileInputStream getMailLocalCopyStream(String sUrl, String sTempPath) throws MSExMessageExpt, FileNotFoundException
    {
        String sDomainRootPath = exDomainPathMgr.getValidDomainPath(sUrl);
        String sTruePath = "URL=file://./backofficestorage" + EXMAIL_SEPARATOR + sDomainRootPath;
        String sFileName = sDomainRootPath.substring(sDomainRootPath.lastIndexOf(EXMAIL_SEPARATOR) + 1, sDomainRootPath.length());
        saveToLocal(sTruePath, sTempPath + File.separator + sFileName);
        File localfile = new File(sTempPath + File.separator + sFileName);
        if (localfile.exists())
        {
            return new FileInputStream(localfile);
        }
        else
        {
            return null;
        }
    }

    /**
     * get mail box type
     * @param sUrl a mail box url
     * return a mail box type (e.g. USR_ITEM_TYPE, PUBLIC_FILE_TYPE)<br>
     */
    public final String getMailboxType(String sUrl)
    {
        String domainRootPath = exDomainPathMgr.getValidDomainPath(sUrl);
        String [] tree = StringUtil.split(domainRootPath, String.valueOf(EXMAIL_SEPARATOR));
        if(tree.length==4){
            if(tree[1].equals("MBX")){
                String sUrlParent = "file://./backofficestorage"+EXMAIL_SEPARATOR+tree[0]+EXMAIL_SEPARATOR+tree[1]+EXMAIL_SEPARATOR+tree[2];
                return getMailboxType("file://./backofficestorage"+EXMAIL_SEPARATOR+domainRootPath, sUrlParent);
            }
            else
                return "PUBLIC_FILE_TYPE";
        }
        return "USR_ITEM_TYPE";
    }

    /***
     * get AD domain name
     */
    public final String getADDomain() throws MSExMessageExpt
    {
        Vector vector = list(ROOT);
        ExMessageNodes$ExNode node;
        String sDomainName = "";
        if(vector.size()>0)
        {
            node = (ExMessageNodes$ExNode)vector.elementAt(0);
            sDomainName=  node.getDomainName();
        }
        else
            throw new MSExMessageExpt("[Error] Incorrect AD Domain");
        return sDomainName;
     }

    /**
     * domain path manager
     */
    private static ExDomainPathMgr exDomainPathMgr;

    /**
     * flag indicating if the JniLibrary <code>msexmbox</code> was loaded.
     */
    private static boolean bDllLoaded=false;

    public static final void main(String[] args)
    {
        System.out.println("Start");
        try
        {
            MSExchangeMessageBackupManager exUtility = MSExchangeMessageBackupManager.getInstance(new MSExchangeMessageBackupEvent());
        } catch (Exception eMakeDir)
        {
            System.out.println("[Main]"+eMakeDir.getMessage());
        }
    }
}
