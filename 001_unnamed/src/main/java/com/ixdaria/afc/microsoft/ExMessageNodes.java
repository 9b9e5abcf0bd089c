package com.ixdaria.afc.microsoft;

import com.ixdaria.afc.util.WindowsUtil;

import java.util.Vector;

import unnamed.StringUtil;

/**
 * <b>This class is used to store a collection of Microsoft Exchange Message Nodes.</b>
 */
public class ExMessageNodes extends Vector
{
    private static final int INIT_SIZE = 64;
    public static final String sHeaderPath = "file://./backofficestorage/";

    public ExDomainPathMgr exDomainPathMgr;

    public ExMessageNodes(ExDomainPathMgr exDomainPathMgr)
    {
        super(INIT_SIZE, INIT_SIZE);
        this.exDomainPathMgr = exDomainPathMgr;
    }

    public ExMessageNodes(int initSize, ExDomainPathMgr exDomainPathMgr)
    {
        super(initSize, initSize);
        this.exDomainPathMgr = exDomainPathMgr;
    }

    /**
     * Add a node information to exMessageNodes
     * 
     * @param sDomainName SMTP Domain Name
     * @param sMailboxName mailbox name on Microsoft Exchange Server
     * @throws MSExMessageExpt
     */

    public final void addNode(final String sDomainName, final String sMailboxName) throws MSExMessageExpt, MSExMessageExpt$ExchangeNotInstalled, MSExMessageExpt$UnableToLoadLibrary
    {
        String PATHS = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Exchange\\Setup\\Services Version";
        long SERVER_VERSION_60 = 60L;
        long SERVER_VERSION_65 = 65L;

        if (sMailboxName == null || "".equals(sMailboxName))
        {
            if (sDomainName == null || "".equals(sDomainName))
                throw new MSExMessageExpt("[ExMessageNodes.addNode]Fail to add null Node");
            add(new ExMessageNodes$ExNode(this, sDomainName, sDomainName, ExMessageNodes$Node.DOMAIN_TYPE, true));
            return;
        }

        WindowsUtil cWU = new WindowsUtil();
        long lVersion = cWU.getRegistryDWORD(PATHS);

        if (lVersion == SERVER_VERSION_60)
        {
            String sValue = sMailboxName.substring(0, sMailboxName.lastIndexOf('@'));
            String sPath = sDomainName + "/" + ExMessageNodes$Node.MAILBOX_STORE_TYPE + "/" + sValue;
            add(new ExMessageNodes$ExNode(this, sDomainName, sPath, ExMessageNodes$Node.MAILBOX_TYPE, true));
            return;
        }
        else if (lVersion == SERVER_VERSION_65)
        {
            ExMessageNodes$ExNode node;
            String sValue = sMailboxName.substring(0, sMailboxName.lastIndexOf('@'));
            String sSMTPDomain = sMailboxName.substring(sValue.length() + 1, sMailboxName.length());
            if (sSMTPDomain.equals(sDomainName))
            {
                String sDisplayName = sValue;
                String sPath = sDomainName + "/" + ExMessageNodes$Node.MAILBOX_STORE_TYPE + "/" + sDisplayName;
                node = new ExMessageNodes$ExNode(this, sDomainName, sPath, ExMessageNodes$Node.MAILBOX_TYPE, true);
            }
            else
            {
                String sDisplayName = sValue;
                String sPath = sDomainName + "/" + ExMessageNodes$Node.MAILBOX_STORE_TYPE + "/" + sDisplayName;
                String sRegPath = "file://./backofficestorage/" + sPath;
                MSExchangeMessageBackupManager exMessageBackupMgr = MSExchangeMessageBackupManager
                        .getInstance(new MSExchangeMessageBackupEvent());
                // fall back to the full mailbox name when the display name path does not exist
                if (!exMessageBackupMgr.pathExist(sRegPath, sRegPath))
                {
                    sPath = sDomainName + "/" + ExMessageNodes$Node.MAILBOX_STORE_TYPE + "/" + sMailboxName;
                }
                node = new ExMessageNodes$ExNode(this, sDomainName, sPath, ExMessageNodes$Node.MAILBOX_TYPE, true);
            }
            add(node);
            return;
        }
        else
        {
            throw new MSExMessageExpt("[addNode] Error - Invalid Exchange Server Version");
        }
    }

    /**
     * Add a type node information to exMessageNodes
     * 
     * @param sDomainName SMTP Domain Name
     */
    public final void addTypeNode(final String sDomainName)
    {
        String sPath = sDomainName + "/" + ExMessageNodes$Node.MAILBOX_STORE_TYPE;
        add(new ExMessageNodes$ExNode(this, sDomainName, sPath, ExMessageNodes$Node.MAILBOX_STORE_TYPE, true));
        sPath = sDomainName + "/" + ExMessageNodes$Node.PUBLIC_FOLDER_STORE_TYPE;
        add(new ExMessageNodes$ExNode(this, sDomainName, sPath, ExMessageNodes$Node.PUBLIC_FOLDER_STORE_TYPE, true));
    }

    /**
     * Add a public folder node information to exMessageNodes
     * 
     * @param sDomainName SMTP Domain Name
     * @param sPath Path of public folder on file system
     * @param id Entry Id
     * @param sContentClass MAPI Class
     */

