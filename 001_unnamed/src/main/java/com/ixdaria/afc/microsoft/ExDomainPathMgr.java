/*
 * Maps Exchange mail paths between an Active Directory domain and a primary SMTP domain chosen as
 * valid. The two-argument constructor asks the backup manager for recipient policies once and
 * caches the chosen domain. The one-argument constructor leaves both domains null. Paths that
 * split on '/' into more than one part get the text before their first '/' replaced by the target
 * domain. Single-segment paths pass through unchanged.
 */
package com.ixdaria.afc.microsoft;

import java.util.Iterator;
import java.util.Set;

import unnamed.StringUtil;

public class ExDomainPathMgr
{
    private String sActiveDirectoryDomain;
    private String sValidDomain;
    
    private MSExchangeMessageBackupManager msExMsgMgr;
    
    public ExDomainPathMgr(MSExchangeMessageBackupManager msExMsgMgr)
    {
        this.msExMsgMgr = msExMsgMgr;
    }
    
    public ExDomainPathMgr(MSExchangeMessageBackupManager msExMsgMgr, String sActiveDirectoryDomain)
    {
        this.msExMsgMgr = msExMsgMgr;
    	this.sActiveDirectoryDomain = sActiveDirectoryDomain;
        this.sValidDomain = getValidDomain(this.sActiveDirectoryDomain);
    }
    
    /**
     * Returns the first primary SMTP domain whose Public Folders path the manager reports as
     * existing. Otherwise it returns the first domain the set yields, or the AD domain when the
     * set is empty. Which domain comes first depends on the Set's iteration order.
     */
    private final String getValidDomain(String sActiveDirectoryDomain)
    {
        Set primarySMTPDomainSet = msExMsgMgr.getRecipientPoliciesMgr(sActiveDirectoryDomain).getPrimarySMTPDomainSet();
        
        String primarySMTPDomain;
        String primaryDomainPublicFolder;
        String sPublicFolderPath = "file://./backofficestorage/";
        
        for(Iterator pspIter = primarySMTPDomainSet.iterator();pspIter.hasNext();)
        {
            // e.g. file://./backofficestorage/<domain>/Public Folders
            
            primarySMTPDomain = (String)pspIter.next();

            primaryDomainPublicFolder = new StringBuffer(sPublicFolderPath).append(primarySMTPDomain).append("/").append("Public Folders").toString();
                        
            if (msExMsgMgr.pathExist(primaryDomainPublicFolder, primaryDomainPublicFolder))
            {
                return primarySMTPDomain;
            }
        }
        
        // no domain has public folders: fall back to the first primary SMTP domain, if any
		String domain = sActiveDirectoryDomain;
        
		for(Iterator pspIter = primarySMTPDomainSet.iterator();pspIter.hasNext();)
        {
			domain = (String)pspIter.next();
			break;
        }
		
        return domain;
    }

    private final String replaceDomain(String sMailPath, String sDomain)
    {
        String sTmp = "";
        int slashCnt = StringUtil.split(sMailPath, String.valueOf('/')).length;
            
        // Example: "corp.local/Inbox/Sent" with domain "mail.com" becomes "mail.com/Inbox/Sent",
        // while "Inbox" comes back as is.
        if (slashCnt > 1)
        {
            /* domain path */
            sTmp = new StringBuffer().append(sDomain).append(sMailPath.substring(sMailPath.indexOf("/"), sMailPath.length())).toString();
        }
        else
        {
            /* folder path within domain */
            sTmp = sMailPath;
        }
        
        return sTmp;
    }
    
    public final String getValidDomainPath(String sMailPath)
    {
        String sTmp = "";
       
        int slashCnt = StringUtil.split(sMailPath, String.valueOf('/')).length;
        if (slashCnt > 1)
        {
            sTmp = replaceDomain(sMailPath, sValidDomain);
        }
        else
        {
            sTmp = sMailPath;
        }
        
        return sTmp;
    }
    
    /**
     * This is the reverse of getValidDomainPath: the AD domain goes back in front, so
     * "mail.com/Inbox" becomes "corp.local/Inbox".
     */
    public final String getADDomainPath(String sMailPath)
    {
        String sTmp = "";
       
        int slashCnt = StringUtil.split(sMailPath, String.valueOf('/')).length;
        if (slashCnt > 1)
        {
            sTmp = replaceDomain(sMailPath, sActiveDirectoryDomain);
        }
        else
        {
            sTmp = sMailPath;
        }
        
        return sTmp;
    }
    
    public final String getValidDomain()
    {
        return sValidDomain;
    }
    
    public final String getADDomain()
    {
        return sActiveDirectoryDomain;
    }
}
