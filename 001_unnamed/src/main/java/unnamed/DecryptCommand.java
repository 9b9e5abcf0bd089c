package unnamed;

import java.awt.Dialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EventListener;
import java.util.Iterator;

/**
 * Decrypts the files of a decrypt set into a destination folder and reports the progress to a
 * <code>DecryptEventDispatcher</code>.
 */
public class DecryptCommand extends RestoreCommand
{
    private static LanguageBundle messages
        = AppConfig.getResources();
    private boolean cancelled = false;
    private DecryptEventDispatcher progressListener;
    private DecryptSetLocation settings;
    private Dialog dialog2;
    private String destination;
    private final String skipMsg
        = messages.getString( "ONLINE_RESTORE_CMD_SKIP_MSG" );
    private final String startMsg
        = messages.getString( "DECRYPT_MGR_START_MSG" );
    private final String listingMsg
        = messages.getString( "DECRYPT_CMD_DOWNLOADING_FILELIST_MSG");
    private final String endMsg
        = messages.getString( "DECRYPT_MGR_END_MSG" );
    private long startOffset;
    private String keyName;
    /**
     * Nothing in this class assigns it, so updateTimestamp() always resets the counter to 0.
     */
    private static long timestamp = 0;
    private Comparator comparator = new DescendingNameComparator( this );
    private EventListener listener2 = new DecryptEventHandler( this );

    /* ------------------------------------------------------------------- */

    /**
     * Decrypts files of a decrypt set.
     * 
     * @param settings Location and selection of the decrypt set.
     * @param keyName The key for decryption.
     * @param destination Destination directory.
     * @param progress Listens to progress during decryption.
     * @param dialog Dialog passed to the restore task.
     */
    public DecryptCommand( AppConfig context, 
                           DecryptSetLocation settings, 
                           String keyName, 
                           String destination, 
                           DecryptEventDispatcher progress, 
                           Dialog dialog 
                         )
    {
        super( context );

        this.settings = settings;
        this.progressListener = progress;
        this.destination = destination;
        this.keyName = keyName;

        // the listener is removed again in cleanup()
        progress.addListener( this.listener2 );

        this.dialog2 = dialog;
    }

    public final void execute()
    {
        // Runs on the caller's thread and returns only when decryption has finished.
        run();
    }

    /**
     * Runs the decryption and reports any error to the progress listener.
     */
    public final void run()
    {
        try
        {
            doRestore();
        }
        catch ( Exception e )
        {
            // Any failure ends up as a status message; cleanup() still runs after early returns
            // and exceptions.
            e.printStackTrace();
            progressListener.fireShowStatus( e.getMessage() );
        }
        finally
        {
            cleanup();
        }
    } //public final void run()

    /**
     * Checks that the destination is writable, builds the file tree of the decrypt set and decrypts its entries.
     */
    public final void doRestore()
        throws java.io.IOException
    {
        // Resets the shared byte counter before this run starts reporting progress.
        updateTimestamp();

        String sourceName = "";
        
        File dest = new File( destination );

        progressListener.fireStartDecrypt( this.startMsg );

        // isWritable() also creates the destination directory when it does not exist.
        if ( !isWritable( dest ))
        {
            String msg = messages.formatString1( "UNWRITABLE_DIR", dest.getAbsolutePath() );
            progressListener.fireShowStatus( msg );

            return;
        }

        progressListener.fireShowStatus( this.listingMsg );

        // The catalog gets its own dispatcher; listing progress reaches progressListener only
        // through buildTree.
        RestoreCatalog catalog = new RestoreCatalog( context, this.settings, new DecryptEventDispatcher() );

        if ( !("".equals( destination )) )
        {
            // With exactly one included path and no exclusions, the source is that path's parent.
            // Otherwise a single root path is used; with several roots sourceName stays "".
            if ( settings.getIncludedPaths().size() == 1
                && settings.getExcludedPaths().size() == 0 )
            {
                sourceName = FileUtil.getParentPath(
                    (String) settings.getIncludedPaths().get( 0 ) );

                if ( sourceName == null )
                {
                    sourceName = "";
                }
            }
            else
            {
                ArrayList sources = settings.getRootPaths();

                if ( sources.size() == 1 )
                {
                    sourceName = (String) sources.get( 0 );
                }
            }
        } // if destination ...

        DownloadSetHandler file = catalog.buildTree( progressListener );

        try
        {
            if ( file.isEmpty() )
            {
                // An empty set reports only the destination, and no stop event is fired.
                progressListener.fireShowStatus( destination );

                return;
            }

            try
            {
                decryptEntries( file, sourceName, dest, this.keyName, progressListener, this.dialog2, startOffset );
            }
            catch ( Exception e )
            {
                // Errors from decryptEntries are reported here, so the stop event below is still
                // fired.
                progressListener.fireShowStatus( e.getMessage() );
            }

            progressListener.fireStopDecrypt( this.endMsg );
        }
        finally
        {
            // Committed whether decryption succeeded, failed or found nothing.
            file.commit();
        }
    } //public final void doRestore() throws java.io.IOException

    /**
     * Passes every entry of <code>dirH</code> to a <code>FileRestoreTask</code>.
     * 
     * @param destDir Destination directory of the decrypted files.
     * @param keyName The key for decryption.
     */
    public final void decryptEntries( DownloadSetHandler dirH,
                                String sourceName,
                                File destDir,
                                String keyName,
                                DecryptEventDispatcher eventh,
                                Dialog restoreSettings,
                                long offset 
                              )
        throws IOException, ConfigException
    {
        BackupDirectory deltaDir = new BackupDirectory( new File( settings.getDecryptSetPath() ) );

        FileRestoreTask pendingEvents =
            new FileRestoreTask( sourceName, destDir, keyName, eventh, restoreSettings );

        try
        {
            Iterator ite = dirH.iterateDirectories();
            while ( ite.hasNext() )
            {
                // Entries are restored in iterator order; the first exception aborts the rest and
                // is rethrown.
                pendingEvents.restoreFile( (FileSetSnapshot) ite.next() );
            }
        }
        catch ( Exception e )
        {
            throw e;
        }
    } //public final void decryptEntries(...)

    /**
     * Creates <code>dest</code> if needed and tries to write a test file into it.
     *
     * @see  FileUtil#makeDirectories(File)
     */
    protected final boolean isWritable( File dest )
    {
        // A file named Test.tmp already in dest is overwritten and then deleted.
        File test = new File( dest, "Test.tmp" );

        try
        {
            FileUtil.makeDirectories( dest );
            OutputStream out = new FileOutputStream( test );

            try
            {
                out.write( 1 );
            }
            finally
            {
                out.close();
                test.delete();
            }

        }
        catch ( IOException ioException )
        {
            // Any IOException, including failure to create the directory, counts as not writable.
            return false;
        }

        return true;
    } //protected final boolean isWritable( File dest )

    /** Removes the progress listener and stops the restore log that the constructor started. */
    private final void cleanup()
    {
        progressListener.removeListener( this.listener2 );
        RestoreCommand.getMonitor( this ).stop();
    }

    /**
     * Resets the shared counter of <code>RestoreDecryptor</code>.
     */
    public final void updateTimestamp()
    {
        RestoreDecryptor.totalBytes = timestamp;
    }
}
