/*
 * Prints timestamped restore progress to standard output in response to events from the restore
 * command; Restore.restore registers one instance on its EventBroadcaster2. Setter-style handlers
 * only store payload values such as sizes, file numbers and the file name. Reporting handlers
 * format resource-bundle templates with MessageFormat and print them. doFileDownloaded and
 * doSetSaveTo print currentFileSize, so a file's size event must arrive before those two for the
 * figure to belong to that file.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Calendar;

public class RestoreAdapter extends RestoreEventAdapterBase {

	private static final LanguageBundle resourceBundle = new LanguageBundle("AcbcoreRes");
	private final String userInterruptedMsg = resourceBundle.getString("USER_INTERRUPTED");
	private final String hourLabel = resourceBundle.getString("HOUR");
	private final String minuteLabel = resourceBundle.getString("MINUTE");
	private final String secondLabel = resourceBundle.getString("SECOND");
	
	private String startMsg = resourceBundle.getString("RESTORE_MGR_START_MSG");
	private String endMsg = resourceBundle.getString("RESTORE_MGR_END_MSG");
	private String statusMsg = resourceBundle.getString("RESTORE_MGR_STATUS_MSG");
	private final String fileDownloadedMsg = resourceBundle.getString("RESTORE_MGR_FILE_DOWNLOADED");
	private final String downloadingMsg = resourceBundle.getString("RESTORE_MGR_DOWNLOADING");
	private final String saveLocationMsg = resourceBundle.getString("RESTORE_MGR_SAVE_LOC");
	private final String totalDownloadMsg = resourceBundle.getString("RESTORE_MGR_TOTAL_DOWNLOAD");
	private final String currentDownloadMsg = resourceBundle.getString("RESTORE_MGR_CURRENT_DOWNLOAD");
	private final String downloadSpeedMsg = resourceBundle.getString("RESTORE_MGR_DOWNLOAD_SPEED");
	
	private long startTime = System.currentTimeMillis();

	private long lastSpeedTime = 0;
	
	/**
	 *  total size of the files to restore
	 */
	private long totalFileSize = 0;

	private long lastDownloadedBytes = 0;
	private long totalDownloadSize = 0;
	private long currentFileNo = 0;
	private long currentFileSize = 0;
	private long currentDownloadSize = 0;
	
	private long lastSampleBytes = 0;
	
	private String currentFilename = "";
	private String saveToPath = "";
	
	/**
	 * Local time as "yyyy-MM-dd HH:mm:ss", unlike Restore.dateStamp, which joins every part with
	 * hyphens; month is shifted from zero-based and each part is padded to two digits.
	 */
	private final String timeStamp() {
	  Calendar cal = Calendar.getInstance();	  
	  int year = cal.get(Calendar.YEAR);
	  int month = cal.get(Calendar.MONTH) + 1;
	  int date = cal.get(Calendar.DATE);
	  int hour = cal.get(Calendar.HOUR_OF_DAY);
	  int min = cal.get(Calendar.MINUTE);
	  int sec = cal.get(Calendar.SECOND);

	  return new StringBuffer(Integer.toString(year))
	  .append("-").append(month < 10 ? "0" : ""
	  ).append(Integer.toString(month))
	  .append("-").append(date < 10 ? "0" : ""
	  ).append(Integer.toString(date)
	  ).append(" ").append(hour < 10 ? "0" : ""
	  ).append(Integer.toString(hour)
	  ).append(":").append(min < 10 ? "0" : ""
	  ).append(Integer.toString(min)
	  ).append(":").append(sec < 10 ? "0" : ""
	  ).append(Integer.toString(sec)).toString();	  
		
	}

  /**
   * Fills {0} with the payload's text and {1} with the size stored by the most recent
   * doSetCurrentFileSize.
   */
  public final void doFileDownloaded(PayloadEvent event) {
  	final String payloadTimeStamp = timeStamp();
    
  	final String payloadFilename = event.getPayload().toString();
    final Object msgData[] = { payloadFilename,
                               DataUtils.formatSizeAuto(currentFileSize) };
    final String formattedMsg = MessageFormat.format(fileDownloadedMsg, msgData);
    
    System.out.println("[" + payloadTimeStamp + "] " + formattedMsg);
    return;
  }

  /**
   * Keeps only the text after the last backslash, then after the last slash: "dir\sub/file.txt"
   * becomes "sub/file.txt" and then "file.txt".
   */
  public final void doSetCurrentFilename(PayloadEvent event) {
  	
  	currentFilename = event.getPayload().toString();
  	int i = currentFilename.lastIndexOf("\\");
  	if (i != -1)
  	  currentFilename = currentFilename.substring(i+1);
  	
  	i = currentFilename.lastIndexOf("/");
  	if (i != -1)
  	  currentFilename = currentFilename.substring(i+1);
  	
    return;
  }

  /**
   * The start template carries the timestamp as {0}, so this line is printed without the bracketed
   * prefix the other handlers add.
   */
  public final void doStartRestore(PayloadEvent event) {
  	final String payloadTimeStamp = timeStamp();
  	
    final Object msgData[] = { payloadTimeStamp };
    final String formattedMsg = MessageFormat.format(startMsg, msgData);
    System.out.println(formattedMsg);
    return;
  }

  public final void doStopRestore(PayloadEvent event) {
  	final String payloadTimeStamp = timeStamp();  	
    System.out.println("[" + payloadTimeStamp + "] " + endMsg);
    return;
  }

  /**
   * The payload must be a Long; any other type throws ClassCastException here.
   */
  public final void doSetCurrentFileSize(PayloadEvent event) {
  	currentFileSize = ((Long)event.getPayload()).longValue();
    return;
  }

  public final void doSetSaveTo(PayloadEvent event) {
  	saveToPath = event.getPayload().toString();
  	final String payloadTimeStamp = timeStamp();  	
  	//  * {0} - save to folder
    //  * {1} - current file size
    final Object msgData[] = { saveToPath,
                               DataUtils.formatSizeAuto(currentFileSize)};
    final String formattedMsg = MessageFormat.format(downloadingMsg, msgData);
    
    System.out.println("[" + payloadTimeStamp + "] " + formattedMsg);
    return;
  }

  /**
   * The formatted size is followed by the literal text " bytes".
   */
  public final void doSetTotalSize(PayloadEvent event) {
    totalFileSize = ((Long)event.getPayload()).longValue();
    String totalSize = DataUtils.formatSizeAuto(totalFileSize);
    
    String payloadTimeStamp = timeStamp();

    System.out.println("[" + payloadTimeStamp + "] " + "Total restore file size: " + totalSize + " bytes");
    return;
  }

  /**
   * The local statusMsg shadows the field; the template is reached through this.statusMsg.
   */
  public final void doShowStatus(PayloadEvent event) {
  	String statusMsg = event.getPayload().toString();
  	final String payloadTimeStamp = timeStamp();  	
    //  * {0} - payload time stamp
    //  * {1} - status message
    final Object msgData[] = { payloadTimeStamp,
                               statusMsg};
    final String formattedMsg = MessageFormat.format(this.statusMsg, msgData);
    
    System.out.println(formattedMsg);
    
  	return;
  }

  /**
   * The payload must be an Integer; it is unboxed and reboxed before printing.
   */
  public final void doSetTotalFileNo(PayloadEvent event) {
  	final String payloadTimeStamp = timeStamp();
  	Integer totalFileNo = ((Integer)event.getPayload()).intValue();
    
    System.out.println("[" + payloadTimeStamp + "] " + "Total no. of file(s) to restore: " + totalFileNo);
  	
    return;
  }

  public final void doSetTotalDownloadSize(PayloadEvent event) {
  	totalDownloadSize = ((Long)event.getPayload()).longValue();
    return;
  }

  /**
   * An Integer payload is widened into the long field.
   */
  public final void doSetCurrentFileNo(PayloadEvent event) {
  	currentFileNo = ((Integer)event.getPayload()).intValue();
    return;
  }

  public final void doSetCurrentDownloadSize(PayloadEvent event) {
  	currentDownloadSize = ((Long)event.getPayload()).longValue();
    return;
  }

}//end of RestoreAdapter
