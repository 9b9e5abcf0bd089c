/*
 * Writes one job's log lines, each a timestamp followed by [info], [warn] or [erro], by handing
 * them to enqueueMessage of RotatingFileWriter for the file
 * <logdir>/<jobName>/Restore/<taskId>.log. It also reads such files back one page at a time.
 * startLogger starts the thread that runs this writer. listLogFiles and logFile derive the same
 * folder layout from AppConfig, so files can be found without a writer instance.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JobLogWriter extends RotatingFileWriter
{
	// define constants here.

	/* platform dependent line separator string. */
	protected static final String lineSeparator2 = System.getProperty("line.separator");

	/* LF (line feed, new line) byte array (0x0A). */
	protected static final byte lfBytes[] = new byte[]
	{
		10
	};

	/* CR (carriage return) byte array (0x0D) */
	protected static final byte crBytes[] = new byte[]
	{
		13
	};

	/* LF (line feed, new line) String. */
	protected static final String lfString = new String(lfBytes);

	/* CR (carriage return) String. */
	protected static final String crString = new String(crBytes);

	private static String restoreLogDirName = "Restore";
	
	private String jobName;
	
	private String taskId;
	
	private AppConfig appConfig;
	
	public JobLogWriter(String jobName, String taskId, AppConfig appConfig)
	{
		// logFile is static so that the path can be computed inside the super call, before any
		// field is set.
		super(logFile(jobName, taskId, appConfig), -1L, -1, 5000L);
		
		this.jobName = jobName;
		this.taskId = taskId;
		this.appConfig = appConfig;
	}

	public static final List listLogFiles(String jobName, AppConfig config)
	{
		File logdir = config.getLogDir();
		File job = new File(logdir, jobName);
		// listFiles returns null when the folder is missing or unreadable, and that case yields an
		// empty list.
		File files[] = new File(job, getLogDirName()).listFiles();
		if (files == null)
		{
			return new ArrayList(1);
		}
		ArrayList a = new ArrayList(files.length);
		for (int i = 0; i < files.length; i++)
		{
			a.add(StringUtil.removeSuffix(files[i].getName(), ".log"));
		}

		return a;
	}

	/**
	 * Write "[info] some-message" to the log file.
	 * @param msg
	 */
	public final void writeInfo(String msg)
	{
		// CR and LF are turned into spaces so that each message is written on a single line.
		msg = StringUtil.replaceAll(msg, lfString, " ");
		msg = StringUtil.replaceAll(msg, crString, " ");
		enqueueMessage(DateUtil.currentTimestamp() + " " + "[info]" + " " + msg);
	}

	/**
	 * Write "[warn] some-message" to the log file.
	 * @param msg
	 */
	public final void writeWarn(String msg)
	{
		msg = StringUtil.replaceAll(msg, lfString, " ");
		msg = StringUtil.replaceAll(msg, crString, " ");
		enqueueMessage(DateUtil.currentTimestamp() + " " + "[warn]" + " " + msg);
	}

	/**
	 * Write "[erro] some-message" to the log file.
	 * @param msg
	 */
	public final void writeError(String msg)
	{
		msg = StringUtil.replaceAll(msg, lfString, " ");
		msg = StringUtil.replaceAll(msg, crString, " ");
		enqueueMessage(DateUtil.currentTimestamp() + " " + "[erro]" + " " + msg);
	}
	
	/**
	 * Rebuilds the path from the stored job name and task id, so it reads the same file this
	 * writer targets.
	 */
	public final int readEntries(Collection result, int offset, int limit, String id) throws IOException
	{
		File f = logFile(jobName, taskId, this.appConfig);
		return parseLogFile(f, result, offset, limit, id);
	}

	public static final File logFile(String jobName, String taskId, AppConfig config)
	{
		File logdir = config.getLogDir();
		File job = new File(logdir, jobName);
		File subfolder = new File(job, getLogDirName());
		String name = new StringBuffer().append(taskId).append(".log").toString();
		return new File(subfolder, name);
	}

	public final int parseLogFile(File logFile, Collection result, int offset, int limit, String taskId) throws IOException
	{
		int curLineNum = 0;
		int validLineCount = 0;
		int validEntryCount = 0;

		InputStreamReader isr = new InputStreamReader(new FileInputStream(logFile), "UTF8");
		BufferedReader reader = new BufferedReader(isr);
		try
		{
			String line = "";
			LabeledValue entry = null;
			while ((line = reader.readLine()) != null)
			{
				++curLineNum;

				if ("".equals(line.trim()))
				{ //ignore blank line
					continue;
				}

				// A line of at least 29 characters that starts with '[' is an entry header:
				// characters 0-20 are the timestamp, 22-27 are the task id, and the message runs
				// from 29 onward.
				if (line.length() >= 29 && line.charAt(0) == '[')
				{
					String timestamp = line.substring(0, 21);
					String taskid = line.substring(22, 28);
					String message = line.substring(29);

					// A null or empty taskId accepts every entry.
					if (taskId != null && !"".equals(taskId) && !taskId.equals(taskid))
					{
						continue;
					}

					// validLineCount counts every matching entry, including those skipped by
					// offset or limit, so the return value is the total match count; for example,
					// offset 10, limit 5 and 30 matches add entries 11 to 15 and return 30.
					++validLineCount;
					if (validLineCount <= offset)
					{
						continue;
					}
					if (validEntryCount >= limit)
					{
						continue;
					}
					++validEntryCount;
					entry = new LabeledValue(timestamp, taskid, message);
					result.add(entry);
				}
				else
				{ // treat it as the next message line.
					// Any other line continues the message of the most recently added entry,
					// joined with the platform line separator; lines that come before any entry
					// has been added are dropped.
					if (entry == null)
					{
						continue;
					}
					entry.value = new StringBuffer().append(entry.value).append(lineSeparator2).append(line).toString();
				}
			} // end while
		}
		finally
		{
			reader.close();
		}

		return validLineCount;
	}
	
	public static final String getLogDirName()
	{
		return restoreLogDirName;
	}
	
	public final void startLogger() 
	{
	  String name = new StringBuffer()
		.append("[Thread-BackupJobLogger] [").append(jobName).append("]")
		.append("[").append(taskId).append("]")
		.toString();
	  // Passes this writer as the Runnable of a minimum-priority thread named after the job and
	  // the task.
	  Thread t = new Thread(this, name);
	  t.setPriority(Thread.MIN_PRIORITY);
	  t.start();
	}
}
