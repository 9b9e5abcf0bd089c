/*
 * Supplies Icelandic text for the Lotus message keys as rows returned by getContents(). The last
 * two rows reuse the same untranslated values as the other locales.
 */
package com.ixdaria.afc.lotus;

/**
 * Class to hold icelandic messages
 */
public class LotusRes_is extends LotusRes
{
	static final Object[][] contents =
	 {
	    { notesNotInstalledKey, "Lotus Notes 5.0 e\u00f0a n\u00fdrra er ekki \u00ed \u00feessari t\u00f6lvu!" },
	    { dominoNotInstalledKey, "Lotus Domino 5.0 e\u00f0a n\u00fdrra er ekki \u00ed \u00feessari t\u00f6lvu!" },
		{ envResetKey, "LOTUS_ENV_RESET" },
		{ invalidIniPathKey, "Invalid notes.ini, path=''{0}''" },
	 };

    public final Object[][] getContents()
    {
        return contents;
    }

}
