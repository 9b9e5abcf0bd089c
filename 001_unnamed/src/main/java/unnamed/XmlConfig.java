/*
 * Reads a settings file as UTF-8 XML with a SAX parser and keeps the result as plain fields:
 * language, server protocol, host and port, plus boolean options for the logon domain, profile
 * locking, server URL and language list display, one per listed language, and the encryption key
 * checkbox. The object starts with defaults and changes only when parse2 runs; the parse hands
 * this instance to a ConfigXmlHandler3, and the package-level static setters are the only code
 * outside the constructor that writes these fields. Callers should call parse2 before reading the
 * getters, or they see only the defaults.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This is an XML parser. It is used to parse a settings file.
 */
public class XmlConfig
{
	/**
	 * Set once by the constructor; parse2 opens it on each call, so a missing or unreadable file
	 * fails there, not at construction.
	 */
	private File file;
	private String language = "en";// Default is "en"
	
	/**
	 * Stays "HTTPS" with port "443" unless the parsed file supplies other values; the port is kept
	 * as text, so no numeric range is checked here.
	 */
	private String protocol  = "HTTPS";
	private String host = "";
	private String port ="443";

	/**
	 * Each flag starts false, so an option the parsed file does not set stays off.
	 */
	private boolean flagI = false;
	private boolean flagL = false;
	private boolean flagB = false;
	private boolean flagC = false;
	private boolean flagE = false;
	private boolean flagF = false;
	private boolean flagG = false;
	private boolean flagH = false;
	private boolean flagJ = false;
	private boolean flagK = false;
	private boolean flagM = false;
	private boolean flagO = false;
	private boolean flagQ = false;
	private boolean flagR = false;
	private boolean flagS = false;
	private boolean flagT = false;
	private boolean flagU = false;
	private boolean flagW = false;
	private boolean flagX = false;
	private boolean flagY = false;
	private boolean flagZ = false;
	private boolean flagP = false;
	private boolean flagD = false;
	private boolean flagA = false;
	private boolean flagN = false;
	private boolean flagV = false;

	/**
	 * Same default as the flags above; the getters and setters below map each field to a language
	 * by name, and the field names carry no meaning of their own.
	 */
	private boolean flagCapI = false;
	private boolean flagCapL = false;
	private boolean flagCapB = false;
	private boolean flagCapC = false;
	private boolean flagCapE = false;
	private boolean flagCapF = false;
	private boolean flagCapG = false;
	private boolean flagCapH = false;
	private boolean flagCapJ = false;
	private boolean flagCapK = false;
	private boolean flagCapM = false;
	private boolean flagCapO = false;
	private boolean flagCapQ = false;

	/**
	 * Only stores the file; no reading or validation happens until parse2.
	 */
	public XmlConfig(File configFile)
	{
		this.file = configFile;
	}

	/**
	 * Any IOException, parser setup failure or SAXException propagates to the caller, and fields
	 * set before the failure keep their new values. Calling it again on the same object overwrites
	 * only the fields the new parse sets.
	 */
	public void parse2() throws IOException, ParserConfigurationException, SAXException
	{
		// The stream is opened outside the try, so if opening fails there is nothing to close and
		// the exception goes straight out.
		InputStream is = new BufferedInputStream(new FileInputStream(file));
		try
		{
			// Decoding is fixed to UTF-8 here; because the parser gets a character stream, the
			// encoding named in the XML declaration does not change how bytes are read.
			InputStreamReader isr = new InputStreamReader(is, "UTF8");
			InputSource iSource = new InputSource(isr);

			// The handler receives this object so that parsing events can be written into its
			// fields through the static setters below.
			ConfigXmlHandler3 handler = new ConfigXmlHandler3(this);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Do not resolve external entities.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Both features must be set before newSAXParser, since a parser only takes the factory
			// settings in force when it is created; a factory that does not support a feature
			// throws from setFeature.
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			// Blocks until the whole document is read or an error is thrown; all field updates
			// happen during this call.
			parser.parse(iSource, handler);
		}
		finally
		{
			// Closing the outermost stream in finally releases the file handle whether parsing
			// succeeds or throws.
			is.close();
		}
	}

	// The following are getter functions

	public String getLanguage()
	{
		return language;
	}
	
	public String getProtocol()
	{
		return protocol;
	}
	
	public String getHost()
	{
		return host;
	}
	
