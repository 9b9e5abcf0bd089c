/*
 * Supplies the Icelandic texts for MSExchangeRes as a key and message table that getContents
 * returns. It keeps the same keys and leading-space indentation as the other language tables, so
 * the nested backup log lines up whichever table supplies the text.
 */
package com.ixdaria.afc.microsoft;

/**
 * <p>
 * Title: MSExchangeRes
 * </p>
 * 
 * <p>
 * Description: Resource bundle for all the string and message used in the package (class
 * MSExchangeRes, MSExchangeBackupEvent) in Icelandic.
 * </p>
 */

public class MSExchangeRes_is extends MSExchangeRes
{
	/**
	 * END_BACKUP_DATABASE here holds a {0} placeholder where the English row has none. If a caller
	 * passes the database name as the first argument, this table prints it at the end of the line,
	 * while the English table ignores the extra argument.
	 */
	static final Object[][] contents =
	{
		{ UNABLE_TO_LOAD_DLL, "T\u00f3kst ekki a\u00f0 hla\u00f0a ''{0}'' fr\u00e1 sl\u00f3\u00f0 safns" },
		{ EXCHANGE_NOT_INSTALLED, "Exchange 2000/2003 finnst ekki \u00ed \u00feessari t\u00f6lvu!" },
		{ START_BACKUP, "Byrja Microsoft Exchange afritun ..." },
		{ END_BACKUP, "Enda Microsoft Exchange afritun." },
		{ START_BACKUP_SERVER, "[Byrja] Exchange Server - \"{0}\"" },
		{ END_BACKUP_SERVER, "[Enda] Exchange Server - \"{0}\"" },
		{ START_BACKUP_SERVICE, "  [Byrja] Service - \"{0}\"" },
		{ END_BACKUP_SERVICE, "  [Enda] Service - \"{0}\"" },
		{ START_BACKUP_STORAGE_GROUP, "    [Byrja] Storage Group - \"{0}\"" },
		{ END_BACKUP_STORAGE_GROUP, "    [Enda] Storage Group - \"{0}\"" },
		{ START_BACKUP_DATABASE, "      [Byrja] Database - \"{0}\"" },
		{ END_BACKUP_DATABASE, "      [Enda] Database - \"{0}\"" },
		{ START_BACKUP_FILE, "        Afrita ''{0}'' ... " },
		{ END_BACKUP_FILE, " " },
		{ START_BACKUP_LOG, "      [Byrja] afrita log skr\u00e1r ..." },
		{ END_BACKUP_LOG, "      [Enda]" },
		{ START_TRUNCATE_LOG, "      [Byrja] Truncating log files ... " },
		{ REMOVE_LOG_FILE, "        Fjarl\u00e6gi ''{0}'' ..." },
		{ END_TRUNCATE_LOG, "      [Enda]" }
	};
	
	/**
	 * Returns the shared static array directly. Callers read the rows from it and must not change
	 * it.
	 */
	public final Object[][] getContents()
	{
		return contents;
	}

}
