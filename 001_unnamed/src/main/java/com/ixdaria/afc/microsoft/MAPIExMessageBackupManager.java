package com.ixdaria.afc.microsoft;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import unnamed.StringUtil;
import unnamed.SystemInfo;
import unnamed.UrlCodec;

/**
 * Every handle and cache below is static, so all instances share one logon, one set of store
 * handles and one mailbox cache.
 */
public class MAPIExMessageBackupManager implements MAPIConstants
{
    /**
     * Set only after the library has loaded and the native initialize call has returned true; the
     * constructor refuses to build an instance while it is false.
     */
    public static boolean bDllLoaded = false;

    /**
     * Name handed to System.loadLibrary, which the platform maps to its own library file name.
     */
    public static String JNI_LIBRARY = "MSMailJNI";

    /**
     * Subjects longer than this are cut to MAX_FILENAME_LEN - 1, i.e. 127 characters, before they
     * become file names.
     */
    public final static int MAX_FILENAME_LEN = 128;

    /**
     * Native set-up of the library; loadDLL marks the library usable only when this returns true,
     * and refreshSession calls it again after releaseMAPI.
     */
    public native static boolean initialize();

    /**
     * Returns a handle for one user's mailbox; getUserMailboxPtr caches the result per user so
     * each mailbox is opened once per session.
     */
    public native long openUserMailbox(long session, long mdb, String serverName, String displayName);

    private native MAPIPtr logonSession(String username, String password);

    public native void createProfileWithIProfAdmin(String profilename, String servername, String mailboxname);

    private native MAPIPtr getExchangePrivateStore(long session);

    private native MAPIPtr getExchangePublicStore(long session);

    /**
     * Receives the MAPINodes object that list() returns, together with the session and
     * public-store handles; the boolean is false at the store root and first folder level and true
     * deeper down.
     */
    private native void listPublicFolder(MAPINodes list, long pptr, long ppublicstore, String folderpath, String sname, boolean flag);

    /**
     * Counterpart of listPublicFolder for a user's mailbox, taking the user's opened mailbox
     * handle as well as the private store.
     */
    private native void listFolder(MAPINodes list, long session, long pptr, String updn, String displayname, long userMailptr, String sname, boolean flag);

    private native void listUser(long session, long pptr, String servername);

    public native String getServerName(long pptr);

    /**
     * cb and lpb are the length and bytes of the message's entry ID as held by PT_BINARY;
     * public-folder callers pass an empty user name and a zero mailbox handle.
     */
    public native void saveToMessage(long pptr, long mdb, String updn, long userMailptr, String fullpath, int cb, byte[] lpb, String filename);

    public native boolean isFolderExist(long pptr, long mdb, String userdn, long userMailptr, String folderpath);

    public native void createFolder(long session, long mdb, String updn, long userMailboxptr, String parentpath, String folderName);

    public native void restoreMessage(long pptr, long mdb, String userdn, long userMailptr, String fullpath, String filename);

    /**
     * Each entry ID is given as a byte count plus its byte array.
     */
    public native boolean compareEntryIDs(long pptr, int entrycount1, byte[] entryid1, int entrycount2, byte[] entryid2);

    public native static boolean isExchangeInstalled();

    public native static void release(long pptr);

    /**
     * isPublic is true when mdb is the public-store handle and false for a user mailbox inside the
     * private store.
     */
    public native static boolean isMAPIMessageObjectExist(long session, long mdb, String updn, long userptr, String fullPath, int cb, byte[] lpb, boolean isPublic);

    public native boolean isUserExist(long pptr, long mdb, String path, String userDN);

    /**
     * Converts both entry-ID strings to PT_BINARY form and lets the native side compare them
     * through the current session; requires a logged-on session, since sessionPtr is dereferenced.
     */
    public final boolean compareTwoEntryIDs(String entryID1, String entryID2)
    {
        PT_BINARY binary1 = new PT_BINARY(entryID1);
        PT_BINARY binary2 = new PT_BINARY(entryID2);
        return this.compareEntryIDs(sessionPtr.getRef(), binary1.getCB(), binary1.getLPB(), binary2.getCB(), binary2.getLPB());
    }

    private static native boolean releaseResources(long resource);

    private static native boolean closeUserMailBox(long userMailbox);

    public static native boolean releaseMAPI();

    /**
     * Handle of the Exchange private store, needed to open any user mailbox.
     */
    private static MAPIPtr mdbPtr = null;

    /**
     * Handle of the Exchange public store, used for every "Public Folder Store" path.
     */
    private static MAPIPtr publicPtr = null;

    /**
     * Logon session handle; loadSession creates it and releaseSession or refreshSession drop it.
     */
    private static MAPIPtr sessionPtr = null;

    /**
     * Records that loadSession or refreshSession has run logon; releaseSession uses it to choose
     * between a plain MAPIPtr release and the full teardown.
     */
    private static boolean isSession = false;

