package unnamed;

import java.util.Calendar;

/**
 * LogLine holds a log text and its creation time.
 */
public class LogLine {
	private String text;
	private Calendar time;

	/**
	 * LogLine constructor comment.
	 */
	private LogLine() {
	}

	/**
	 * LogLine constructor comment.
	 */
	public LogLine(final String text) {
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
