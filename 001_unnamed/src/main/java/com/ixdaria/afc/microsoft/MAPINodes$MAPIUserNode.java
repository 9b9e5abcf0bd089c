/*
 * Node for a user mailbox that adds a user DN string to MAPINodes$MAPINode and is the parent type
 * of message and mail nodes. MAPINodes.addMAPIUserNode uses the shorter constructor, so mailbox
 * nodes built there are directories.
 */
package com.ixdaria.afc.microsoft;

public class MAPINodes$MAPIUserNode extends MAPINodes$MAPINode
{
    private String sUserDN;
    
    /**
     * The argument order differs from the longer constructor: here the user DN follows the type
     * directly, and the directory flag is fixed to true.
     */
    public MAPINodes$MAPIUserNode(final MAPINodes outer, final String sServerName, final String sPath, final String sType, final String sUserDN, final String sDisplayName) {
        this(outer, sServerName, sPath, sType, true, sUserDN, sDisplayName);
    }
    
    /**
     * In this overload the directory flag precedes the user DN; MAPINodes$MAPIMessageNode calls it
     * with its own bDir value.
     */
    public MAPINodes$MAPIUserNode(final MAPINodes outer, final String sServerName, final String sPath, final String sType, final boolean bDir, final String sUserDN, final String sDisplayName) {
        super(outer, sServerName, sPath, sType, bDir, sDisplayName);
        this.sUserDN = "";
        this.sUserDN = sUserDN;
    }
    
    public final String getUserDN() {
        return this.sUserDN;
    }
    
    public final void setUserDN(final String sUserDN) {
        this.sUserDN = sUserDN;
    }
    
    @Override
	public String getEntryID() {
        return "";
    }
    
    @Override
	public String getDisplayName() {
        return this.sDisplayName;
    }
}
