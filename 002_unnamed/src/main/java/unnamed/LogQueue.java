package unnamed;

/**
 * Queue for log entries.
 * <p/>
 * Typical use cases are: acceptor thread builds a log string, and put it to the queue. Then writer thread
 * can draw the log from queue and write. On the other hand, the acceptor thread doesn't need to wait
 * until the queue is accessed and the log is written to disk.
 */
abstract class LogQueue {
	private BlockQueue queue;

	/**
	 * Creates an empty queue.
	 */
	protected LogQueue() {
		this.queue = new SyncQueue();
	}

	/**
	 * Gets the next log entry, or null if there is none.
	 */
	protected final LogLine take() {
		return (LogLine)queue.dequeue();
	}

	/**
	 * Enqueues the log.
	 */
	public final void enqueue(final String text) {
		try {
			final LogLine entry = new LogLine(text);
			queue.enqueue(entry);
		} catch (InterruptedException ex) {
			ex.printStackTrace(System.err);
		}
	}
}
