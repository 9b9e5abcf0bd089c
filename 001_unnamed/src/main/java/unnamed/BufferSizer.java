/*
 * Chooses a read/write buffer size: either a fixed size that passes validation against CHUNK_SIZES
 * or, when none is set, a size tiered by file length. The sentinel -1 in bufferSize means no fixed
 * size. With -1, getBufferSize reports 8192 and computeBufferSize picks from the length tiers. The
 * stream given to the constructor is only stored and handed back by getOutput.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.File;

/**
 * Helper class for computing a suitable buffer size,
 * based on the size of the file.
 */
public class BufferSizer implements DeltaConstants {

    private DataOutputStream output;

    /**
     * Holds either -1 or a value found in CHUNK_SIZES; setBufferSize turns any rejected value back
     * into -1 instead of throwing.
     */
    private int bufferSize;

    public BufferSizer() {
        this(-1);
    }

    public BufferSizer(int bufferSize) {
        this(bufferSize, null);
    }

    public BufferSizer(int bufferSize, DataOutputStream output) {
        this.setBufferSize(bufferSize);
        this.output = output;
    }

    public final void setBufferSize(int bufferSize) {
        try {
            if (bufferSize == -1) {
                this.bufferSize = -1;
            } else {
                this.validateBufferSize(bufferSize);
                this.bufferSize = bufferSize;
            }
        } catch (InvalidBlockSizeException e) {
            this.bufferSize = -1;
        }
    }

    public final int getBufferSize() {
        return (this.bufferSize == -1 ? 8192 : this.bufferSize);
    }

    public final int computeBufferSizeForFile(final File file) {
        return this.computeBufferSize(file.length());
    }

    public final DataOutputStream getOutput() {
        return this.output;
    }

    public final int computeBufferSize(final long fileLength) {
        if (this.bufferSize == -1) {
            // We have not set a default using setBufferSize()
            //
            long GB = 1024 * 1024 * 1024;
            // The tiers use strict greater-than, so a 3 GB file gets 16 KB while a file of exactly
            // 2 GB falls through and gets 8192; GB is 2^30, which still fits the int product
            // before it widens to long.
            if (fileLength > 15 * GB) {
                return 64 * 1024;
            } else if (fileLength > 8 * GB) {
                return 32 * 1024;
            } else if (fileLength > 2 * GB) {
                return 16 * 1024;
            } else if (fileLength > 500L * 1024 * 1024) {

                return 8192;
            } else {

                return 4 * 1024;
            }
        } else {
            return this.bufferSize;
        }
    }

    /**
     * A matching size is also stored in bufferSize here, so calling this on its own changes the
     * sizer; a size that matches nothing leaves bufferSize untouched and throws.
     */
    public final void validateBufferSize(final int bufferSize) throws InvalidBlockSizeException {
        boolean validBlockSize = false;

        for (int i = 0; i < CHUNK_SIZES.length; i++) {

            if (CHUNK_SIZES[i] == bufferSize) {

                this.bufferSize = bufferSize;

                validBlockSize = true;
                break;
            }
        }
        if (!validBlockSize) {

            throw new InvalidBlockSizeException(bufferSize);
        }
    }

}
