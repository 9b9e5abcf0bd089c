/*
 * Gives this locale its four LotusRes messages, held in a static table that getContents returns.
 */
package com.ixdaria.afc.lotus;

/**
 * Class to hold simplified Chinese messages
 */
public class LotusRes_zh_CN extends LotusRes
{
	static final Object[][] contents =
	 {
	    { notesNotInstalledKey, "\u672c\u673a\u5e76\u6ca1\u6709\u5b89\u88c5 Lotus Notes 5.0 \u6216\u66f4\u65b0\u7248\u672c\u7684\u8f6f\u4f53\uff01" },
	    { dominoNotInstalledKey, "\u672c\u673a\u5e76\u6ca1\u6709\u5b89\u88c5 Lotus Domino 5.0 \u6216\u66f4\u65b0\u7248\u672c\u7684\u8f6f\u4f53\uff01" },
		{ envResetKey, "LOTUS_ENV_RESET" },
		{ invalidIniPathKey, "Invalid notes.ini, path=''{0}''" },
	 };

    public final Object[][] getContents()
    {
        return contents;
    }

}
