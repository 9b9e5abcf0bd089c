package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Index of the backup files stored in a backup folder. The index is loaded from the index file, or rebuilt by
 * scanning the folder when the index file is missing or corrupted.
 * 
 * @see BackupDirectory
 */
class BackupFileIndex
{
    /** Generic entry list. */
    private Vector entries;

    /** True if index rebuilt rather than loaded. */
    private boolean rebuilt;

    // True if map is modified.
    private boolean modified;

    // Current format version.
    private int version;

    // Index file.
    private File indexFile;

    // Source of this index set.
    private String sourceName;

    /** Top-level directory owning this index. */
    private final BackupDirectory owner;

    // Creates an index loaded from the specified index file.
    public BackupFileIndex( BackupDirectory top, File path, String sn )
    {
        owner = top;

        entries = new Vector( 10 ); // Initial capacity
        rebuilt = false;
        modified = false;
        version = 0;

        indexFile = path;
        sourceName = sn;

        // Loading happens in the constructor, so a missing or corrupted index file is already
        // rebuilt from the folder when the object is returned.
        load();
    }

    /**
     * Return an enumeration of the entries whose relative path starts with a prefix.
     * 
     * <p>
     * If the <code>prefix</code> is null, all entries are listed.
     * </p>
     * 
     * @param prefix Path prefix, or null if complete list requested.
     */
    public final synchronized Enumeration listEntries( String prefix )
    {
        // The result is a separate Vector, so the returned enumeration is not affected by later
        // changes to entries.
        Vector result = new Vector( entries.size() ); // Same size as starting point
        Enumeration i = entries.elements();

        while ( i.hasMoreElements() )
        {
            DeltaFile file = (DeltaFile) i.nextElement();

            // This is a plain string prefix test: "a/b" also matches "a/bc", and an empty prefix
            // matches every entry.
            if ( (prefix != null) && !file.getRelativePath().startsWith( prefix ) )
            {
                continue;
            }

            result.addElement( file );
        }

        return result.elements();
    }

    /* ----------------------------------------------------------------------------- */

    // *************************************** PRIVATE *********************************************************

    /**
     * Loads the backup file entries from the index file. A missing or unreadable index file causes a rebuild.
     */
    private final synchronized void load()
    {
        String[] rec;

        try
        {
            InputStreamReader in = new InputStreamReader( new FileInputStream( indexFile ), "UTF8" );
            BufferedReader reader = new BufferedReader( in, 2048 );
            final CsvRecordReader r = new CsvRecordReader( reader, "nrtf", "\n\r\t\f", "#;!" );

            try
            {
                // --- Read file entries

                while ( (rec = r.readRecord()) != null )
                {
                    // A record needs at least ten fields; fewer throw
                    // ArrayIndexOutOfBoundsException, which triggers a rebuild below.
                    String name = rec[0];
                    String compAlg = rec[1];
                    String encryptAlg = rec[2];
                    String hashAlg = rec[3];
                    long length = Long.parseLong( rec[4] );
                    String type = rec[5];
                    // Only the exact value "T" marks an entry deleted; anything else, including
                    // "t", counts as present.
                    boolean deleted = "T".equals( rec[6] );
                    String password = rec[7];
                    String binary = rec[8];                 // binary file name
                    long snTime = Long.parseLong( rec[9] );
                    // Fields from index 10 on are optional and fall back to defaults, so shorter
                    // records still load.
                    long snHigh = rec.length > 10 ? Long.parseLong( rec[10] ) : -1L;

                    int partialnr   = rec.length > 11 ? Integer.parseInt( rec[11] ) : -1;
                    int dbrecordId  = rec.length > 12 ? Integer.parseInt( rec[12] ) : -1;
                    String info3    = rec.length > 13 ? rec[13] : "-1";
                    
                    String owner       = rec.length > 14 ? rec[14] : "";
                    String group       = rec.length > 15 ? rec[15] : "";
                    String permissions = rec.length > 16 ? rec[16] : "";
                    String compressSet = rec.length > 17 ? rec[17] : "";
                    String encryptSet  = rec.length > 18 ? rec[18] : "";
                    String modifSet    = rec.length > 19 ? rec[19] : "";
                    String accesSet    = rec.length > 20 ? rec[20] : "";
                    String attributes  = rec.length > 21 ? rec[21] : "";

                    String addCrc      = rec.length > 22 ? rec[22] : "";  //additional CRC value
                    // An empty or missing CRC field gives 0; any other non-numeric value throws
                    // and forces a rebuild.
                    long   crcValue    = "".equals( addCrc ) ? 0 : Long.parseLong( addCrc );

                    DeltaFile item =
                        new DeltaFile
                        ( name, compAlg, encryptAlg, hashAlg, length, type, deleted, 
                        password, snTime, snHigh, 
                        sourceName, partialnr, dbrecordId, info3, owner, group, permissions, 
                        compressSet, encryptSet, modifSet, accesSet, attributes, crcValue );

                    // The binary name is resolved against the folder holding the index file.
                    if ( !item.hasFile() )
                        item.setFile( new File( indexFile.getParent(), binary ) );

                    //add entry to list
                    entries.addElement( item );
                }
            }
            finally
            {
                // The reader is closed before any catch block runs, so rebuild() never sees an
                // open index file.
                r.close();
            }
        }
        catch ( java.io.FileNotFoundException eNotFound )
        {
            rebuild(); //force scan of directories
        }
        catch ( java.io.IOException e )
        {
            String rebuildMsg = "[BackupFileIndex.load] Rebuilding corrupted index '"
                + indexFile.getAbsolutePath() + "' ";

            rebuild(); //force scan of directories
        }
        catch ( NumberFormatException eFormat )
        {
            // Raised by Long.parseLong or Integer.parseInt on a malformed numeric field.
            rebuild(); //force scan of directories
        }
        catch ( ArrayIndexOutOfBoundsException eFields )
        {
            rebuild(); //force scan of directories
        }
    } //private final synchronized void load()

    /**
     * Rebuilds the index by reading every file of the backup folder. Files that cannot be read are deleted.
     */
    private final synchronized void rebuild()
    {
        // A load that failed partway may have added some entries already; they are dropped here.
        entries.removeAllElements();
        File deltaFolder = new File( indexFile.getParent() );

        // list() returns null when the folder is missing or unreadable; the loop then adds
        // nothing.
        String[] list = deltaFolder.list();

        for ( int i = 0; ((list != null) && (i < list.length)); i++ )
        {
            // Every name in the folder is tried, whatever it is.
            File bfile = new File( deltaFolder, list[i] ); // file entry object

            try
            {
                DeltaFile e = new DeltaFile( bfile );
                entries.addElement( e );
            }
            catch ( IOException ex )
            {
                // delete corrupted files
                FileUtil.deleteFile( bfile );

                String MSG = "[BackupFileIndex.rebuild] Removed corrupted backup file '"
                    + bfile.getAbsolutePath() + "'";
            }
        }

        rebuilt = true;
    } //private final synchronized void rebuild()
}
