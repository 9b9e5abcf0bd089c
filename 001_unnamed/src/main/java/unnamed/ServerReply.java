/*
 * Static helpers that parse an XML reply whose first element is Reply and look at the first
 * element inside it. parseErrorReply gives back the Err text, or null for any other reply;
 * parseReply turns OK into a DeltaUnitHolder and Err into a StringValue holding the message.
 */
package unnamed;

import java.io.InputStream;
import java.io.StringReader;

public abstract class ServerReply
{
  public static final String parseErrorReply(String text)
  {
    StringReader reader = new StringReader(text);
    new XmlDecoder();
    try
    {
      Lookup reply = XmlDecoder.getFirstChild(XmlDecoder.parseReader(reader));
      XmlDecoder.checkTagName(reply, "Reply");
      Lookup body = XmlDecoder.getFirstChild(reply);

      if (!"Err".equals(XmlDecoder.getTagName(body))) {
        return null;
      }
      return XmlDecoder.getStringTagValue(body, "Err");
    }
    catch (Exception e)
    {
      // Any parse failure returns the exception's message, so a non-null result may be either
      // server text or a local error.
      return e.getMessage(); } 
  }

  public static final ServerReply parseReply(InputStream in) {
    new XmlDecoder();

    try
    {
      Lookup reply = XmlDecoder.getFirstChild(XmlDecoder.parseStream(in));
      XmlDecoder.checkTagName(reply, "Reply");

      Lookup body = XmlDecoder.getFirstChild(reply);
      if ("OK".equals(XmlDecoder.getTagName(body))) {
        return new DeltaUnitHolder();
      }if ("Err".equals(XmlDecoder.getTagName(body)))
      {
        Lookup message = XmlDecoder.getFirstChild(body);
        return new StringValue(message.getSuffix());
      }
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
    }

    // Reached for a body other than OK or Err and after any exception, whose message is printed
    // first.
    return new StringValue("[Reply.parse] Unknown error");
  }
}