    public final void addPublicNode(final String sDomainName, final String sPath, final boolean bValid, final String id, final String sContentClass)
    {
        String sMappedPath = sPath.substring(sHeaderPath.length());
        String sMappedDomain = exDomainPathMgr.getADDomain();
        sMappedPath = sMappedDomain + sMappedPath.substring(sMappedPath.indexOf("/"), sMappedPath.length());

        add(new ExMessageNodes$ExMessageNode(this, sMappedDomain, "", ExMessageNodes$Node.PUBLIC_FILE_TYPE, sMappedPath, bValid, id, sContentClass));
    }

    /**
     * Add a public mail node information to exMessageNodes
     * 
     * @param sDomainName SMTP Domain Name
     * @param sPath Path of public folder on file system
     * @param id Entry Id
     * @param sContentClass MAPI Class
     * @param sSubject email subject
     * @param sFrom email from
     * @param sReceivedDate email receive date
     * @param sSentDate email sent date
     * @param sTo email recipient
     * @param bHasAtt flag to indicate has attachment
     */
    public final void addPublicMessageNode(final String sDomainName, final String sPath, final boolean bValid, final String id, final String sContentClass, final String sSubject, final String sFrom, final String sReceivedDate, final String sSentDate, final String sTo, final boolean bHasAtt)
    {
        String sMappedPath = sPath.substring(sHeaderPath.length());
        String sMappedDomain = exDomainPathMgr.getADDomain();
        sMappedPath = sMappedDomain + sMappedPath.substring(sMappedPath.indexOf("/"), sMappedPath.length());

        add(new ExMessageNodes$ExMessageMailNode(this, sMappedDomain, "", ExMessageNodes$Node.PUBLIC_FILE_TYPE, sMappedPath, bValid, id, sContentClass, sSubject, sFrom, sReceivedDate, sSentDate, sTo, bHasAtt));
    }

    /**
     * Add a mailbox node information to exMessageNodes
     * 
     * @param sDomainName SMTP Domain Name
     * @param sMailBoxName Name of Mailbox
     * @param sPath Path of mailbox on file system
     * @param bValid only a valid node is added
     * @param sId Entry Id
     * @param sContentClass MAPI Class
     * @throws MSExMessageExpt
     */

    public final void addNode(final String sDomainName, final String sMailBoxName, final String sPath, final boolean bValid, final String sId, final String sContentClass) throws MSExMessageExpt, MSExMessageExpt$ExchangeNotInstalled, MSExMessageExpt$UnableToLoadLibrary
    {
        int ITEM_PATH_ELEMENTS = 4;
        String sMappedPath = sPath.substring(sHeaderPath.length());
        String sMappedDomain = exDomainPathMgr.getADDomain();
        sMappedPath = sMappedDomain + sMappedPath.substring(sMappedPath.indexOf("/"), sMappedPath.length());

        if (bValid)
        {
            String sType = "";
            String[] tokenizedPath = StringUtil.tokenize(sMappedPath, String.valueOf('/'));
            ExMessageNodes$ExMessageNode exMessageNode = null;
            if (tokenizedPath.length == ITEM_PATH_ELEMENTS && tokenizedPath[1].equals(ExMessageNodes$Node.MAILBOX_STORE_TYPE))
            {
                MSExchangeMessageBackupManager exMessageBackupMgr = MSExchangeMessageBackupManager
                        .getInstance(new MSExchangeMessageBackupEvent());
                sType = exMessageBackupMgr.getMailboxType(sMappedPath);
                if ("OTHERS".equals(sType))
                    exMessageNode = new ExMessageNodes$ExMessageNode(this, sMappedDomain, sMailBoxName, ExMessageNodes$Node.USR_ITEM_TYPE, sMappedPath, bValid, sId, sContentClass);
                else
                    exMessageNode = new ExMessageNodes$ExMessageNode(this, sMappedDomain, sMailBoxName, sType, sMappedPath, bValid, sId, sContentClass);
            }
            else
                exMessageNode = new ExMessageNodes$ExMessageNode(this, sMappedDomain, sMailBoxName, ExMessageNodes$Node.USR_ITEM_TYPE, sMappedPath, bValid, sId, sContentClass);

            add(exMessageNode);
        }
    }

    /**
     * Add a mailbox node information to exMessageNodes
     * 
     * @param sDomainName SMTP Domain Name
     * @param sMailBoxName Name of Mailbox
     * @param sPath Path of mailbox on file system
     * @param sId Entry Id
     * @param sContentClass MAPI Class
     * @param sSubject email subject
     * @param sFrom email from
     * @param sReceivedDate email receive date
     * @param sSentDate email sent date
     * @param sTo email recipient
     * @param bHasAtt flag to indicate has attachment
     */

    public final void addNode(final String sDomainName, final String sMailBoxName, final String sPath, final boolean bValid, final String sId, final String sContentClass, final String sSubject, final String sFrom, final String sReceivedDate, final String sSentDate, final String sTo, final boolean bHasAtt)
    {
        String sMappedPath = sPath.substring(sHeaderPath.length());
        String sMappedDomain = exDomainPathMgr.getADDomain();
        sMappedPath = sMappedDomain + sMappedPath.substring(sMappedPath.indexOf("/"), sMappedPath.length());

        ExMessageNodes$ExMessageNode exMessageNode = null;

        exMessageNode = new ExMessageNodes$ExMessageMailNode(this, sMappedDomain, sMailBoxName, ExMessageNodes$Node.USR_ITEM_TYPE, sMappedPath, bValid, sId, sContentClass, sSubject, sFrom, sReceivedDate, sSentDate, sTo, bHasAtt);

        add(exMessageNode);
    }

    private final void jbInit()
    {
    }
}
