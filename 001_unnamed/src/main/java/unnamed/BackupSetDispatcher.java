package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.EventListener;

/**
 * Takes the requests a backup job puts on its queue and posts them to the
 * backup server, one after the other, until the job has no more requests
 * or is stopped.
 */
public class BackupSetDispatcher implements Runnable
{
	private BackupSetEvent event;

	private BlockQueue queue;

	private EventListener listener = new EventAdapter(this);

	private PausableWaiter sleeper = new PausableWaiter();

	private boolean stopped = false;

	private boolean finished = false;

	// blocks are written here as N.dat instead of being posted, when set
	private File blockDir;

	private int blockCount = 0;

	public BackupSetDispatcher(BackupSetEvent event, BlockQueue queue)
	{
		this.event = event;
		this.queue = queue;
	}

	public BackupSetDispatcher(BackupSetEvent event, BlockQueue queue, File blockDir)
	{
		this(event, queue);
		this.blockDir = (blockDir == null) ? null : new File(blockDir, "block");
	}

	public final void run()
	{
		event.addListener(listener);
		try
		{
			while (!stopped)
			{
				BackupRequest request = (BackupRequest) queue.dequeue();
				if (request == null)
				{
					// the generator has queued all its requests
					if (finished)
						break;

					sleeper.sleepUnlessPaused(500);
					continue;
				}

				if (blockDir != null)
					write(request);
				else
					send(request);
			}
		}
		finally
		{
			event.removeListener(listener);
		}
	}

	private final void send(BackupRequest request)
	{
		String result;
		try
		{
			InputStream replyStream = request.openInputStream();
			try
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(replyStream));
				result = reader.readLine();
			}
			finally
			{
				replyStream.close();
			}
		}
		catch (IOException e)
		{
			event.fireLogErrorEvent(AppConfig.getResources().formatString1("BS_LOG_SERVER_ERROR", e.getMessage()));
			return;
		}

		// an upload past the account's quota stops the backup
		if ("<Reply><Err>QUOTA_EXCEEDED</Err></Reply>".equals(result))
		{
			event.fireInterruptedByQuotaExceededEvent(result);
			return;
		}

		// anything other than the OK reply is reported as a server error
		if (!"<Reply><OK/></Reply>".equals(result))
		{
			event.fireLogErrorEvent(AppConfig.getResources().formatString1("BS_LOG_SERVER_ERROR", result));
		}
	}

	private final void write(BackupRequest request)
	{
		try
		{
			FileUtil.makeDirectories(blockDir);
			OutputStream out = new FileOutputStream(new File(blockDir, Integer.toString(blockCount++) + ".dat"));
			try
			{
				request.writeTo(out);
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			event.fireLogErrorEvent(e);
		}
	}

	static final boolean setStopped(BackupSetDispatcher dispatcher, boolean stopped)
	{
		dispatcher.stopped = stopped;
		return stopped;
	}

	static final boolean setFinished(BackupSetDispatcher dispatcher, boolean finished)
	{
		dispatcher.finished = finished;
		return finished;
	}

	static final PausableWaiter getSleeper(BackupSetDispatcher dispatcher)
	{
		return dispatcher.sleeper;
	}
}
