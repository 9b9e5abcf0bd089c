/*
 * Reads and writes the receivers configuration as XML through SAX. While parsing, startElement
 * builds a receiver, its traffic-limit rules and its contacts in fields, and endElement attaches
 * each finished piece to its parent and hands the receiver to the store. This means the handler
 * depends on elements arriving nested as receiver, then traffic-limits and traffic-limit, then
 * contact. writeXml walks the same store and emits the same element and attribute names, so the
 * structure it writes is the one startElement reads. The fields carry parse state from one
 * callback to the next.
 */
package unnamed;

import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

class ReceiverXmlHandler extends DefaultHandler {
    /**
     * Receiver being built between the start and end of a receiver element; contact and
     * traffic-limits handling act on it, so it must be set first.
     */
    private DeltaWriter   receiver;

    /**
     * Rule set opened by traffic-limits and attached to the current receiver when that element
     * ends.
     */
    private ScheduleRules  trafficLimits;

    /**
     * Rule being filled from one traffic-limit element, added to trafficLimits when that element
     * ends.
     */
    private TimeSpec   trafficLimit;

    /**
     * Store that takes parsed receivers and that writeXml reads them back from.
     */
    private final XmlFileStore manager;

    ReceiverXmlHandler(XmlFileStore manager) {
        super();

        this.manager = manager;
    }

