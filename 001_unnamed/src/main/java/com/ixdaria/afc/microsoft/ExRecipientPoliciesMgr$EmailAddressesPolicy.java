/*
 * Collects one policy's common name and its general rule strings. Rules are appended in call
 * order, and duplicates are kept.
 */
package com.ixdaria.afc.microsoft;

import java.util.Vector;

/**
 * This class stores the Email Address Policy.
 * 
 */
public class ExRecipientPoliciesMgr$EmailAddressesPolicy
{
    private String sCN; // Common Name
    private Vector vGeneralRules; // General Rules

    public ExRecipientPoliciesMgr$EmailAddressesPolicy()
    {
        vGeneralRules = new Vector();
    }

    public final void setCN(final String sCN)
    {
        this.sCN = sCN;
    }

    public final void addRule(final String sRule)
    {
        vGeneralRules.add(sRule);
    }

    public final String getCN()
    {
        return sCN;
    }

    /**
     * Returns the internal Vector itself, not a copy, so changes made through it change this
     * policy.
     */
    public final Vector getGeneralRules()
    {
        return vGeneralRules;
    }
}
