/*
 * German text for the same eight message ids, each row pairing a SQLServerRes id with its pattern.
 */
package com.ixdaria.afc.microsoft;

public class SQLServerRes_de extends SQLServerRes
{
	static final Object[][] contents = {
			{ UNABLE_TO_LOAD_DLL, "''{0}'' kann aus den System-Bibliotheken nicht geladen werden" },
			{ MSSQL_NOT_INSTALLED, "Microsoft SQL Server kann auf diesem Computer nicht gefunden werden!" },
			{ START_BACKUP, "  [Starten] Sichern der Datenbank \"{0}\"..." },
			{ END_BACKUP, "... abgeschlossen." },
			{ START_BACKUP_DATABASE, "      [Starten] Datenbank - \"{0}\"" }, { END_BACKUP_DATABASE, "      [Beenden] Datenbank" },
			{ START_BACKUP_LOG, "      [Starten] Sichern der Protokolldateien ..." }, { END_BACKUP_LOG, "      [Beenden]" } };

	/**
	 * Returns this class's table rather than the hidden base field; being final, no subclass can
	 * replace it.
	 */
	@Override
	public final Object[][] getContents()
	{
		return contents;
	}
}
