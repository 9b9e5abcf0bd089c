package unnamed;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * LocalizedResources. Looks up localized strings in the resource bundle named
 * after this class or after a given bundle name.
 */
public class LocalizedResources extends ListResourceBundle {

    // Locales ------------------------------------------------------------
    public static final Locale US = Locale.US;      // "en"
    public static final Locale TRADITIONAL_CHINESE = Locale.TRADITIONAL_CHINESE;       // "zh-tw"
    public static final Locale SIMPLIFIED_CHINESE = Locale.SIMPLIFIED_CHINESE;       // "zh-cn"
    public static final Locale FRANCE = Locale.FRANCE;     // "fr"
    public static final Locale NETHERLANDS = new Locale( "nl", "NL" ); // "nl"
    public static final Locale DENMARK = new Locale( "da", "DK" ); // "da"
    public static final Locale GERMAN = Locale.GERMAN;     // "de"
    public static final Locale ITALIAN = Locale.ITALIAN;     // "it"
    public static final Locale SPAIN = new Locale( "es", "ES" ); // "es"
    public static final Locale ICELAND = new Locale( "IS", "is" ); // "is"
    public static final Locale ROMANIA = new Locale( "ro", "RO" ); // "ro"
    public static final Locale SWEDEN = new Locale( "sv", "SE" ); // "sv"
    public static final Locale CZECH = new Locale( "cs", "CZ" ); // "cs"
    public static final Locale NORWAY = new Locale( "no", "NO" ); // "no"
    public static final Locale JAPAN = new Locale( "ja", "JP" ); // "ja"
    public static final Locale KOREA = new Locale( "ko", "KR" ); // "ko"
    public static final Locale INDONESIA = new Locale( "id", "ID" ); // "id"
    public static final Locale MALAYSIA = new Locale( "ms", "MY" ); // "ms"
    public static final Locale VIETNAM = new Locale( "vi", "VI" ); // "vi"
    public static final Locale THAILAND = new Locale( "th", "TH" ); // "th"
    public static final Locale THAI_TH = new Locale( "th_TH", "TH" ); // "th_TH"
    public static final Locale ARABIC = new Locale( "ar", "SA" ); // "ar"
    public static final Locale HEBREW = new Locale( "he", "IL" ); // "he"
    public static final Locale HINDI = new Locale( "hi", "IN" ); // "hi"
    public static final Locale GREEK = new Locale( "el", "GR" ); // "el"
    public static final Locale RUSSIA = new Locale( "ru", "RU" ); // "ru"
    public static final Locale TURKEY = new Locale( "tr", "TR" ); // "tr"
    public static final Locale UKRAINE = new Locale( "uk", "UA" ); // "uk"
    public static final Locale SLOVENIA = new Locale( "sl", "SL" ); // "sl"
    public static final Locale FINLAND = new Locale( "fi", "FI" ); // "fi"
    public static final Locale LITHUANIA = new Locale( "lt", "LT" ); // "lt"
    public static final Locale PORTUGAL = new Locale( "pt", "PT" ); // "pt_PT"
    public static final Locale BRAZIL = new Locale( "pt", "BR" ); // "pt_BR"
    public static final Locale HUNGARY = new Locale( "hu", "HU" ); // "hu"

    // Instance Attributes -------------------------------------------------
    private static Locale currentLocale = Locale.ENGLISH;
    private String bundleName = null;

    protected static final String[] LANGUAGES = { "en", "zh_TW", "zh-tw", "zh_CN", "zh-cn", "fr", "nl", "da", "de", "it", "es", "ro", "is", "sv", "cs", "no", "ja", "ko", "id",
            "ms", "vi", "th", "th_TH", "ar", "he", "hi", "pt_BR", "el", "ru", "tr", "uk", "sl", "fi", "lt", "pt_PT", "pt_BR", "hu" };

