/*
 * Supplies this locale's four messages as a static key/text table, handed out by getContents.
 */
package com.ixdaria.afc.lotus;

/**
 * Class to hold traditional chinese messages
 */
public class LotusRes_zh_TW extends LotusRes
{
	static final Object[][] contents =
	 {
	    { notesNotInstalledKey, "\u672c\u6a5f\u4e26\u6c92\u6709\u5b89\u88dd Lotus Notes 5.0 \u6216\u66f4\u65b0\u7248\u672c\u7684\u8edf\u9ad4\uff01" },
	    { dominoNotInstalledKey, "\u672c\u6a5f\u4e26\u6c92\u6709\u5b89\u88dd Lotus Domino 5.0 \u6216\u66f4\u65b0\u7248\u672c\u7684\u8edf\u9ad4\uff01" },
		{ envResetKey, "LOTUS_ENV_RESET" },
		{ invalidIniPathKey, "Invalid notes.ini, path=''{0}''" },
	 };

    public final Object[][] getContents()
    {
        return contents;
    }

}
