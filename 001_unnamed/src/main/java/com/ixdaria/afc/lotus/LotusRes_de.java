/*
 * Supplies German text for the Notes and Domino not-installed keys through getContents(); it
 * defines rows for only these two of LotusRes's six keys.
 */
package com.ixdaria.afc.lotus;

/**
 * Class to hold German messages
 */
public class LotusRes_de extends LotusRes
{
	static final Object[][] contents =
	 {
	    { notesNotInstalledKey, "Lotus Notes Version 5.0 oder h\u00f6her ist auf diesem Computer nicht installiert!" },
	    { dominoNotInstalledKey, "Lotus Domino Version 5.0 oder h\u00f6her ist auf diesem Computer nicht installiert!" },
	 };

    public final Object[][] getContents()
    {
        return contents;
    }

}
