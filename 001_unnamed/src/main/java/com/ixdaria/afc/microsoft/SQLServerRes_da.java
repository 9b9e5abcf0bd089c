/*
 * Danish text for the message ids declared in SQLServerRes.
 */
package com.ixdaria.afc.microsoft;

public class SQLServerRes_da extends SQLServerRes
{
	static final Object[][] contents = { { UNABLE_TO_LOAD_DLL, " Kan ikke læse ''{0}'' fra mappe sti" }, { MSSQL_NOT_INSTALLED, "Microsoft SQL Server kan ikke findes på denne computer!" },
			{ START_BACKUP, "   [Start] Backup af database \"{0}\"..." }, { END_BACKUP, "... fuldført." }, { START_BACKUP_DATABASE, "      [Start] Database - \"{0}\"" },
			{ END_BACKUP_DATABASE, "      [Afslut] Database" }, { START_BACKUP_LOG, "      [Start] Tager backup af log filer ..." }, { END_BACKUP_LOG, "      [Afslut]" } };

	/**
	 * Needed because this static contents only hides the base field, so the inherited method would
	 * return the base table; final stops any further override.
	 */
	@Override
	public final Object[][] getContents()
	{
		return contents;
	}
}
