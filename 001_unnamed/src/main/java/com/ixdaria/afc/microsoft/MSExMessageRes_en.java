package com.ixdaria.afc.microsoft;

import java.util.ListResourceBundle;

/**
 * <p>
 * Title: MSExMessageRes
 * </p>
 * 
 * <p>
 * Description: Resource bundle for the strings and messages of the Microsoft Exchange
 * mail level backup (classes MSExMessageRes, MSExMessageExpt) in English.
 * </p>
 */

// MSExMessageRes.getContents() is final, so this bundle is not a subclass of it
public class MSExMessageRes_en extends ListResourceBundle
{
	static final Object[][] contents =
	{
		{ MSExMessageRes.UNABLE_TO_LOAD_DLL, "Unable to load ''{0}'' from library path" },
		{ MSExMessageRes.EXCHANGE_NOT_INSTALLED, "Exchange 2000/2003 cannot be found on this computer!" },
		{ MSExMessageRes.START_BACKUP, "Start Microsoft Exchange mail level backup ..." },
		{ MSExMessageRes.END_BACKUP, "End Microsoft Exchange mail level backup." },
		{ MSExMessageRes.START_BACKUP_SERVER, "[Start] Exchange Server - \"{0}\"" },
		{ MSExMessageRes.END_BACKUP_SERVER, "[End] Exchange Server - \"{0}\"" },
		{ MSExMessageRes.START_BACKUP_SERVICE, "  [Start] Service - \"{0}\"" },
		{ MSExMessageRes.END_BACKUP_SERVICE, "  [End] Service - \"{0}\"" },
		{ MSExMessageRes.START_BACKUP_STORAGE_GROUP, "    [Start] Storage Group - \"{0}\"" },
		{ MSExMessageRes.END_BACKUP_STORAGE_GROUP, "    [End] Storage Group - \"{0}\"" },
		{ MSExMessageRes.START_BACKUP_DATABASE, "      [Start] Mailbox - \"{0}\"" },
		{ MSExMessageRes.END_BACKUP_DATABASE, "      [End] Mailbox" },
		{ MSExMessageRes.START_BACKUP_FILE, "        Backing up ''{0}'' ... " },
		{ MSExMessageRes.END_BACKUP_FILE, " " },
		{ MSExMessageRes.START_BACKUP_LOG, "      [Start] Backing up log files ..." },
		{ MSExMessageRes.END_BACKUP_LOG, "      [End]" },
		{ MSExMessageRes.START_TRUNCATE_LOG, "      [Start] Truncating log files ... " },
		{ MSExMessageRes.REMOVE_LOG_FILE, "        Removing ''{0}'' ..." },
		{ MSExMessageRes.END_TRUNCATE_LOG, "      [End]" }
	};
	
	public final Object[][] getContents()
	{
		return contents;
	}

}
