package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * A header file is stored as one block of blockSize bytes: a 6-byte id, the serialized entries,
 * then 0xFF padding up to the block end. When the entries do not fit, the block keeps only an id
 * and the entries go to extFile.
 */
public class HeaderFile extends EntryContainer {

    /**
     * Id of a block that carries its entries inline. HEADER_LENGTH is taken from this array, so
     * all three ids must stay 6 bytes long.
     */
    public static final byte[] HEADER_ID = {1, 2, 3, 4, 5, 6};
    /**
     * Id of a header block whose entries live in extFile. read() checks only the first two bytes
     * of this id and of HEADER_ID_5B.
     */
    public static final byte[] HEADER_ID_5A = {5, 10, 0, 0, 0, 0};
    /**
     * Id at the start of extFile. A main file that starts with it is rejected by read().
     */
    public static final byte[] HEADER_ID_5B = {5, 11, 0, 0, 0, 0};

    // length of HEADER_ID(s)
    private static final int HEADER_LENGTH = HeaderFile.HEADER_ID.length;

    // ===================
    // header file
    // ===================
    private File file;

    // ===================
    // extended header file
    // ===================
    private File extFile;
    private int blockSize;

    private FileSystem fileSystem;
    /**
     * Id that writeBlock and writeStream put in front of the data, and the id last read by read().
     * Its length sets the room left for entries: blockSize 512 leaves 506 bytes.
     */
    private byte[] header2 = {1, 2, 3, 4, 5, 6};

    // ===================
    // constructor with file system
    //
    // @param file header file
    // @param extFile extension data file
    // @param blockSize block size
    // @param fileSystem file system
    // ===================
    public HeaderFile(File file, File extFile, int blockSize, FileSystem fileSystem) {
        this.file = file;
        this.extFile = extFile;
        this.blockSize = blockSize;
        this.fileSystem = fileSystem;
    }

    /**
     * Builds an empty block. For size 10 this is the 6 id bytes followed by 4 bytes of 0xFF. A
     * size below the id length makes arraycopy throw IndexOutOfBoundsException.
     */
    public static final byte[] newBlock(int size) {
        byte[] blockData = new byte[size];

        // assign the header
        System.arraycopy(HEADER_ID, 0, blockData, 0, HEADER_ID.length);

        // fill in paddings
        for (int ii = HEADER_ID.length; ii < blockData.length; ii++) {
            blockData[ii] = (byte) 255; // 0xFF
        }

        return blockData;
    }

    private final byte[] paddingBytes() {
        // Fills everything after header2, so header2 must be set before the call. blockSize 512
        // with a 6-byte id gives 506 bytes of 0xFF. A blockSize below the id length throws
        // NegativeArraySizeException.
        byte[] paddingBuf = new byte[blockSize - header2.length];
        for (int ii = 0; ii < paddingBuf.length; ii++) {
            paddingBuf[ii] = (byte) 0xFF;
        }

        return paddingBuf;
    }

    // ===================
    // read records from a byte array
    //
    // @param blockData data
    // @exception StorageException in case of handle corruption error
    // ===================
    public final void readBlocks(byte[] blockData) throws StorageException {
        // Entries start right at offset 0, so the array passed in must not begin with the id
        // bytes.
        readRecords(blockData, 0);
    }

    // ===================
    // read records from a byte array at a fixed offset
    //
    // @param blockData data
    // @param offset offset to start from
    // @exception StorageException in case of handle corruption error
    // ===================
    public final void readRecords(byte[] blockData, int offset) throws StorageException {
        // delete all entries
        clear();

        // continute parsing the rest
        while (blockData.length > offset && blockData[offset] != (byte) 0xFF) {
            // Parsing stops at the array end or at a 0xFF byte where an entry would start. This is
            // why blocks are padded with 0xFF and why no entry may begin with that byte. clear()
            // above makes a read replace the entries rather than add to them. Each entry must
            // report a positive size, or the offset never moves on.
            KeyProvider entry = ParameterBlock.parse(blockData, offset);
            addEntry(entry);
            offset += entry.getSize();
        }
    }

