/*
 * Abstract base for all node kinds. It keeps the owning node collection and requires subclasses to
 * supply a type, a path and a directory flag.
 */
package com.ixdaria.afc.microsoft;

public abstract class ExMessageNodes$Node
{
    /**
     * These are possible getType values. MAILBOX_TYPE holds the same string as
     * MAPIConstants.USER_TYPE, so the two compare equal.
     */
    public static final String DOMAIN_TYPE = "DOMAIN_TYPE";
    public static final String MAILBOX_STORE_TYPE = "MBX";
    public static final String PUBLIC_FOLDER_STORE_TYPE = "Public Folders";
    public static final String MAILBOX_TYPE = "USER_TYPE";
    public static final String USR_ITEM_TYPE = "USR_ITEM_TYPE";
    public static final String PUBLIC_FILE_TYPE = "PUBLIC_FILE_TYPE";

    private final ExMessageNodes owner;

    public ExMessageNodes$Node(final ExMessageNodes nodes)
    {
        this.owner = nodes;
    }

    public abstract String getType();

    public abstract boolean isDir();

    public abstract String getPath();
}
