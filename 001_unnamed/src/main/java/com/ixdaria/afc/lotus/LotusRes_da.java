/*
 * Supplies Danish text for the Lotus message keys as key/value rows returned by getContents(). The
 * environment-reset and notes.ini rows keep untranslated values.
 */
package com.ixdaria.afc.lotus;

/**
 * Class to hold Danish messages
 */
public class LotusRes_da extends LotusRes
{
	static final Object[][] contents =
	 {
	    { notesNotInstalledKey, "Lotus Notes 5.0 eller h\u00f8jere er ikke installeret p\u00e5 denne computer!" },
	    { dominoNotInstalledKey, "Lotus Domino 5.0 eller h\u00f8jere er ikke installeret p\u00e5 denne computer!" },
		{ envResetKey, "LOTUS_ENV_RESET" },
		{ invalidIniPathKey, "Invalid notes.ini, path=''{0}''" },
	 };

    public final Object[][] getContents()
    {
        return contents;
    }

}
