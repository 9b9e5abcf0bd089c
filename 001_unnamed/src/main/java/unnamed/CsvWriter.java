package unnamed;

import java.io.PrintWriter;
import java.io.Writer;

/**
* Implements CSV file writing.
*/
public class CsvWriter
{
    protected PrintWriter writer = null;
    protected boolean atLineStart = true;
    protected char commentChar = '#';       // comment character

    public CsvWriter(Writer target)
    {
        if (target instanceof java.io.PrintWriter)
            writer = (PrintWriter) target;
        else
            writer = new java.io.PrintWriter(target);
    }

    public final void newLine()
    {
        writer.println();
        atLineStart = true;
    }

    public final void writeField(String value)
    {
        if (value == null)
            value = "";

        boolean quote = false;

        if (value.length() > 0)
        {
            // handle first character of value
            char c = value.charAt(0);

            // check whether we're already at the beginning of the line
            if (atLineStart)
            {
                // quote a first field that does not start with a letter or digit
                if (!((c >= '0' && c <= '9') 
                   || (c >= 'A' && c <= 'Z') 
                   || (c >= 'a' && c <= 'z')))
                {
                    quote = true;
                }
            }

            // check for leading spaces (which must be preserved)
            if (c == ' ' || c == '\f' || c == '\t')
                quote = true;

            // check for other special characters
            for (int i = 0; i < value.length(); i++)
            {
                c = value.charAt(i);

                if (c == '"' || c == ',' 
                || c == '\n' || c == '\r')
                {
                    quote = true;
                }
            }

            // check for trailing spaces (which must be preserved)
            if (c == ' ' || c == '\f' || c == '\t')
                quote = true;
        }
        else if (atLineStart)
        {
            // quote null field if first field on line, to distiguish
            // from a line ending
            quote = true;
        }

        // delimit the value from the prior one, if any
        if (atLineStart)
            atLineStart = false;
        else
            writer.print(",");

        // escape if necessary
        if (quote)
            writer.print(quote(value));

        // else write raw value
        else
            writer.print(value);
    } //public final void writeField( String value )

    private static final String quote( String value )
    {
        int size = 2; // Quotes

        for ( int i = 0; i < value.length(); i++ )
        {
            switch ( value.charAt( i ))
            {
                case '\\':
                case '"':
                case '\n':
                case '\r':
                    size++;
            }
        }

        StringBuffer temp = new StringBuffer( value.length() + size );
        temp.append( '"' );

        for ( int i = 0; i < value.length(); i++ )
        {
            char ch = value.charAt( i );

            switch ( ch )
            {
                case '\\':
                    temp.append( "\\\\" );
                    break;
                case '"':
                    temp.append( "\\\"" );
                    break;
                case '\n':
                    temp.append( "\\n" );
                    break;
                case '\r':
                    temp.append( "\\r" );
                    break;
                default:
                    temp.append( ch );
            }
        }

        temp.append( '"' );

        return temp.toString();
    } //private static final String quote( String value )

    public final void close()
    {
        if (writer != null)
            writer.close();
    }
}
