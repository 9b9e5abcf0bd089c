/*
 * Supplies German texts for the same message keys declared in MSExchangeRes, which this class
 * extends. Its package-private static table is separate from the parent's private one, and the
 * final getContents override returns it instead, so the keys stay shared while only the text
 * changes. No constructor is declared, so the implicit no-argument one calls MSExchangeRes() and
 * never the Locale constructor.
 */
package com.ixdaria.afc.microsoft;

/**
 * Creates a resource bundle for German-translated Microsoft Exchange messages
 *
 */
public class MSExchangeRes_de extends MSExchangeRes
{
    /**
     * Rows must use the parent's key constants, in the same {key, text} shape. A key left out here
     * has no German row in this array.
     */
    static final Object[][] contents =
    {
        {UNABLE_TO_LOAD_DLL,
        "''{0}'' kann aus den System-Bibliotheken nicht geladen werden"},
        {EXCHANGE_NOT_INSTALLED,
        "Exchange 2000/2003 kann auf diesem Computer nicht gefunden werden!"},
        {START_BACKUP,
        "Microsoft Exchange-Backup starten ..."},
        {END_BACKUP,
        "Microsoft Exchange-Backup beenden"},
        {START_BACKUP_SERVER,
        "[Starten] Exchange Server - \"{0}\""},
        {END_BACKUP_SERVER,
        "[Beenden] Exchange Server - \"{0}\""},
        {START_BACKUP_SERVICE,
        "  [Starten] Service - \"{0}\""},
        {END_BACKUP_SERVICE,
        "  [Beenden] Service - \"{0}\""},
        {START_BACKUP_STORAGE_GROUP,
        "    [Starten] Peichergruppe - \"{0}\""},
        {END_BACKUP_STORAGE_GROUP,
        "    [Beenden] Peichergruppe - \"{0}\""},
        {START_BACKUP_DATABASE,
        "      [Starten] Datenbank - \"{0}\""},
        {END_BACKUP_DATABASE,
        "      [Beenden] Datenbank"},
        {START_BACKUP_FILE,
        "        Sichern ''{0}'' ... "},
        {END_BACKUP_FILE,
        " "},
        {START_BACKUP_LOG,
        "      [Starten] Sichern der Protokolldateien ..."},
        {END_BACKUP_LOG,
        "      [Beenden]"},
        {START_TRUNCATE_LOG,
        "      [Starten] Abschneiden der Protokolldateien ... "},
        {REMOVE_LOG_FILE,
        "        Entfernen ''{0}'' ..."},
        {END_TRUNCATE_LOG,
        "      [Beenden]"},

    };

    /**
     * Gets Contents
     * @return Object[][]
     */
    public final Object[][] getContents()
    {
        // Final, so no further subclass can swap this table out. It returns the shared array
        // itself rather than a copy.
        return contents;
    }
}
