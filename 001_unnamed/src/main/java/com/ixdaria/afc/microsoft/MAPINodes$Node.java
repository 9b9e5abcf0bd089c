/*
 * Abstract base for every entry kept in a MAPINodes list. It holds the type, path, display name
 * and directory flag that subclass constructors fill in, plus the owning list passed at
 * construction.
 */
package com.ixdaria.afc.microsoft;

public abstract class MAPINodes$Node
{
    protected String sType;
    protected String sPath;
    protected String sDisplayName;
    protected boolean bDir;
    private final MAPINodes outer;
    
    public MAPINodes$Node(final MAPINodes outer) {
        this.outer = outer;
    }
    
    public abstract String getType();
    
    /**
     * does this node have child nodes
     */
    public abstract boolean isDir();
    
    public abstract String getPath();
    
    public abstract String getEntryID();
    
    public abstract String getDisplayName();
}
