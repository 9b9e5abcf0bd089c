/*
 * Reads a process's error stream line by line on whichever thread runs it, and forwards each line
 * to an optional listener until the stream ends. Read and close failures are turned into text
 * lines for the same listener. Read failures are dropped instead when SystemInfo.isNetWare is set.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Captures all error streams from a process.
 * Error lines are passed on to the process listener.
 */
class ProcessErrorReader implements Runnable
{
    private final Process process;

    private final ProcessListener handler;

    ProcessErrorReader(Process process, ProcessListener handler)
    {
        this.process = process;
        this.handler = handler;
    }

    public final void run()
    {
        InputStream in = process.getErrorStream();
        // With no error stream there is nothing to read or close.
        if (in == null)
            return;

        BufferedReader r = new BufferedReader(new InputStreamReader(in));

        String line;
        try
        {
            try
            {
                // readLine returns null only at the end of the stream; until then the loop blocks
                // waiting for output.
                while ((line = r.readLine()) != null)
                {
                    // With a null handler, lines are still read and discarded.
                    if (handler != null)
                        handler.onOutputLine(line);
                }
            }
            catch (IOException e)
            {
                // Read errors are not reported on NetWare.
                if(SystemInfo.isNetWare)
                {
                    return;
                }
                if (handler != null)
                    handler.onOutputLine("[" + e.toString() + "] " + e.getMessage());
            }
        }
        finally
        {
            try
            {
                // The finally block also runs after the NetWare return, so the reader is closed on
                // that path too.
                r.close();
            }
            catch (IOException e)
            {
                if (handler != null)
                    handler.onOutputLine("[" + e.toString() + "] " + e.getMessage());
            }
        }
    }
}
