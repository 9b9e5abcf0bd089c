/*
 * Holds the English message table for Microsoft Exchange backup progress and error text, pairing
 * each key constant with its message string. Each key is a static String produced by
 * nextInstanceId from the LocalizedMessages base, and getContents hands the whole key-to-text
 * table back. The _da and _de classes extend this one, reuse the same keys and return their own
 * tables. Static fields initialize in textual order, so every key is set before the table that
 * refers to them is built.
 */
package com.ixdaria.afc.microsoft;

import java.util.Locale;

import unnamed.LocalizedMessages;

/**
 * Creates a resource bundle for Microsoft Exchange messages
 *
 */
public class MSExchangeRes extends LocalizedMessages
{
    /**
     * Error text that takes one argument at {0}, placed between doubled apostrophes in the
     * pattern.
     */
    public final static String UNABLE_TO_LOAD_DLL	= nextInstanceId();

    /**
     * Error text with no arguments.
     */
    public final static String EXCHANGE_NOT_INSTALLED	= nextInstanceId();

    /**
     * Start/end pairs for each level of the backup; their texts indent by two more spaces per
     * level, from server at none through service, storage group and database down to file at
     * eight.
     */
    public final static String START_BACKUP = nextInstanceId();
    public final static String END_BACKUP = nextInstanceId();
    public final static String START_BACKUP_SERVER = nextInstanceId();
    public final static String END_BACKUP_SERVER = nextInstanceId();
    public final static String START_BACKUP_SERVICE = nextInstanceId();
    public final static String END_BACKUP_SERVICE = nextInstanceId();
    public final static String START_BACKUP_STORAGE_GROUP = nextInstanceId();
    public final static String END_BACKUP_STORAGE_GROUP = nextInstanceId();
    public final static String START_BACKUP_DATABASE = nextInstanceId();
    public final static String END_BACKUP_DATABASE = nextInstanceId();
    public final static String START_BACKUP_FILE = nextInstanceId();
    public final static String END_BACKUP_FILE = nextInstanceId();
    public final static String START_BACKUP_LOG = nextInstanceId();
    public final static String END_BACKUP_LOG = nextInstanceId();
    /**
     * REMOVE_LOG_FILE sits between the start and end of truncation and carries one argument at
     * {0}.
     */
    public final static String START_TRUNCATE_LOG = nextInstanceId();
    public final static String REMOVE_LOG_FILE = nextInstanceId();
    public final static String END_TRUNCATE_LOG = nextInstanceId();

    /**
     * Each row is {key, text}. A new key needs a row here and in each translated table.
     * END_BACKUP_FILE maps to a single space.
     */
    private static final Object[][] contents =
    {
        {UNABLE_TO_LOAD_DLL,
        "Unable to load ''{0}'' from library path"},
        {EXCHANGE_NOT_INSTALLED,
        "Exchange 2000/2003 cannot be found on this computer!"},
        {START_BACKUP,
        "Start Microsoft Exchange backup ..."},
        {END_BACKUP,
        "End Microsoft Exchange backup."},
        {START_BACKUP_SERVER,
        "[Start] Exchange Server - \"{0}\""},
        {END_BACKUP_SERVER,
        "[End] Exchange Server - \"{0}\""},
        {START_BACKUP_SERVICE,
        "  [Start] Service - \"{0}\""},
        {END_BACKUP_SERVICE,
        "  [End] Service - \"{0}\""},
        {START_BACKUP_STORAGE_GROUP,
        "    [Start] Storage Group - \"{0}\""},
        {END_BACKUP_STORAGE_GROUP,
        "    [End] Storage Group - \"{0}\""},
        {START_BACKUP_DATABASE,
        "      [Start] Database - \"{0}\""},
        {END_BACKUP_DATABASE,
        "      [End] Database"},
        {START_BACKUP_FILE,
        "        Backing up ''{0}'' ... "},
        {END_BACKUP_FILE,
        " "},
        {START_BACKUP_LOG,
        "      [Start] Backing up log files ..."},
        {END_BACKUP_LOG,
        "      [End]"},
        {START_TRUNCATE_LOG,
        "      [Start] Truncating log files ... "},
        {REMOVE_LOG_FILE,
        "        Removing ''{0}'' ..."},
        {END_TRUNCATE_LOG,
        "      [End]"},

    };

    /**
     * Default constructor.
     */
    public MSExchangeRes()
    {
        super();
    }

    /**
     * Constructor that passes in the desired Locale.
     * @param locale Locale value
     */
    public MSExchangeRes(Locale locale)
    {
        // Both constructors only pass through to LocalizedMessages. The translated subclasses
        // declare no constructor, so they can reach only the no-argument one.
        super(locale);
    }

        /**
         * Gets Contents
         * @return object[][]
         */
    public Object[][] getContents()
    {
        // Returns the shared static array itself, so a caller that writes into it changes the
        // table for every instance.
        return contents;
    }
}