    protected static final Locale[] LOCALES = { US, TRADITIONAL_CHINESE, TRADITIONAL_CHINESE, SIMPLIFIED_CHINESE, SIMPLIFIED_CHINESE, FRANCE, NETHERLANDS, DENMARK, GERMAN, ITALIAN, SPAIN,
            ROMANIA, ICELAND, SWEDEN, CZECH, NORWAY, JAPAN, KOREA, INDONESIA, MALAYSIA, VIETNAM, THAILAND, THAI_TH, ARABIC, HEBREW, HINDI, BRAZIL, GREEK, RUSSIA, TURKEY, UKRAINE,
            SLOVENIA, FINLAND, LITHUANIA, PORTUGAL, BRAZIL, HUNGARY };

    protected static final String[] CHARSETS = { "iso-8859-1", "big5", "big5", "gb2312", "gb2312", "iso-8859-1", "iso-8859-1", "iso-8859-1", "iso-8859-1", "iso-8859-1", "iso-8859-1",
            "iso-8859-2", "iso-8859-1", "iso-8859-1", "iso-8859-2", "iso-8859-1", "iso-2022-jp", "iso-2022-kr", "iso-8859-1", "iso-8859-1", "iso-8859-1", "iso-8859-1", "TIS620",
            "iso-8859-6", "iso-8859-8", "iso-8859-1", "iso-8859-1", "iso-8859-7", "iso-8859-5", "iso-8859-9", "iso-8859-5", "iso-8859-2", "iso-8859-1", "iso-8859-4", "iso-8859-1",
            "iso-8859-1", "iso-8859-2" };

    private static int counter = 0;

    /*----------------------------------------------------*\
    |                 Constructors
    \*----------------------------------------------------*/
    /**
     * Default constructor; the bundle name is the class name.
     */
    public LocalizedResources() {
    }

    /**
     * Constructor with an explicit bundle name.
     */
    public LocalizedResources( String bundleName ) {
        super();
        this.bundleName = bundleName;
    }

    /*----------------------------------------------------*\
    |                 Instance Methods
    \*----------------------------------------------------*/
    /**
     * Gets the contents of this bundle, which is always empty.
     * 
     * @return Object[][] An empty array.
     */
    public Object[][] getContents() {
        return new Object[0][];
    }

    /**
     * Gets the Locale object that represents the specified resource key prefix,
     * from the LANGUAGES array.
     * 
     * @param id
     *            The substring that represents the Locale (ie: en, de, zh-tw)
     * @return Locale The Locale object that represents the specified ID. The
     *         default return value is Locale.US (en).
     */
    public static final Locale localeFor( String id ) {
        for( int counter = 0; counter < LANGUAGES.length; counter++ ) {
            if( LANGUAGES[counter].equals( id ) ) return LOCALES[counter];
        }
        return LOCALES[0];  // default is English
    }

    /**
     * Gets a localized string for a given key.
     * 
     * @param key
     *            The key to get the string for.
     * @return String The string for the current locale for the key, or the
     *         key itself if it is missing.
     */
    public final String getLocalizedString( String key ) {
        String bundleName = getBundleName();
        try {
            ResourceBundle localizedBundle = ResourceBundle.getBundle( bundleName, currentLocale );
            if( localizedBundle == null ) {
                String localeName = currentLocale.toString();
                StringBuffer buffer = new StringBuffer( 128 );
                buffer.append( "Resourse '" );
                buffer.append( bundleName );
                buffer.append( " ' for " );
                buffer.append( localeName );
                buffer.append( " not found." );
                return buffer.toString();
            }
            return localizedBundle.getString( key );
        }
        catch ( MissingResourceException e ) {
            return key;
        }
    }

    /*----------------------------------------------------*\
    |                 Static Methods
    \*----------------------------------------------------*/
    /**
     * Generates the next numeric id
     */
    protected static final synchronized String nextId() {
        return Integer.toString( counter++ );
    }

    /**
     * Gets the Locale that the bundles look up their strings in.
     */
    public static final Locale getCurrentLocale() {
        return currentLocale;
    }

    /**
     * Sets the Locale that the bundles look up their strings in.
     */
    public static final void setCurrentLocale( Locale locale ) {
        currentLocale = locale;
    }

    protected final String getBundleName() {
        if( bundleName != null ) return bundleName;
        return getClass().getName();
    }
}
