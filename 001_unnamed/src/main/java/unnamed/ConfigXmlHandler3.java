/*
 * Acts as a SAX handler that copies attributes from a configuration XML document into an XmlConfig
 * object as the parser reaches each start tag. Four elements are recognised: init sets the default
 * language, backup-server sets protocol, hostname and port, GUI sets many boolean display flags,
 * and crypto sets one more. Each value is written at once through a static XmlConfig setter that
 * takes the target object, in document order, so when an element or attribute repeats the last
 * occurrence wins. Unknown elements and attributes are ignored, and end tags do nothing.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Keeps no parse state between callbacks apart from the target settings object.
 */
class ConfigXmlHandler3 extends DefaultHandler {
    private final XmlConfig settings;

    /**
     * Pass the instance to a SAX parse call; settings is filled as parsing proceeds and is
     * complete once parse returns.
     */
    public ConfigXmlHandler3(final XmlConfig settings) {
        this.settings = settings;
    }

    /**
     * Element names are compared exactly and case-sensitively, so GUI must be uppercase while
     * init, backup-server and crypto are lowercase.
     */
    public final void startElement(final String namespaceURI, final String localName, final String qName, final Attributes atts) {
        // Namespace-aware parsers supply localName, while namespace-unaware ones leave it empty
        // and give the name only in qName, hence the fallback below.
        String tag = localName;
        // special case for namespace unaware parsing
        if ("".equals(localName)) tag = qName;

        if ("init".equals(tag)) {
            // The atts null check sits in the loop condition, so a null attribute list simply
            // skips the loop.
            for (int i = 0; atts != null && i < atts.getLength(); i++) {
                // Attributes are matched by qualified name, so a prefixed attribute such as
                // x:default-language does not match.
                if ("default-language".equals(atts.getQName(i))) {
                    final String value = atts.getValue(i);
                    XmlConfig.setLanguage(this.settings, value);
                }
            }
        }
        else if ("backup-server".equals(tag)) {
            // Each of protocol, hostname and port is optional; an absent one leaves whatever value
            // settings already had.
            for (int i = 0; atts != null && i < atts.getLength(); i++) {
                final String key = atts.getQName(i);
                if ("protocol".equals(key)) {
                    XmlConfig.setProtocol(this.settings, atts.getValue(i));
                }
                else if ("hostname".equals(key)) {
                    XmlConfig.setHost(this.settings, atts.getValue(i));
                }
                else if ("port".equals(key)) {
                    // The port is handed over as the raw attribute string; no number parsing or
                    // range check happens here.
                    XmlConfig.setPort(this.settings, atts.getValue(i));
                }
            }
        }
        else if ("GUI".equals(tag)) {
            for (int i = 0; atts != null && i < atts.getLength(); i++) {
                final String attribute = atts.getQName(i);
                if ("enable-logon-domain".equals(attribute)) {
                    // Only the exact lowercase text true turns a flag on; True, TRUE, yes or 1 all
                    // set it to false, and an absent attribute leaves the setting untouched.
                    XmlConfig.setEnableLogonDomain(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("disable-profile-update".equals(attribute)) {
                    XmlConfig.setDisableProfileUpdate(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-server-url".equals(attribute)) {
                    XmlConfig.setHideServerUrl(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-select-language-list".equals(attribute)) {
                    XmlConfig.setHideSelectLanguageList(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-en".equals(attribute)) {
                    XmlConfig.setHideLanguageEn(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-ar".equals(attribute)) {
                    XmlConfig.setHideLanguageAr(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-cs".equals(attribute)) {
                    XmlConfig.setHideLanguageCs(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-da".equals(attribute)) {
                    XmlConfig.setHideLanguageDa(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-de".equals(attribute)) {
                    XmlConfig.setHideLanguageDe(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-el".equals(attribute)) {
                    XmlConfig.setHideLanguageEl(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-es".equals(attribute)) {
                    XmlConfig.setHideLanguageEs(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-fi".equals(attribute)) {
                    XmlConfig.setHideLanguageFi(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-fr".equals(attribute)) {
                    XmlConfig.setHideLanguageFr(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-he".equals(attribute)) {
                    XmlConfig.setHideLanguageHe(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-hi".equals(attribute)) {
                    XmlConfig.setHideLanguageHi(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-hu".equals(attribute)) {
                    XmlConfig.setHideLanguageHu(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-nl".equals(attribute)) {
                    XmlConfig.setHideLanguageNl(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-id".equals(attribute)) {
                    XmlConfig.setHideLanguageId(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-is".equals(attribute)) {
                    XmlConfig.setHideLanguageIs(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-it".equals(attribute)) {
                    XmlConfig.setHideLanguageIt(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-ja".equals(attribute)) {
                    XmlConfig.setHideLanguageJa(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-ko".equals(attribute)) {
                    XmlConfig.setHideLanguageKo(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-lt".equals(attribute)) {
                    XmlConfig.setHideLanguageLt(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-ms".equals(attribute)) {
                    XmlConfig.setHideLanguageMs(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-no".equals(attribute)) {
                    XmlConfig.setHideLanguageNo(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-pt_PT".equals(attribute)) {
                    // Language codes in these attribute names are matched as written, with
                    // underscores and mixed case, so hide-language-pt_pt is ignored.
                    XmlConfig.setHideLanguagePtPT(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-pt_BR".equals(attribute)) {
                    XmlConfig.setHideLanguagePtBR(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-ro".equals(attribute)) {
                    XmlConfig.setHideLanguageRo(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-ru".equals(attribute)) {
                    XmlConfig.setHideLanguageRu(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-sl".equals(attribute)) {
                    XmlConfig.setHideLanguageSl(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-sv".equals(attribute)) {
                    XmlConfig.setHideLanguageSv(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-th".equals(attribute)) {
                    XmlConfig.setHideLanguageTh(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-th_th".equals(attribute)) {
                    // hide-language-th and hide-language-th_th are separate attributes with
                    // separate setters; setting one does not change the other.
                    XmlConfig.setHideLanguageThTh(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-tr".equals(attribute)) {
                    XmlConfig.setHideLanguageTr(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-uk".equals(attribute)) {
                    XmlConfig.setHideLanguageUk(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-vi".equals(attribute)) {
                    XmlConfig.setHideLanguageVi(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-zh_tw".equals(attribute)) {
                    XmlConfig.setHideLanguageZhTw(this.settings, "true".equals(atts.getValue(i)));
                }
                else if ("hide-language-zh_cn".equals(attribute)) {
                    XmlConfig.setHideLanguageZhCn(this.settings, "true".equals(atts.getValue(i)));
                }
            }
        }
        else if ("crypto".equals(tag)) {
            for (int i = 0; atts != null && i < atts.getLength(); i++) {
                final String attribute = atts.getQName(i);
                if ("hide-encrypting-key-checkbox".equals(attribute)) {
                    // This is the only attribute read from crypto, under the same true-only rule
                    // as the GUI flags.
                    XmlConfig.setHideEncryptingKeyCheckbox(this.settings, "true".equals(atts.getValue(i)));
                }
            }
        }
    }

    /**
     * End tags carry nothing this configuration needs, since every value arrives as an attribute
     * on a start tag.
     */
    public final void endElement(final String uri, final String localName, final String qName) {}
}
