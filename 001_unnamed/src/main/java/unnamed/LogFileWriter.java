package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Writes journal records into a chain of log files named by a 15-bit sequence kept in store. Open,
 * close, append and rotate are synchronized on this writer.
 */
public class LogFileWriter implements LfsDebugFlags {

    private LruCache buffer = new BoundedLruCache(1024);

    // ===========
    // temporary folder for log files
    // ===========
    private File logDir;

    // ===========
    // store for log file sequence number
    // ===========
    private FileEntry3 store;

    // ===========
    // maximum allowed log file size
    // ===========
    private int maxSize;

    // ===========
    // maximum allowed age of a log file
    // ===========
    private long maxAge;

    // ===========
    // whether this log file writer is open
    // ===========
    private boolean open = false;

    // ===========
    // log file for writting log records
    // ===========
    private LogFile logWriter;

    // ===========
    // constructor
    // ===========
    LogFileWriter(FileEntry3 metafile) {
        // Default limits: 10 * 1024 * 1024 = 10485760 for the file size and 5000 for the age.
        this(metafile, 10 * 1024 * 1024, // 10M
                5000);
    }

    // ===========
    // constructor
    //
    // @param metafile special file containing current log sequence number
    // @param maxSz maximum allowed log file size
    // @param age maximum allowed age of a log file
    // ===========
    LogFileWriter(FileEntry3 metafile, int maxSz, long age) {
        store = metafile;

        maxSize = maxSz;

        maxAge = age;

        // logDir is read once here. Later changes to store do not change where fileForSequence
        // puts files.
        logDir = store.getLogDir();
    }

    // ===========
    // construct a new WriteBytesEntry log record and append it to the journal
    // ===========
    final void appendBytes(long modifiedTime, long bytes, String id, byte[] extra, int startAt, int lastOne, byte field)
            throws AppIOException {
        LogEntry logRecord;

        logRecord = new WriteBytesEntry(modifiedTime, bytes, id, extra, startAt, lastOne, field);

        // Every append method ends in append2, so any append may rotate to a new file.
        append2(logRecord);
    }

    // ===========
    // construct a new FileOutputOption record and append it to the journal
    // ===========
    final void appendBoolean(long stage, long seq, String file, boolean context) throws AppIOException {
        LogEntry newRecord;

        newRecord = new FileOutputOption(stage, seq, file, context);

        append2(newRecord);
    }

    // ===========
    // construct a ScheduledUnit record and append it to the journal
    // ===========
    final void appendLongRecord(long stage, long seq, String handle, long target, byte wouldBlock, long length)
            throws AppIOException {
        ScheduledUnit logRecord;

        logRecord = new ScheduledUnit(stage, seq, handle, target, wouldBlock, length);

        append2(logRecord);
    }

    // ===========
    // construct a FileTimestampEntry record and append it to the journal
    // ===========
    final void appendLong(long stage, long seq, String handle, long offset) throws AppIOException {
        FileTimestampEntry logRecord;

        logRecord = new FileTimestampEntry(stage, seq, handle, offset);

        append2(logRecord);
    }

    // ===========
    // construct a TextFileRecord and append it to the journal
    // ===========
    final void appendPair(long stage, long seq, String handle, String rename) throws AppIOException {
        TextFileRecord logRecord;

        logRecord = new TextFileRecord(stage, seq, handle, rename);

        append2(logRecord);
    }

    // ===========
    // construct a TimestampedRecord and append it to the journal
    // ===========
    final void appendIntRecord(long stage, long seq, String handle, long state) throws AppIOException {
        TimestampedRecord r;

        r = new TimestampedRecord(stage, seq, handle, state);

        append2(r);
    }

    // ===========
    // construct a DeleteFileTask record and append it to the journal
    // ===========
    final void appendRecord(long stage, long seq, String handle) throws AppIOException {
        DeleteFileTask logRecord;

        logRecord = new DeleteFileTask(stage, seq, handle);

        append2(logRecord);
    }

    // ===========
    // construct a RenameFileEntry record and append it to the journal
    // ===========
    final void appendString(long state, long target, String file, String context) throws AppIOException {
        RenameFileEntry logRecord;

        logRecord = new RenameFileEntry(state, target, file, context);

        append2(logRecord);
    }

    // ===========
    // construct a DirectoryNode record and append it to the journal
    // ===========
    final void appendEntry(long state, long context, String file) throws AppIOException {
        DirectoryNode logRecord;

        logRecord = new DirectoryNode(state, context, file);

        append2(logRecord);
    }

    // ===========
    // whether this writer is open
    //
    // @return open flag
    // ===========
    public final boolean isOpen() {
        return open;
    }

