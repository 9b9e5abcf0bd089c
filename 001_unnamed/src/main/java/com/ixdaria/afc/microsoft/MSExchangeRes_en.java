/*
 * Supplies the English texts for MSExchangeRes as a fixed table of key and message pairs that
 * getContents hands back whole. The messages trace an Exchange backup from the whole run down
 * through server, service, storage group, database, single files and log truncation, plus two
 * loading errors raised before any backup starts.
 */
package com.ixdaria.afc.microsoft;

/**
 * <p>
 * Title: MSExchangeRes
 * </p>
 * 
 * <p>
 * Description: Resource bundle for all the string and message used in the package (class
 * MSExchangeRes, MSExchangeBackupEvent) in English.
 * </p>
 */

public class MSExchangeRes_en extends MSExchangeRes
{
	/**
	 * Each row pairs a key constant from MSExchangeRes with a MessageFormat pattern whose leading
	 * spaces indent by depth, so START_BACKUP_FILE with {0} set to a.edb gives "        Backing up
	 * 'a.edb' ... ".
	 */
	static final Object[][] contents =
	{
		{ UNABLE_TO_LOAD_DLL, "Unable to load ''{0}'' from library path" },
		{ EXCHANGE_NOT_INSTALLED, "Exchange 2000/2003 cannot be found on this computer!" },
		{ START_BACKUP, "Start Microsoft Exchange backup ..." },
		{ END_BACKUP, "End Microsoft Exchange backup." },
		{ START_BACKUP_SERVER, "[Start] Exchange Server - \"{0}\"" },
		{ END_BACKUP_SERVER, "[End] Exchange Server - \"{0}\"" },
		{ START_BACKUP_SERVICE, "  [Start] Service - \"{0}\"" },
		{ END_BACKUP_SERVICE, "  [End] Service - \"{0}\"" },
		{ START_BACKUP_STORAGE_GROUP, "    [Start] Storage Group - \"{0}\"" },
		{ END_BACKUP_STORAGE_GROUP, "    [End] Storage Group - \"{0}\"" },
		{ START_BACKUP_DATABASE, "      [Start] Database - \"{0}\"" },
		{ END_BACKUP_DATABASE, "      [End] Database" },
		{ START_BACKUP_FILE, "        Backing up ''{0}'' ... " },
		{ END_BACKUP_FILE, " " },
		{ START_BACKUP_LOG, "      [Start] Backing up log files ..." },
		{ END_BACKUP_LOG, "      [End]" },
		{ START_TRUNCATE_LOG, "      [Start] Truncating log files ... " },
		{ REMOVE_LOG_FILE, "        Removing ''{0}'' ..." },
		{ END_TRUNCATE_LOG, "      [End]" }
	};
	
	public final Object[][] getContents()
	{
		return contents;
	}

}
