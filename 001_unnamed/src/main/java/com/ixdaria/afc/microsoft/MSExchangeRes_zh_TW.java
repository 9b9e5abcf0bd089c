package com.ixdaria.afc.microsoft;

/**
 * ***********************************************************************************************
 * Description: Resource bundle for all the string and message used in the package (class
 * MSExchangeRes, MSExchangeBackupEvent) in Chinese.
 * ***********************************************************************************************/

public class MSExchangeRes_zh_TW extends MSExchangeRes
{
	/**
	 * END_BACKUP_FILE here prints a text line rather than a blank, and END_BACKUP_DATABASE takes
	 * {0} like START_BACKUP_DATABASE. File lines use nine leading spaces, so they sit one column
	 * deeper than in the English and Dutch tables.
	 */
	static final Object [][] contents =
	{
		{ UNABLE_TO_LOAD_DLL, "\u4e0d\u80fd\u5f9e\u7a0b\u5f0f\u5eab\u8def\u5f91\u4e0a\u8f09\u5165 ''{0}'' \uff01" },
		{ EXCHANGE_NOT_INSTALLED, "\u672c\u6a5f\u4e26\u6c92\u6709\u5b89\u88dd Exchange 2000/2003 \u4f3a\u670d\u5668\uff01" },
		{ START_BACKUP, "\u958b\u59cb\u5099\u4efd\u300c\u5fae\u8edf Exchange\u300d..." },
		{ END_BACKUP, "\u5b8c\u6210\u5099\u4efd\u300c\u5fae\u8edf Exchange\u300d" },
		{ START_BACKUP_SERVER, "\u300c\u958b\u59cb\u300dExchange \u4f3a\u670d\u5668 - \"{0}\"" },
		{ END_BACKUP_SERVER, "\u300c\u5b8c\u6210\u300dExchange \u4f3a\u670d\u5668 - \"{0}\"" },
		{ START_BACKUP_SERVICE, "  \u300c\u958b\u59cb\u300d\u670d\u52d9 - \"{0}\"" },
		{ END_BACKUP_SERVICE, "  \u300c\u5b8c\u6210\u300d\u670d\u52d9 - \"{0}\"" },
		{ START_BACKUP_STORAGE_GROUP, "    \u300c\u958b\u59cb\u300d\u5132\u5b58\u7fa4\u7d44 - \"{0}\"" },
		{ END_BACKUP_STORAGE_GROUP, "    \u300c\u5b8c\u6210\u300d\u5132\u5b58\u7fa4\u7d44 - \"{0}\"" },
		{ START_BACKUP_DATABASE, "      \u300c\u958b\u59cb\u300d\u8cc7\u6599\u5eab - \"{0}\"" },
		{ END_BACKUP_DATABASE, "      \u300c\u5b8c\u6210\u300d\u8cc7\u6599\u5eab - \"{0}\"" },
		{ START_BACKUP_FILE, "         \u6b63\u5728\u5099\u4efd ''{0}'' ..." },
		{ END_BACKUP_FILE, "         \u5b8c\u6210\u5099\u4efd" },
		{ START_BACKUP_LOG, "      \u300c\u958b\u59cb\u300d\u5099\u4efd\u4ea4\u6613\u8a18\u9304" },
		{ END_BACKUP_LOG, "      \u300c\u5b8c\u6210\u300d" },
		{ START_TRUNCATE_LOG, "      \u300c\u958b\u59cb\u300d\u522a\u9664\u4ea4\u6613\u8a18\u9304" },
		{ REMOVE_LOG_FILE, "         \u6b63\u5728\u522a\u9664 ''{0}'' ..." },
		{ END_TRUNCATE_LOG, "      \u300c\u5b8c\u6210\u300d" }
	};

	/**
	 * Returns the shared static array directly rather than a copy. Any change to it would change
	 * the texts shown for this suffix everywhere.
	 */
	public final Object [][] getContents()
	{
		return contents;
	}
}
