/*
 * Fills an XmlConfigReader while a SAX parser walks configuration XML. Attributes of an init
 * element set the reader's protocol and host name, and each account element becomes a
 * ConnectionInfo appended to the reader's entry list in document order.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class ConfigXmlHandler2 extends DefaultHandler
{
    private final XmlConfigReader config;
    
    public ConfigXmlHandler2(final XmlConfigReader config) {
        super();
        this.config = config;
    }
    
    public final void startElement(final String namespaceURI, final String localName, final String qName, final Attributes atts) {
        // localName is empty when the parser is not namespace-aware, so the qualified name is used
        // instead.
        String eName = localName;
        if ("".equals(eName)) {
            eName = qName;
        }
        if ("init".equals(eName)) {
            for (int x = 0; atts != null && x < atts.getLength(); ++x) {
                final String attrName = atts.getQName(x);
                if ("protocol".equals(attrName)) {
                    XmlConfigReader.setProtocol(this.config, atts.getValue(x));
                }
                else if ("hostname".equals(attrName)) {
                    XmlConfigReader.setHost(this.config, atts.getValue(x));
                }
            }
        }
        else if ("account".equals(eName)) {
            // Absent attributes stay empty strings, so an account element with no attributes still
            // adds an entry. Other attribute names and other elements are ignored.
            String user = "";
            String password = "";
            String backupSetId = "";
            String dir = "";
            for (int x = 0; atts != null && x < atts.getLength(); ++x) {
                final String attrName = atts.getQName(x);
                if ("login".equals(attrName)) {
                    user = atts.getValue(x);
                }
                if ("password".equals(attrName)) {
                    password = atts.getValue(x);
                }
                if ("bsetid".equals(attrName)) {
                    backupSetId = atts.getValue(x);
                }
                if ("src".equals(attrName)) {
                    dir = atts.getValue(x);
                }
            }
            final ConnectionInfo info = new ConnectionInfo(user, password, backupSetId, dir);
            XmlConfigReader.entriesOf(this.config).add(info);
        }
    }
}
