package unnamed;

/** 
 * A simple queue wrapper allows production and consumption.
 */
abstract class MessageQueueHolder {

	/**
	 * Simple Queue to Hold and operate for Messages
	 */
	private BlockQueue queue = new SyncQueue();

	/**
	 * Take a message from inner {@link #queue}
	 * 
	 * @return TimestampedName
	 */
	protected final TimestampedName takeMessage() {
		return (TimestampedName) queue.dequeue();
	}

	public final void enqueueMessage(String message) {
		try {
			TimestampedName bean = new TimestampedName(message);
			queue.enqueue(bean);
		} catch (InterruptedException e) {
			e.printStackTrace(System.err);
		}
	}
}