    /**
     * Maps each user's distinguished name, uppercased, to its display name; entries are added only
     * through addMAPIUser.
     */
    private static HashMap hmUser = new HashMap();

    /**
     * Maps a user name to its opened mailbox handle as a Long; a failed open is stored as -1, so
     * later lookups return -1 without retrying until closeAllUserMailbox clears the map.
     */
    private static HashMap hmMailBoxPtr = new HashMap();

    public static boolean isRefresh = false;

    /**
     * Loads the JNI library at most once; the library is loaded only on Windows, but initialize is
     * called either way. Security and link errors are printed and swallowed, which leaves
     * bDllLoaded false so the constructor throws UnableToLoadLibrary.
     */
    private final synchronized void loadDLL()
    {
        if (MAPIExMessageBackupManager.bDllLoaded) { return; }
        try
        {
            if (SystemInfo.isWindows) System.loadLibrary(MAPIExMessageBackupManager.JNI_LIBRARY);

            if (MAPIExMessageBackupManager.initialize())
            {
                MAPIExMessageBackupManager.bDllLoaded = true;
            }
        }
        catch (SecurityException e)
        {
            System.out.println("[MAPICaller]SecurityException");
        }
        catch (UnsatisfiedLinkError ule)
        {
            System.out.println("[MAPICaller]UnsatisfiedLinkError");
        }
    }

    /**
     * Logs on only while no session is recorded, then opens whichever store handles are still
     * null. listUsers runs right after the private store opens because it passes mdbPtr to the
     * native listing.
     */
    private final synchronized void loadSession(String username, String password)
    {
        if (!MAPIExMessageBackupManager.isSession)
        {
            if (this.sessionPtr == null)
            {
                this.sessionPtr = this.logonSession(username, password);
                isSession = true;
            }

            if (this.sessionPtr != null)
            {
                isSession = true;
            }

            if (this.mdbPtr == null)
            {
                this.mdbPtr = this.getExchangePrivateStore(this.sessionPtr.getRef());
                this.listUsers();
            }
            if (this.publicPtr == null)
            {
                this.publicPtr = this.getExchangePublicStore(this.sessionPtr.getRef());
            }
        }
    }

    /**
     * Logs on with a fixed profile string and the current system user name in upper case;
     * refreshSession uses the same pair.
     */
    private final synchronized void loadSession()
    {
        this.loadSession("Online Backup Manager", SystemInfo.userName.toUpperCase());
    }

    /**
     * Static teardown. Without a recorded logon only the session pointer is released. With one,
     * and only when an instance exists, the cached mailboxes are closed first, then both stores,
     * then the session itself. sessionPtr is nulled only when the native release reports success.
     * The final MAPI release runs only while bInitialized is set.
     */
    public final static synchronized void releaseSession()
    {
        if (!isSession)
        {
            if (sessionPtr != null)
            {
                sessionPtr.release();
                sessionPtr = null;
            }
        }
        else if (mgr != null)
        {
            closeAllUserMailbox();
            if (mdbPtr != null)
            {
                mdbPtr.release();
                mdbPtr = null;
            }
            if (publicPtr != null)
            {
                publicPtr.release();
                publicPtr = null;
            }
            // release the session
            if (releaseResources(sessionPtr.getRef()))
            {
                sessionPtr = null;
            }

            isSession = false;
        }
        if (MAPIExMessageBackupManager.bInitialized)
        {
            releaseMAPI();
            MAPIExMessageBackupManager.bInitialized = false;
        }
    }

    /**
     * Tears everything down in the same order as releaseSession, then always calls releaseMAPI and
     * rebuilds. Library re-initialisation, logon, the private store, the user list and the public
     * store are redone without the null checks loadSession makes. Fixed pauses of 3000 ms and 1000
     * ms separate the release, the re-initialisation and the logon. Holds the instance lock
     * throughout, so other synchronized methods wait for the rebuild.
     */
    public final synchronized void refreshSession() throws InterruptedException
    {
        closeAllUserMailbox();
        if (mdbPtr != null)
        {
            mdbPtr.release();
            mdbPtr = null;
        }
        if (publicPtr != null)
        {
            publicPtr.release();
            publicPtr = null;
        }

        // release the session
        if (isSession)
        {
            if (releaseResources(sessionPtr.getRef()))
            {
                sessionPtr = null;
            }
            isSession = false;
        }
        else if (sessionPtr != null)
        {
            sessionPtr.release();
            sessionPtr = null;
        }
        // release the mapi
        releaseMAPI();

        // reload the mapi
        Thread.sleep(3000);
        initialize();
        Thread.sleep(1000);
        this.sessionPtr = this.logonSession("Online Backup Manager", SystemInfo.userName.toUpperCase());
        isSession = true;

        this.mdbPtr = this.getExchangePrivateStore(this.sessionPtr.getRef());
        // Refills the user list as soon as the new private store is open, mirroring loadSession.
        this.listUsers();

        this.publicPtr = this.getExchangePublicStore(this.sessionPtr.getRef());

    }

