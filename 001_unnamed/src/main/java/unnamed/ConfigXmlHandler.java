/*
 * Reads and writes an XmlConfigFile as XML through SAX. While a parser drives startElement and
 * endElement, one sender element's attributes are copied into the settings, and include, exclude
 * and ignore entries go into six path collections. The refreshMode flag chooses which three of
 * those collections receive them. traffic-limit elements are collected into a ScheduleRules that
 * is handed to the settings when traffic-limits closes. writeConfig emits the same element and
 * attribute names in a fixed order, so a written file can be parsed back into the same fields and
 * collections.
 */
package unnamed;

import java.io.Writer;
import java.util.Collection;

import javax.xml.transform.OutputKeys;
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

/**
 * 概要:
 * <ol>
 * <li>XmlConfigFileの設定をXMLから読み込み、XMLへ書き出します。</li>
 * </ol>
 */
class ConfigXmlHandler extends DefaultHandler {
    /**
     * Created when a traffic-limits element starts and filled by each closing traffic-limit; it is
     * only handed to the settings when traffic-limits ends.
     */
    private ScheduleRules trafficLimits;
    /**
     * Holds the rule being built between a traffic-limit start and its end, where it is appended
     * to trafficLimits.
     */
    private TimeSpec currentLimit;

    /** refresh-path要素の中を処理している場合は <I>true</I> */
    private boolean refreshMode;

    /**
     * Parsed values are written into this object as events arrive, and writeConfig reads them back
     * from it.
     */
    private final XmlConfigFile settings;

    /**
     * 設定を読み書きするハンドラを生成します。
     *
     * @param settings 読み書きの対象となる設定
     */
    ConfigXmlHandler(XmlConfigFile settings) {
        this.settings = settings;
        // Starts outside refresh-path, so path entries seen before any sync-dir or refresh-path go
        // to the sync-dir collections.
        refreshMode = false;
    }

    /************************************************************************/

