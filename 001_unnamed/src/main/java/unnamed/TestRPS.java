/*
 * Runs a two-phase replication test against local config files and prints the timestamped log
 * events of both phases to standard output. A LogDispatcher with one anonymous listener is shared
 * by the FileSystem and by both BackupOptions2 instances. In the receive phase, each entry of the
 * body read from the first options object is written back through writeBody. After a half-second
 * wait, the send phase builds a second options object on the same file system and writes back the
 * header it reads. Most static fields only hold schedule and connection defaults.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public class TestRPS
{
	private static boolean debugMode = false;
	private static byte logLevel = 0;
	private static String bindAddress = "0.0.0.0";
	private static int listenPort = 10080;
	private static int retryCount = 10;
	private static boolean useSsl = false;
	private static int threadCount = 4;
	private static int bufferSize = 256 * 1024;
	private static boolean useCompression = true;
    private static String proxyHost = "";
    private static int proxyPort = 8080;
    private static String proxyUser = "";
    private static String proxyPassword = "";
    private static String proxyDomain = "";
	private static String keyStoreFile = "keystore";
	private static String keyStorePassword = "changeit";
	private static long timeoutMillis = 60 * 1000; // 1 minute.
	private static byte scheduleStartDay = 0;
	private static byte scheduleStartHour = 0;
	private static byte scheduleStartMinute = 0;
	private static byte scheduleStartSecond = 0;
	private static byte scheduleEndDay = 6;
	private static byte scheduleEndHour = 23;
	private static byte scheduleEndMinute = 59;
	private static long scheduleInterval = -1;
	/**
	 * Static initializers run in the order they appear, so the schedule bytes above must be
	 * declared before this line or the TimeSpec would see zeros; the span runs from day 0 00:00:00
	 * to day 6 23:59, with interval -1.
	 */
	private static TimeSpec defaultSchedule = new TimeSpec(scheduleStartDay, scheduleStartHour, scheduleStartMinute, scheduleStartSecond, scheduleEndDay, scheduleEndHour, scheduleEndMinute, scheduleInterval);
	private static byte altScheduleStartDay = 1;
	/**
	 * Same span and interval as defaultSchedule except that the start day is 1 instead of 0.
	 */
	private static TimeSpec alternateSchedule = new TimeSpec(altScheduleStartDay, scheduleStartHour, scheduleStartMinute, scheduleStartSecond, scheduleEndDay, scheduleEndHour, scheduleEndMinute, scheduleInterval);
	
	/**
	 * Any exception from runReplication prints its stack trace and exits with status -1, so
	 * "Ended" is printed only after both phases succeed.
	 */
	public static final void main(String[] args)
	{
		System.out.println(DateUtil.getTimestamp() + "[TestRPS] Started");
		
		try
		{
			runReplication();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.exit(-1);
		}

		System.out.println(DateUtil.getTimestamp() + "[TestRPS] Ended");
	}
	
	private static final void runReplication()
	throws IOException
	{
		LogDispatcher log = new LogDispatcher();
		// Relative path, resolved against the working directory, as are the two rpsRecv/rpsSend
		// configs below.
		FileSystem fs = FileSystem.open(new File("debug/lfsConfig.xml"));
		DeltaWriter dwr;		
		
		// Register event listeners
		
		log.addListener(new LogEventAdapter()
		{
			public final void doInfo(PayloadEvent e)
			{
				System.out.println(DateUtil.getTimestamp() + e.toString());
			}
			
			public final void doWarn(PayloadEvent e)
			{
				System.out.println(DateUtil.getTimestamp() + e.toString());
			}
			
			// Expects the payload to be a Throwable; any other payload type throws
			// ClassCastException inside the listener.
			public final void doError(PayloadEvent e)
			{
				String threadName = Thread.currentThread().getName();
				Throwable err = (Throwable)e.getPayload();

				System.out.println(DateUtil.getTimestamp() + "[Error]" + threadName + " Error=" + err.getMessage());
				err.printStackTrace();
			}

			public final void doDebug(PayloadEvent e)
			{
				System.out.println(DateUtil.getTimestamp() + "[debug]" + e.getPayload().toString());
			}
			
			public final void doStartRefreshFile(PayloadEvent e)
			{
				System.out.println(DateUtil.getTimestamp() + e.getPayload().toString() + "[Start] Refresh File");
			}			

			public final void doEndRefreshFile(PayloadEvent e)
			{
				System.out.println(DateUtil.getTimestamp() + e.getPayload().toString() + "[End] Refresh File");
			}
			
			public final void doStartReplicateFileSync(PayloadEvent e)
			{				
				System.out.println(DateUtil.getTimestamp() + e.getPayload().toString() + "[Start] Replicate File Sync");
			}			

			public final void doEndReplicateFileSync(PayloadEvent e)
			{
				System.out.println(DateUtil.getTimestamp() + e.getPayload().toString() + "[End] Replicate File Sync");
			}
			
			public final void doStartReplicateFileUnsync(PayloadEvent e)
			{				
				System.out.println(DateUtil.getTimestamp() + e.getPayload().toString() + "[Start] Replicate File Unsync");
			}			

			public final void doEndReplicateFileUnsync(PayloadEvent e)
			{
				System.out.println(DateUtil.getTimestamp() + e.getPayload().toString() + "[End] Replicate File Unsync");
			}

			public final void doStartReplicateLogFile(PayloadEvent e)
			{				
				System.out.println(DateUtil.getTimestamp() + e.getPayload().toString() + "[Start] Replicate Log File");
			}			

			public final void doEndReplicateLogFile(PayloadEvent e)
			{
				System.out.println(DateUtil.getTimestamp() + e.getPayload().toString() + "[End] Replicate Log File");
			}

			public final void doStartReplicate(PayloadEvent e)
			{				
				System.out.println(DateUtil.getTimestamp() + e.getPayload().toString() + "[Start] Replication");
			}			

			public final void doEndReplicate(PayloadEvent e)
			{
				System.out.println(DateUtil.getTimestamp() + e.getPayload().toString() + "[End] Replication");
			}
			
			// Pre/post file, list, delete and redo handlers print the whole event via toString,
			// whereas the start/end handlers above print only the payload.
			public final void doPreReplicateFile(PayloadEvent e)
			{
				System.out.println(DateUtil.getTimestamp() + "[ReplicateFile][Start]" + e.toString());
			}

			public final void doPostReplicateFile(PayloadEvent e)
			{
				System.out.println(DateUtil.getTimestamp() + "[ReplicateFile][End]" + e.toString());
			}
			
			public final void doListFile(PayloadEvent e)
			{
				System.out.println(DateUtil.getTimestamp() + " Listing " + e.toString());
			}
			
			public final void doDeleteFile(PayloadEvent e)
			{
				System.out.println(DateUtil.getTimestamp() + " Deleting " + e.toString());
			}
			
			public final void doRedoLogFile(PayloadEvent e)
			{
				System.out.println(DateUtil.getTimestamp() + " Redoing log " + e.toString());
			}
		});
		
		BackupOptions2 ds = BackupOptions2.create(new File("debug/rpsRecv.xml"), fs, log);
		// Raw collection: every element is cast to DeltaWriter in the loop, so any other element
		// type stops the run with ClassCastException.
		Collection lstZipEntries01 = ds.readBody().getEntries();
		for(Iterator itZE = lstZipEntries01.iterator(); itZE.hasNext();)
		{
			dwr = (DeltaWriter)itZE.next();
			ds.writeBody(dwr, log);
		}
		
		// Half-second gap so receive-phase output ends before the send phase starts;
		// PausableWaiter decides whether a pause cuts it short.
		new PausableWaiter().sleepUnlessPaused(500L);
		
		ds = BackupOptions2.create(new File("debug/rpsSend.xml"), fs, log);
		// The header is read from and written back through the same options object.
		ds.writeHeader(ds.readHeader());
	}
}