    // ===========
    // open to write log records
    // ===========
    public final synchronized void open() throws AppIOException {
        // Opening twice has no effect. The first open always rotates, so each open starts a fresh
        // file under the next sequence. An IOException becomes AppIOException carrying only its
        // message; the stack trace is printed only when lfsDebug is set.
        if (open) {
            return;
        }

        try {
            rotate();
        } catch (IOException except) {

            if (lfsDebug) {
                except.printStackTrace();
            }
            throw new AppIOException(except.getMessage());
        }

        // set flag
        open = true;
    }

    // ===========
    // close this log file writer when it's no longer needed
    //
    // @exception IOException in case of IO error
    // ===========
    public final synchronized void close() throws IOException {
        // Closing twice has no effect. logWriter is kept, and the next rotate calls closeFile on
        // it again.
        if (!open) {
            return;
        }

        {

            if (logWriter != null) {
                logWriter.closeFile();
            }
        }

        // clear open flag
        open = false;
    }

    // ===================
    // obtain current log file sequence
    //
    // @return log file sequence
    // ===================
    public final synchronized short getSequence() {
        return store.getLogFileSeq();
    }

    // ===========
    // delete all files here
    // ===========
    public final synchronized void delete() {
        FileUtil.deleteTree(logDir);
    }

    // ===========
    // close current log file and create a new one
    // ===========
    final synchronized void rotate() throws IOException {
        // close current one

        {

            // close the log writer

            if (logWriter != null) {
                // Order matters: the old file is closed first, then nextLogFile advances and saves
                // the sequence. Only after that is the sequence read back, so the new LogFile gets
                // the new number.
                logWriter.closeFile();
            }

            // obtain next file
            File newLog = nextLogFile();

            // obtain next log file sequence

            short sequence = getSequence();

            // delete to be safe

            if (newLog.exists()) {
                // Sequences wrap after 32768 rotations, so an older file with the same name may
                // still exist; it is removed first.
                newLog.delete();
            }

            // recreate

            logWriter = new LogFile(newLog, maxSize, store, sequence);
        }
    }

    // ====================
    // export a logFile by sequence
    //
    // @param redoMgr RedoManager
    // @param sequence log file sequence
    // @return exported file
    // @exception IOException in case of IO error
    // ====================
    public final File exportFile(RedoManager redoMgr, short sequence) throws IOException {
        // convert sequence to file name

        File logFile = fileForSequence(sequence);

        // rewrite header in case it's current log file

        if (logWriter.getFile().equals(logFile)) {
            // save header
            logWriter.writeHeader();
        }

        // redo

        redoMgr.redo(logFile);

        // return log file

        return logFile;
    }

    // ===========
    // append a log record to current log file
    //
    // @param logRecord log record to append
    // @exception AppIOException in case of IO error
    // ===========
    private final synchronized void append2(LogEntry logRecord) throws AppIOException {
        // open() must have run, so that logWriter is set. When appendRecord returns false, the
        // writer rotates and tries the same record again in the new file. The loop ends only once
        // some file accepts the record.
        try {
            // keep appending until it's success
            while (true) {

                if (logWriter.appendRecord(logRecord)) {
                    break;
                }

                // unsuccessful; rotate to a new log file
                rotate();
            }
        } catch (IOException except) {
            throw new AppIOException(except.getMessage());
        }
    }

    // ===========
    // obtain next sequence number
    //
    // @param sequence current sequence number
    // @return next sequence number
    // ===========
    public static final short nextSequence(short sequence) {
        // Masking with 0x7FFF keeps the result in 0..32767: 5 gives 6, 32767 wraps to 0, and -2
        // gives 32767.
        short MAX_SEQ = 32767;

        int nextSeq;

        nextSeq = (sequence + 1) & MAX_SEQ;

        return (short) nextSeq;
    }

    // ===========
    // obtain next log file and save its sequence
    //
    // @return next log file
    // ===========
    private final synchronized File nextLogFile() throws IOException {
        // read current sequence from persistent store

        short sequence = store.getLogFileSeq();

        // obtain next sequence

        sequence = nextSequence(sequence);

        // convert to file name

        File logFile = fileForSequence(sequence);

        // save next sequence to persistent store

        store.setLogFileSeq(sequence);
        // Saved before the new LogFile exists, so the stored sequence already names the file
        // rotate is about to create.
        store.save();

        return logFile;
    }

    // ===========
    // obtain log file for a sequence
    //
    // @param sequence log file sequence
    // @return log file
    // ===========
    public final File fileForSequence(short sequence) {
        // Pads the hex number to four digits: 26 gives log001a.alf and 0x1234 gives log1234.alf. A
        // negative sequence would give eight hex digits; nextSequence never produces one.
        String logName;

        if (sequence >= 0x1000) {
            logName = Integer.toHexString(sequence);
        } else {
            if (sequence >= 0x100) {
                logName = "0" + Integer.toHexString(sequence);
            } else if (sequence >= 0x10) {
                logName = "00" + Integer.toHexString(sequence);
            } else {
                logName = "000" + Integer.toHexString(sequence);
            }
        }

        logName = "log" + logName + ".alf";

        return new File(logDir, logName);
    }
}
