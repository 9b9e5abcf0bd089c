/*
 * Supplies the French texts for MSExchangeRes as a table of key and message pairs that getContents
 * returns as is. The table uses the same nineteen keys as the English one, so each message the
 * package defines has a French form with the same indentation.
 */
package com.ixdaria.afc.microsoft;

/**
 * <p>
 * Title: MSExchangeRes
 * </p>
 * 
 * <p>
 * Description: Resource bundle for all the string and message used in the package (class
 * MSExchangeRes, MSExchangeBackupEvent) in French.
 * </p>
 */

public class MSExchangeRes_fr extends MSExchangeRes
{
	static final Object[][] contents =
	{
		{ UNABLE_TO_LOAD_DLL, "Impossible de charger ''{0}'' depuis le patch librairie" },
		{ EXCHANGE_NOT_INSTALLED, "Exchange 2000/2003 introuvable" },
		{ START_BACKUP, "D\u00e9marrer la sauvegarde de Microsoft Exchange ..." },
		{ END_BACKUP, "Finir la sauvegarde de Microsoft Exchange." },
		{ START_BACKUP_SERVER, "[d\u00e9marrer] le serveur Exchange - \"{0}\"" },
		{ END_BACKUP_SERVER, "[finir] le serveur Exchange - \"{0}\"" },
		{ START_BACKUP_SERVICE, "  [demarrer]  le service - \"{0}\"" },
		{ END_BACKUP_SERVICE, "  [finir] le service - \"{0}\"" },
		{ START_BACKUP_STORAGE_GROUP, "    [demarrer] Stockage - \"{0}\"" },
		{ END_BACKUP_STORAGE_GROUP, "    [finir] Le stockage - \"{0}\"" },
		{ START_BACKUP_DATABASE, "      [d\u00e9marrer] la base de donn\u00e9es - \"{0}\"" },
		{ END_BACKUP_DATABASE, "      [fini] la base de donn\u00e9es" },
		{ START_BACKUP_FILE, "        Sauvegarde  ''{0}''  ..." },
		{ END_BACKUP_FILE, " " },
		{ START_BACKUP_LOG, "      [d\u00e9marrer] Sauvegarder les fichiers logs ..." },
		{ END_BACKUP_LOG, "      [fini]" },
		{ START_TRUNCATE_LOG, "      [d\u00e9marrer] Suppression des fichiers logs ..." },
		{ REMOVE_LOG_FILE, "        Suppression de ''{0}'' ..." },
		{ END_TRUNCATE_LOG, "      [fini]" }
	};
	
	/**
	 * Returns the static array itself rather than a copy, so any change made through it alters the
	 * French texts for every user of this class.
	 */
	public final Object[][] getContents()
	{
		return contents;
	}

}
