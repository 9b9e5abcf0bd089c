/*
 * Writes one job's log lines and reads them back: each message becomes one line made of a
 * timestamp, a six-character tag and the text with line breaks flattened, and is handed to the
 * inherited enqueueMessage. startLogger runs this object's inherited run method on its own thread.
 * The log file is derived the same way for writing, listing and reading: log directory, then job
 * name, then "Backup", then the log name plus ".log". parseLogFile reads such a file back into
 * ConfigEntry objects, with paging and an optional tag filter.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BackupJobLogger extends RotatingFileWriter {
    /**
     * Used only when joining continuation lines in parseLogFile, so re-read entries use the
     * platform line separator.
     */
    protected static final String lineSeparator3 = System.getProperty("line.separator");
    /**
     * Single LF and CR bytes; the strings made from them are what the log methods replace with
     * spaces.
     */
    protected static final byte[] lfByte = new byte[] {0x0a};
    protected static final byte[] crByte = new byte[] {0x0d};
    protected static final String lfString = new String(BackupJobLogger.lfByte);
    protected static final String crString = new String(BackupJobLogger.crByte);

    private String jobName;
    private String logName;
    private AppConfig location;
    private Thread thread = null;

    public BackupJobLogger(final String jobName, final String logName, final AppConfig location) {
        // The log file is worked out from the same three values that getLogFile and loadEntries
        // use, so writing and reading agree on the path.
        super(getLogFile(jobName, logName, location), -1L, -1, 5000L);
        this.jobName = jobName;
        this.logName = logName;
        this.location = location;
    }

    public static final List listLogNames(final String jobName, final AppConfig location) {
        final File tmpFile = location.getLogDir();
        final File fileRoot = new File(tmpFile, jobName);
        // listFiles returns null when the Backup folder is missing or cannot be read; that case
        // yields an empty list.
        final File[] logs = new File(fileRoot, BackupJobLogger.getBackupFolderName()).listFiles();

        if (logs == null) return new ArrayList(1);

        ArrayList result = new ArrayList(logs.length);

        for (int i = 0;i < logs.length;i++) {
            // Each file name is returned with the ".log" suffix removed, so the results can be
            // passed back as logName.
            result.add(StringUtil.removeSuffix(logs[i].getName(), ".log"));
        }

        return result;
    }

    public final void logInfo(final String text) {
        // replace all CR and/or LF with space
        String info = StringUtil.replaceAll(text, BackupJobLogger.lfString, " ");
        // LF is replaced first and then CR, so "a\r\nb" becomes "a  b" with two spaces; a log
        // entry never spans lines when written.
        info = StringUtil.replaceAll(info, BackupJobLogger.crString, " ");
        // "[info]", "[warn]" and "[erro]" are all six characters, which matches the fixed offsets
        // that parseLogFile reads.
        enqueueMessage(new StringBuffer().append(DateUtil.getTimestamp()).append(" ").append("[info]").append(" ").append(info).toString());
    }

    public final void logWarn(final String text) {
        // replace all CR and/or LF with space
        String info = StringUtil.replaceAll(text, BackupJobLogger.lfString, " ");
        info = StringUtil.replaceAll(info, BackupJobLogger.crString, " ");
        enqueueMessage(new StringBuffer().append(DateUtil.getTimestamp()).append(" ").append("[warn]").append(" ").append(info).toString());
    }

    public final void logError(final String text) {
        // replace all CR and/or LF with space
        String info = StringUtil.replaceAll(text, BackupJobLogger.lfString, " ");
        info = StringUtil.replaceAll(info, BackupJobLogger.crString, " ");
        enqueueMessage(new StringBuffer().append(DateUtil.getTimestamp()).append(" ").append("[erro]").append(" ").append(info).toString());
    }

    public final int loadEntries(final Collection collection, final int skip, final int count, final String type) throws IOException {
        // Re-derives the file from the stored job, log name and location, so it reads the file
        // this logger was built for.
        return parseLogFile(getLogFile(jobName, logName, location), collection, skip, count, type);
    }

    /**
     * Returns the count of all lines that pass the filter, not just the ones added. For example,
     * with skip 10, count 5 and 30 matching lines, entries 11 to 15 are added and 30 is returned,
     * so callers can page. A null or empty type matches every tag; otherwise type must equal the
     * bracketed tag, such as "[warn]".
     */
    public final int parseLogFile(final File in, final Collection collection, final int skip, final int count, final String type) throws IOException {
        int lineCount = 0;
        int total = 0;
        int actual = 0;

        // The file is decoded as UTF-8; a missing file throws before the try block, so there is no
        // reader to close.
        final InputStreamReader inputStream = new InputStreamReader(new FileInputStream(in), "UTF8");
        final BufferedReader reader = new BufferedReader(inputStream);

        try {
            String line = "";

            ConfigEntry entry = null;

            while ((line = reader.readLine()) != null) {
                lineCount++;

                // skip blank lines
                if ("".equals(line.trim())) continue;

                // set current entry if prefix is satisfied
                if (line.length() >= 29 && line.charAt(0) == '[') {
                    // Fixed columns: characters 0 to 20 are the timestamp, 22 to 27 the
                    // six-character tag, and 29 onward the text. The length check of 29 and the
                    // leading '[' keep the substrings in range.
                    final String timestamp = line.substring(0, 21);
                    final String type0 = line.substring(22, 28);
                    final String text = line.substring(29);

                    // filter by type and range
                    if (type == null || "".equals(type) || type.equals(type0)) {
                        total++;

                        // Entries are added only after skip matches have passed, and only until
                        // count entries have been added; counting goes on to the end of the file.
                        if (total > skip && actual < count) {
                            actual++;

                            // create a line and put into results
                            entry = new ConfigEntry(timestamp, type0, text);
                            collection.add(entry);
                        }
                    }
                }
                // set current entry if prefix is not satisfied
                else if (entry != null) {
                    // continuation lines make the entry multiline
                    entry.alias = new StringBuffer().append(entry.alias).append(BackupJobLogger.lineSeparator3).append(line).toString();
                }
            }
        }
        finally {
            reader.close();
        }

        return total;
    }

    public static final File getLogFile(final String jobname, final String logName, final AppConfig location) {
        final File tempFile = location.getLogDir();
        final File fileRoot = new File(tempFile, jobname);
        final File backupFolder = new File(fileRoot, BackupJobLogger.getBackupFolderName());
        final String logFileName = new StringBuffer().append(logName).append(".log").toString();
        final File logFile = new File(backupFolder, logFileName);
        return logFile;
    }

    public static final String getBackupFolderName() {
        return "Backup";
    }

    /**
     * The thread name carries the job and log names, and minimum priority keeps the logging thread
     * below other work.
     */
    public final void startLogger() {
        final String name = new StringBuffer().append("[Thread-BackupJobLogger] [").append(this.jobName).append("]").append("[").append(this.logName).append("]").toString();
        this.thread = new Thread(this, name);
        this.thread.setPriority(Thread.MIN_PRIORITY);
        this.thread.start();
    }
}
