/*
 * Represents one mail message in the MAPI node list, built by MAPINodes.addMAPIMailNode with its
 * folder path already rewritten, its entry ID and its header fields. It always passes bDir false
 * and extendType 0 to MAPINodes$MAPIMessageNode, so it is a leaf node. Its type therefore becomes
 * "IPF.Note" when the given type is empty or starts with "IPF.Note". getPath turns the folder path
 * into a per-message ".msg" file path. Subject, sender, recipient, dates and size are plain values
 * with getters and setters, and the start, end and due date getters reuse the received and send
 * dates.
 */
package com.ixdaria.afc.microsoft;

import java.util.Date;

import unnamed.ByteUtil;

public class MAPINodes$MAPIMailNode extends MAPINodes$MAPIMessageNode
{
    private String sSubject;
    private String sFrom;
    private String sTo;
    private long lRecDate;
    private long lSendDate;
    private long lSize;
    
    public MAPINodes$MAPIMailNode(final MAPINodes outer, final String sServerName, final String sPath, final String sType, final String sUserDN, final PT_BINARY ptEntryID, final String sSubject, final String sFrom, final String sTo, final long lRecDate, final long lSendDate, final long lSize, final String sDisplayName) {
        super(outer, sServerName, sPath, sType, sUserDN, false, ptEntryID, 0L, sDisplayName);
        this.sSubject = "";
        this.sFrom = "";
        this.sTo = "";
        this.sSubject = sSubject;
        this.sType = sType;
        this.sFrom = sFrom;
        this.sTo = sTo;
        this.lRecDate = lRecDate;
        this.lSendDate = lSendDate;
        this.lSize = lSize;
    }
    
    @Override
    public final String getPath() {
        return this.sPath + "\\" + ByteUtil.toBase64(this.getPtEntryID().getLPB()).replace('/', '_') + ".msg";
    }
    
    /**
     * Returns the containing folder path without the entry-ID file name that getPath appends.
     */
    public final String getFolderPath() {
        return this.sPath;
    }
    
    public final String getSubject() {
        return this.sSubject;
    }
    
    public final String getTo() {
        return this.sTo;
    }
    
    public final long getRecDate() {
        return this.lRecDate;
    }
    
    /**
     * Dates are milliseconds since the epoch, and Date.toString formats them in the JVM's default
     * time zone.
     */
    public final String getStringRecDate() {
        return new Date(this.lRecDate).toString();
    }
    
    public final long getSendDate() {
        return this.lSendDate;
    }
    
    public final String getStringSendDate() {
        return new Date(this.lSendDate).toString();
    }
    
    public final String getFrom() {
        return this.sFrom;
    }
    
    public final long getSize() {
        return this.lSize;
    }
    
    public final void setSubject(final String sSubject) {
        this.sSubject = sSubject;
    }
    
    public final void setTo(final String sTo) {
        this.sTo = sTo;
    }
    
    public final void setRecDate(final long lRecDate) {
        this.lRecDate = lRecDate;
    }
    
    public final void setSendDate(final long lSendDate) {
        this.lSendDate = lSendDate;
    }
    
    public final void setFrom(final String sFrom) {
        this.sFrom = sFrom;
    }
    
    public final void setSize(final long lSize) {
        this.lSize = lSize;
    }
    
    /**
     * Start, end and due dates have no fields of their own: start reads the received date, while
     * end and due both read the send date, so setRecDate and setSendDate change them too.
     */
    public final long getStartDate() {
        return this.lRecDate;
    }
    
    public final String getStringStartDate() {
        return new Date(this.lRecDate).toString();
    }
    
    public final long getEndDate() {
        return this.lSendDate;
    }
    
    public final String getStringEndDate() {
        return new Date(this.lSendDate).toString();
    }
    
    public final long getDueDate() {
        return this.lSendDate;
    }
    
    public final String getStringDueDate() {
        return new Date(this.lSendDate).toString();
    }
    
    @Override
    public final String getDisplayName() {
        return this.sDisplayName;
    }
}
