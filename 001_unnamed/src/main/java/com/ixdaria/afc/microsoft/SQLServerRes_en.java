/*
 * English table for the SQLServerRes ids, identical to the base text except END_BACKUP.
 */
package com.ixdaria.afc.microsoft;

public class SQLServerRes_en extends SQLServerRes
{
	static final Object[][] contents = { { UNABLE_TO_LOAD_DLL, "Unable to load ''{0}'' from library path" }, { MSSQL_NOT_INSTALLED, "Microsoft SQL Server cannot be found on this computer!" },
			{ START_BACKUP, "  [Start] Backing up database \"{0}\"..." }, { END_BACKUP, "  [End]" }, { START_BACKUP_DATABASE, "      [Start] Database - \"{0}\"" }, { END_BACKUP_DATABASE, "      [End] Database" },
			{ START_BACKUP_LOG, "      [Start] Backing up log files ..." }, { END_BACKUP_LOG, "      [End]" } };

	/**
	 * Overridden so lookups through this class see its own static table, not the base one it
	 * hides.
	 */
	@Override
	public final Object[][] getContents()
	{
		return contents;
	}
}