	public String getPort()
	{
		
		return port;
		
	}

	/**
	 * Each getter returns the current field value without copying or checks, so results reflect
	 * the last parse or the default.
	 */
	public boolean isLogonDomainEnabled()
	{
		return flagI;
	}

	public boolean isProfileLocked()
	{
		return flagL;
	}

	public boolean isFlagB()
	{
		return flagB;
	}

	public boolean isFlagC()
	{
		return flagC;
	}

	public boolean isEnglishHidden()
	{
		return flagE;
	}

	public boolean isArabicHidden()
	{
		return flagF;
	}

	public boolean isCzechHidden()
	{
		return flagJ;
	}

	public boolean isDanishHidden()
	{
		return flagH;
	}

	public boolean isGermanHidden()
	{
		return flagG;
	}

	public boolean isGreekHidden()
	{
		return flagK;
	}

	public boolean isSpanishHidden()
	{
		return flagM;
	}

	public boolean isFinnishHidden()
	{
		return flagO;
	}

	public boolean isFrenchHidden()
	{
		return flagQ;
	}

	public boolean isHebrewHidden()
	{
		return flagR;
	}

	public boolean isHindiHidden()
	{
		return flagS;
	}

	public boolean isHungarianHidden()
	{
		return flagT;
	}

	public boolean isIndonesianHidden()
	{
		return flagU;
	}

	public boolean isIcelandicHidden()
	{
		return flagW;
	}

	public boolean isItalianHidden()
	{
		return flagX;
	}

	public boolean isJapaneseHidden()
	{
		return flagY;
	}

	public boolean isKoreanHidden()
	{
		return flagZ;
	}

	public boolean isLithuanianHidden()
	{
		return flagP;
	}

	public boolean isMalayHidden()
	{
		return flagD;
	}

	public boolean isDutchHidden()
	{
		return flagA;
	}

	public boolean isNorwegianHidden()
	{
		return flagN;
	}

	/**
	 * This one is paired with setHideLanguagePtPT below, which writes the same field.
	 */
	public boolean isPortugueseHidden()
	{
		return flagCapI;
	}

	public boolean isRomanianHidden()
	{
		return flagCapL;
	}

	public boolean isRussianHidden()
	{
		return flagCapB;
	}

	public boolean isSlovenianHidden()
	{
		return flagCapC;
	}

	public boolean isSwedishHidden()
	{
		return flagCapE;
	}

	public boolean isThaiHidden()
	{
		return flagCapF;
	}

	public boolean isThaiThailandHidden()
	{
		return flagCapG;
	}

	public boolean isTurkishHidden()
	{
		return flagCapH;
	}

	public boolean isUkrainianHidden()
	{
		return flagCapJ;
	}

	public boolean isVietnameseHidden()
	{
		return flagCapK;
	}

	public boolean isTraditionalChineseHidden()
	{
		return flagCapM;
	}

	public boolean isSimplifiedChineseHidden()
	{
		return flagCapO;
	}

	public boolean isEncryptionKeyHidden()
	{
		return flagCapQ;
	}

	/**
	 * Each setter assigns the value to the given instance and returns it, so a caller can assign
	 * and test in one expression; being static and package-level, they need the target object
	 * passed in, for example setPort(cfg, "8443") makes cfg.getPort() return "8443".
	 */
	static final String setLanguage(XmlConfig x, String v)
	{
		return x.language = v;
	}
	
	static final String setProtocol(XmlConfig x, String v)
	{
		return x.protocol = v;
	}
	
	static final String setHost(XmlConfig x, String v)
	{
		return x.host = v;
		
	}
	
	static final String setPort(XmlConfig x, String v)
	{
		
		return x.port = v;
		
	}

	/**
	 * Boolean setters follow the same pattern: the argument is stored unchanged, so passing false
	 * clears an option that an earlier parse turned on.
	 */
	static final boolean setEnableLogonDomain(XmlConfig x, boolean v)
	{
		return x.flagI = v;
	}

	static final boolean setDisableProfileUpdate(XmlConfig x, boolean v)
	{
		return x.flagL = v;
	}

	static final boolean setHideServerUrl(XmlConfig x, boolean v)
	{
		return x.flagB = v;
	}

	static final boolean setHideSelectLanguageList(XmlConfig x, boolean v)
	{
		return x.flagC = v;
	}