    /**
     * Exports a mailbox message to a file. If the user's mailbox cannot be opened (handle -1),
     * nothing is written and no error is raised. The path is first reduced to its folder part
     * under the mailbox root.
     */
    public final synchronized void saveToMessage(long pptr, long mdb, String servername, String username, String fullpath, PT_BINARY entryID, String filename)
    {
        long userPtr = this.getUserMailboxPtr(servername, username);

        if (userPtr != -1)
        {
            String validPath = this.removePrefixToValidPath(fullpath);
            this.saveToMessage(pptr, mdb, username, userPtr, validPath, entryID.getCB(), entryID.getLPB(), filename);
        }
    }

    /**
     * Public-store variant: there is no user mailbox, so an empty user name and a zero handle go
     * to the native export.
     */
    public final synchronized void savePublicToMessage(long pptr, long mdb, String servername, String fullpath, PT_BINARY entryID, String filename)
    {
        String validPath = this.removePrefixToValidPath(fullpath);
        this.saveToMessage(pptr, mdb, "", 0, validPath, entryID.getCB(), entryID.getLPB(), filename);
    }

    public final synchronized void saveToMessage(String path, PT_BINARY entry, String filename)
    {
        String[] paths = StringUtil.split(path, "\\");
        if (paths.length > 1)
        {
            if ("Mailbox Store".equals(paths[1]))
            {
                String user = new String(UrlCodec.decode(paths[2]));
                this.saveToMessage(sessionPtr.getRef(), mdbPtr.getRef(), paths[0], user, path, entry, filename);
            }
            else if ("Public Folder Store".equals(paths[1]))
            {
                this.savePublicToMessage(sessionPtr.getRef(), publicPtr.getRef(), paths[0], path, entry, filename);
            }
            else
            {
                throw sneakyThrow(new MSExMessageExpt("[MAPIExMessageBackupManager] invalid path syntax"));
            }
        }
        else
        {

            throw sneakyThrow(new MSExMessageExpt("[MAPIExMessageBackupManager] invalid path syntax"));
        }
    }

    /**
     * Builds "<localpath>\<URL-encoded subject>.msg", exports the message there and returns that
     * path. Truncation to 127 characters is triggered by the length of the raw subject but applied
     * to the encoded one, which can be longer.
     */
    public final String saveToMessage(String path, PT_BINARY entry, String localpath, String subject)
    {
        String encodeSubject = UrlCodec.encode(subject);
        if (subject.length() > MAX_FILENAME_LEN)
        {
            encodeSubject = encodeSubject.substring(0, MAX_FILENAME_LEN - 1);
        }

        String filepath = localpath + "\\" + encodeSubject + ".msg";

        this.saveToMessage(path, entry, filepath);

        return filepath;
    }

    public final String saveToMessage(String path, String entryID, String localpath, String subject)
    {
        return this.saveToMessage(path, new PT_BINARY(entryID), localpath, subject);
    }

    /**
     * Mirrors the message's display path under workpath via translatePath, creating the folders if
     * needed. The file is then named from the subject, cut to 127 characters and with slashes
     * replaced. No extension is appended to this file name.
     */
    public final File getMailLocalCopyFile(String workpath, String path, String entryID, String subject)
    {
        String shrinkPath = MAPINodes.getDisplayPath(path);
        String tempPath = this.translatePath(workpath, shrinkPath);

        File tmp = new File(tempPath);
        if (!tmp.exists()) tmp.mkdirs();

        if (subject.length() > MAX_FILENAME_LEN)
        {
            subject = subject.substring(0, MAX_FILENAME_LEN - 1);
        }
        subject = toFileNameComponent(subject);

        String fileName = tempPath + File.separator + subject;
        this.saveToMessage(path, new PT_BINARY(entryID), fileName);

        return new File(fileName);
    }

