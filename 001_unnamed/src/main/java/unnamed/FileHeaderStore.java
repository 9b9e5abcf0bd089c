package unnamed;

import java.io.IOException;

class FileHeaderStore {

    private final AftDataFile store;

    // ===========
    // constructor
    //
    // @param datafile data file this store manage
    // @param restore whether it's construction for restore
    // @exception IOException in case of IO error
    // ===========
    public FileHeaderStore(AftDataFile datafile, boolean restore) throws IOException {
        store = datafile;

        if (restore) {
            AftDataFile.writeRaf(store, new BufferedRandomAccessFile(AftDataFile.getFile(store), "rw",
                    AftDataFile.getRowSize(store)));
            readHeader();
        } else {
            // delete current file & construct a new one
            AftDataFile.getFile(store).delete();

            AftDataFile.writeRaf(store, new BufferedRandomAccessFile(AftDataFile.getFile(store), "rw",
                    AftDataFile.getRowSize(store)));
            initHeader();
        }
    }

    // ===========
    // save current length to store file
    //
    // @exception IOException in case of IO error
    // ===========
    public final void save() throws IOException {
        writeHeader();
    }

    // ===========
    // save current length to store file
    //
    // @exception IOException in case of IO error
    // ===========
    private final void writeHeader() throws IOException {
        // seek to start

        AftDataFile.getRaf(store).seek(0L);

        // save length

        AftDataFile.getRaf(store).writeLong(AftDataFile.readLength(store));
    }

    // ===========
    // read length from store file
    //
    // @exception IOException in case of IO error
    // ===========
    private final void readHeader() throws IOException {
        // seek

        AftDataFile.getRaf(store).seek(0L);

        // read length

        AftDataFile.writeLength(store, AftDataFile.getRaf(store).readLong());
    }

    // ===========
    // init empty store
    //
    // @exception IOException in case of IO error
    // ===========
    private final void initHeader() throws IOException {
        // seek

        AftDataFile.getRaf(store).seek(0L);

        // put empty length
        AftDataFile.writeLength(store, 16L);

        // put length
        AftDataFile.getRaf(store).writeLong(AftDataFile.readLength(store));

        // put zero size and capacity
        AftDataFile.getRaf(store).writeInt(0);
        AftDataFile.getRaf(store).writeInt(0);
    }
}
