/*
 * Basic hierarchy node for a server or store entry, which adds the server name to MAPINodes$Node.
 * It copies the path, type, directory flag and display name into the protected fields of
 * MAPINodes$Node, and its getters return them as given. It has no entry ID, so getEntryID returns
 * an empty string.
 */
package com.ixdaria.afc.microsoft;

public class MAPINodes$MAPINode extends MAPINodes$Node
{
    private String sServerName;
    
    public MAPINodes$MAPINode(final MAPINodes outer, final String sServerName, final String sPath, final String sType, final boolean bDir, final String sDisplayName) {
        super(outer);
        this.sServerName = sServerName;
        this.sPath = sPath;
        this.sType = sType;
        this.bDir = bDir;
        this.sDisplayName = sDisplayName;
    }
    
    public final String getServerName() {
        return this.sServerName;
    }
    
    @Override
	public String getType() {
        return this.sType;
    }
    
    @Override
	public final boolean isDir() {
        return this.bDir;
    }
    
    @Override
	public String getPath() {
        return this.sPath;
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