    public final void startElement(String nsURI, String localName,
            String QName, Attributes attrs) {
        // When the parser is not namespace-aware the local name arrives empty and the qualified
        // name carries the element name; endElement uses the same fallback.
        String _localName = localName;

        if ("".equals(_localName)) {
            _localName = QName;
        }

        if ("receiver".equals(_localName)) {
            // A fresh ReplicationSettings for each receiver element, so attributes absent from the
            // element keep that class's defaults rather than the previous receiver's values.
            receiver = new ReplicationSettings(manager);

            for (int i = 0; (attrs != null) && (i < attrs.getLength()); i++) {
                // Attributes are matched by qualified name, and unknown ones are ignored. Each
                // branch sends the value to a setter whose getter writeXml reads under the same
                // attribute name, so a renamed attribute must change in both methods together.
                String attr = attrs.getQName(i);

                if ("home".equals(attr)) {
                    receiver.setReplicationPath(attrs.getValue(i));
                }
                else if ("replication-username".equals(attr)) {
                    receiver.setProxyHost(attrs.getValue(i));
                }
                else if ("replication-password".equals(attr)) {
                    // Stored through StringUtil.decode; writeXml writes this value with
                    // StringUtil.encode, and the same pair is used for proxy-password and
                    // ssl-keystore-passphrase.
                    receiver.setProxyUser(StringUtil.decode(attrs.getValue(i)));
                }
                else if ("alias".equals(attr)) {
                    receiver.setMessage(attrs.getValue(i));
                }
                else if ("useSSL".equals(attr)) {
                    // Flags are true only for Y in either case; N, empty or other text gives
                    // false, and writeXml writes them back as Y or N.
                    receiver.setSslEnabled("Y".equalsIgnoreCase(attrs.getValue(i)));
                }
                else if ("enable".equals(attr)) {
                    receiver.setActive("Y".equalsIgnoreCase(attrs.getValue(i)));
                }
                else if ("connect-mode".equals(attr)) {
                    // Byte.parseByte accepts only -128 to 127, so a value such as 200 throws
                    // NumberFormatException, which is unchecked and leaves this callback, ending
                    // the parse.
                    receiver.setProtocolVersion(Byte.parseByte(attrs.getValue(i)));
                }
                else if ("listen-host".equals(attr)) {
                    receiver.setBindAddress(attrs.getValue(i));
                }
                else if ("listen-port".equals(attr)) {
                    // Integer fields parse the decimal text writeXml produces; for example,
                    // listen-port 8080 is written as 8080 and read back as 8080.
                    receiver.setPort(Integer.parseInt(attrs.getValue(i)));
                }
                else if ("max-back-log".equals(attr)) {
                    receiver.setMaxConnections(
                            Integer.parseInt(attrs.getValue(i)));
                }
                else if ("compress-stream".equals(attr)) {
                    receiver.setClientAuth("Y".equalsIgnoreCase(attrs.getValue(i)));
                }
                else if ("window-size".equals(attr)) {
                    receiver.setWorkerThreads(Integer.parseInt(attrs.getValue(i)));
                }
                else if ("block-size".equals(attr)) {
                    receiver.setBufferSize(Integer.parseInt(attrs.getValue(i)));
                }
                else if ("active-mode".equals(attr)) {
                    receiver.setKeepAlive("Y".equalsIgnoreCase(attrs.getValue(i)));
                }
                else if ("proxy-host".equals(attr)) {
                    receiver.setContextPath(attrs.getValue(i));
                }
                else if ("proxy-port".equals(attr)) {
                    receiver.setReadTimeout(Integer.parseInt(attrs.getValue(i)));
                }
                else if ("proxy-type".equals(attr)) {
                    receiver.setKeyAlias(attrs.getValue(i));
                }
                else if ("proxy-user".equals(attr)) {
                    receiver.setTrustStorePath(attrs.getValue(i));
                }
                else if ("proxy-password".equals(attr)) {
                    receiver.setTrustPassword(StringUtil.decode(attrs.getValue(i)));
                }
                else if ("ssl-keystore-path".equals(attr)) {
                    receiver.setKeystoreType(attrs.getValue(i));
                }
                else if ("ssl-keystore-passphrase".equals(attr)) {
                    receiver.setKeystorePassword(StringUtil.decode(attrs.getValue(i)));
                }
                else if ("timeout".equals(attr)) {
                    final long TIMEOUT_DEFAULT = 30000L;
                    final long TIMEOUT_MAXIMUM = 360000L;
                    // Only exactly 30000 is replaced; 45000 or 360000 pass as read. writeXml later
                    // writes getTimeoutMillis, not the text read here.
                    long timeout = Long.parseLong(attrs.getValue(i));

                    // a stored value of 30 seconds is read as 6 minutes
                    receiver.setTimeoutMillis((TIMEOUT_DEFAULT == timeout
                            ? TIMEOUT_MAXIMUM
                            : timeout));
                }
                else if ("next-sync-log-file-seq".equals(attr)) {
                    // Parsed as a short, from -32768 to 32767, and written back with
                    // Short.toString.
                    receiver.setState(Short.parseShort(attrs.getValue(i)));
                }
            }
        }
        else if ("traffic-limits".equals(_localName)) {
            // Starts an empty rule set each time, so a receiver with an empty traffic-limits
            // element still gets a set.
            trafficLimits = new ScheduleRules();
        }
        else if ("traffic-limit".equals(_localName)) {
            // Each traffic-limit element gets its own TimeSpec, and only the attributes present
            // overwrite its fields.
            trafficLimit = new TimeSpec();

            for (int i = 0; (attrs != null) && (i < attrs.getLength()); i++) {
                String attr = attrs.getQName(i);

                if ("in-out".equals(attr)) {
                    if ("Y".equalsIgnoreCase(attrs.getValue(i))) {
                        // Y maps to 0 and anything else maps to 1; writeXml emits Y only for 0,
                        // so, for example, lowercase y reads as 0 and is saved back as Y.
                        trafficLimit.setMonthField((byte) 0);
                    }
                    else {
                        trafficLimit.setMonthField((byte) 1);
                    }
                }
                else if ("start-day-of-week".equals(attr)) {
                    // Each day, hour and minute value goes to a byte field through Byte.parseByte,
                    // with the same -128 to 127 limit; writeXml reads each one back from the same
                    // field under the same name.
                    trafficLimit.setDayField(Byte.parseByte(attrs.getValue(i)));
                }
                else if ("start-hour".equals(attr)) {
                    trafficLimit.setYearField(Byte.parseByte(attrs.getValue(i)));
                }
                else if ("start-minute".equals(attr)) {
                    trafficLimit.setWeekField(Byte.parseByte(attrs.getValue(i)));
                }
                else if ("end-day-of-week".equals(attr)) {
                    trafficLimit.setHourField(Byte.parseByte(attrs.getValue(i)));
                }
                else if ("end-hour".equals(attr)) {
                    trafficLimit.setMinuteField(Byte.parseByte(attrs.getValue(i)));
                }
                else if ("end-minute".equals(attr)) {
                    trafficLimit.setSecondField(Byte.parseByte(attrs.getValue(i)));
                }
                else if ("max-transfer".equals(attr)) {
                    // The transfer limit is parsed as a long and written back with Long.toString.
                    trafficLimit.setTimestamp(Long.parseLong(attrs.getValue(i)));
                }
            }
        }
        else if ("contact".equals(_localName)) {
            // Missing name or email attributes leave an empty string rather than null.
            String name = "";
            String email = "";

            for (int i = 0; (attrs != null) && (i < attrs.getLength()); i++) {
                String attr = attrs.getQName(i);

                if ("name".equals(attr)) {
                    name = attrs.getValue(i);
                }
                else if ("email".equals(attr)) {
                    email = attrs.getValue(i);
                }
            }

            NamedAddress contact = new NamedAddress(name, email);

            // Appends to the receiver currently held in the field, so a contact must sit inside a
            // receiver element that has already started; one placed after a receiver's end tag
            // would go to that earlier receiver.
            receiver.getEntries().add(contact);
        }
    }

