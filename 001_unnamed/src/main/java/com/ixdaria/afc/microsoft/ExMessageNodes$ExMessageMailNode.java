/*
 * Holds one mail item's header data on top of a message node: subject, sender, recipient, sent and
 * received dates and an attachment flag. The constructor hands the shared node data to the parent
 * and keeps the rest, and the getters return the stored values as given.
 */
package com.ixdaria.afc.microsoft;

/**
 * This class is used to store information for a Exchange Node<i>(with General Message and Mail items)</i>
 * 
 */
public class ExMessageNodes$ExMessageMailNode extends ExMessageNodes$ExMessageNode
{
    private String sSubject;
    private String sFrom;
    private String sTo;
    private String sSentDate;
    private String sReceivedDate;
    private boolean bHasAtt;
    private final ExMessageNodes owner;

    /**
     * The received date comes before the sent date in this parameter list, the reverse of the
     * getter order. The seven arguments after nodes go straight to the parent. Dates stay unparsed
     * strings.
     */
    public ExMessageNodes$ExMessageMailNode(final ExMessageNodes nodes, final String sDomainName, final String sUser, final String sType, final String sPath, final boolean bDir, final String sId, final String sContentClass, final String sSubject, final String sFrom, final String sReceivedDate, final String sSentDate, final String sTo, final boolean bHasAtt)
    {
        super(nodes, sDomainName, sUser, sType, sPath, bDir, sId, sContentClass);
        this.owner = nodes;
        this.sSubject = sSubject;
        this.sFrom = sFrom;
        this.sTo = sTo;
        this.sReceivedDate = sReceivedDate;
        this.sSentDate = sSentDate;
        this.bHasAtt = bHasAtt;
    }

    public final String getSubject()
    {
        return sSubject;
    }

    public final String getFrom()
    {
        return sFrom;
    }

    public final String getTo()
    {
        return sTo;
    }

    public final String getReceivedDate()
    {
        return sReceivedDate;
    }

    public final String getSentDate()
    {
        return sSentDate;
    }

    /**
     * Returns the flag fixed at construction. No field here has a setter, so the node keeps the
     * values it was built with.
     */
    public final boolean HasAtt()
    {
        return bHasAtt;
    }
}