    // ===================
    // write out this search file block
    //
    // @exception IOException in case of IO error
    // ===================
    public final void write() throws IOException {
        // Compared against blockSize minus the current id length. After setString the entries are
        // serialized again, because the TYPE entry changes the bytes written to extFile.
        byte[] header = super.toByteArray();

        // check to see whether header data can still be fitted into a block
        if (header.length > blockSize - header2.length) {
            // file data overflow, put them in a separate file
            setString("TYPE", "ATT"); // ATT -- attachment

            // attach the data
            writeSplit(super.toByteArray());
        } else {
            // no splitting, just write out the header in the header file
            header2 = HeaderFile.HEADER_ID;
            // header2 is reset to HEADER_ID on the line above, so a write after an earlier split
            // does not start with the 5A or 5B id.
            writeToFile(header);
        }
    }

    // ===================
    // Model 5A and model 5B (special FileHandler for split files)
    //
    // @param profileData profile data
    // @exception IOException in case of IO error
    // ===================
    private final void writeSplit(byte[] profileData) throws IOException {
        // first part: blocksize long, contains no real header, just some headerId bytes
        header2 = HeaderFile.HEADER_ID_5A;
        // The main file gets a full block holding the 5A id and only 0xFF. read() finds that id
        // and turns to extFile.
        writeBlock(paddingBytes(), file);

        // second part, arbitrary length
        header2 = HeaderFile.HEADER_ID_5B;
        // extFile gets the 5B id and all entries with no upper size. It is padded with 0xFF only
        // up to one block.
        writeStream(profileData, extFile);
    }

    // ===================
    // write bytes to output stream
    //
    // @param profileData data to write
    // @exception IOException in case of IO error
    // ===================
    private final void writeToFile(byte[] profileData) throws IOException {
        writeBlock(profileData, file);
    }

