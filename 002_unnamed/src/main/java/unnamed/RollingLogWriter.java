package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * RollingLogWriter is a log writer which supports automatic rotation and backup.
 */
public class RollingLogWriter extends LogQueue implements Runnable {
	private static final String lineSeparator = System.getProperty("line.separator");

	/** Max size in bytes. <0 is unlimited. */
	private long maxSize;
	private int backupCount;
	private long checkInterval;
	private boolean stopped;

	/** Log file */
	private File file;

	private PausableWaiter pauser = new PausableWaiter();

	private Object lock = new Object();

	private int errorCount = 0;

	/**
	 * RollingLogWriter constructor comment.
	 */
	public RollingLogWriter(
		final File file,
		final long maxSize,
		final int backupCount,
		final long checkInterval)
	{
		this.file = file;
		this.maxSize = maxSize;
		this.backupCount = backupCount;
		this.checkInterval = checkInterval;

		this.stopped = false;
	}

	/**
	 * Writes queued log entries until stopped.
	 */
	public final void run() {
		this.stopped = false;

		while (!this.stopped) {
			try {
				// Entries are written in batches, one batch per checkInterval, not one file open
				// per entry.
				pauser.sleepUnlessPaused(checkInterval);

				final LogLine log = take();

				// A null from take() means nothing is queued, so the loop goes back to waiting.
				if (log == null) {
					continue;
				}

				// rotate log file before write if rotation is needed
				rotate();

				// save to file
				if (!this.file.exists()) {
					final File dir = this.file.getParentFile();

					if (dir != null) {
						dir.mkdirs();
					}
				}

				// The file is opened for append only after rotate(), so a file being renamed is
				// never held open here.
				final FileOutputStream fos = new FileOutputStream(this.file.toString(), true);
				final OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF8");
				final Writer out = new BufferedWriter(writer, 32 * 1024);

				try {
					writeLine(out, log.toString());

					LogLine next;
					// Everything queued now goes into the same open stream, so one open and close
					// covers the whole batch.
					while ((next = take()) != null) {
						writeLine(out, next.toString());
					}
				} finally {
					out.close();
				}

				// everything is ok, reset error count
				errorCount = 0;
			} catch (Exception ioe) {
				// Any exception, including a failed open or write, is counted and the loop keeps
				// running. A successful batch resets the count.
				errorCount += 1;

				if ((errorCount & 0x11) == 0) {
					ioe.printStackTrace(System.err);
				}
			}
		}

		// Wakes stop(), which waits on the same lock for the loop to end.
		synchronized (this.lock) {
			this.lock.notifyAll();
		}
	}

	private final void writeLine(final Writer out, final String line)
		throws IOException
	{
		out.write(line);
		out.write(lineSeparator);
	}

	/**
	 * Signals to stop.
	 */
	public final void stop() {
		if (this.stopped) {
			return;
		}

		synchronized (this.lock) {
			this.stopped = true;
			pauser.pause();

			try {
				this.lock.wait();
			} catch (InterruptedException ex) {
				System.err.println(ex.getMessage());
			}

		}
	}

	/**
	 * Rotates logs when file size is beyond a limit. Old logs are backed up.
	 */
	private final void rotate() throws IOException {
		// A negative maxSize turns rotation off. With maxSize 0, the file rotates before every
		// batch.
		if (this.maxSize < 0) {
			return;
		}

		// no need to rotate
		if (this.file.length() < this.maxSize) {
			return;
		}

		final String baseName = this.file.getPath();

		// Backups shift from the highest number down so none is overwritten before it moves. With
		// backupCount 3: .3 to .4, .2 to .3, .1 to .2, then the live file becomes .1.
		for (int i = this.backupCount; i >= 1; --i) {
			final File s = new File(baseName + '.' + new Integer(i).toString());
			final File d = new File(baseName + '.' + new Integer(i + 1).toString());

			if (s.exists()) {
				if (d.exists()) {
					// The target is deleted first because renameTo may fail when the destination
					// exists.
					d.delete();
				}

				s.renameTo(d);
			}
		}

		// and rename the file
		this.file.renameTo(new File(baseName + '.' + 1));

		this.file = new File(baseName);
		this.file.createNewFile();
	}
}