    public final void endElement(String nsURI, String localName, String QName) {
        String _localName = localName;

        if ("".equals(_localName)) {
            _localName = QName;
        }

        if ("receiver".equals(_localName)) {
            // The receiver reaches the store only when its end tag arrives, after its limits and
            // contacts have been attached.
            manager.addEntry(receiver);
        }
        else if ("traffic-limits".equals(_localName)) {
            // Attaches the rule set that the traffic-limit children were added to.
            receiver.setHandler(trafficLimits);
        }
        else if ("traffic-limit".equals(_localName)) {
            // Adds the finished rule to the set opened by the enclosing traffic-limits element.
            trafficLimits.addRule(trafficLimit);
        }
    }

    final void writeXml(Writer writer) throws SetupException {
        try {
            // Events built here flow through an identity TransformerHandler into the writer, so
            // the output text mirrors the startElement and endElement calls below.
            StreamResult streamResult = new StreamResult(writer);
            SAXTransformerFactory transformerFactory =
                (SAXTransformerFactory)TransformerFactory.newInstance();
            TransformerHandler transformerHandler =
                transformerFactory.newTransformerHandler();
            Transformer transformer = transformerHandler.getTransformer();

            // Output settings and the result are set before startDocument, since the handler
            // writes from the first event on.
            transformer.setOutputProperty("encoding", "UTF8");
            transformerHandler.setResult(streamResult);
            transformerHandler.startDocument();
            transformerHandler.startElement("", "", "receivers",
                    new AttributesImpl());

            // Each stored entry is treated as a DeltaWriter, and the cast relies on the store
            // holding only those.
            Iterator<DeltaWriter> _receivers =
                ((Collection<DeltaWriter>) manager.getEntries()).iterator();

            while (_receivers.hasNext()) {
                DeltaWriter _receiver = _receivers.next();
                AttributesImpl attrs = new AttributesImpl();

                attrs.addAttribute("", "", "home", "CDATA",
                        _receiver.getReplicationPath());
                attrs.addAttribute("", "", "replication-username", "CDATA",
                        _receiver.getProxyHost());
                attrs.addAttribute("", "", "replication-password", "CDATA",
                        StringUtil.encode(_receiver.getProxyUser()));
                attrs.addAttribute("", "", "alias", "CDATA",
                        _receiver.getMessage());
                attrs.addAttribute("", "", "useSSL", "CDATA",
                        _receiver.isSslEnabled()
                                ? "Y"
                                : "N");
                attrs.addAttribute("", "", "enable", "CDATA",
                        _receiver.isActive()
                                ? "Y"
                                : "N");
                attrs.addAttribute("", "", "connect-mode",
                        "CDATA",
                        Integer.toString(_receiver.getProtocolVersion()));
                attrs.addAttribute("", "", "listen-host", "CDATA",
                        _receiver.getBindAddress());
                attrs.addAttribute("", "", "listen-port",
                        "CDATA", Long.toString(_receiver.getPort()));
                attrs.addAttribute("", "", "max-back-log",
                        "CDATA", Long.toString(_receiver.getMaxConnections()));
                attrs.addAttribute("", "", "compress-stream",
                        "CDATA", _receiver.isClientAuth()
                                ? "Y"
                                : "N");
                attrs.addAttribute("", "", "window-size",
                        "CDATA",
                        Long.toString(_receiver.getWorkerThreads()));
                attrs.addAttribute("", "", "block-size",
                        "CDATA", Long.toString(_receiver.getBufferSize()));
                attrs.addAttribute("", "", "active-mode",
                        "CDATA", _receiver.isKeepAlive()
                                ? "Y"
                                : "N");
                attrs.addAttribute("", "", "proxy-host",
                        "CDATA", _receiver.getContextPath());
                attrs.addAttribute("", "", "proxy-port",
                        "CDATA", Long.toString(_receiver.getReadTimeout()));
                attrs.addAttribute("", "", "proxy-type",
                        "CDATA", _receiver.getKeyAlias());
                attrs.addAttribute("", "", "proxy-user",
                        "CDATA", _receiver.getTrustStorePath());
                attrs.addAttribute("", "", "proxy-password",
                        "CDATA",
                        StringUtil.encode(_receiver.getTrustPassword()));
                attrs.addAttribute("", "", "ssl-keystore-path",
                        "CDATA", _receiver.getKeystoreType());
                attrs.addAttribute("", "", "ssl-keystore-passphrase",
                        "CDATA",
                        StringUtil.encode(_receiver.getKeystorePassword()));
                attrs.addAttribute("", "", "timeout",
                        "CDATA", Long.toString(_receiver.getTimeoutMillis()));
                attrs.addAttribute("", "", "next-sync-log-file-seq",
                        "CDATA", Short.toString(_receiver.getState()));
                // Receiver attributes are complete before startElement, since SAX takes all
                // attributes of an element at once.
                transformerHandler.startElement("", "", "receiver", attrs);
                // traffic-limits is written for every receiver, even with no rules, so reading the
                // file back always calls setHandler for it.
                transformerHandler.startElement("", "", "traffic-limits",
                        new AttributesImpl());

                Iterator<TimeSpec> _limits =
                    ((Collection<TimeSpec>) _receiver.getHandler().getRules()).iterator();

                while (_limits.hasNext()) {
                    TimeSpec _limit = _limits.next();
                    AttributesImpl limitAttrs = new AttributesImpl();

                    // Only 0 becomes Y; 1 or any other value becomes N, which parses back as 1.
                    limitAttrs.addAttribute("", "",
                            "in-out", "CDATA",
                            0 == _limit.getMonthField()
                                    ? "Y"
                                    : "N");
                    limitAttrs.addAttribute("", "",
                            "start-day-of-week", "CDATA",
                            Integer.toString(_limit.getDayField()));
                    limitAttrs.addAttribute("", "",
                            "start-hour", "CDATA",
                            Integer.toString(_limit.getYearField()));
                    limitAttrs.addAttribute("", "",
                            "start-minute", "CDATA",
                            Integer.toString(_limit.getWeekField()));
                    limitAttrs.addAttribute("", "",
                            "end-day-of-week", "CDATA",
                            Integer.toString(_limit.getHourField()));
                    limitAttrs.addAttribute("", "",
                            "end-hour", "CDATA",
                            Integer.toString(_limit.getMinuteField()));
                    limitAttrs.addAttribute("", "",
                            "end-minute", "CDATA",
                            Integer.toString(_limit.getSecondField()));
                    limitAttrs.addAttribute("", "",
                            "max-transfer", "CDATA",
                            Long.toString(_limit.getTimestamp()));
                    transformerHandler.startElement("", "", "traffic-limit",
                            limitAttrs);
                    // Each limit and contact is written as an empty element carrying only
                    // attributes, which matches how startElement reads them.
                    transformerHandler.endElement("", "", "traffic-limit");
                }

                transformerHandler.endElement("", "", "traffic-limits");

                // Contacts follow traffic-limits inside the receiver element, and startElement
                // rebuilds each one on read.
                Iterator<NamedAddress> _contacts =
                    ((Collection<NamedAddress>) _receiver.getEntries()).iterator();

                while (_contacts.hasNext()) {
                    NamedAddress _contact = _contacts.next();
                    AttributesImpl contactAttrs = new AttributesImpl();

                    contactAttrs.addAttribute("", "",
                            "name", "CDATA",
                            _contact.getName());
                    contactAttrs.addAttribute("", "",
                            "email", "CDATA",
                            _contact.getAddress());
                    transformerHandler.startElement("", "", "contact",
                            contactAttrs);
                    transformerHandler.endElement("", "", "contact");
                }

                transformerHandler.endElement("", "", "receiver");
            }

            // Closes the root element and ends the document, which completes the output.
            transformerHandler.endElement("", "", "receivers");
            transformerHandler.endDocument();
        }
        catch (TransformerConfigurationException exception) {
            throw new SetupException(exception.getMessage());
        }
        catch (SAXException exception) {
            throw new SetupException(exception.getMessage());
        }
    }
}
