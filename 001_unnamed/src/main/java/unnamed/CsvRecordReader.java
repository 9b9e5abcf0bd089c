/*
 * Groups tokens from a CsvTokenizer into records, one record per line number as the tokenizer
 * reports it. A line only ends when a token from a later line is seen, so readRecord keeps that
 * token and its line number in pending and pendingIndex for the next call. Delimiters and the
 * quote character are passed straight to the tokenizer.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

public class CsvRecordReader
{
    private CsvTokenizer tokenizer;

    private String pending;

    private int pendingIndex;

    private int lastIndex = -1;

    public CsvRecordReader(Reader r, String token, String charList, String quote)
    {
        tokenizer = new CsvTokenizer(r);

        setDelimiters(token, charList);
        setQuoteChar(quote);
    }

    public final String[] readRecord() throws IOException
    {
        int lineIndex = -1;

        Vector line = new Vector();

        // a token read ahead by the previous call starts this record
        if (pending != null)
        {
            line.add(pending);

            lineIndex = pendingIndex;
        }

        // The loop stops at end of input or at the first token on a different line. While
        // lineIndex is -1 the record is still empty, so the first token is taken from any line.
        while (((pending = tokenizer.nextToken()) != null)
            && ((lineIndex == -1) || ((tokenizer.getLineNumber() == lineIndex))))
        {
            line.add(pending);

            lineIndex = tokenizer.getLineNumber();
        }

        // A record can only be empty when nothing was pending and the tokenizer is exhausted, so
        // null means end of input.
        if (line.size() == 0)
        {
            return null;
        }
        else
        {
            lastIndex = lineIndex;
            pendingIndex = tokenizer.getLineNumber();

            return (String[])line.toArray(new String[line.size()]);
        }
    }

    public final void setDelimiters(String canonical, String decomposed)
    {
        tokenizer.setDelimiters(canonical, decomposed);
    }

    public final void setQuoteChar(String c)
    {
        tokenizer.setQuoteChar(c);
    }

    public final void close() throws IOException
    {
        if (tokenizer != null)
        {
            tokenizer.close();
        }
    }
}