	static final boolean setHideLanguageEn(XmlConfig x, boolean v)
	{
		return x.flagE = v;
	}

	static final boolean setHideLanguageAr(XmlConfig x, boolean v)
	{
		return x.flagF = v;
	}

	static final boolean setHideLanguageCs(XmlConfig x, boolean v)
	{
		return x.flagJ = v;
	}

	static final boolean setHideLanguageDa(XmlConfig x, boolean v)
	{
		return x.flagH = v;
	}

	static final boolean setHideLanguageDe(XmlConfig x, boolean v)
	{
		return x.flagG = v;
	}

	static final boolean setHideLanguageEl(XmlConfig x, boolean v)
	{
		return x.flagK = v;
	}

	static final boolean setHideLanguageEs(XmlConfig x, boolean v)
	{
		return x.flagM = v;
	}

	static final boolean setHideLanguageFi(XmlConfig x, boolean v)
	{
		return x.flagO = v;
	}

	static final boolean setHideLanguageFr(XmlConfig x, boolean v)
	{
		return x.flagQ = v;
	}

	static final boolean setHideLanguageHe(XmlConfig x, boolean v)
	{
		return x.flagR = v;
	}

	static final boolean setHideLanguageHi(XmlConfig x, boolean v)
	{
		return x.flagS = v;
	}

	static final boolean setHideLanguageHu(XmlConfig x, boolean v)
	{
		return x.flagT = v;
	}

	static final boolean setHideLanguageNl(XmlConfig x, boolean v)
	{
		return x.flagA = v;
	}

	static final boolean setHideLanguageId(XmlConfig x, boolean v)
	{
		return x.flagU = v;
	}

	static final boolean setHideLanguageIs(XmlConfig x, boolean v)
	{
		return x.flagW = v;
	}

	static final boolean setHideLanguageIt(XmlConfig x, boolean v)
	{
		return x.flagX = v;
	}

	static final boolean setHideLanguageJa(XmlConfig x, boolean v)
	{
		return x.flagY = v;
	}

	static final boolean setHideLanguageKo(XmlConfig x, boolean v)
	{
		return x.flagZ = v;
	}

	static final boolean setHideLanguageLt(XmlConfig x, boolean v)
	{
		return x.flagP = v;
	}

	static final boolean setHideLanguageMs(XmlConfig x, boolean v)
	{
		return x.flagD = v;
	}

	static final boolean setHideLanguageNo(XmlConfig x, boolean v)
	{
		return x.flagN = v;
	}

	static final boolean setHideLanguagePtPT(XmlConfig x, boolean v)
	{
		return x.flagCapI = v;
	}

	static final boolean setHideLanguagePtBR(XmlConfig x, boolean v)
	{
		return x.flagV = v;
	}

	static final boolean setHideLanguageRo(XmlConfig x, boolean v)
	{
		return x.flagCapL = v;
	}

	static final boolean setHideLanguageRu(XmlConfig x, boolean v)
	{
		return x.flagCapB = v;
	}

	static final boolean setHideLanguageSl(XmlConfig x, boolean v)
	{
		return x.flagCapC = v;
	}

	static final boolean setHideLanguageSv(XmlConfig x, boolean v)
	{
		return x.flagCapE = v;
	}

	static final boolean setHideLanguageTh(XmlConfig x, boolean v)
	{
		return x.flagCapF = v;
	}

	static final boolean setHideLanguageThTh(XmlConfig x, boolean v)
	{
		return x.flagCapG = v;
	}

	static final boolean setHideLanguageTr(XmlConfig x, boolean v)
	{
		return x.flagCapH = v;
	}

	static final boolean setHideLanguageUk(XmlConfig x, boolean v)
	{
		return x.flagCapJ = v;
	}

	static final boolean setHideLanguageVi(XmlConfig x, boolean v)
	{
		return x.flagCapK = v;
	}

	static final boolean setHideLanguageZhTw(XmlConfig x, boolean v)
	{
		return x.flagCapM = v;
	}

	static final boolean setHideLanguageZhCn(XmlConfig x, boolean v)
	{
		return x.flagCapO = v;
	}

	/**
	 * Last setter; the name ends in Checkbox while its getter is isEncryptionKeyHidden, and both
	 * use flagCapQ.
	 */
	static final boolean setHideEncryptingKeyCheckbox(XmlConfig x, boolean v)
	{
		return x.flagCapQ = v;
	}

}
