/*
 * Supplies Danish texts for the same message keys declared in MSExchangeRes, which this class
 * extends. Its package-private static table is separate from the parent's private one, and the
 * final getContents override returns it instead, so the keys stay shared while only the text
 * changes. No constructor is declared, so the only one is the implicit no-argument constructor,
 * which calls MSExchangeRes().
 */
package com.ixdaria.afc.microsoft;

/**
 * Creates a resource bundle for Danish-translated Microsoft Exchange messages
 *
 */
public class MSExchangeRes_da extends MSExchangeRes
{
    /**
     * Rows must use the parent's key constants, and a key left out here has no Danish row in this
     * array.
     */
    static final Object[][] contents =
    {
        {UNABLE_TO_LOAD_DLL,
        " Kan ikke l\u00e6se ''{0}'' fra mappe sti"},
        {EXCHANGE_NOT_INSTALLED,
        "Exchange 2000/2003 kan ikke findes p\u00e5 denne computer!"},
        {START_BACKUP,
        "Start Microsoft Exchange backup ..."},
        {END_BACKUP,
        "Afslut Microsoft Exchange backup."},
        {START_BACKUP_SERVER,
        "[Start] Exchange Server - \"{0}\""},
        {END_BACKUP_SERVER,
        "[Afslut] Exchange Server - \"{0}\""},
        {START_BACKUP_SERVICE,
        "  [Start] Service - \"{0}\""},
        {END_BACKUP_SERVICE,
        "  [Afslut] Service - \"{0}\""},
        {START_BACKUP_STORAGE_GROUP,
        "    [Start] Lager gruppe - \"{0}\""},
        {END_BACKUP_STORAGE_GROUP,
        "    [Afslut] Lager gruppe - \"{0}\""},
        {START_BACKUP_DATABASE,
        "      [Start] Database - \"{0}\""},
        {END_BACKUP_DATABASE,
        "      [Afslut] Database"},
        {START_BACKUP_FILE,
        "        Tager backup af ''{0}'' ..."},
        {END_BACKUP_FILE,
        " "},
        {START_BACKUP_LOG,
        "      [Start] Tager backup af log filer ..."},
        {END_BACKUP_LOG,
        "      [Afslut]"},
        {START_TRUNCATE_LOG,
        "      [Start] Sammenl\u00e6gger log filer ..."},
        {REMOVE_LOG_FILE,
        "        Fjerner ''{0}'' ..."},
        {END_TRUNCATE_LOG,
        "      [Afslut]"},

    };

    /**
     * Gets Contents
     * @return Object[][]
     */
    public final Object[][] getContents()
    {
        return contents;
    }
}
