package unnamed;

import java.util.Calendar;

public class BackupSetAdapter extends AbstractEventAdapter {

	private final String formatNow() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);

		return new StringBuffer().append(Integer.toString(year)).append("-").append(
			month < 10 ? "0" : "").append(Integer.toString(month)).append("-").append(
			date < 10 ? "0" : "").append(Integer.toString(date)).append(" ").append(
			hour < 10 ? "0" : "").append(Integer.toString(hour)).append(":").append(
			min < 10 ? "0" : "").append(Integer.toString(min)).append(":").append(
			sec < 10 ? "0" : "").append(Integer.toString(sec)).toString();
	}
	
	/**
	 * <code>doLogInfo<code> - handles INFO logging; only builds the current timestamp.
	 * 
	 * @param info the PayloadEvent
	 */
	public final void doLogInfo(PayloadEvent info) {
		formatNow();
	}
	 
	/**
	 * <code>doLogWarn<code> - handles WARN logging; only builds the current timestamp.
	 * 
	 * @param warn the PayloadEvent
	 */
	public final void doLogWarn(PayloadEvent warn) {
		formatNow();
	}
	
	/**
	 * <code>doLogError<code> - handles ERROR logging; only builds the current timestamp.
	 * 
	 * @param error the Payload event
	 */
	public final void doLogError(PayloadEvent error) {
		formatNow();
	}
}
