package com.ixdaria.afc.microsoft;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * <b>This class is used to store recipient policies.</b>
 * 
 */
public class ExRecipientPoliciesMgr
{
    public static final int INIT_SIZE = 16;
    private Vector vEmailAddressesPolicies;
    private String sDomainName;

    public ExRecipientPoliciesMgr(final String sDomainName)
    {
        this(sDomainName, INIT_SIZE);
    }

    public ExRecipientPoliciesMgr(final String sDomainName, int initSize)
    {
        vEmailAddressesPolicies = new Vector(initSize);
        this.sDomainName = sDomainName;
    }

    public final void addRecipientPolicy(ExRecipientPoliciesMgr$EmailAddressesPolicy policies)
    {
        vEmailAddressesPolicies.add(policies);
    }

    /**
     * This method is used to get the current SMTP Domain Name
     * 
     * @return Name of SMTP Domain
     */
    public final String getDomainName()
    {
        return sDomainName;
    }

    /**
     * This method is used to get all Email Address Policies
     * 
     * @return Vector of Email Address Policies
     */
    public final Vector getEmailAddressesPolicies()
    {
        return vEmailAddressesPolicies;
    }

    /**
     * This method is used to get all Primary (SMTP) Email Address Policies
     * 
     * @return Vector of Primary Email Address Policies
     */
    public final Vector getPrimaryEmailAddressesPolicies()
    {
        final String SMTP = "SMTP";

        Vector vecPrimaryEmailAddressesPolicies = new Vector();
        Vector vecEmailAddressesPolicies = getEmailAddressesPolicies();
        for (int i = 0; i < vecEmailAddressesPolicies.size(); ++i)
        {
            ExRecipientPoliciesMgr$EmailAddressesPolicy eap = (ExRecipientPoliciesMgr$EmailAddressesPolicy) vecEmailAddressesPolicies.elementAt(i);
            Vector vec = eap.getGeneralRules();
            String sEm;
            for (int j = 0; j < vec.size(); ++j)
            {
                sEm = (String) vec.elementAt(j);
                if (SMTP.equals(sEm.substring(0, SMTP.length())))
                    vecPrimaryEmailAddressesPolicies.add(sEm);
            }
        }
        return vecPrimaryEmailAddressesPolicies;
    }

    /**
     * This method is used to get all Primary SMTP Domain Names
     * 
     * @return HashSet of Primary Domain Names
     */
    public final Set getPrimarySMTPDomainSet()
    {
        HashSet set = new HashSet();

        Vector vec = getPrimaryEmailAddressesPolicies();
        String sTmp;
        for (int i = 0; i < vec.size(); ++i)
        {
            sTmp = (String) vec.elementAt(i);
            set.add(sTmp.substring(sTmp.lastIndexOf("@") + 1, sTmp.length()));
        }
        return set;
    }
}
