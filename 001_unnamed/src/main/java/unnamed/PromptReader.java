package unnamed;

import java.io.IOException;

//========================================================================================================
public class PromptReader
{
    /** User prompt for input data. */
    private String prompt;

    //====================================================================================================
    /**
    * Creates a reader with the given prompt.
    */
    public PromptReader( String prompt )
    {
        this.prompt = prompt;

    }//end constructor


    //====================================================================================================
    /**
    * Returns the prompt.
    * @return prompt to be presented for input
    */
    public final String getPrompt()
    {
        return prompt;

    }//end getPrompt


    //====================================================================================================
    /**
    * Prompt for an input line of text.
    */
    public String readLine() throws IOException
    {
        System.out.print(prompt);

        StringBuffer line = new StringBuffer(30);

        // Starts as a non-terminator so the loop body runs at least once.
        char c = ' ';

        while ( (c != '\n') && (c != '\r') )
        {
            // Reads one byte at a time; each byte becomes one char.
            int b = System.in.read();

            // end of stream ends the line
            if ( b == -1 )
                break;

            c = (char)b;

            // the line terminator is not part of the line
            if ( (c == '\n') || (c == '\r') )
                break;

            // Backspace drops the last character; on an empty line it is ignored.
            if ( c == 8 ) // ascii for <bksp>
            {
                if ( line.length() == 0 )
                    continue;

                int length = line.length() - 1;

                line.setLength( length );

                continue;
            }

            line.append( c );

        }//end while


        // discard any input still buffered...
        //
        int a = System.in.available();

        // Drains bytes still waiting after the terminator, such as the line feed after a carriage
        // return, so the next call does not return them as an empty line.
        for (int i=0; i < a; i++)
        {
            char trash = (char)System.in.read();
        }

        return line.toString();

    }//end readLine

}//end class
