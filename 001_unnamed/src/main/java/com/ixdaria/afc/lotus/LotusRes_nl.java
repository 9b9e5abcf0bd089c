/*
 * Supplies Dutch text for the Lotus message keys through getContents(). Only the Notes and Domino
 * rows are translated; the other two rows keep untranslated values.
 */
package com.ixdaria.afc.lotus;

/**
 * Class to hold Dutch messages
 */
public class LotusRes_nl extends LotusRes
{
	static final Object[][] contents =
	 {
	    { notesNotInstalledKey, "Lotus Notes 5.0 of hoger is niet ge\u00efnstalleerd op deze computer!" },
	    { dominoNotInstalledKey, "Lotus Domino 5.0 of hoger is niet ge\u00efnstalleerd op deze computer!" },
		{ envResetKey, "LOTUS_ENV_RESET" },
		{ invalidIniPathKey, "Invalid notes.ini, path=''{0}''" },
	 };

    public final Object[][] getContents()
    {
        return contents;
    }

}
