/*
 * Reads connection settings from an XML file with a SAX parser and exposes them through getters.
 * parse2 opens the file, turns off external entity resolution, and streams the document into a
 * ConfigHandler that is given this reader. The static package-level setters take the reader to
 * update as their first argument. Language, protocol, host and port keep the defaults shown until
 * a setter replaces them. Callers should therefore run parse2 before reading the getters; before
 * that, or if the document never sets a value, the getters return the defaults.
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

public class ConfigXmlReader {

    /**
     * Only opened when parse2 runs. A missing or unreadable file therefore surfaces there as a
     * FileNotFoundException, which is an IOException, and not in the constructor.
     */
    private File file;

    private String language = "en";

    /**
     * The protocol default pairs with the port default below. The port is kept as a String, so no
     * numeric check is made on what the document supplies.
     */
    private String protocol = "HTTPS";

    /**
     * Empty by default, so getHost returns "" and never null unless setHost is given null.
     */
    private String host = "";

    private String port = "443";

    // Flags set through the static accessors below
    private boolean flag1 = false;

    private boolean flag2 = false;

    private boolean flag3 = false;

    private boolean flag4 = false;

    private boolean flag5 = false;

    private boolean flag6 = false;

    private boolean flag7 = false;

    private boolean flag8 = false;

    private boolean flag9 = false;

    private boolean flag10 = false;

    private boolean flag11 = false;

    private boolean flag12 = false;

    private boolean flag13 = false;

    private boolean flag14 = false;

    private boolean flag15 = false;

    private boolean flag16 = false;

    private boolean flag17 = false;

    private boolean flag18 = false;

    private boolean flag19 = false;

    private boolean flag20 = false;

    private boolean flag21 = false;

    private boolean flag22 = false;

    private boolean flag23 = false;

    private boolean flag24 = false;

    private boolean flag25 = false;

    private boolean flag26 = false;

    private boolean flag27 = false;

    private boolean flag28 = false;

    private boolean flag29 = false;

    private boolean flag30 = false;

    private boolean flag31 = false;

    private boolean flag32 = false;

    private boolean flag33 = false;

    private boolean flag34 = false;

    private boolean flag35 = false;

    private boolean flag36 = false;

    private boolean flag37 = false;

    private boolean flag38 = false;

    private boolean flag39 = false;

    /** Construct a reader for a given file. */
    public ConfigXmlReader( File file ) {
        super();
        // No I/O happens here; the file is only read when parse2 is called.
        this.file = file;

    }

    /**
     * Parse a Settings Document
     */
    public final void parse2() throws IOException, ParserConfigurationException, SAXException {

        // The stream is opened before the try, so the finally clause closes it even if the parser
        // setup or the parse fails.
        InputStream in = new BufferedInputStream( new FileInputStream( file ) );
        try {
            // A character stream is handed to the parser, so the bytes are always decoded as UTF-8
            // ("UTF8" is a Java alias), whatever encoding the XML declaration names.
            InputStreamReader reader = new InputStreamReader( in, "UTF8" );
            InputSource source = new InputSource( reader );
            // The handler is built with this instance, which is the kind of target the static
            // setters below expect.
            ConfigHandler handler = new ConfigHandler( this );
            // A new factory is made on each call. setFeature can throw
            // ParserConfigurationException or a SAXException subtype if the installed parser does
            // not recognise a feature. The features must be set before newSAXParser so the parser
            // created from the factory inherits them.
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            // Do not resolve external entities
            saxParserFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            saxParserFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            SAXParser parser = saxParserFactory.newSAXParser();

            // Blocks until the whole document has been handled. Any SAXException raised by the
            // handler or the parser propagates out of parse2 after the finally clause runs.
            parser.parse( source, handler );
        }
        finally {
            // Closing the buffered stream also closes the FileInputStream beneath it, on both the
            // success and the failure path.
            in.close();
        }
    }

    /**
     * Returns "en" until setLanguage changes it.
     */
    public final String getLanguage() {
        return language;
    }

    /**
     * Returns "HTTPS" until setProtocol changes it.
     */
    public final String getProtocol() {
        return protocol;
    }

    public final String getHost() {
        return host;
    }

    /**
     * Returns "443" until setPort changes it.
     */
    public final String getPort() {
        return port;
    }

    /**
     * Static and package-private, so only code in this package, such as the handler, can change a
     * reader. Each setter returns the value it stored, so a call can be used inside an expression.
     */
    static final String setLanguage( ConfigXmlReader reader, String s ) {
        reader.language = s;
        return s;
    }

    static final String setProtocol( ConfigXmlReader reader, String s ) {
        reader.protocol = s;
        return s;
    }

    static final String setHost( ConfigXmlReader reader, String s ) {
        reader.host = s;
        return s;
    }

    static final String setPort( ConfigXmlReader reader, String s ) {
        reader.port = s;
        return s;
    }

    /**
     * The flag setters follow the string order of their names, not numeric order; for example,
     * setFlag2 comes after setFlag19 and setFlag3 after setFlag39. Each one stores b in the flag
     * of the same number and returns b.
     */
    static final boolean setFlag1( ConfigXmlReader reader, boolean b ) {
        reader.flag1 = b;
        return b;
    }

    static final boolean setFlag10( ConfigXmlReader reader, boolean b ) {
        reader.flag10 = b;
        return b;
    }

    static final boolean setFlag11( ConfigXmlReader reader, boolean b ) {
        reader.flag11 = b;
        return b;
    }

    static final boolean setFlag12( ConfigXmlReader reader, boolean b ) {
        reader.flag12 = b;
        return b;
    }

    static final boolean setFlag13( ConfigXmlReader reader, boolean b ) {
        reader.flag13 = b;
        return b;
    }

    static final boolean setFlag14( ConfigXmlReader reader, boolean b ) {
        reader.flag14 = b;
        return b;
    }

    static final boolean setFlag15( ConfigXmlReader reader, boolean b ) {
        reader.flag15 = b;
        return b;
    }

    static final boolean setFlag16( ConfigXmlReader reader, boolean b ) {
        reader.flag16 = b;
        return b;
    }

    static final boolean setFlag17( ConfigXmlReader reader, boolean b ) {
        reader.flag17 = b;
        return b;
    }

    static final boolean setFlag18( ConfigXmlReader reader, boolean b ) {
        reader.flag18 = b;
        return b;
    }

    static final boolean setFlag19( ConfigXmlReader reader, boolean b ) {
        reader.flag19 = b;
        return b;
    }

    static final boolean setFlag2( ConfigXmlReader reader, boolean b ) {
        reader.flag2 = b;
        return b;
    }

    static final boolean setFlag20( ConfigXmlReader reader, boolean b ) {
        reader.flag20 = b;
        return b;
    }

    static final boolean setFlag21( ConfigXmlReader reader, boolean b ) {
        reader.flag21 = b;
        return b;
    }

    static final boolean setFlag22( ConfigXmlReader reader, boolean b ) {
        reader.flag22 = b;
        return b;
    }

    static final boolean setFlag23( ConfigXmlReader reader, boolean b ) {
        reader.flag23 = b;
        return b;
    }

    static final boolean setFlag24( ConfigXmlReader reader, boolean b ) {
        reader.flag24 = b;
        return b;
    }

    static final boolean setFlag25( ConfigXmlReader reader, boolean b ) {
        reader.flag25 = b;
        return b;
    }

    static final boolean setFlag26( ConfigXmlReader reader, boolean b ) {
        reader.flag26 = b;
        return b;
    }

    static final boolean setFlag27( ConfigXmlReader reader, boolean b ) {
        reader.flag27 = b;
        return b;
    }

    static final boolean setFlag28( ConfigXmlReader reader, boolean b ) {
        reader.flag28 = b;
        return b;
    }

    static final boolean setFlag29( ConfigXmlReader reader, boolean b ) {
        reader.flag29 = b;
        return b;
    }

    static final boolean setFlag30( ConfigXmlReader reader, boolean b ) {
        reader.flag30 = b;
        return b;
    }

    static final boolean setFlag31( ConfigXmlReader reader, boolean b ) {
        reader.flag31 = b;
        return b;
    }

    static final boolean setFlag32( ConfigXmlReader reader, boolean b ) {
        reader.flag32 = b;
        return b;
    }

    static final boolean setFlag33( ConfigXmlReader reader, boolean b ) {
        reader.flag33 = b;
        return b;
    }

    static final boolean setFlag34( ConfigXmlReader reader, boolean b ) {
        reader.flag34 = b;
        return b;
    }

    static final boolean setFlag35( ConfigXmlReader reader, boolean b ) {
        reader.flag35 = b;
        return b;
    }

    static final boolean setFlag36( ConfigXmlReader reader, boolean b ) {
        reader.flag36 = b;
        return b;
    }

    static final boolean setFlag37( ConfigXmlReader reader, boolean b ) {
        reader.flag37 = b;
        return b;
    }

    static final boolean setFlag38( ConfigXmlReader reader, boolean b ) {
        reader.flag38 = b;
        return b;
    }

    static final boolean setFlag39( ConfigXmlReader reader, boolean b ) {
        reader.flag39 = b;
        return b;
    }

    static final boolean setFlag3( ConfigXmlReader reader, boolean b ) {
        reader.flag3 = b;
        return b;
    }

    static final boolean setFlag4( ConfigXmlReader reader, boolean b ) {
        reader.flag4 = b;
        return b;
    }

    static final boolean setFlag5( ConfigXmlReader reader, boolean b ) {
        reader.flag5 = b;
        return b;
    }

    static final boolean setFlag6( ConfigXmlReader reader, boolean b ) {
        reader.flag6 = b;
        return b;
    }

    static final boolean setFlag7( ConfigXmlReader reader, boolean b ) {
        reader.flag7 = b;
        return b;
    }

    static final boolean setFlag8( ConfigXmlReader reader, boolean b ) {
        reader.flag8 = b;
        return b;
    }

    static final boolean setFlag9( ConfigXmlReader reader, boolean b ) {
        reader.flag9 = b;
        return b;
    }
}
