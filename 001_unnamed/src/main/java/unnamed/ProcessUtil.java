package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ProcessUtil
{
	private static final String osName = System.getProperty("os.name");

	public static final int exec2(String command, String[] envp, File dir, ProcessListener handler) throws IOException,
		InterruptedException
	{
		return ProcessUtil.execCommand(command, envp, dir, handler, true);
	}

	/** Executes a command, waiting for it to finish if requested. On Windows, commands that are not .exe or .com
	 *  files are run through the command interpreter.
	 *
	 *  @param   command  Command to execute
	 *  @param   envp     The environment variables to applied to the command being launched
	 *  @param   dir      The working directory
	 *  @param   handler  The process listener
	 *  @param   wait     Whether to wait for the command to finish
	 *
	 *  @throws IOException              If an I/O error occurs
	 *  @throws InterruptedException     If the current thread is interrupted while waiting
	 *
	 *  @return  The exit value of the command to be executed
	 */
	public static final int execCommand(String command, String[] envp, File dir, ProcessListener handler,
																			boolean wait) throws IOException,
		InterruptedException
	{
		String[] cmdArray = tokenizeCommand(command);
		return runProcess(cmdArray, envp, dir, handler, wait);
	}

	/** Executes a command, waiting for it to finish if requested. On Windows, commands that are not .exe or .com
	 *  files are run through the command interpreter.
	 *
	 *  @param   cmdarray  Contains the program and its arguments
	 *  @param   envp      The environment variables to applied to the command being launched
	 *  @param   dir       The working directory
	 *  @param   handler   The process listener
	 *  @param   wait      Whether to wait for the command to finish
	 *
	 *  @throws IOException              If an I/O error occurs
	 *  @throws InterruptedException     If the current thread is interrupted while waiting
	 *
	 *  @return  The exit value of the command, 0 if not waiting, -1 if there is no command
	 */
	public static final int runProcess(String[] cmdarray, String[] envp, File dir, ProcessListener handler,
																		 boolean wait) throws IOException,
		InterruptedException
	{
		if ( (cmdarray == null) || (cmdarray.length == 0))
		{
			return -1;
		}

		Process proc = ProcessUtil.createProcess(cmdarray, envp, dir);

		PausableWaiter p = new PausableWaiter();
		p.sleepUnlessPaused(125);

		ProcessErrorReader peReader = new ProcessErrorReader(proc, handler);
		ProcessOutputReader poReader = new ProcessOutputReader(proc, handler, wait);

		Thread pe = new Thread(peReader);
		pe.start();
		Thread po = new Thread(poReader);
		po.start();

		p.sleepUnlessPaused(125); // "boot up" time for threads

		if (wait == false)
		{
			return 0;
		}

		int exitCode = proc.waitFor();

		int iCount = 0;
		while (true)
		{
			if (pe.isAlive() == false && po.isAlive() == false)
			{
				break;
			}

			if (SystemInfo.isWindows9x)
			{
				if (iCount > 30)
				{
					break;
				}
			}
			p.sleepUnlessPaused(500);
			iCount++;
		}

		if (handler != null)
		{
			handler.onExit(new Integer(exitCode));
		}
		return exitCode;
	}

	private static final String[] concatArrays(String[] s1, String[] s2)
	{
		int len1 = s1 == null ? 0 : s1.length;
		int len2 = s2 == null ? 0 : s2.length;
		int total = len1 + len2;

		if (total == 0)
		{
			return new String[0];
		}

		String[] outputArray = new String[total];

		int count = 0;
		for (int i = 0; s1 != null && i < s1.length; i++)
		{
			outputArray[count++] = s1[i];
		}

		for (int i = 0; s2 != null && i < s2.length; i++)
		{
			outputArray[count++] = s2[i];
		}

		return outputArray;
	}

	private static final String[] tokenizeCommand(String command)
	{
		final String SHELL_QUOTE = "\"";
		final String SHELL_DELIMITER = " ";

		if (command == null)
		{
			return new String[0];
		}

		if (command.indexOf(SHELL_QUOTE) == -1)
		{
			return StringUtil.split(command, SHELL_DELIMITER);
		}

		ArrayList tokenList = new ArrayList(10);

		int s = 0;

		while (true)
		{
			int qp = command.indexOf(SHELL_DELIMITER, s);
			int qq = command.indexOf(SHELL_QUOTE, s);

			if (qp != -1 && (qq == -1 || qp < qq))
			{
				String token = command.substring(s, qp);
				if ("".equals(token.trim()) == false)
				{
					tokenList.add(token);
				}
				s = qp + 1;
				continue;
			}

			if (qq == -1)
			{
				String token = command.substring(s);
				if ("".equals(token.trim()) == false)
				{
					tokenList.add(token);
				}
				break;
			}

			int qq2 = command.indexOf(SHELL_QUOTE, qq + 1);

			if (qq2 == -1)
			{
				tokenList.add(command.substring(qq + 1));
				break;
			}

			tokenList.add(command.substring(qq + 1, qq2));
			s = qq2 + 1;
		}

		String[] tokens = new String[tokenList.size()];
		for (int i = 0; i < tokenList.size(); i++)
		{
			tokens[i] = (String)tokenList.get(i);
		}
		return tokens;
	}

	private static final Process createProcess(String[] cmdarray, String[] envp, File dir) throws IOException
	{
		if (dir != null && dir.exists() == false)
		{
			dir = null;
		}

		String[] cmdarrayBat = cmdarray;

		if (SystemInfo.isWindows)
		{
			boolean supportedFileType = cmdarray[0].toLowerCase().endsWith(".exe") ||
				cmdarray[0].toLowerCase().endsWith(".com");
			if (supportedFileType == false)
			{
				cmdarrayBat = ProcessUtil.concatArrays(
					new String[] {SystemInfo.isWindows9x ? "command.com" : "cmd.exe", "/C"}, cmdarray);
			}
		}
		else if (SystemInfo.isLinux)
		{
			boolean supportedFileType = cmdarray[0].toLowerCase().endsWith(".sh");
			if (supportedFileType)
			{
				cmdarrayBat = ProcessUtil.concatArrays(new String[] {"sh"}, cmdarray);
			}
		}
		else if (SystemInfo.isMac)
		{
			boolean supportedFileType = cmdarray[0].toLowerCase().endsWith(".sh");
			if (supportedFileType)
			{
				cmdarrayBat = ProcessUtil.concatArrays(new String[] {"sh"}, cmdarray);
			}
		}
		else if (SystemInfo.isNetWare)
		{
		}

		return Runtime.getRuntime().exec(cmdarrayBat, envp, dir);
	}
}
