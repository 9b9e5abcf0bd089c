/*
 * Holds a long reference value, passes it to MAPIExMessageBackupManager.release when release is
 * called, and prints it in decimal from toString.
 */
package com.ixdaria.afc.microsoft;

public class MAPIPtr
{
	private long lRef = 0;

	public MAPIPtr(long lref)
	{
		this.lRef = lref;
	}

	public final long getRef()
	{
		return lRef;
	}

	public final void setRef(long lRef)
	{
		this.lRef = lRef;
	}
	
	public final void release()
	{
		MAPIExMessageBackupManager.release(lRef);
	}
	
	public final String toString()
	{
		return new Long(lRef).toString();
	}
}
