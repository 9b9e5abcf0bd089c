package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the directory listing of the replication server,
 * <code>&lt;Files&gt;&lt;D N L="Y|N"&gt;...&lt;/D&gt;&lt;F N Y="F" T M S/&gt;&lt;/Files&gt;</code>,
 * into a tree of FileRecord, and encodes the names written into such a listing.
 */
public class XmlTreeHandler extends DefaultHandler
{
	private final Stack openRecords = new Stack();

	private XmlTreeHandler(FileRecord root)
	{
		openRecords.push(root);
	}

	/**
	 * Adds the directories and files of a listing to <code>record.group</code>.
	 * A directory record keeps its full path; it is marked deleted when its
	 * content is already in the listing (L="Y"), so it need not be listed again.
	 * A file record keeps its name, its last modified time in startTime and its
	 * length in endTime.
	 */
	public static final void parseStream(InputStream in, FileRecord record) throws IOException
	{
		try
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setValidating(false);
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			spf.newSAXParser().parse(in, new XmlTreeHandler(record));
		}
		catch (ParserConfigurationException ex)
		{
			throw new IOException(ex.getMessage());
		}
		catch (SAXException ex)
		{
			throw new IOException("[XmlTreeHandler.parseStream] " + ex.getMessage());
		}
	}

	public final void startElement(String uri, String localName, String qName, Attributes attrs)
	{
		FileRecord parent = (FileRecord) openRecords.peek();

		if ("D".equals(qName))
		{
			FileRecord dir = new FileRecord(new Vector(), attrs.getValue("N"), false, 0L, 0L, 0L, "Y".equals(attrs.getValue("L")));
			parent.group.add(dir);
			openRecords.push(dir);
		}
		else if ("F".equals(qName))
		{
			FileRecord file = new FileRecord(null, attrs.getValue("N"), "F".equals(attrs.getValue("Y")),
				Long.parseLong(attrs.getValue("M"), 16), Long.parseLong(attrs.getValue("T"), 16), Long.parseLong(attrs.getValue("S"), 16), false);
			parent.group.add(file);
		}
	}

	public final void endElement(String uri, String localName, String qName)
	{
		if ("D".equals(qName))
			openRecords.pop();
	}

	/**
	 * Writes the control characters of a file name, which an XML listing cannot
	 * hold, as %XX.
	 */
	public static final String encodeName(String name)
	{
		StringBuffer buffer = new StringBuffer(name.length());

		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);

			if (c < 0x20)
				buffer.append(c < 0x10 ? "%0" : "%").append(Integer.toHexString(c).toUpperCase());
			else
				buffer.append(c);
		}

		return buffer.toString();
	}

	/**
	 * Reverses <code>encodeName</code>.
	 */
	public static final String decodeName(String name)
	{
		StringBuffer buffer = new StringBuffer(name.length());

		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);

			if (c == '%' && i + 2 < name.length() && isControlCode(name.substring(i + 1, i + 3)))
			{
				buffer.append((char) Integer.parseInt(name.substring(i + 1, i + 3), 16));
				i += 2;
			}
			else
				buffer.append(c);
		}

		return buffer.toString();
	}

	private static final boolean isControlCode(String hex)
	{
		return (hex.charAt(0) == '0' || hex.charAt(0) == '1') && Character.digit(hex.charAt(1), 16) != -1;
	}
}