    // ===================
    // write bytes to output stream
    //
    // @param profileData data to write
    // @exception IOException in case of IO error
    // ===================
    private final void writeBlock(byte[] profileData, File file) throws IOException {
        // Every path writes exactly blockSize bytes: header2, the data, then 0xFF. Data longer
        // than blockSize minus the id length makes arraycopy throw IndexOutOfBoundsException
        // before anything is written.
        if (fileSystem == null) {
            // write to real file system

            // create parent directory if needed
            File parentDir = file.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }

            // delete the file if it's a directory
            if (file.exists()) {
                if (file.isDirectory()) {
                    // A directory at the target path is removed so the file can be created in its
                    // place.
                    file.delete();
                }
            }

            // A missing file is created through a stream. An existing one is overwritten in place
            // from offset 0. RandomAccessFile does not truncate, so any bytes after the first
            // block of a longer existing file are kept.
            if (!file.exists()) {
                // create a new empty file
                OutputStream outStream;

                outStream = new BufferedOutputStream(new FileOutputStream(file), 2048);
                try {
                    byte[] byteBlock = new byte[blockSize];

                    // write header
                    System.arraycopy(header2, 0, byteBlock, 0, header2.length);

                    // continue if there is any go
                    System.arraycopy(profileData, 0, byteBlock, header2.length, profileData.length);

                    // fill in paddings
                    for (int ii = header2.length + profileData.length; ii < byteBlock.length; ii++) {
                        byteBlock[ii] = (byte) 0xFF; // pad it with 0xff
                    }

                    // write out the data in block
                    outStream.write(byteBlock);

                    // end block writing scope
                } finally {
                    outStream.close();
                }
            } else {
                RandomAccessFile raf;

                raf = new RandomAccessFile(file, "rw");
                try {
                    raf.seek(0);

                    byte[] byteBlock = new byte[blockSize];

                    // write header
                    System.arraycopy(header2, 0, byteBlock, 0, header2.length);

                    // continue if there is any go
                    System.arraycopy(profileData, 0, byteBlock, header2.length, profileData.length);

                    // fill in paddings
                    for (int ii = header2.length + profileData.length; ii < byteBlock.length; ii++) {
                        byteBlock[ii] = (byte) 0xFF; // pad it with 0xff
                    }

                    // write out the data in block
                    raf.write(byteBlock);

                    // end block writing scope
                } finally {
                    raf.close();
                }
            }
        } else {
            // write to a file system
            String dirPath;
            String filePath;

            // create parent directory if needed
            filePath = file.getPath();
            dirPath = file.getParent();

            // create parent directory if needed
            if (dirPath != null && !fileSystem.exists2(dirPath)) {
                fileSystem.createDirectory(dirPath);
            }

            // always delete the original file handler
            if (fileSystem.mkdirs2(filePath)) {
                fileSystem.delete2(filePath);
            }

            // write in location 0
            RandomAccessFile raf;

            // As in the local path, the block goes to offset 0 of the file.
            raf = fileSystem.openRandomAccess(filePath, "rw");

            try {
                raf.seek(0);

                byte[] byteBlock = new byte[blockSize];

                // write header
                System.arraycopy(header2, 0, byteBlock, 0, header2.length);

                // continue if there is any go
                System.arraycopy(profileData, 0, byteBlock, header2.length, profileData.length);

                // fill in paddings
                for (int ii = header2.length + profileData.length; ii < byteBlock.length; ii++) {
                    byteBlock[ii] = (byte) 0xFF; // pad it with 0xff
                }

                // write out the data in block
                raf.write(byteBlock);
            } finally {

                raf.close();
            }
        }
    }

    // ===================
    // write bytes to output stream
    //
    // @param profileData data to write
    // @exception IOException in case of IO error
    // ===================
    private final void writeStream(byte[] profileData, File file) throws IOException {
        // Unlike writeBlock, the data is not limited to one block. With blockSize 512 and 100 data
        // bytes, 406 padding bytes follow. With 600 data bytes no padding is written and the file
        // is 606 bytes long.
        if (fileSystem == null) {
            // write to real file system

            // create parent directory if needed
            File parentDir = file.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }

            // delete the file if it's a directory
            if (file.exists()) {
                if (file.isDirectory()) {
                    file.delete();
                }
            }

            // create a new empty file
            OutputStream outStream;

            // FileOutputStream without append truncates an existing file, so bytes from a longer
            // earlier extFile do not remain.
            outStream = new BufferedOutputStream(new FileOutputStream(file), 2048);
            try {
                // write header
                outStream.write(header2);

                // continue if there is any go
                outStream.write(profileData);

                // padding
                if (profileData.length + header2.length < blockSize) {
                    byte[] paddings = new byte[blockSize - header2.length - profileData.length];

                    // fill up with paddings (0xFF)
                    for (int ii = 0; ii < paddings.length; ii++) {
                        paddings[ii] = (byte) 0xFF;
                    }

                    // write paddings
                    outStream.write(paddings);
                }
            } finally {
                outStream.close();
            }
        } else {
            // write to a file system
            String dirPath;
            String filePath;
            OutputStream outStream;

            // create parent directory if needed
            filePath = file.getPath();
            dirPath = file.getParent();

            // create parent directory if needed
            if (dirPath != null && !fileSystem.exists2(dirPath)) {
                fileSystem.createDirectory(dirPath);
            }

            // always delete the original file handler
            if (fileSystem.mkdirs2(filePath)) {
                fileSystem.delete2(filePath);
            }

            // write to location 0
            outStream = fileSystem.openOutput(filePath, false);

            try {
                // write header
                outStream.write(header2);

                // continue if there is any go
                outStream.write(profileData);

                // padding
                if (profileData.length + header2.length < blockSize) {
                    byte[] paddings = new byte[blockSize - header2.length - profileData.length];

                    // fill up with paddings (0xFF)
                    for (int ii = 0; ii < paddings.length; ii++) {
                        paddings[ii] = (byte) 0xFF;
                    }

                    // write paddings
                    outStream.write(paddings);
                }
            } finally {

                outStream.close();
            }
        }
    }

    // ===================
    // read the header file
    //
    // @exception IOException in case of IO error or invalid header
    // ===================
    public final void read() throws IOException {
        InputStream inStream;

        // obtain a stream

        if (fileSystem != null) {
            inStream = fileSystem.openInput(file.getPath());
        } else {
            inStream = new BufferedInputStream(new FileInputStream(file), 2048);
        }

        // With HEADER_ID, the remaining blockSize minus 6 bytes are read and parsed. With the 5A
        // id, the entries come from extFile instead. The 5B id in the main file, or any other id,
        // ends in an exception.
        try {
            // read header
            header2 = new byte[HEADER_LENGTH];
            // A file shorter than the 6-byte id fails here with StorageException.
            readFully(inStream, header2);

            // verify header
            if (Arrays.equals(HEADER_ID, header2)) {
                // correct header, continue
                byte[] currentBlock = new byte[blockSize - header2.length];

                // read a block
                readFully(inStream, currentBlock);

                // file header data
                readBlocks(currentBlock);
            } else if (HEADER_ID_5A[0] == header2[0] && HEADER_ID_5A[1] == header2[1]) {
                // 5a
                // special model
                readExtHeader();
            } else if (HEADER_ID_5B[0] == header2[0] && HEADER_ID_5B[1] == header2[1]) {
                // 5b
                // error, invalid file
                String exptMessg = "Found HEADER_ID_5B for file '" + file.toString() + "'";

                // The 5B case and the unknown-id case throw different exception types, so callers
                // can tell them apart.
                throw new FileHeaderException(exptMessg);
            } else {
                // error, invalid file
                String exptMessg = "Incorrect file header '" + file.toString() + "'";

                throw new FileHeaderExptException(exptMessg);
            }
            // end read scope
        } finally {

            // Closed in every case. For the 5A id, extFile is opened, read and closed while this
            // stream is still open.
            inStream.close();
        }
    }

    // ===================
    // obtain extended file header
    //
    // @exception IOException in case of IO error or invalid header
    // ===================
    private final void readExtHeader() throws IOException {
        byte[] headerBlock = new byte[HEADER_LENGTH];
        InputStream inStream;

        // obtain a stream
        if (fileSystem != null) {
            inStream = fileSystem.openInput(extFile.getPath());
        } else {
            inStream = new BufferedInputStream(new FileInputStream(extFile), 2048);
        }

        // Only the first two id bytes are checked. The rest of the stream after the 6 id bytes is
        // handed to readFrom.
        try {
            // read header
            readFully(inStream, headerBlock);

            // verify HEADER_ID_5B
            if (HEADER_ID_5B[0] == headerBlock[0] && HEADER_ID_5B[1] == headerBlock[1]) {
                // correct, read
                readFrom(inStream);
            } else {
                // invalid file
                String exptMessg =
                        "[FileHander.readHeaderExt] Cannot find HEADER_ID_5B for '" + extFile.toString() + "'";

                throw new FileHeaderExptException(exptMessg);
            }
        } finally {
            inStream.close();
        }
    }

    // ===================
    // obtain file data (header and content data)
    //
    // @return byte array representing this file handler
    // ===================
    public final byte[] toByteArray() {
        // Returns the full padded block, not the bare entries that super.toByteArray returns.
        return getBlockWithHeader();
    }

    // ===================
    // obtain this handler as a block with padding and headers
    //
    // @return block bytes
    // ===================
    public final byte[] getBlockWithHeader() {
        // Always uses HEADER_ID, whatever header2 holds. With blockSize 64 and 20 content bytes: 6
        // id bytes, 20 data bytes, 38 bytes of 0xFF. Content longer than blockSize minus 6 throws
        // IndexOutOfBoundsException.
        int dataOffset = 0;

        byte[] content = super.toByteArray();
        byte[] blockData = new byte[blockSize];

        // assign headers first
        System.arraycopy(HEADER_ID, 0, blockData, dataOffset, HEADER_ID.length);

        dataOffset = HEADER_ID.length;

        // transfer the data
        System.arraycopy(content, 0, blockData, dataOffset, content.length);
        dataOffset += content.length;

        for (int ii = dataOffset; ii < blockData.length; ii++) {
            blockData[ii] = (byte) 0xFF;
        }

        // done
        return blockData;
    }

    // ===================
    // fill a byte array completely from a stream
    //
    // @param inStream stream to read from
    // @param response receiver of the data
    // @exception IOException in case of IO error or premature end of stream
    // ===================
    private static final void readFully(InputStream inStream, byte[] response) throws IOException {
        // A single read may return fewer bytes than asked for, so reading repeats until the array
        // is full. Reaching end of stream first gives StorageException. A zero-length array
        // returns after one read of 0 bytes.
        int offset = 0;
        int bytesRead;

        // read from stream

        do {
            bytesRead = inStream.read(response, offset, response.length - offset);

            // check to see whether it's end of stream

            if (bytesRead == -1) {
                throw new StorageException("Block Corruption");
            }

            // keep track of number of bytes read

            offset = offset + bytesRead;
        } while (offset != response.length);
    }
}
