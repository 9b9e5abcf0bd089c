/*
 * Reads configuration by parsing the file as UTF-8 with a SAX parser and a ConfigXmlHandler2 that
 * is given this reader. Protocol, host and the entries list keep their defaults until changed. The
 * package-level static helpers let other classes in the package set protocol and host and reach
 * the entries list, so values found while parsing can be stored here.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XmlConfigReader reads the configuration settings from an external XML.
 *
 */
public class XmlConfigReader
{
	private File file;
	private String language = "en";
	private String protocol = "HTTPS";
	private String host = "";
	private ArrayList entries = new ArrayList();

	/**
    XmlConfigReader constructor
	 */
	public XmlConfigReader(File file)
	{
		this.file = file;
	}

	/**
    Read configuration from file
	 */
	public final void parse4() throws IOException, ParserConfigurationException, SAXException
	{
		// The stream is opened before the try block so the finally clause closes the file even
		// when parsing throws.
		InputStream inStream = new BufferedInputStream(new FileInputStream(this.file));
		try
		{
			// Decoding is fixed to UTF-8, so an encoding named in the XML declaration is not used.
			InputStreamReader reader = new InputStreamReader(inStream, "UTF8");
			InputSource is = new InputSource(reader);
			ConfigXmlHandler2 handler = new ConfigXmlHandler2(this);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Features must be set before creating the parser; an unsupported feature throws out
			// of parse4.
			javax.xml.parsers.SAXParser parser = factory.newSAXParser();
			parser.parse(is, handler);
		}
		finally
		{
			inStream.close();
		}
	}

	/**
    Return the host name
	 */
	public final String getHost()
	{
		return (this.host);
	}

	/**
    Return the protocol for the host
	 */
	public final String getProtocol()
	{
		return (this.protocol);
	}

	/**
    Return the list of entries
	 */
	public final ArrayList getEntries()
	{
		// The live list is returned, not a copy, so changes by callers alter this reader's state.
		return (this.entries);
	}

	/**
	 * Returns the value it stored so callers can use the assignment inline.
	 */
	static final String setProtocol(XmlConfigReader r, String value)
	{
		r.protocol = value;
		return (value);
	}

	static final String setHost(XmlConfigReader r, String value)
	{
		r.host = value;
		return (value);
	}

	static final ArrayList entriesOf(XmlConfigReader r)
	{
		return r.entries;
	}
}
