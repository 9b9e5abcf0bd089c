package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
* Splits CSV text, as CsvWriter writes it, into its values: values separated
* by commas, one record a line, values in quotes with backslash escapes, and
* lines starting with a comment character skipped.
*/
public class CsvTokenizer
{
    private static final int NONE = -2;

    protected Reader reader = null;
    protected int peeked = NONE;
    protected int lineNumber = 1;           // line of the next character
    protected int lastLineNumber = -1;      // line of the last value returned
    protected boolean atLineStart = true;
    protected String escapes = "";          // characters following a backslash
    protected String replacements = "";     // what each of them stands for
    protected String commentChars = "";     // comment characters at a line start

    public CsvTokenizer(Reader source)
    {
        reader = source;
    }

    public final void setDelimiters(String escapeChars, String replacementChars)
    {
        escapes = escapeChars;
        replacements = replacementChars;
    }

    public final void setQuoteChar(String commentStart)
    {
        commentChars = commentStart;
    }

    public final int getLineNumber()
    {
        return lastLineNumber;
    }

    /**
     * Returns the next value, or null at the end of the text.
     */
    public final String nextToken() throws IOException
    {
        // skip comment lines and empty lines between records
        while (atLineStart)
        {
            int c = read();
            if (c == -1)
                return null;
            if (c == '\n' || c == '\r')
            {
                endLine(c);
            }
            else if (commentChars.indexOf(c) >= 0)
            {
                do
                {
                    c = read();
                }
                while (c != -1 && c != '\n' && c != '\r');
                if (c == -1)
                    return null;
                endLine(c);
            }
            else
            {
                unread(c);
                atLineStart = false;
            }
        }

        lastLineNumber = lineNumber;

        int c = read();
        while (c == ' ' || c == '\t' || c == '\f')
            c = read();

        StringBuffer value = new StringBuffer();
        if (c == '"')
        {
            // quoted value
            c = read();
            while (c != -1 && c != '"')
            {
                if (c == '\\')
                {
                    c = read();
                    if (c == -1)
                        break;
                    int index = escapes.indexOf(c);
                    value.append(index >= 0 ? replacements.charAt(index) : (char) c);
                }
                else
                {
                    if (c == '\n')
                        lineNumber++;
                    value.append((char) c);
                }
                c = read();
            }
            // ignore anything up to the next comma or line end
            if (c != -1)
                c = read();
            while (c != -1 && c != ',' && c != '\n' && c != '\r')
                c = read();
        }
        else
        {
            // plain value, without its trailing blanks
            while (c != -1 && c != ',' && c != '\n' && c != '\r')
            {
                value.append((char) c);
                c = read();
            }
            int end = value.length();
            while (end > 0 && (value.charAt(end - 1) == ' ' || value.charAt(end - 1) == '\t' || value.charAt(end - 1) == '\f'))
                end--;
            value.setLength(end);
        }

        if (c == '\n' || c == '\r')
            endLine(c);
        else if (c == -1)
            atLineStart = true;

        return value.toString();
    }

    public final void close() throws IOException
    {
        if (reader != null)
            reader.close();
    }

    // a line ends with \n, \r or \r\n
    private final void endLine(int c) throws IOException
    {
        if (c == '\r')
        {
            int next = read();
            if (next != '\n')
                unread(next);
        }
        lineNumber++;
        atLineStart = true;
    }

    private final int read() throws IOException
    {
        if (peeked != NONE)
        {
            int c = peeked;
            peeked = NONE;
            return c;
        }
        return reader.read();
    }

    private final void unread(int c)
    {
        peeked = c;
    }
}
