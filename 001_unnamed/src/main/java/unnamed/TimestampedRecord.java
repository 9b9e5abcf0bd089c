/*
 * Log entry of type 5. writeTo appends one 8-byte long after the base entry's fields, and readBody
 * reads that long back. decode always returns null.
 */
package unnamed;

import java.io.IOException;

class TimestampedRecord extends LogEntry {
    long timestamp;
    
    public TimestampedRecord(long time, long sequence, String source) {
        // The timestamp defaults to 0.
        this(time, sequence, source, 0);
    }

    public TimestampedRecord(long time, long sequence, String source, long timestamp) {
        super(time, sequence, source);
        this.timestamp = timestamp;
    }

    final int getLength() {
        // Eight bytes more than the base entry, for the long that writeTo appends.
        return super.getLength() + 8;
    }
    
    final byte getType() {
        return 5;
    }

    final Object decode(Object context) {
        return null;
    }

    public final void writeTo(BufferedRandomAccessFile raf)
            throws IOException {

        super.writeTo(raf);
        raf.writeLong(timestamp);
    }

    protected final void readBody(BufferedRandomAccessFile raf)
            throws IOException {

        // Reads only the trailing long; none of the base entry's fields are read here.
        timestamp = raf.readLong();
    }    
    
}
