/*
 * Supplies the Dutch texts for MSExchangeRes as a key and message table returned by getContents.
 * Its rows follow the English table key for key, including the single blank for END_BACKUP_FILE
 * and the {0}-free END_BACKUP_DATABASE line.
 */
package com.ixdaria.afc.microsoft;

/**
 * <p>
 * Title: MSExchangeRes
 * </p>
 * 
 * <p>
 * Description: Resource bundle for all the string and message used in the package (class
 * MSExchangeRes, MSExchangeBackupEvent) in Dutch.
 * </p>
 */

public class MSExchangeRes_nl extends MSExchangeRes
{
	/**
	 * In UNABLE_TO_LOAD_DLL, {0} receives the library name. It is wrapped in doubled quotes
	 * because MessageFormat turns each '' pair into one quote, giving 'name' in the output.
	 */
	static final Object[][] contents =
	{
		{ UNABLE_TO_LOAD_DLL, " Kan ''{0}'' niet laden van bibliotheekpad" },
		{ EXCHANGE_NOT_INSTALLED, "Kan Exchange 2000/2003 niet vinden op deze computer!" },
		{ START_BACKUP, "Microsoft Exchange-back-up starten ..." },
		{ END_BACKUP, "Microsoft Exchange-back-up stoppen." },
		{ START_BACKUP_SERVER, "[Start] Exchange Server - \"{0}\"" },
		{ END_BACKUP_SERVER, "[Einde] Exchange Server - \"{0}\"" },
		{ START_BACKUP_SERVICE, "  [Start] Service - \"{0}\"" },
		{ END_BACKUP_SERVICE, "  [Einde] Service - \"{0}\"" },
		{ START_BACKUP_STORAGE_GROUP, "    [Start] Opslaggroep - \"{0}\"" },
		{ END_BACKUP_STORAGE_GROUP, "    [Einde] Opslaggroep - \"{0}\"" },
		{ START_BACKUP_DATABASE, "      [Start] Database - \"{0}\"" },
		{ END_BACKUP_DATABASE, "      [Einde] Database" },
		{ START_BACKUP_FILE, "        Bezig met back-up van ''{0}'' ... " },
		{ END_BACKUP_FILE, " " },
		{ START_BACKUP_LOG, "      [Start] Back-up logboekbestanden ..." },
		{ END_BACKUP_LOG, "      [Einde]" },
		{ START_TRUNCATE_LOG, "      [Start] Afbreken logboekbestanden ... " },
		{ REMOVE_LOG_FILE, "        Bezig met verwijderen van ''{0}'' ..." },
		{ END_TRUNCATE_LOG, "      [Einde]" }
	};
	
	/**
	 * Returns the static table itself, so every caller sees the same array.
	 */
	public final Object[][] getContents()
	{
		return contents;
	}

}
