package unnamed;

import java.io.File;
import java.io.IOException;

// ===========
// a journal file: a 16 byte header followed by log records, the last one
// followed by an end of log byte (0xFF)
// ===========
class LogFile implements LfsDebugFlags {

    // ===========
    // mode of a logged write: the file is appended to through a stream
    // ===========
    static final byte MODE_READ = 0;

    // ===========
    // mode of a logged write: the file is written through a random access file
    // ===========
    static final byte MODE_WRITE = 1;

    // ===========
    // size of the header
    // ===========
    private static final long HEADER_SIZE = 16;

    // ===========
    // the journal file
    // ===========
    private File file;

    // ===========
    // maximum allowed log file size
    // ===========
    private int maxSize;

    // ===========
    // sequence number of this log file
    // ===========
    private short sequence;

    // ===========
    // end of the last log record
    // ===========
    private long length = HEADER_SIZE;

    private BufferedRandomAccessFile raf;

    // ===========
    // constructor
    //
    // @param logFile the journal file to create
    // @param maxSz maximum allowed log file size
    // @param metafile special file containing current log sequence number
    // @param seq sequence number of this log file
    // @exception IOException in case of IO error
    // ===========
    LogFile(File logFile, int maxSz, FileEntry3 metafile, short seq) throws IOException {
        file = logFile;

        maxSize = maxSz;

        sequence = seq;

        raf = new BufferedRandomAccessFile(file, "rw", 14);

        writeHeader();

        // an empty log
        raf.writeByte(0xFF);
    }

    // ===========
    // obtain the journal file
    // ===========
    final File getFile() {
        return file;
    }

    // ===========
    // append a log record unless the file would grow beyond its maximum size
    //
    // @param logRecord log record to append
    // @return false when the record does not fit
    // @exception IOException in case of IO error
    // ===========
    final synchronized boolean appendRecord(LogEntry logRecord) throws IOException {
        if (length > HEADER_SIZE && length + logRecord.getLength() + 1 > maxSize) {
            return false;
        }

        raf.seek(length);

        logRecord.writeTo(raf);

        length = raf.getFilePointer();

        // end of log
        raf.writeByte(0xFF);

        return true;
    }

    // ===========
    // save the header and write the records to disk
    //
    // @exception IOException in case of IO error
    // ===========
    final synchronized void writeHeader() throws IOException {
        raf.seek(0);

        raf.writeLong(length);
        raf.writeShort(sequence);
        raf.writeShort(0);
        raf.writeInt(0);

        raf.flush();

        raf.seek(length);
    }

    // ===========
    // save the header and close the file
    //
    // @exception IOException in case of IO error
    // ===========
    final synchronized void closeFile() throws IOException {
        writeHeader();

        raf.close();
    }
}
