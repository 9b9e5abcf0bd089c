/*
 * Keeps an in-memory list of DeltaFile entries for one directory and stores it as a UTF-8 CSV
 * index file in that directory. The constructor loads the index at once. If the file is missing or
 * a record cannot be parsed, the list is rebuilt from the other files in the directory and written
 * back. addEntry either returns a matching entry or gives the new one a unique file name, and
 * changes mark the index dirty so that saveIfDirty writes only after a change. Most methods
 * synchronize on the instance.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedList;

class BackupFileIndex2 {
    /**
     * Holds DeltaFile objects in insertion order; save writes them in this order and lookups
     * return the first match.
     */
    private LinkedList entries;
    /**
     * Set by changes to the entry list and cleared only after a save completes without an
     * exception.
     */
    private boolean dirty;
    private boolean readOnly;
    /**
     * Reference count raised by acquire and lowered by release; nothing here stops it from going
     * below zero.
     */
    private int usageCount;
    private String sourceName;
    private String tag;
    private String key;
    private File file;
    private final BackupSetFileSystem owner;
    
    public BackupFileIndex2(BackupSetFileSystem fs, String key, File file, 
            String sourceName, String providerName)
        throws IOException {
        
        super();
        
        this.owner = fs;
        entries = new LinkedList();
        dirty = false;
        readOnly = false;
        usageCount = 0;
        this.key = key;
        this.file = file;
        this.sourceName = sourceName;
        // The provider name is kept in the field called tag.
        this.tag = providerName;
        
        // Loading happens during construction, so creating an instance may read the directory,
        // delete unreadable sibling files and rewrite the index before the constructor returns.
        load();
    }
    
    public final boolean isReadOnly() {
        return readOnly;
    }
    
    public final void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
    
    public final File getFile() {
        return file;
    }
    
    public final String getKey() {
        return key;
    }
    
    public final synchronized void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
    
    public final synchronized void acquire() {
        usageCount++;
    }
    
    public final synchronized void release() {
        usageCount--;
    }
    
    public final synchronized boolean isInUse() {
        return usageCount > 0;
    }
    
    /**
     * Compares only the last path component of each entry's file with fileName, so entries with no
     * file never match.
     */
    public final synchronized boolean containsFileName(String fileName) {
        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            File filePath = ((DeltaFile)iter.next()).getFile();
            if (filePath != null && filePath.getName().equals(fileName))
                return true;
        }
        return false;
    }
    
    /**
     * An entry matches when its type equals type and its source is null or equals source. For
     * types "D" and "I" the entry's suffix must also equal prefixSuffix, unless prefixSuffix is
     * "", which accepts any suffix. A null source or type never matches.
     */
    public final synchronized boolean containsEntry(String source, String type, String prefixSuffix) {
        if (source == null || type == null)
            return false;
        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            DeltaFile fe = (DeltaFile)iter.next();
            String fileSource = fe.getSource();
            String fileType = fe.getType();
            if ((fileSource == null || fileSource.equals(source)) && fileType.equals(type)) {
                String suffix = fe.getSuffix();
                // Example: a "D" entry with suffix "x" is skipped for prefixSuffix "y" but matches
                // for "".
                if (("D".equals(type) || "I".equals(type)) && !suffix.equals(prefixSuffix)) {
                    if (!"".equals(prefixSuffix))
                        continue;
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * Uses the same matching rules as containsEntry and returns the first matching entry, or null.
     */
    public final synchronized DeltaFile findEntry(String source, String type, String prefixSuffix) {
        if (source == null || type == null)
            return null;
        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            DeltaFile fe = (DeltaFile)iter.next();
            String fileSource = fe.getSource();
            String fileType = fe.getType();
            String suffix = fe.getSuffix();
            if (fileType.equals(type) && (fileSource == null || fileSource.equals(source))) {
                if (!"D".equals(type) && !"I".equals(type))
                    return fe;
                if ("".equals(prefixSuffix))
                    return fe;
                if (suffix.equals(prefixSuffix))
                    return fe;
            }
        }
        return null;
    }
    
    /**
     * Returns the existing entry when an equivalent one is already indexed. Returns null when fe
     * was appended, so a null result means fe itself is now in the list.
     */
    public final synchronized DeltaFile addEntry(DeltaFile fe) {
        String source = fe.getSource();
        String type = fe.getType();

        if (containsEntry(source, type, fe.getPrefixSuffix()))
            return findEntry(source, type, fe.getPrefixSuffix());
        
        // The base name is built from the owner, source, type and prefixSuffix. Entries in this
        // index with that base name get numbered copies.
        String nameString = BackupSetFileSystem.buildFileNameOf(owner, source, type, fe.getPrefixSuffix());
        File parent = file.getParentFile();
        File filePath = null;
        String fileName;
        int i = 0;
        
        // Tries the bare name, then name.1, name.2 and so on. If "abc" and "abc.1" are already
        // used, the entry gets "abc.2".
        while (true) {
            fileName = nameString+(i == 0 ? "" : "."+Integer.toString(i));
            filePath = new File(parent, fileName);
            if ( !containsFileName(fileName) )
                break;
            i++;
        }
        
        fe.setFile(filePath);
        entries.add(fe);
        // setDirty re-enters this object's lock, which is already held here.
        setDirty(true);
        return null;
    }
    
    public final synchronized void clearEntries() {
        entries.clear();
        setDirty(true);
    }    
    
    /**
     * Writes the whole list, replacing the file's previous content.
     */
    public final synchronized void save()
        throws IOException {
        
        // An empty index is stored as no file at all. The parent directory is removed as well,
        // which File.delete does only when the directory is empty.
        if (entries.isEmpty()) {
            file.delete();
            file.getParentFile().delete();
            return;
        }
        
        String path = file.getParent();
        // Creates the directory chain the first time an index is written into a new location.
        if (!file.exists())
            file.getParentFile().mkdirs();

        path = file.getPath();
        
        FileOutputStream os = new FileOutputStream(file);
        try {
            OutputStreamWriter sr = new OutputStreamWriter(os, "UTF8");
            BufferedWriter bf = new BufferedWriter(sr, 8192);
            // Each entry becomes one CSV record of 24 fields in a fixed order. load reads them
            // back by position, so the two methods must keep the same order.
            CsvWriter w = new CsvWriter(bf);
            try {
                Iterator iter = entries.iterator();
                while (iter.hasNext()) {
                    DeltaFile fe = (DeltaFile)iter.next();                

                    w.writeField(fe.getType());
                    w.writeField(fe.getPrefixSuffix());
                    w.writeField(fe.getSource());
                    w.writeField(fe.getFolder());
                    w.writeField( Long.toString(fe.getModifiedTime()) );
                    w.writeField(fe.getChecksum());
                    w.writeField(fe.isDirectory() ? "T" : "F");
                    w.writeField(fe.getExtension());
                    // Entries without a file record a name derived from their source instead of a
                    // file name.
                    if (!fe.hasFile())
                        w.writeField( BackupSetFileSystem.formatHexPathOf(owner, fe.getSource()) );
                    else 
                        w.writeField( fe.getFile().getName() );
                    w.writeField( Long.toString(fe.getSize()) );
                    w.writeField( Long.toString(fe.getModified()));
                    w.writeField( Integer.toString(fe.getVersion()));
                    w.writeField( Integer.toString(fe.getFlags()));
                    w.writeField( fe.getSuffix());
                    w.writeField( fe.getCreator() );
                    w.writeField( fe.getHash() );
                    w.writeField( fe.getNote() );
                    w.writeField( fe.getLogin() );
                    w.writeField( fe.getBsetId() );
                    w.writeField( fe.getHostName() );
                    w.writeField( fe.getReserved() );
                    w.writeField( fe.getDigest() );
                    w.writeField( Long.toString(fe.getSequence()) );
                    w.writeField( fe.getComment() );
                    w.newLine();
                }
            } finally {
                // Closing the CSV writer flushes the buffered text before the raw stream is closed
                // in the outer finally.
                w.close();
            }
        } finally {
            os.close();
        }
    }
    
    /**
     * If save throws, dirty stays true, so a later call tries again.
     */
    public final synchronized void saveIfDirty() 
        throws IOException {
        if (!dirty)
            return;
        
        save();
        dirty = false;
    }

    
    private final synchronized void load()
        throws IOException {        
        InputStream is = null;
        
        try {
            InputStreamReader sr = new InputStreamReader(new FileInputStream(file), "UTF8");
            BufferedReader rd = new BufferedReader(sr, 8192 );
            BufferedReader bf = new BufferedReader(rd, 8192 );
            // Records are read through CsvRecordReader; the three string arguments configure its
            // parsing.
            CsvRecordReader r = new CsvRecordReader(bf, "nrtf", "\n\r\t\f", "#;!");
            try {
                String type, path, source, checksum, ext, dataName, suffix, sizeStr, timeStr;
                String creator, hash, note, sourcepath, attrbuteStr, flagsStr, status, recover, hostname;
                String reserved, digest, sequenceStr, comment;
                long sequence, timestamp, size;
                long modified;
                int attributes, flags;
                String parts[];
                
                // The first ten fields are required; a shorter record raises an index exception,
                // which is handled as corruption below. Fields from index 10 on are optional and
                // take the defaults shown when missing.
                while ((parts = r.readRecord()) != null) {
                    type = parts[0];
                    path = parts[1];
                    sourcepath = parts[2];
                    source = parts[3];
                    timestamp = Long.parseLong(parts[4]);
                    checksum = parts[5];
                    boolean encrypted = "T".equals( parts[6] );
                    ext = parts[7];
                    dataName = parts[8];
                    sizeStr = parts[9];
                    size = Long.parseLong(sizeStr);
                    timeStr = parts.length > 10 ? parts[10] : "-1";
                    modified = Long.parseLong(timeStr);
                    attrbuteStr = parts.length > 11 ? parts[11] : "-1";
                    attributes = Integer.parseInt(attrbuteStr);
                    flagsStr = parts.length > 12 ? parts[12] : "-1";
                    flags = Integer.parseInt(flagsStr);
                    suffix = parts.length > 13 ? parts[13] : "-1";
                    creator = parts.length > 14 ? parts[14] : "";
                    hash = parts.length > 15 ? parts[15] : "";
                    note = parts.length > 16 ? parts[16] : "";
                    status = parts.length > 17 ? parts[17] : "";
                    recover = parts.length > 18 ? parts[18] : "";
                    hostname = parts.length > 19 ? parts[19] : "";
                    reserved = parts.length > 20 ? parts[20] : "";
                    digest = parts.length > 21 ? parts[21] : "";
                    sequenceStr = parts.length > 22 ? parts[22] : "";
                    // An empty or missing sequence field means 0. Any other text must parse as a
                    // long, or the whole index is rebuilt.
                    sequence = "".equals(sequenceStr) ? 0 : Long.parseLong(sequenceStr);
                    comment = parts.length > 23 ? parts[23] : "";
                    DeltaFile fe = new DeltaFile(type, path, sourcepath, source, timestamp, checksum, 
                            encrypted, ext, size, modified, sourceName, attributes, flags, suffix,
                            creator, hash, note, status, recover, hostname, reserved, digest, sequence, comment);
                    // Entries whose constructor did not set a file are pointed at dataName inside
                    // the index's own directory.
                    if ( !fe.hasFile() ) {
                        fe.setFile( new File(file.getParent(), dataName) );
                    }
                    entries.add(fe);
                }
            } finally {
                r.close();
            }            
        } catch (FileNotFoundException exxx) {
            rebuild();
        } catch (Exception x) {
            Object[] args = new Object[] {
                x.getClass().getName(), key, file.getAbsolutePath(), x.getMessage()
            };
            String fmt = "[{0}][BackupFileIndex.load] Rebuilding corrupted index, Key=''{1}'' Path=''{2}'' Exception=''{3}''";
            MessageFormat.format(fmt, args);
            x.printStackTrace();
            rebuild();
        } finally {
            if (is != null)
                is.close();
        }
    }
    
    /**
     * Rebuilds the list from the directory contents alone, treating every file other than the
     * index itself as a backup data file.
     */
    private final synchronized void rebuild() 
        throws IOException {
        entries.clear();
        
        File parent = file.getParentFile();
        // listFiles returns null when the parent is not a readable directory, and the loop guard
        // then leaves the list empty.
        File list[] = parent.listFiles();
        for (int i = 0; list != null && i < list.length; i++) {
            if (!list[i].equals(file)) {
                DeltaFile fe = null;
                try {
                    // A file that DeltaFile cannot read is deleted from disk rather than indexed,
                    // so a rebuild can remove data files.
                    fe = new DeltaFile( list[i] );
                    entries.add(fe);
                } catch (IOException iox) {
                    FileUtil.deleteFile(list[i]);
                    String msg = "[BackupFileIndex.rebuild] Removed corrupted backup file '"+list[i].getAbsolutePath()+"'";
                    System.out.println(msg);
                }
            }
        }

        // Writes the result when there is something to record, or when a stale index file exists.
        // In the second case an empty list makes save delete that file. When there is no index and
        // no entries, nothing is written.
        if (file.exists() || !entries.isEmpty()) {
            dirty = true;
            saveIfDirty();
        }
        
    }
}
