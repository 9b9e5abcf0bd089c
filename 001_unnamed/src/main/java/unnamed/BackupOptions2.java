/*
 * Defines the contract for reading a backup's header and body and writing them back, with a
 * factory that always builds an RpsManager from a source file, options and a log listener.
 */
package unnamed;

import java.io.File;

public abstract class BackupOptions2 implements DebugSettings
{
    public abstract AbstractBackupSetting readHeader () throws SetupException;
    public abstract XmlFileStore readBody () throws SetupException;
    public abstract void writeHeader (AbstractBackupSetting set);
    public abstract void writeBody (DeltaWriter writer, LogDispatcher listener) ;
    public abstract FileSystem getOptions ();

    public final static BackupOptions2 create (File sourceFile, FileSystem options,
            LogDispatcher listener) {
        return new RpsManager (sourceFile, options, listener);
    }

}
