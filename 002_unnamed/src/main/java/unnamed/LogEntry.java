package unnamed;

import java.util.Calendar;

/**
 * LogEntry holds a log text and its creation time.
 */
public class LogEntry {
	private String text;
	private Calendar time;

	/**
	 * LogEntry constructor comment.
	 */
	private LogEntry() {
	}

	/**
	 * LogEntry constructor comment.
	 */
	public LogEntry(final String text) {
		this.text = text;
		this.time = Calendar.getInstance();
	}

	/**
	 * Returns the log text.
	 */
	public final String toString() {
		return this.text;
	}
}
