package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Process output reader class. It passes the process output line by line to a
 * listener and reports the exit code when the output ends.
 */

class ProcessOutputReader implements Runnable
{
	private final Process process;

	private final ProcessListener listener;

	private final boolean suppressExitCode;

	ProcessOutputReader(Process aProcess, ProcessListener aListener, boolean suppressEC)
	{
		process = aProcess;
		listener = aListener;
		suppressExitCode = suppressEC;
	}

	public final void run()
	{
		String line = null;
		BufferedReader br = null;
		InputStream processOutput = null;

		int exitCode = -1;
		if ((processOutput = process.getInputStream()) == null)
			return;
		br = new BufferedReader(new InputStreamReader(processOutput));
		try
		{
			while ((line = br.readLine()) != null)
			{
				if (listener != null)
					listener.onOutput(line);
			}
		}
		catch (Exception e)
		{
			// On NetWare the read error is not reported
			if (!SystemInfo.isNetWare)
			{
				if (listener != null)
					listener.onOutput("[" + e.toString() + "] " + e.getMessage());
			}
		}
		finally
		{
			try
			{
				exitCode = process.exitValue();
			}
			catch (Exception e)
			{}

			if (!suppressExitCode && listener != null)
				listener.onExit(new Integer(exitCode));

			try
			{
				br.close();
			}
			catch (IOException ioe)
			{
				if (listener != null)
					listener.onOutput("[" + ioe.toString() + "] " + ioe.getMessage());
			}
		}
	}
}
