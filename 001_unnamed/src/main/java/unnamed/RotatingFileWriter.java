/*
 * Background log writer: a thread running run wakes every pollTimeout, drains all queued messages
 * and appends them as UTF-8 lines to the log file. Before writing, it rotates the file once the
 * file has reached maxBytes. stop sets the stop flag, pauses the waiter and blocks until run
 * leaves its loop and notifies on lock.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 *  收集将要写入Log文件的内容，当达到设定大小时自动分割。<br>
 */
public class RotatingFileWriter extends MessageQueueHolder implements Runnable {
	private static final String lineSeparator = System.getProperty("line.separator");

	private PausableWaiter queue2 = new PausableWaiter();
	private File file;
	private long maxBytes;
	private int backupCount;
	private long pollTimeout;
	private boolean stopped;
	private Object lock = new Object();
	private int errorCount = 0;

	/**
	 * @param file    要写入的Log文件
	 * @param maxBytes   Log文件最大容量(字节)
	 * @param backupCount   留存Log文件数
	 * @param pollTimeout   轮询等待时间
	 */
	public RotatingFileWriter(File file, long maxBytes, int backupCount, long pollTimeout) {
		this.file = file;
		this.maxBytes = maxBytes;
		this.backupCount = backupCount;
		this.pollTimeout = pollTimeout;
		stopped = false;
	}

	public final void run() {
		stopped = false;
		while (!stopped) {
			try {
				queue2.sleepUnlessPaused(pollTimeout);
				// 从消息队列中获取数据，没有数据时继续等待
				TimestampedName fromQueue = takeMessage();
				if (fromQueue == null) {
					continue;
				}
				// Rotation happens once per drained batch, before writing, so a batch may push the
				// file past maxBytes.
				rotate();
				if (!file.exists()) {
					File parentDir = file.getParentFile();
					if (parentDir != null) {
						parentDir.mkdirs();
					}
				}
				{
					FileOutputStream fileIo = new FileOutputStream(file.toString(), true);
					OutputStreamWriter encodedOut = new OutputStreamWriter(fileIo, "UTF8");
					Writer out = new BufferedWriter(encodedOut, 32 * 1024);
					try {
						writeLine(out, fromQueue.toString());
						while ((fromQueue = takeMessage()) != null) {
							writeLine(out, fromQueue.toString());
						}
					} finally {
						out.close();
					}
				}
				errorCount = 0;
			} catch (java.lang.Exception e) {
				// Failures are counted, and a stack trace is printed only when bits 0 and 4 of the
				// count are both clear, e.g. for 2, 4 or 6 but not 1, 3 or 16; a successful batch
				// resets the count.
				if (((++errorCount) & 0x11) == 0) {
					e.printStackTrace(System.err);
				}
			}
		}
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	private final void writeLine(Writer out, String msg) throws IOException {
		out.write(msg);
		out.write(lineSeparator);
	}

	public final void stop() {
		if (stopped) {
			return;
		}
		synchronized (lock) {
			stopped = true;
			queue2.pause();
			try {
				lock.wait();
			} catch (InterruptedException e) {
				System.err.println(e.getMessage());
			}
		}
	}

	/**
	 * 当前Log文件的大小达到最大限制时轮换文件，例如：<br>
	 * aaa.log.1-->aaa.log.2<br>
	 * aaa.log-->aaa.log.1<br>
	 */
	private final void rotate() throws IOException {
		// A negative maxBytes turns rotation off.
		if (maxBytes < 0L) {
			return;
		}
		if (file.length() < maxBytes) {
			return;
		}
		String fullPath = file.getPath();
		// Shifts numbered copies upward from the highest, e.g. with backupCount 2: log.2 becomes
		// log.3 and log.1 becomes log.2. The current file then becomes log.1, and a new empty file
		// is created.
		for (int i = backupCount; i >= 1; --i) {
			File sourceFile = new File(new StringBuffer().append(fullPath).
				append(".").append(new Integer(i).toString()).toString());
			File destFile = new File(new StringBuffer().append(fullPath).
						append(".").append(new Integer(i + 1).toString()).toString());
			if (sourceFile.exists()) {
				if (destFile.exists()) {
					destFile.delete();
				}
				sourceFile.renameTo(destFile);
			}
		}
		file.renameTo(new File(new StringBuffer().append(fullPath).append(".1").toString()));
		file = new File(fullPath);
		file.createNewFile();
	}
}