    /**
     * Restores a message file into the folder named by path, creating any missing folders segment
     * by segment first. A zero session reference makes this a no-op. Any failure, including the
     * explicit checks, is rethrown unchecked.
     */
    public final synchronized void restoreMessage(String path, String filename)
    {
        try
        {
            long userTempPtr;
            String userDN;
            long session = sessionPtr.getRef();

            if (session != 0)
            {
                String validPath = this.removePrefixToValidPath(path);
                String[] paths = StringUtil.split(path, "\\");
                // At least server, store and one more segment are required; the message quotes the
                // store-relative form of the path.
                if (paths.length < 3) { throw (new Exception(" Cannot create " + validPath)); }

                String server = paths[0];

                if (paths[1].equals("Public Folder Store"))
                {

                    // Public store: only when the full target folder is missing does it walk from
                    // the third segment down, creating each missing level under its parent.
                    // Example: "SRV\Public Folder Store\A\B" checks and creates "\IPM_SUBTREE\A",
                    // then "\IPM_SUBTREE\A\B".
                    if (!this.isFolderExist(sessionPtr.getRef(), publicPtr.getRef(), "", 0, validPath))
                    {
                        // create these folder
                        String parentPath = "\\IPM_SUBTREE";
                        String tempPath = parentPath;

                        for (int i = 2; i < paths.length; i++)
                        {
                            tempPath = tempPath + "\\" + paths[i];

                            if (!this.isFolderExist(session, publicPtr.getRef(), "", 0, tempPath))
                                this.createFolder(session, publicPtr.getRef(), "", 0, parentPath, paths[i]);

                            parentPath = tempPath;

                        }
                    }
                    this.restoreMessage(session, publicPtr.getRef(), "", 0, validPath, filename);
                }
                else
                {

                    String parentPath = "\\Top of Information Store";
                    if (paths.length == 3) { throw new Exception("User not found"); }

                    userDN = new String(UrlCodec.decode(paths[2]));
                    String tempPath = parentPath;
                    for (int i = 3; i < paths.length; i++)
                    {

                        tempPath = tempPath + "\\" + paths[i];
                        userTempPtr = this.getUserMailboxPtr(server, userDN);
                        if (userTempPtr != -1)
                        {
                            if (!this.isFolderExist(session, mdbPtr.getRef(), userDN, userTempPtr, tempPath)) this
                                    .createFolder(session, mdbPtr.getRef(), userDN, userTempPtr, parentPath, paths[i]);

                            parentPath = tempPath;
                            if (i == paths.length - 1)
                                this.restoreMessage(session, mdbPtr.getRef(), userDN, userTempPtr, validPath, filename);
                        }
                    }
                }
            }
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    /**
     * Guards releaseMAPI in releaseSession; refreshSession calls releaseMAPI regardless of it.
     */
    private static boolean bInitialized = false;

    /**
     * Private so instances come only from getInstance. Order matters: the library must load before
     * the native isExchangeInstalled check, and logon happens last, once both checks pass.
     */
    private MAPIExMessageBackupManager() throws MSExMessageExpt$ExchangeNotInstalled,
            MSExMessageExpt$UnableToLoadLibrary
    {
        this.loadDLL();

        if (!bDllLoaded) throw new MSExMessageExpt$UnableToLoadLibrary("UnableToLoadLibrary");

        if (!isExchangeInstalled())
        {
            throw new MSExMessageExpt$ExchangeNotInstalled("MS Exchange not Found!");
        }

        this.loadSession();
    }

    /**
     * Holds the instance made by getInstance; releaseSession performs its full teardown only while
     * this is non-null.
     */
    public static MAPIExMessageBackupManager mgr = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards; if construction
     * throws, mgr stays null and the next call tries again.
     */
    public final static MAPIExMessageBackupManager getInstance() throws MSExMessageExpt$ExchangeNotInstalled,
            MSExMessageExpt$UnableToLoadLibrary
    {
        if (mgr == null)
        {
            mgr = new MAPIExMessageBackupManager();
        }
        return mgr;
    }

    private final String removePrefixToValidPath(String path)
    {
        String validPath = path;
        String[] paths = StringUtil.split(path, "\\");

        if (paths.length > 1)
        {
            String publicStr = "Public Folder Store";
            String mailboxStr = "Mailbox Store";
            String subPath = "";
            int startIdx = 0;
            int endIdx = 0;

            if (publicStr.equals(paths[1]))
            {
                // Each indexOf/substring pair drops everything up to and including the next
                // backslash, removing one leading segment per pair.
                startIdx = path.indexOf("\\");
                endIdx = path.length();
                subPath = path.substring(startIdx + 1, endIdx);

                startIdx = subPath.indexOf("\\");
                endIdx = subPath.length();
                subPath = subPath.substring(startIdx + 1, endIdx);
                validPath = "\\IPM_SUBTREE\\" + subPath;

            }
            else if (mailboxStr.equals(paths[1]))
            {
                if (paths.length > 3)
                {
                    startIdx = path.indexOf("\\");
                    endIdx = path.length();
                    subPath = path.substring(startIdx + 1, endIdx);
                    startIdx = subPath.indexOf("\\");
                    endIdx = subPath.length();
                    subPath = subPath.substring(startIdx + 1, endIdx);
                    startIdx = subPath.indexOf("\\");
                    endIdx = subPath.length();
                    subPath = subPath.substring(startIdx + 1, endIdx);
                    validPath = "\\Top of Information Store\\" + subPath;
                }
            }
        }

        return validPath;
    }

    /**
     * Checks whether a message with the given entry ID exists at the path. It returns false for
     * any store name other than the two known ones, and also when the user's mailbox cannot be
     * opened. The path must have at least two segments, and mailbox paths at least three, or array
     * indexing fails.
     */
    public final boolean isMessageExist(String fullpath, String entryID)
    {
        boolean result = false;
        String[] paths = StringUtil.split(fullpath, "\\");
        String servername = paths[0];
        String storename = paths[1];
        PT_BINARY entry = new PT_BINARY(entryID);
        if (storename.equals("Public Folder Store"))
        {
            result = isMAPIMessageObjectExist(sessionPtr.getRef(), publicPtr.getRef(), "", 0, this
                    .removePrefixToValidPath(fullpath), entry.getCB(), entry.getLPB(), true);
        }
        else if (storename.equals("Mailbox Store"))
        {
            String username = new String(UrlCodec.decode(paths[2]));
            long userMailboxPtr = this.getUserMailboxPtr(servername, username);
            if (userMailboxPtr != -1)
            {
                result = isMAPIMessageObjectExist(sessionPtr.getRef(), mdbPtr.getRef(), username,
                        this.getUserMailboxPtr(servername, username), this.removePrefixToValidPath(fullpath), entry
                                .getCB(), entry.getLPB(), false);
            }
        }
        return result;
    }

    /**
     * Returns the children of a browse path, by depth. An empty path gives the single server node.
     * One segment gives the store-type nodes. For the public store, two segments list the root and
     * deeper paths list their folder. For mailboxes, two segments list the cached users, three
     * list the user's mailbox root and deeper paths list the named folder. Unknown store names
     * return an empty list.
     */
    public final synchronized MAPINodes list(String path)
    {
        MAPINodes list = new MAPINodes();
        String sname = "";
        if (path.equals(""))
        {
            sname = getServerName(sessionPtr.getRef());
            list.addMAPINode(sname, sname, "SERVER_TYPE", true);
            return list;
        }
        String userdn = "";
        String[] paths = StringUtil.split(path, "\\");

        if (paths.length == 1) // enumerate stores
        {
            list.addMAPITypeNode(paths[0]);
            return list;
        }
        sname = paths[0];
        String storename = paths[1];
        if (storename.equals("Public Folder Store"))
        {
            if (paths.length == 2)
            {
                this.listPublicFolder(list, sessionPtr.getRef(), publicPtr.getRef(), "", sname, false);
            }
            else
            {
                String validPath = this.removePrefixToValidPath(path);
                this.listPublicFolder(list, sessionPtr.getRef(), publicPtr.getRef(), validPath, sname,
                        (paths.length == 3) ? false : true);
            }
        }
        else if (storename.equals("Mailbox Store"))
        {
            // Users come from the hmUser cache filled during logon, not from a fresh native query,
            // so the list reflects the state at the last listUsers call; HashMap order is
            // unspecified.
            if (paths.length == 2)
            {
                Map.Entry entrySet;
                String displayname = "";
                Iterator iter = hmUser.entrySet().iterator();
                while (iter.hasNext())
                {
                    entrySet = (Map.Entry) iter.next();
                    userdn = (String) entrySet.getKey();
                    displayname = (String) entrySet.getValue();
                    list.addMAPIUserNode(sname, displayname, "USER_TYPE", userdn);
                }
            }
            else if (paths.length == 3) // get User mailbox pointer
            {
                String username = new String(UrlCodec.decode(paths[2]));
                long userMailboxPtr = this.getUserMailboxPtr(sname, username);
                if (userMailboxPtr != -1)
                    this.listFolder(list, sessionPtr.getRef(), mdbPtr.getRef(), "", username, userMailboxPtr, sname, false);
            }
            else
            // paths.length > 3
            {
                String username = new String(UrlCodec.decode(paths[2]));
                String validPath = this.removePrefixToValidPath(path);
                long userMailboxPtr = this.getUserMailboxPtr(sname, username);
                if (userMailboxPtr != -1)
                    this.listFolder(list, sessionPtr.getRef(), mdbPtr.getRef(), validPath, username, userMailboxPtr, sname,
                            (paths.length == 4) ? false : true);
            }
        }

        return list;
    }

    /**
     * Depth decides what is checked. One segment must equal the session's server name or
     * MSExMessageExpt is thrown. Two segments are always accepted. At three, a public path checks
     * its folder, while a mailbox path checks that the user exists and otherwise throws
     * UserNotFoundExpt. Deeper paths check the folder itself. Unknown stores, or a mailbox that
     * cannot be opened, give false.
     */
    public final boolean isFolderExist(String path) throws MSExMessageExpt, MSExMessageExpt$UserNotFoundExpt
    {
        String servername;
        String storename;
        String validPath;
        String[] paths = StringUtil.split(path, "\\");
        if (paths.length == 1)
        {
            String sname = getServerName(sessionPtr.getRef());
            if (paths[0].equals(sname))
                return true;
            else
                throw new MSExMessageExpt("Server Not Found");
        }
        else if (paths.length == 2) { return true; }
        else if (paths.length == 3)
        {
            servername = paths[0];
            storename = paths[1];

            if (storename.equals("Public Folder Store"))
            {
                validPath = this.removePrefixToValidPath(path);
                return this.isFolderExist(sessionPtr.getRef(), publicPtr.getRef(), "", 0, validPath);
            }
            else if (storename.equals("Mailbox Store"))
            {

                String username = new String(UrlCodec.decode(paths[2]));
                if (isUserExist(sessionPtr.getRef(), this.mdbPtr.getRef(), servername, username))
                    return true;
                else
                    throw new MSExMessageExpt$UserNotFoundExpt();
            }
        }
        else
        // level > 3
        {
            servername = paths[0];
            storename = paths[1];
            if (storename.equals("Public Folder Store"))
            {
                validPath = this.removePrefixToValidPath(path);
                return this.isFolderExist(sessionPtr.getRef(), publicPtr.getRef(), "", 0, validPath);
            }
            else if (storename.equals("Mailbox Store"))
            {
                String username = new String(UrlCodec.decode(paths[2]));
                validPath = this.removePrefixToValidPath(path);
                long userMailboxPtr = this.getUserMailboxPtr(servername, username);
                if (userMailboxPtr != -1) return this.isFolderExist(sessionPtr.getRef(), this.mdbPtr.getRef(), username, userMailboxPtr,
                        validPath);
            }
        }

        return false;
    }

    /**
     * Creates folder muid under the folder named by path. For a mailbox path that ends at the
     * user, the parent is the mailbox root "\Top of Information Store". Failures, including the
     * explicit length check, are rethrown unchecked.
     */
    public final void createFolder(String path, String muid)
    {
        try
        {
            String[] paths = StringUtil.split(path, "\\");
            if (paths.length < 3) { throw (new Exception(" Cannot create " + muid)); }

            String servername = paths[0];
            String storename = paths[1];

            if (storename.equals("Public Folder Store"))
            {
                String validPath = this.removePrefixToValidPath(path);
                this.createFolder(sessionPtr.getRef(), publicPtr.getRef(), "", 0, validPath, muid);
            }
            else if (storename.equals("Mailbox Store"))
            {
                String username = new String(UrlCodec.decode(paths[2]));
                if (paths.length == 3)
                {
                    // getUserMailboxPtr is called twice here, but the second call is served from
                    // the cache filled by the first.
                    if (getUserMailboxPtr(servername, username) != -1) this.createFolder(sessionPtr.getRef(), mdbPtr.getRef(),
                            username, getUserMailboxPtr(servername, username), "\\Top of Information Store", muid);
                }
                else
                {
                    long userMailboxPtr = this.getUserMailboxPtr(servername, username);
                    if (userMailboxPtr != -1)
                    {
                        String validPath = this.removePrefixToValidPath(path);
                        this.createFolder(sessionPtr.getRef(), mdbPtr.getRef(), username, userMailboxPtr, validPath, muid);
                    }
                }

            }
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    /**
     * Picks a backup file name that does not collide with existing files. The subject is cut to
     * 127 characters and trimmed, with "No Subject" used when it is empty, then made path-safe.
     * The folder is created under targetPath from the mirrored display path, and suffixes _1, _2,
     * and so on are tried until no file exists. With isZip the probe checks the ".msg.zip" name,
     * but the returned name still ends in ".msg".
     */
    public final String BuildFileName(String targetPath, String path, String defaultName, boolean isZip)
    {
        String zipfileExtName = ".zip";
        String sNewFileName = null;

        if (defaultName.length() > MAX_FILENAME_LEN)
        {
            defaultName = defaultName.substring(0, MAX_FILENAME_LEN - 1);
        }
        sNewFileName = defaultName.trim();
        // default name for an empty subject
        if ("".equals(sNewFileName)) sNewFileName = "No Subject";
        sNewFileName = toFileNameComponent(sNewFileName);

        String shrinkPath = MAPINodes.getDisplayPath(path);
        String tempPath = this.translatePath(targetPath, shrinkPath);

        File backupTempFolder = new File(tempPath);
        if (!backupTempFolder.exists())
        {
            backupTempFolder.mkdirs();
        }

        sNewFileName.replace('.', '_');
        String fileName = tempPath + File.separator + sNewFileName;

        String latestZippedFilePath;
        String latestFilePath;
        File preFile;
        boolean hasFile = false;
        int count = 0;
        // Example: if Report.msg and Report_1.msg exist, the probes of count 0 and 1 both hit,
        // count ends at 2 and Report_2.msg is returned.
        do
        {
            String candidate = (count == 0) ? fileName : fileName + "_" + count;
            if (isZip)
            {
                latestZippedFilePath = candidate + ".msg" + zipfileExtName;
                preFile = new File(latestZippedFilePath);
            }
            else
            {
                latestFilePath = candidate + ".msg";
                preFile = new File(latestFilePath);
            }
            if (preFile.exists())
            {
                count++;
                hasFile = true;
            }
            else
            {
                hasFile = false;
            }
        }
        while (hasFile);

        if (count != 0)
        {
            fileName = fileName + "_" + count;
        }
        return fileName + ".msg";
    }

    /**
     * Replaces both slash kinds with underscores so the name cannot add directory levels. A name
     * that is exactly "." or ".." becomes "_" or "__".
     */
    private static String toFileNameComponent(String name)
    {
        String s = name.replace('/', '_').replace('\\', '_');
        if (".".equals(s) || "..".equals(s)) s = s.replace('.', '_');
        return s;
    }

    /**
     * Appends path below the base directory from, adding a separator only when from lacks one.
     * Example on Windows: from "C:\work" and path "D:\mail" give "C:\work\D_\mail". A UNC path
     * "\\srv\share" becomes "C:\work\__\srv\share".
     */
    public static final String translatePath(String from, String path)
    {
        String tempPath = path;

        File baseLoc = new File(from);
        // remove all ":" from the source directory
        tempPath = StringUtil.replace(tempPath, ":", "_");

        if (tempPath.startsWith("\\\\"))
        {
            tempPath = "__" + File.separator + tempPath.substring(2);
        }

        tempPath = (from.endsWith(File.separator) ? from : from + File.separator) + tempPath;

        return tempPath;
    }

    /**
     * Checks the user named by the third segment on the server named by the first. Unlike the
     * other path methods, it passes that segment without URL-decoding it. The path needs at least
     * three segments.
     */
    public final boolean isUserExist(String path)
    {
        String[] paths = StringUtil.split(path, "\\");
        String sname = paths[0];
        String displayname = paths[2];
        boolean isExist = this.isUserExist(sessionPtr.getRef(), this.mdbPtr.getRef(), sname, displayname);
        return isExist;
    }

    /**
     * Needs both the session and the private store to be open; loadSession and refreshSession call
     * it right after the store handle is obtained.
     */
    public final synchronized void listUsers()
    {
        String sname = getServerName(sessionPtr.getRef());
        this.listUser(sessionPtr.getRef(), mdbPtr.getRef(), sname);
    }

    /**
     * Keys are stored uppercased, so a later add for the same name in any case overwrites the
     * earlier display name. Names containing "CN=CONFIGURATION" after uppercasing are skipped.
     */
    public final void addMAPIUser(String userdn, String displayname)
    {
        userdn = userdn.toUpperCase();
        if (userdn.indexOf("CN=CONFIGURATION") == -1) hmUser.put(userdn, displayname);
    }

    /**
     * Builds one user node per cached user, labelled with the session's current server name rather
     * than one taken from a path.
     */
    public final synchronized MAPINodes getAllUsers()
    {
        MAPINodes list = new MAPINodes();
        String id;
        String sname = getServerName(sessionPtr.getRef());
        String displayname = "";
        Iterator iter = hmUser.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry entrySet = (Map.Entry) iter.next();
            id = (String) entrySet.getKey();
            displayname = (String) entrySet.getValue();
            list.addMAPIUserNode(sname, displayname, "USER_TYPE", id);
        }

        return list;
    }

    /**
     * An empty name returns 0 without touching the cache. Otherwise the cached handle is returned,
     * or the mailbox is opened and the result cached. Callers treat -1 as "cannot open" and skip
     * the operation.
     */
    public final synchronized long getUserMailboxPtr(String sname, String displayname)
    {
        long ptr = 0;
        if ("".equals(displayname)) return ptr;
        if (hmMailBoxPtr.containsKey(displayname))
        {
            ptr = ((Long) hmMailBoxPtr.get(displayname)).longValue();
            return ptr;
        }
        else
        {
            try
            {
                // the native call may raise MSExMessageExpt without declaring it
                if (false) throw (MSExMessageExpt) null;
                // The dead throw above only makes the catch of the checked MSExMessageExpt legal
                // for the compiler; the native call is the only real source of it.
                ptr = this.openUserMailbox(sessionPtr.getRef(), this.mdbPtr.getRef(), sname, displayname);
            }
            catch (MSExMessageExpt oue)
            {
                ptr = -1;
            }
            hmMailBoxPtr.put(displayname, new Long(ptr));
            return ptr;
        }
    }

    /**
     * Closes every cached mailbox handle and empties the cache, so the next getUserMailboxPtr
     * reopens the mailbox through whatever session is current. Runs before the store handles are
     * released in both teardown paths.
     */
    public final static void closeAllUserMailbox()
    {
        Iterator i = hmMailBoxPtr.entrySet().iterator();
        while (i.hasNext())
        {
            Map.Entry e = (Map.Entry) i.next();
            closeUserMailBox(((Long) e.getValue()).longValue());
        }
        hmMailBoxPtr.clear();
    }

    
  /**
   * Manual walk of one fixed mailbox folder: it gets the instance, lists the folder and descends
   * up to four levels, printing node paths and mail details and counting mail nodes at the deepest
   * level. It then releases the session. Any exception is printed rather than rethrown.
   */
  public static final void main(String[] args)
  {
    String path = "SYSTEMMAILBOX{227BBF3F-49AD-4E90-B3A2-C4ADEA8F30DD}";
    System.out.println("Start");
    int count = 0;
    try
    {
      Object msg = null;
      MAPIExMessageBackupManager mgr = MAPIExMessageBackupManager.getInstance();
      System.out.println("Test1");
      mgr.loadSession();
      System.out.println("Test2");
      Vector v = mgr.list("win2003sbs\\Mailbox Store\\%2fO%3dEXAMPLE%2dORG%2fOU%3dFIRST+ADMINISTRATIVE+GROUP%2fCN%3dRECIPIENTS%2fCN%3dTESTUSER\\Inbox\\testing");
      for( int i = 0 ; i < v.size() ; i++ )
      {
      	MAPINodes$MAPINode parent = (MAPINodes$MAPINode)v.elementAt(i);
      	Vector v1 = mgr.list(parent.getPath());
      	System.out.println(" Path: "+parent.getPath());
      	if(parent instanceof MAPINodes$MAPIMailNode)
      	{
          MAPINodes$MAPIMailNode mailNode = (MAPINodes$MAPIMailNode)parent;
      	  System.out.println("Path: "+mailNode.getPath());
        }
      	for(int j = 0 ; j < v1.size() ; j++)
      	{
          MAPINodes$MAPINode child = (MAPINodes$MAPINode)v1.elementAt(j);
      	  System.out.println(" type node: "+child.getPath());
          if(child instanceof MAPINodes$MAPIMailNode)
          {
            MAPINodes$MAPIMailNode mailNode = (MAPINodes$MAPIMailNode)child;
            System.out.println("[Show]Server: "+mailNode.getServerName()+" userDN: "+mailNode.getUserDN()+" subject: "+mailNode.getSubject());
          }
      	  Vector v2 = mgr.list(child.getPath());
      	  for(int k = 0 ; k < v2.size() ; k++)
      	  {
            MAPINodes$MAPINode mapiNode3 = (MAPINodes$MAPINode)v2.elementAt(k);
            System.out.println(" first level folder: "+mapiNode3.getPath());
            Vector v3 = mgr.list(mapiNode3.getPath());
            for(int l = 0 ; l < v3.size() ; l++)
            {
              MAPINodes$MAPINode mapiNode4 = (MAPINodes$MAPINode)v3.elementAt(l);
              System.out.println("second level folder: "+mapiNode4.getPath());
              if(mapiNode4 instanceof MAPINodes$MAPIMailNode)
              {
                MAPINodes$MAPIMailNode mailNode = (MAPINodes$MAPIMailNode)mapiNode4;
                System.out.println("[mapiNode4]Server: "+mailNode.getServerName()+" ID: "+mailNode.getEntryID());
              }
              // Only directory nodes are listed further, so the fourth level stops at messages.
              if(mapiNode4.isDir())
              {
                Vector v4 = mgr.list(mapiNode4.getPath());
                for(int m = 0 ; m < v4.size() ; m++)
                {
                  MAPINodes$MAPINode mapiNode5 = (MAPINodes$MAPINode)v4.elementAt(m);
                  if(mapiNode5 instanceof MAPINodes$MAPIMailNode)
                  {
                    MAPINodes$MAPIMailNode mailNode = (MAPINodes$MAPIMailNode)mapiNode5;
                    System.out.println("[mapiNode5]Server: "+mailNode.getServerName()+" ID: "+mailNode.getEntryID());
                    count++;
                  }
                }
              }
            }
          }
        }
      }      

      mgr.releaseSession();
    }
    catch( Exception ex)
    {
      System.out.println( ex.getMessage() );
    }
    System.out.println("End");

  }

    /**
     * Decodes the name and, if the decoded form is a key in hmUser, returns the stored display
     * name. Otherwise the undecoded name goes to MAPINodes.getUserDisplayName. Because addMAPIUser
     * uppercases keys, only an uppercase decoded name can match.
     */
    public final static String getDisplayName(String name)
    {
        String decodedName = new String(UrlCodec.decode(name));

        if (hmUser.containsKey(decodedName))
        {
            name = (String) hmUser.get(new String(UrlCodec.decode(decodedName)));
            return name;
        }
        else
        {
            return MAPINodes.getUserDisplayName(name);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Type erasure makes the cast to T unchecked at run time, so a checked exception leaves
        // without a throws clause. The method never returns normally; its RuntimeException return
        // type only lets callers write "throw sneakyThrow(t)" so the compiler sees the branch end.
        throw (T) thrown;
    }
}
