/*
 * Declares message keys for Exchange backup messages as a LocalizedMessages subclass. Each public
 * key is a string from LocalizedMessages.nextInstanceId(). The keys cover library and installation
 * errors, start and end events for backups of servers, services, storage groups, databases, files
 * and logs, and log truncation with file removal. getContents supplies this class's entry table,
 * which is empty.
 */
package com.ixdaria.afc.microsoft;

import java.util.Locale;

import unnamed.LocalizedMessages;

public class MSExMessageRes extends LocalizedMessages {
	/**
	 * Static fields initialise in textual order, so each key gets its id from nextInstanceId() in
	 * the order written here; moving a declaration can change which id a key receives.
	 */
	public final static String UNABLE_TO_LOAD_DLL = LocalizedMessages.nextInstanceId();
	public final static String EXCHANGE_NOT_INSTALLED = LocalizedMessages.nextInstanceId();
	
	public final static String START_BACKUP = LocalizedMessages.nextInstanceId();
	public final static String END_BACKUP = LocalizedMessages.nextInstanceId();
	
	public final static String START_BACKUP_SERVER = LocalizedMessages.nextInstanceId();
	public final static String END_BACKUP_SERVER = LocalizedMessages.nextInstanceId();
	
	public final static String START_BACKUP_SERVICE = LocalizedMessages.nextInstanceId();
	public final static String END_BACKUP_SERVICE = LocalizedMessages.nextInstanceId();
	
	public final static String START_BACKUP_STORAGE_GROUP = LocalizedMessages.nextInstanceId();
	public final static String END_BACKUP_STORAGE_GROUP = LocalizedMessages.nextInstanceId();
	
	public final static String START_BACKUP_DATABASE = LocalizedMessages.nextInstanceId();
	public final static String END_BACKUP_DATABASE = LocalizedMessages.nextInstanceId();
	
	public final static String START_BACKUP_FILE = LocalizedMessages.nextInstanceId();
	public final static String END_BACKUP_FILE = LocalizedMessages.nextInstanceId();
	
	public final static String START_BACKUP_LOG = LocalizedMessages.nextInstanceId();
	public final static String END_BACKUP_LOG = LocalizedMessages.nextInstanceId();
	
	public final static String START_TRUNCATE_LOG = LocalizedMessages.nextInstanceId();
	public final static String REMOVE_LOG_FILE = LocalizedMessages.nextInstanceId();
	public final static String END_TRUNCATE_LOG = LocalizedMessages.nextInstanceId();
	
	/**
	 * The table is empty, so getContents returns no key-value entries of this class's own.
	 */
	private static final Object[][] contents = { 
	};

	public MSExMessageRes()
	{
		super();
	}

	public MSExMessageRes(Locale locale)
	{
		super(locale);
	}
	
	public final Object[][] getContents()
	{
		return contents;
	}
}
