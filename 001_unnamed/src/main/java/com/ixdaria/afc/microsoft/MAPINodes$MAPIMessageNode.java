/*
 * Node for a MAPI folder or message that carries a binary entry ID (PT_BINARY) and a numeric
 * extended type. getEntryID and setEntryID convert the entry ID to and from the text form "cb:
 * <count> lpb: <Base64 bytes>". getType uses the extended type to refine generic note types into
 * specific folder types.
 */
package com.ixdaria.afc.microsoft;

import unnamed.ByteUtil;

public class MAPINodes$MAPIMessageNode extends MAPINodes$MAPIUserNode
{
    private PT_BINARY ptEntryID;
    /**
     * The methods below use their own string literals rather than these two fields, so a change to
     * the text format must be made in getEntryID and setEntryID.
     */
    final String PREFIX_CB;
    final String PREFIX_LPB;
    private long extendType;
    
    public MAPINodes$MAPIMessageNode(final MAPINodes outer, final String sServerName, final String sPath, final String sType, final String sUserDN, final boolean bDir, final PT_BINARY ptEntryID, final long ExtendType, final String sDisplayName) {
        super(outer, sServerName, sPath, sType, bDir, sUserDN, sDisplayName);
        this.PREFIX_CB = "cb: ";
        this.PREFIX_LPB = " lpb: ";
        this.ptEntryID = ptEntryID;
        this.extendType = ExtendType;
    }
    
    public final PT_BINARY getPtEntryID() {
        return this.ptEntryID;
    }
    
    public final void setPtEntryID(final PT_BINARY ptEntryID) {
        this.ptEntryID = ptEntryID;
    }
    
    @Override
    public final String getEntryID() {
        // Requires a non-null entry ID.
        final StringBuffer ret = new StringBuffer();
        ret.append("cb: ").append(this.ptEntryID.getCB()).append(" lpb: ").append(this.ptEntryID.getBase64LPB());
        return ret.toString();
    }
    
    public final void setEntryID(final String sEntryID) {
        // Expects exactly the getEntryID format: "cb: 3 lpb: AAEC" gives index 5, the count "3"
        // from characters 4 to 5, and the Base64 text from index 11 on. Without " lpb: " the index
        // is -1 and substring throws StringIndexOutOfBoundsException, and a non-numeric count
        // throws NumberFormatException.
        final int iLpbIndex = sEntryID.indexOf(" lpb: ");
        final int iCB = Integer.parseInt(sEntryID.substring("cb: ".length(), iLpbIndex));
        final byte[] bLPB = ByteUtil.decodeBase64(sEntryID.substring(iLpbIndex + " lpb: ".length(), sEntryID.length()));
        this.ptEntryID = new PT_BINARY(iCB, bLPB);
    }
    
    @Override
    public final String getType() {
        // Only an empty type or one starting with "IPF.Note" is refined; e.g. type "IPF.Note" with
        // extended type 2 returns "IPF.Outbox", while values outside 0 to 4 keep the stored type.
        // A null type throws NullPointerException here.
        if ("".equals(this.sType) || this.sType.startsWith("IPF.Note")) {
            switch ((int)this.extendType) {
                case 0: {
                    return "IPF.Note";
                }
                case 1: {
                    return "IPF.Inbox";
                }
                case 2: {
                    return "IPF.Outbox";
                }
                case 3: {
                    return "IPF.SentItems";
                }
                case 4: {
                    return "IPF.DeletedItems";
                }
                default: {
                    return this.sType;
                }
            }
        }
        else {
            return this.sType;
        }
    }
    
    @Override
	public String getDisplayName() {
        return this.sDisplayName;
    }
}
