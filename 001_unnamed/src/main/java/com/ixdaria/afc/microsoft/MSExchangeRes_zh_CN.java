package com.ixdaria.afc.microsoft;

/**
 * ***********************************************************************************************
 * Description: Resource bundle for all the string and message used in the package (class
 * MSExchangeRes, MSExchangeBackupEvent) in Simplified Chinese.
 * ***********************************************************************************************/

public class MSExchangeRes_zh_CN extends MSExchangeRes
{
	/**
	 * Unlike the English rows, the file and log-removal lines indent with nine spaces instead of
	 * eight, and END_BACKUP_FILE holds visible text rather than one blank. END_BACKUP_DATABASE
	 * also carries {0}, so a database name passed by the caller appears here but not in English
	 * output.
	 */
	static final Object [][] contents =
	{
		{ UNABLE_TO_LOAD_DLL, "\u4e0d\u80fd\u4ece\u7a0b\u5f0f\u5e93\u8def\u5f84\u4e0a\u8f7d\u5165 ''{0}'' \uff01" },
		{ EXCHANGE_NOT_INSTALLED, "\u672c\u673a\u5e76\u6ca1\u6709\u5b89\u88c5 Exchange 2000/2003 \u4f3a\u670d\u5668\uff01" },
		{ START_BACKUP, "\u5f00\u59cb\u5907\u4efd\u300c\u5fae\u8f6f Exchange\u300d..." },
		{ END_BACKUP, "\u5b8c\u6210\u5907\u4efd\u300c\u5fae\u8f6f Exchange\u300d" },
		{ START_BACKUP_SERVER, "\u300c\u5f00\u59cb\u300dExchange \u4f3a\u670d\u5668 - \"{0}\"" },
		{ END_BACKUP_SERVER, "\u300c\u5b8c\u6210\u300dExchange \u4f3a\u670d\u5668 - \"{0}\"" },
		{ START_BACKUP_SERVICE, "  \u300c\u5f00\u59cb\u300d\u670d\u52a1 - \"{0}\"" },
		{ END_BACKUP_SERVICE, "  \u300c\u5b8c\u6210\u300d\u670d\u52a1 - \"{0}\"" },
		{ START_BACKUP_STORAGE_GROUP, "    \u300c\u5f00\u59cb\u300d\u50a8\u5b58\u7fa4\u7ec4 - \"{0}\"" },
		{ END_BACKUP_STORAGE_GROUP, "    \u300c\u5b8c\u6210\u300d\u50a8\u5b58\u7fa4\u7ec4 - \"{0}\"" },
		{ START_BACKUP_DATABASE, "      \u300c\u5f00\u59cb\u300d\u8d44\u6599\u5e93 - \"{0}\"" },
		{ END_BACKUP_DATABASE, "      \u300c\u5b8c\u6210\u300d\u8d44\u6599\u5e93 - \"{0}\"" },
		{ START_BACKUP_FILE, "         \u6b63\u5728\u5907\u4efd ''{0}'' ..." },
		{ END_BACKUP_FILE, "         \u5b8c\u6210\u5907\u4efd" },
		{ START_BACKUP_LOG, "      \u300c\u5f00\u59cb\u300d\u5907\u4efd\u4ea4\u6613\u8bb0\u5f55" },
		{ END_BACKUP_LOG, "      \u300c\u5b8c\u6210\u300d" },
		{ START_TRUNCATE_LOG, "      \u300c\u5f00\u59cb\u300d\u5220\u9664\u4ea4\u6613\u8bb0\u5f55" },
		{ REMOVE_LOG_FILE, "         \u6b63\u5728\u5220\u9664 ''{0}'' ..." },
		{ END_TRUNCATE_LOG, "      \u300c\u5b8c\u6210\u300d" }
	};

	/**
	 * Returns the static array itself. Callers rely on it to look up rows and must not change it,
	 * since that would alter the Simplified Chinese texts for all users.
	 */
	public final Object [][] getContents()
	{
		return contents;
	}
}
