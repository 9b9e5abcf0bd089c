/*
 * Supplies the default SQL Server backup messages, keyed by ids drawn from LocalizedMessages at
 * class initialization; the locale subclasses reuse those ids and return their own text from
 * getContents.
 */
package com.ixdaria.afc.microsoft;

import java.util.Locale;

import unnamed.LocalizedMessages;

/**
 * Localized messages for SQL Server
 * 
 */
public class SQLServerRes extends LocalizedMessages
{
	public SQLServerRes()
	{
		super();
	}

	public SQLServerRes(Locale loc)
	{
		super(loc);
	}

	// Message ids, each taken in turn from LocalizedMessages
	public static final String UNABLE_TO_LOAD_DLL = LocalizedMessages.nextInstanceId();

	public static final String MSSQL_NOT_INSTALLED = LocalizedMessages.nextInstanceId();

	public static final String START_BACKUP = LocalizedMessages.nextInstanceId();

	public static final String END_BACKUP = LocalizedMessages.nextInstanceId();

	public static final String START_BACKUP_DATABASE = LocalizedMessages.nextInstanceId();

	public static final String END_BACKUP_DATABASE = LocalizedMessages.nextInstanceId();

	public static final String START_BACKUP_LOG = LocalizedMessages.nextInstanceId();

	public static final String END_BACKUP_LOG = LocalizedMessages.nextInstanceId();

	/**
	 * Must stay below the id fields, because static initializers run in textual order and rows
	 * built earlier would get null keys; a {0} in a row takes one argument.
	 */
	static final Object[][] contents = { { UNABLE_TO_LOAD_DLL, "Unable to load ''{0}'' from library path" }, { MSSQL_NOT_INSTALLED, "Microsoft SQL Server cannot be found on this computer!" },
			{ START_BACKUP, "  [Start] Backing up database \"{0}\"..." }, { END_BACKUP, "... completed." }, { START_BACKUP_DATABASE, "      [Start] Database - \"{0}\"" },
			{ END_BACKUP_DATABASE, "      [End] Database" }, { START_BACKUP_LOG, "      [Start] Backing up log files ..." }, { END_BACKUP_LOG, "      [End]" } };

	/**
	 * Returns the same table for every instance, whatever locale was passed to the constructor.
	 */
	@Override
	public Object[][] getContents()
	{
		return contents;
	}
}
