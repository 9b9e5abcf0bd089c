/*
 * Holds English wording under the Norwegian locale for four Lotus message keys, served as
 * key/value rows by getContents(). configKey and pathKey have no row here.
 */
package com.ixdaria.afc.lotus;

/**
 * Class to hold messages for the Norwegian locale
 */
public class LotusRes_no extends LotusRes
{
	static final Object[][] contents =
	 {
	    { notesNotInstalledKey, "Lotus Notes 5.0 or above not installed on this computer!" },
	    { dominoNotInstalledKey, "Lotus Domino 5.0 or above not installed on this computer!" },
		{ envResetKey, "LOTUS_ENV_RESET" },
		{ invalidIniPathKey, "Invalid notes.ini, path=''{0}''" },
	 };

    public final Object[][] getContents()
    {
        return contents;
    }

}
