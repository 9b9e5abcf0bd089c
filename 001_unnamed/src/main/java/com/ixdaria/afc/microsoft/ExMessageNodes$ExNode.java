/*
 * Stores the domain name, path, type and directory flag given at construction. Its final getters
 * supply the base node's abstract accessors, so subclasses cannot override them.
 */
package com.ixdaria.afc.microsoft;

/**
 * This class is used to store information for a Exchange Node<i>(without General Message items)</i>
 * 
 */
public class ExMessageNodes$ExNode extends ExMessageNodes$Node
{
    private boolean bDir;
    private String sDomainName, sPath, sType;
    private final ExMessageNodes owner;

    /**
     * Path comes before type here. Subclasses must pass them in this order, as ExMessageNode does.
     */
    public ExMessageNodes$ExNode(final ExMessageNodes nodes, final String sDomainName, final String sPath, final String sType, final boolean bDir)
    {
        super(nodes);
        this.owner = nodes;
        this.sDomainName = sDomainName;
        this.sPath = sPath;
        this.sType = sType;
        this.bDir = bDir;
    }

    public final String getDomainName()
    {
        return sDomainName;
    }

    public final String getPath()
    {
        return sPath;
    }

    public final boolean isDir()
    {
        return bDir;
    }

    public final String getType()
    {
        return sType;
    }
}
