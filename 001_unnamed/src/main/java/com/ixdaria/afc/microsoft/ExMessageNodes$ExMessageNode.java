/*
 * Adds an item id, content class and user name to a folder node and classifies the node by its
 * type string. Each isX test is an exact, case-sensitive equals against one constant, so a null
 * type makes every test false. Both toString and compareTo use the path, so sorted collections
 * order these nodes by path string.
 */
package com.ixdaria.afc.microsoft;

/**
 * This class is used to store information for a Exchange Node<i>(with General Message items)</i>
 * 
 */
public class ExMessageNodes$ExMessageNode extends ExMessageNodes$ExNode implements Comparable
{
    /**
     * These are the type values the isX tests match. OTHERS has no test of its own. JUNKS holds
     * "JUNK" rather than its own name, so stored types must use the string values.
     */
    public static final String INBOX = "INBOX";
    public static final String OUTBOX = "OUTBOX";
    public static final String CALENDAR = "CALENDAR";
    public static final String CONTACTS = "CONTACTS";
    public static final String JOURNAL = "JOURNAL";
    public static final String DELETED_ITEMS = "DELETED_ITEMS";
    public static final String SENT_ITEMS = "SENT_ITEMS";
    public static final String TASKS = "TASKS";
    public static final String DRAFTS = "DRAFTS";
    public static final String NOTES = "NOTES";
    public static final String JUNKS = "JUNK";
    public static final String OTHERS = "OTHERS";

    private String sId;
    private String sContentClass;
    private String sUser;
    private final ExMessageNodes owner;

    public ExMessageNodes$ExMessageNode(final ExMessageNodes nodes, final String sDomainName, final String sUser, final String sType, final String sPath, final boolean bDir, final String sId, final String sContentClass)
    {
        // The parent takes path before type, the reverse of this constructor's order.
        super(nodes, sDomainName, sPath, sType, bDir);
        this.owner = nodes;
        this.sId = sId;
        this.sContentClass = sContentClass;
        this.sUser = sUser;
    }

    public final String getUser()
    {
        return sUser;
    }

    public final String getId()
    {
        return sId;
    }

    public final String getContentClass()
    {
        return sContentClass;
    }

    public final boolean isInbox()
    {
        return INBOX.equals(getType());
    }

    public final boolean isOutbox()
    {
        return OUTBOX.equals(getType());
    }

    public final boolean isJournal()
    {
        return JOURNAL.equals(getType());
    }

    public final boolean isTasks()
    {
        return TASKS.equals(getType());
    }

    public final boolean isSentItem()
    {
        return SENT_ITEMS.equals(getType());
    }

    public final boolean isCalendar()
    {
        return CALENDAR.equals(getType());
    }

    public final boolean isContact()
    {
        return CONTACTS.equals(getType());
    }

    public final boolean isDeletedItem()
    {
        return DELETED_ITEMS.equals(getType());
    }

    public final boolean isDraft()
    {
        return DRAFTS.equals(getType());
    }

    public final boolean isNote()
    {
        return NOTES.equals(getType());
    }

    public final boolean isJunkMailbox()
    {
        return JUNKS.equals(getType());
    }

    public final String toString()
    {
        return getPath();
    }

    /**
     * A null argument returns 0 instead of throwing. An argument that is not a message node throws
     * ClassCastException at the cast. Otherwise the result is String.compareTo on the paths, so a
     * null path throws NullPointerException; for example, "Inbox" against "Outbox" gives a
     * negative result.
     */
    public final int compareTo(Object o)
    {
        if (o == null)
            return 0;
        ExMessageNodes$ExNode node = (ExMessageNodes$ExMessageNode) o;
        return getPath().compareTo(node.getPath());
    }
}