    /**
     * SAXの要素開始イベントを処理します。
     *
     * @param uri 要素が持つ名前空間URI
     * @param localName 要素のローカル名
     * @param qName 要素の修飾名
     * @param attributes すべての属性を含むAttributesオブジェクト
     */
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Parsers that are not namespace-aware report an empty local name, so the qualified name
        // is used instead; both event methods follow this same rule.
        String tagname = localName;
        if ("".equals(tagname)) {
            tagname = qName;
        }
        if ("sender".equals(tagname)) {
            // sender要素の属性を設定に反映
            for (int i = 0; (attributes != null) && (i < attributes.getLength()); i++) {
                // Attributes are matched by qualified name, so a prefixed attribute name will not
                // match any branch and is skipped.
                String atname = attributes.getQName(i);
                // Flags are true only for "Y" in any case; any other text, including "N" or an
                // empty value, sets false. Number attributes go through parseInt, parseLong,
                // parseByte or parseShort, and a non-numeric or out-of-range value throws
                // NumberFormatException out of this method.
                if ("useSSL".equals(atname))
                    settings.setSslEnabled("Y".equalsIgnoreCase(attributes.getValue(i)));
                else if ("enable".equals(atname))
                    settings.setEnabled("Y".equalsIgnoreCase(attributes.getValue(i)));
                else if ("replication-username".equals(atname))
                    settings.setProxyHost(attributes.getValue(i));
                else if ("replication-password".equals(atname)) {
                    // This value and the proxy-password and ssl-keystore-passphrase values pass
                    // through StringUtil.decode before being stored, mirroring the
                    // StringUtil.encode calls in writeConfig.
                    settings.setProxyUser(StringUtil.decode(attributes.getValue(i)));
                }
                else if ("alias".equals(atname))
                    settings.setComment(attributes.getValue(i));
                else if ("connect-mode".equals(atname))
                    settings.setProtocolVersion(Byte.parseByte(attributes.getValue(i)));
                else if ("listen-host".equals(atname))
                    settings.setBindAddress(attributes.getValue(i));
                else if ("listen-port".equals(atname))
                    settings.setPort(Integer.parseInt(attributes.getValue(i)));
                else if ("max-back-log".equals(atname))
                    settings.setMaxConnections(Integer.parseInt(attributes.getValue(i)));
                else if ("compress-stream".equals(atname))
                    settings.setClientAuth("Y".equalsIgnoreCase(attributes.getValue(i)));
                else if ("window-size".equals(atname))
                    settings.setWorkerThreads(Integer.parseInt(attributes.getValue(i)));
                else if ("block-size".equals(atname))
                    settings.setBufferSize(Integer.parseInt(attributes.getValue(i)));
                else if ("active-mode".equals(atname))
                    settings.setKeepAlive("Y".equalsIgnoreCase(attributes.getValue(i)));
                else if ("proxy-host".equals(atname))
                    settings.setContextPath(attributes.getValue(i));
                else if ("proxy-port".equals(atname))
                    settings.setReadTimeout(Integer.parseInt(attributes.getValue(i)));
                else if ("proxy-type".equals(atname))
                    settings.setKeyAlias(attributes.getValue(i));
                else if ("proxy-user".equals(atname))
                    settings.setTrustStorePath(attributes.getValue(i));
                else if ("proxy-password".equals(atname)) {
                    settings.setTrustPassword(StringUtil.decode(attributes.getValue(i)));
                }
                else if ("ssl-keystore-path".equals(atname))
                    settings.setKeystoreType(attributes.getValue(i));
                else if ("ssl-keystore-passphrase".equals(atname)) {
                    settings.setKeystorePassword(StringUtil.decode(attributes.getValue(i)));
                }
                else if ("timeout".equals(atname)) {
                    // 1000 × 30 = 30000 ms is the value that gets substituted, and 60000 × 6 =
                    // 360000 ms replaces it.
                    long defaultMillis = 1000L * 30;	// 30秒
                    long defaultThreshold = 60000 * 6L;	// 6分
                    long millis = Long.parseLong(attributes.getValue(i));
                    // Example: timeout="30000" stores 360000, while timeout="45000" stores 45000
                    // unchanged.
                    settings.setTimeoutMillis((millis == defaultMillis) ? defaultThreshold : millis);
                }
                else if ("next-sync-log-file-seq".equals(atname)) {
                    // Parsed as a short, so values outside -32768..32767 throw; writeConfig writes
                    // it back with Short.toString.
                    settings.setMode(Short.parseShort(attributes.getValue(i)));
                }
            }
        }
        else if ("sync-dir".equals(tagname))
            refreshMode = false;
        else if ("refresh-path".equals(tagname))
            refreshMode = true;
        else if ("exclude".equals(tagname)) {
            // 除外指定されたパスの集合を取得
            for (int i = 0; (attributes != null) && (i < attributes.getLength()); i++) {
                // Only the dir attribute counts; several dir-named attributes on one element would
                // each be added.
                if ("dir".equals(attributes.getQName(i))) {
                    // Inside refresh-path, exclude paths go to fetchLogs; otherwise they go to
                    // fetchTargets. writeConfig writes these collections back under the matching
                    // sections.
                    if (refreshMode)
                        XmlConfigFile.fetchLogs(settings).add(attributes.getValue(i));
                    else
                        XmlConfigFile.fetchTargets(settings).add(attributes.getValue(i));
                }
            }
        }
        else if ("include".equals(tagname)) {
            // 選択されたパスの集合を取得
            for (int i = 0; (attributes != null) && (i < attributes.getLength()); i++) {
                if ("dir".equals(attributes.getQName(i))) {
                    // include is routed to fetchSchedules inside refresh-path and to fetchSources
                    // otherwise.
                    if (refreshMode)
                        XmlConfigFile.fetchSchedules(settings).add(attributes.getValue(i));
                    else
                        XmlConfigFile.fetchSources(settings).add(attributes.getValue(i));
                }
            }
        }
        else if ("ignore".equals(tagname)) {
            // 無視するパスの集合を取得
            for (int i = 0; (attributes != null) && (i < attributes.getLength()); i++) {
                if ("dir".equals(attributes.getQName(i))) {
                    // ignore is routed to fetchSettings inside refresh-path and to fetchProfiles
                    // otherwise.
                    if (refreshMode)
                        XmlConfigFile.fetchSettings(settings).add(attributes.getValue(i));
                    else
                        XmlConfigFile.fetchProfiles(settings).add(attributes.getValue(i));
                }
            }
        }
        else if ("traffic-limits".equals(tagname))
           trafficLimits = new ScheduleRules();
        else if ("traffic-limit".equals(tagname)) {
            // A fresh TimeSpec per element keeps a previous rule's fields from leaking into this
            // one; attributes that are absent keep whatever defaults TimeSpec gives.
            currentLimit = new TimeSpec();
            for (int i = 0; (attributes != null) && (i < attributes.getLength()); i++) {
                String atname = attributes.getQName(i);
                // in-out "Y" in any case becomes 0 and anything else becomes 1. writeConfig turns
                // 0 back into "Y" and every other value into "N", so the round trip is stable.
                if ("in-out".equals(atname)) {
                    if ("Y".equalsIgnoreCase(attributes.getValue(i))) {
                        currentLimit.setMonthField((byte) 0);
                    } else {
                        currentLimit.setMonthField((byte) 1);
                    }
                }
                else if ("start-day-of-week".equals(atname))
                    currentLimit.setDayField(Byte.parseByte(attributes.getValue(i)));
                else if ("start-hour".equals(atname))
                    currentLimit.setYearField(Byte.parseByte(attributes.getValue(i)));
                else if ("start-minute".equals(atname))
                    currentLimit.setWeekField(Byte.parseByte(attributes.getValue(i)));
                else if ("end-day-of-week".equals(atname))
                    currentLimit.setHourField(Byte.parseByte(attributes.getValue(i)));
                else if ("end-hour".equals(atname))
                    currentLimit.setMinuteField(Byte.parseByte(attributes.getValue(i)));
                else if ("end-minute".equals(atname))
                    currentLimit.setSecondField(Byte.parseByte(attributes.getValue(i)));
                else if ("max-transfer".equals(atname))
                    currentLimit.setTimestamp(Long.parseLong(attributes.getValue(i)));
            }
        }
    }

    /**
     * SAXの要素終了イベントを処理します。
     *
     * @param uri 要素が持つ名前空間URI
     * @param localName 要素のローカル名
     * @param qName 要素の修飾名
     */
    public final void endElement(String uri, String localName, String qName) {
        String tagname = localName;
        if ("".equals(tagname)) {
            tagname = qName;
        }
        // The whole rule set replaces the handler in one step when its container closes, not rule
        // by rule.
        if ("traffic-limits".equals(tagname)) {
            settings.setHandler(trafficLimits);
        }
        else if ("traffic-limit".equals(tagname)) {
            // Relies on an enclosing traffic-limits start having created trafficLimits; a
            // traffic-limit outside it would have nothing to add to.
            trafficLimits.addRule(currentLimit);
        }
    }

    /************************************************************************/

    /**
     * XMLファイルを保存します。
     *
     * @param writer XMLの出力ライター
     * @exception SetupException XMLのフォーマットにエラーが発生したときスローされる
     */
    final void writeConfig(Writer writer) throws SetupException {
        try {
            // Output goes straight to the caller's writer; this method neither flushes nor closes
            // it.
            StreamResult streamResult = new StreamResult(writer);
            // A SAX TransformerHandler lets the document be produced as events, so the same tag
            // and attribute names used for reading are replayed here.
            SAXTransformerFactory tf = (SAXTransformerFactory) TransformerFactory.newInstance();
            TransformerHandler hd = tf.newTransformerHandler();
            Transformer serializer = hd.getTransformer();
            // The encoding is set on the serializer before any output is produced.
            serializer.setOutputProperty(OutputKeys.ENCODING, "UTF8");
            hd.setResult(streamResult);
            hd.startDocument();
            // Every sender attribute is always written, in this order, whatever its value; boolean
            // fields become "Y" or "N" as the reader expects.
            AttributesImpl attr = new AttributesImpl();
            attr.addAttribute("", "", "replication-username", "CDATA", settings.getProxyHost());
            // The three secret-like fields are passed through StringUtil.encode, matching the
            // decode calls on read.
            attr.addAttribute("", "", "replication-password", "CDATA", StringUtil.encode(settings.getProxyUser()));
            attr.addAttribute("", "", "alias", "CDATA", settings.getComment());
            attr.addAttribute("", "", "useSSL", "CDATA", settings.isSslEnabled() ? "Y" : "N");
            attr.addAttribute("", "", "enable", "CDATA", settings.isEnabled() ? "Y" : "N");
            // The byte value is widened to int for printing, so a negative protocol version is
            // written with its sign and parses back with parseByte.
            attr.addAttribute("", "", "connect-mode", "CDATA", Integer.toString( settings.getProtocolVersion() ));
            attr.addAttribute("", "", "listen-host", "CDATA", settings.getBindAddress());
            attr.addAttribute("", "", "listen-port", "CDATA", Long.toString( settings.getPort() ));
            attr.addAttribute("", "", "max-back-log", "CDATA", Long.toString( settings.getMaxConnections() ));
            attr.addAttribute("", "", "compress-stream", "CDATA", settings.isClientAuth() ? "Y" : "N");
            attr.addAttribute("", "", "window-size", "CDATA", Long.toString( settings.getWorkerThreads() ));
            attr.addAttribute("", "", "block-size", "CDATA", Long.toString( settings.getBufferSize() ));
            attr.addAttribute("", "", "active-mode", "CDATA", settings.isKeepAlive() ? "Y" : "N");
            attr.addAttribute("", "", "proxy-host", "CDATA", settings.getContextPath());
            attr.addAttribute("", "", "proxy-port", "CDATA", Long.toString( settings.getReadTimeout() ));
            attr.addAttribute("", "", "proxy-type", "CDATA", settings.getKeyAlias());
            attr.addAttribute("", "", "proxy-user", "CDATA", settings.getTrustStorePath());
            attr.addAttribute("", "", "proxy-password", "CDATA", StringUtil.encode(settings.getTrustPassword()));
            attr.addAttribute("", "", "ssl-keystore-path", "CDATA", settings.getKeystoreType());
            attr.addAttribute("", "", "ssl-keystore-passphrase", "CDATA", StringUtil.encode(settings.getKeystorePassword()));
            // The stored millisecond value is written as is, so a value of 360000 read from an
            // earlier 30000 is saved as 360000.
            attr.addAttribute("", "", "timeout", "CDATA", Long.toString( settings.getTimeoutMillis() ));
            attr.addAttribute("", "", "next-sync-log-file-seq", "CDATA", Short.toString( settings.getMode() ));
            // sender is opened here and closed only after traffic-limits, so every section below
            // is nested inside the root element.
            hd.startElement("", "", "sender", attr);
            // The three sync-dir collections are written while the reader's refreshMode would be
            // false, so on the next read each entry returns to the collection it came from.
            hd.startElement("", "", "sync-dir", new AttributesImpl());
            // 選択されたパスを出力
            for (String source : (Collection<String>) XmlConfigFile.fetchSources(settings)) {
                // A new AttributesImpl per element ensures each entry carries only its own dir
                // attribute.
                attr = new AttributesImpl();
                attr.addAttribute("", "", "dir", "CDATA", source);
                hd.startElement("", "", "include", attr);
                hd.endElement("", "", "include");
            }
            // 対象外パスを出力
            for (String target : (Collection<String>) XmlConfigFile.fetchTargets(settings)) {
                attr = new AttributesImpl();
                attr.addAttribute("", "", "dir", "CDATA", target);
                hd.startElement("", "", "exclude", attr);
                hd.endElement("", "", "exclude");
            }
            // 無視するパスを出力
            for (String setting : (Collection<String>) XmlConfigFile.fetchProfiles(settings)) {
                attr = new AttributesImpl();
                attr.addAttribute("", "", "dir", "CDATA", setting);
                hd.startElement("", "", "ignore", attr);
                hd.endElement("", "", "ignore");
            }
            hd.endElement("", "", "sync-dir");

            // Entries written inside refresh-path are read back with refreshMode true, reaching
            // fetchSchedules, fetchLogs and fetchSettings again.
            hd.startElement("", "", "refresh-path", new AttributesImpl());
            // 選択されたパスを出力
            for (String include : (Collection<String>) XmlConfigFile.fetchSchedules(settings)) {
                attr = new AttributesImpl();
                attr.addAttribute("", "", "dir", "CDATA", include);
                hd.startElement("", "", "include", attr);
                hd.endElement("", "", "include");
            }
            // 対象外パスを出力
            for (String exclude : (Collection<String>) XmlConfigFile.fetchLogs(settings)) {
                attr = new AttributesImpl();
                attr.addAttribute("", "", "dir", "CDATA", exclude);
                hd.startElement("", "", "exclude", attr);
                hd.endElement("", "", "exclude");
            }
            // 無視するパスを出力
            for (String ignore : (Collection<String>) XmlConfigFile.fetchSettings(settings)) {
                attr = new AttributesImpl();
                attr.addAttribute("", "", "dir", "CDATA", ignore);
                hd.startElement("", "", "ignore", attr);
                hd.endElement("", "", "ignore");
            }
            hd.endElement("", "", "refresh-path");

            hd.startElement("", "", "traffic-limits", new AttributesImpl());
            // Each rule becomes one empty traffic-limit element; an empty rule collection still
            // writes an empty traffic-limits element, which reads back as an empty ScheduleRules.
            for (TimeSpec timeSpec : (Collection<TimeSpec>) settings.getHandler().getRules()) {
                attr = new AttributesImpl();
                // The field-to-attribute pairing here is the inverse of the one in startElement,
                // so each value returns to the same TimeSpec field.
                attr.addAttribute("", "", "in-out", "CDATA",
                    (0 == timeSpec.getMonthField()) ? "Y" : "N");
                attr.addAttribute("", "", "start-day-of-week", "CDATA",
                    Integer.toString( timeSpec.getDayField() ));
                attr.addAttribute("", "", "start-hour", "CDATA",
                    Integer.toString( timeSpec.getYearField() ));
                attr.addAttribute("", "", "start-minute", "CDATA",
                    Integer.toString( timeSpec.getWeekField() ));
                attr.addAttribute("", "", "end-day-of-week", "CDATA",
                    Integer.toString( timeSpec.getHourField() ));
                attr.addAttribute("", "", "end-hour", "CDATA",
                    Integer.toString( timeSpec.getMinuteField() ));
                attr.addAttribute("", "", "end-minute", "CDATA",
                    Integer.toString( timeSpec.getSecondField() ));
                attr.addAttribute("", "", "max-transfer", "CDATA",
                    Long.toString( timeSpec.getTimestamp() ));
                hd.startElement("", "", "traffic-limit", attr);
                hd.endElement("", "", "traffic-limit");
            }
            hd.endElement("", "", "traffic-limits");
            hd.endElement("", "", "sender");
            // endDocument completes the serialization into the StreamResult.
            hd.endDocument();
        } catch (TransformerConfigurationException e) {
            // Only the message is carried into SetupException; the original exception is not
            // attached as a cause.
            throw new SetupException(e.getMessage());
        } catch (SAXException e) {
            throw new SetupException(e.getMessage());
        }
    }
}
