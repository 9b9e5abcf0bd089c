/*
 * Supplies French text for the Lotus message keys through getContents(). The reset and notes.ini
 * rows stay untranslated, and configKey and pathKey get no row.
 */
package com.ixdaria.afc.lotus;

/**
 * Class to hold French messages
 */
public class LotusRes_fr extends LotusRes
{
	static final Object[][] contents =
	 {
	    { notesNotInstalledKey, "Lotus Notes 5.0 ou plus n'est pas install\u00e9 sur cette machine" },
	    { dominoNotInstalledKey, "Lotus Domino 5.0 ou plus n'est pas install\u00e9 sur cette machine" },
		{ envResetKey, "LOTUS_ENV_RESET" },
		{ invalidIniPathKey, "Invalid notes.ini, path=''{0}''" },
	 };

    public final Object[][] getContents()
    {
        return contents;
    }

}
