/*
 * Console listener for decryption events. Some handlers only record state from the event payload:
 * the current file name, its size and the save-to path. The others print timestamped, localized
 * lines built with MessageFormat from strings loaded out of the "AcbcoreRes" bundle. Size and path
 * are read from the recorded state, so doSetCurrentFileSize must come before doSetSaveTo and
 * doFileDecrypted for their reports to show the right size.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Calendar;

public class DecryptAdapter extends DecryptListenerAdapter {
	/**
	 * Shared by all instances, while each instance looks up its message strings once, when it is
	 * constructed.
	 */
	private static final LanguageBundle messages = new LanguageBundle(
			"AcbcoreRes");

	private final String userInterruptedMsg = messages
			.getString("USER_INTERRUPTED");
	private final String hourLabel = messages.getString("HOUR");
	private final String minuteLabel = messages.getString("MINUTE");
	private final String secondLabel = messages.getString("SECOND");
	private final String startMsg = messages.getString("DECRYPT_MGR_START_MSG");
	private String endMsg = messages.getString("DECRYPT_MGR_END_MSG");
	private String statusMsg = messages.getString("DECRYPT_MGR_STATUS_MSG");
	private final String fileDecryptedMsg = messages
			.getString("DECRYPT_MGR_FILE_DECRYPTED");
	private final String decryptingMsg = messages
			.getString("DECRYPT_MGR_DECRYPTING");
	private final String saveToMsg = messages.getString("DECRYPT_MGR_SAVE_TO");
	private final String totalMsg = messages.getString("DECRYPT_MGR_TOTAL_MSG");

	private long startTime = System.currentTimeMillis();

	private long bytesDecrypted = 0;
	private long blockCount = 0;
	private long totalBytes = 0;
	private long lastBytes = 0;
	private long currentFileSize = 0;
	private long elapsedTime = 0;
	private long lastUpdate = 0;
	private long ticks = 0;
	private String currentFilename = "";
	private String saveToPath = "";

	/**
	 * Builds a local-time "yyyy-MM-dd HH:mm:ss" string by hand, zero-padding each field below 10.
	 * Calendar months count from zero, hence the +1. Hour 9 and minute 7, for example, come out as
	 * "09:07".
	 */
	private final String currentTimestamp() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		return new StringBuffer().append(Integer.toString(year)).append("-")
				.append((month < 10) ? "0" : "").append(
						Integer.toString(month)).append("-").append(
						(day < 10) ? "0" : "").append(Integer.toString(day))
				.append(" ").append((hour < 10) ? "0" : "").append(
						Integer.toString(hour)).append(":").append(
						(minute < 10) ? "0" : "").append(
						Integer.toString(minute)).append(":").append(
						(second < 10) ? "0" : "").append(
						Integer.toString(second)).toString();
	}

	/**
	 * Fills the message's arguments 0, 1 and 2 with the timestamp, the last recorded save-to path
	 * and the last recorded size, formatted by DataUtils.
	 */
	public final void doFileDecrypted(PayloadEvent event) {
		String timestamp = this.currentTimestamp();
		String s2 = DataUtils.formatSizeAuto(currentFileSize);

		String payload = event.getPayload().toString();
		Object[] args = new Object[3];
		args[0] = timestamp;
		args[1] = saveToPath;
		args[2] = s2;
		String s = MessageFormat.format(fileDecryptedMsg, args);
		System.out.println(s);
	}

	/**
	 * Keeps only the part after the last separator of either kind, so mixed paths work. For
	 * "dir\sub/a.txt", the backslash step leaves "sub/a.txt" and the slash step leaves "a.txt".
	 */
	public final void doSetCurrentFilename(PayloadEvent event) {
		currentFilename = event.getPayload().toString();
		int slashIndex = currentFilename.lastIndexOf("\\");
		if (slashIndex != -1) {
			currentFilename = currentFilename.substring(slashIndex + 1);
		}
		slashIndex = currentFilename.lastIndexOf("/");
		if (slashIndex != -1) {
			currentFilename = currentFilename.substring(slashIndex + 1);
		}
	}

	public final void doStartDecrypt(PayloadEvent event) {
		String timestamp = this.currentTimestamp();
		Object[] args = { timestamp };
		String s = MessageFormat.format(startMsg, args);
		System.out.println(s);
	}

	public final void doStopDecrypt(PayloadEvent event) {
		String timestamp = this.currentTimestamp();

		// The end message is printed as is, inside a bracketed timestamp, and is not passed
		// through MessageFormat.
		System.out.println("[" + timestamp + "] " + endMsg);
	}

	public final void doSetCurrentFileSize(PayloadEvent event) {
		// The payload must be a Long, or the cast throws ClassCastException.
		currentFileSize = ((Long) event.getPayload()).longValue();
	}

	/**
	 * Records the target path first so that a later doFileDecrypted reports it. The size printed
	 * is whatever the last doSetCurrentFileSize stored.
	 */
	public final void doSetSaveTo(PayloadEvent event) {
		saveToPath = event.getPayload().toString();
		String timestamp = this.currentTimestamp();
		String s2 = DataUtils.formatSizeAuto(currentFileSize);
		Object[] args = { timestamp, saveToPath, s2 };
		String s = MessageFormat.format(decryptingMsg, args);
		System.out.println(s);
	}

	public final void doShowStatus(PayloadEvent event) {
		String payload = event.getPayload().toString();
		String timestamp = this.currentTimestamp();
		Object[] args = { timestamp, payload };
		// Argument 0 is the timestamp and argument 1 is the payload text.
		String s = MessageFormat.format(statusMsg, args);
		System.out.println(s);
	}

	/**
	 * Display message
	 *
	 * @param event
	 *            PayloadEvent
	 */
	public final void doUserInterrupted(PayloadEvent event) {
		// Prints the payload text exactly as sent.
		String str = event.getPayload().toString();
		System.out.println(str);
	}

	public DecryptAdapter() {
		super();
	}

}
