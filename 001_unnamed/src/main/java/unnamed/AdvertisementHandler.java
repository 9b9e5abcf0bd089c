/*
 * Reads one advertisement's settings from an XML stream through a SAX parser and holds them as
 * fields for later use. The stream constructor parses the whole input at once, and the parser
 * calls startElement, which copies the attributes of each Advertisement element into the fields
 * through the setters. Any attribute that is absent keeps its field default, and the no-argument
 * constructor leaves every default in place until the setters are called.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AdvertisementHandler extends DefaultHandler
{
    private String id = "";

    private String name = "";

    /**
     * Kept as the raw attribute string, default "10", with no parsing or range check.
     */
    private String displayTime = "10";

    private String target = "";

    private String text = "";

    private String textAnimation = "scroll-left";

    /**
     * Numeric alignment code; the default 2 is the same value setTextAlign assigns for "left".
     */
    private int textAlign = 2;

    private boolean tracking = true;

    /**
     * Defaults to the construction time in epoch milliseconds unless a start-date attribute
     * replaces it.
     */
    private long startDate = System.currentTimeMillis();

    private long timestamp = System.currentTimeMillis();

    public AdvertisementHandler()
    {
    }

    /**
     * Parsing finishes before the constructor returns, so the fields already hold the parsed
     * values; parser and SAX errors propagate to the caller.
     */
    public AdvertisementHandler(InputStream in) throws IOException, ParserConfigurationException,
            SAXException
    {
        final SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);
        // external general and parameter entities are not resolved
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        final SAXParser saxParser = factory.newSAXParser();
        saxParser.parse(in, this);
    }

    public final String getId()
    {
        return id;
    }

    public final void setId(String id)
    {
        this.id = id;
    }

    public final String getText()
    {
        return text;
    }

    public final void setText(String text)
    {
        this.text = text;
    }

    public final String getTextAnimation()
    {
        return textAnimation;
    }

    public final void setTextAnimation(String textAnimation)
    {
        this.textAnimation = textAnimation;
    }

    public final int getTextAlign()
    {
        return textAlign;
    }

    /**
     * Maps "left", "center" and "right" to 2, 0 and 4. Any other value, including null or
     * "justify", leaves the current code unchanged, because equals on a literal is simply false
     * for null.
     */
    public final void setTextAlign(String textAlign)
    {
        if ("left".equals(textAlign))
        {
            this.textAlign = 2;
        }
        else if ("center".equals(textAlign))
        {
            this.textAlign = 0;
        }
        else if ("right".equals(textAlign))
        {
            this.textAlign = 4;
        }
    }

    public final String getTarget()
    {
        return target;
    }

    public final void setTarget(String target)
    {
        this.target = target;
    }

    public final void setStartDate(long startDate)
    {
        this.startDate = startDate;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final String getDisplayTime()
    {
        return displayTime;
    }

    public final void setDisplayTime(String displayTime)
    {
        this.displayTime = displayTime;
    }

    public final void setTracking(boolean tracking)
    {
        this.tracking = tracking;
    }

    public final long getTimestamp()
    {
        return timestamp;
    }

    public final void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * elementName is the local name, since the factory is namespace aware. Attributes are matched
     * by qualified name, ignoring case, and unknown ones are skipped. If several Advertisement
     * elements appear, each later one overwrites only the attributes it carries.
     */
    public final void startElement(String uri, String elementName, String qName, Attributes attrs)
    {
        if ("Advertisement".equals(elementName))
        {
            String name;
            for (int iii = 0; attrs != null && iii < attrs.getLength(); iii++)
            {
                name = attrs.getQName(iii);
                if ("id".equalsIgnoreCase(name))
                {
                    setId(attrs.getValue(iii));
                }
                else if ("name".equalsIgnoreCase(name))
                {
                    setName(attrs.getValue(iii));
                }
                else if ("display-time".equalsIgnoreCase(name))
                {
                    setDisplayTime(attrs.getValue(iii));
                }
                else if ("target".equalsIgnoreCase(name))
                {
                    setTarget(attrs.getValue(iii));
                }
                else if ("text".equalsIgnoreCase(name))
                {
                    setText(attrs.getValue(iii));
                }
                else if ("text-animation"
                        .equalsIgnoreCase(name))
                {
                    setTextAnimation(attrs.getValue(iii));
                }
                else if ("text-align".equalsIgnoreCase(name))
                {
                    setTextAlign(attrs.getValue(iii));
                }
                else if ("tracking".equalsIgnoreCase(name))
                {
                    // Only "Y" or "y" turns tracking on; "N", an empty value or anything else
                    // turns it off.
                    setTracking("Y".equalsIgnoreCase(attrs.getValue(iii)));
                }
                else if ("start-date".equalsIgnoreCase(name))
                {
                    // A non-numeric value such as "abc" makes Long.parseLong throw
                    // NumberFormatException, which aborts the parse and leaves earlier attributes
                    // already set.
                    setStartDate(Long.parseLong(attrs.getValue(iii)));
                }
                else if ("timestamp".equalsIgnoreCase(name))
                {
                    setTimestamp(Long.parseLong(attrs.getValue(iii)));
                }
            }
        }
    }

}
