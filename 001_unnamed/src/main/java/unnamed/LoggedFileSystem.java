package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/** Concrete <code>LoggedFileSystem</code> implementation. Operations are recorded
  * by a log writer while transactional and applied to a shadow directory while in sync mode.
  * @see LoggedFileInputStream
  * @see RandomAccessFile
  * @see BackupOutputStream
  * @see LogFileWriter
  * @see ShadowDirectory
  * @see LogControlFile
  */
class LoggedFileSystem extends FileSystem implements LfsDebugFlags
{
    /** Localized messages. */
    private static final ExceptionResources messages = new ExceptionResources();

    /* ------------------------------------------------------------------------ */

    /** Complete pathname to logged file-system base directory. */
    private File file;

    /** Control file holding the state of this file system. */
    private FileEntry3 controlFile;

    /** Logical volume storing the backed-up files. */
    private ShadowDirectory shadow;  //backed up files

    /** Log file writer for backed-up operations. */
    private LogFileWriter logWriter;

    /** Read/write lock guarding the file-system operations. */
    private ReadWriteGate lock;
    
    /* ------------------------------------------------------------------------ */

    /** Set once this file system has been closed; later operations fail. */
    private boolean closed = false;
    
    /* -------------------------------------------------------------------- */

    /** Constructs a new <code>LoggedFileSystem</code> instance with given pathnames
    * for the file-system path and log file-system path.
    */
    public LoggedFileSystem( File file, File logicalVolume ) throws IOException
    {
        this.file = file;
        
        controlFile = new LogControlFile( file, this, logicalVolume );
        
        lock = new ReadWriteGate(this);

        shadow = new ShadowDirectory(this.controlFile.getSyncDir());

        logWriter = new LogFileWriter(controlFile);

        // Restore the state recorded in the control file.
        if (isClosed())
        {
            if (isEmpty())
            {
                setSync(false);
                setTransactional(false);
                setClosed(false);
            }
            else if (isBusy())
                logWriter.open();
        }
        else
        {
            recover();
        }
    } //public final LoggedFileSystem( File file, File logicalVolume )

    /** Closes this <code>LoggedFileSystem</code>. Closes the log writer, marks the
      * control file hidden and saves it. Later operations fail.
      */
    public final void close() throws IOException
    {
        // get exclusive file writer status.
        lock.lockWrite();
        try
        {
            logWriter.close();

            controlFile.setCleanShutdown(true);

            controlFile.save();
            
            closed = true;
        }
        finally
        {
            lock.unlockWrite(); // reopen for other operations
        }
    } //public final void close() throws IOException

    public final ShadowDirectory getBackend()
    {
        return shadow;
    }

    public final LogFileWriter getJournal()
    {
        return logWriter;
    }

    public final FileEntry3 getCache()
    {
        return controlFile;
    }

    /* ------------------------------------------------------------------------ */

    public final boolean mkdirs2( String file ) throws AppIOException
    {
        if (closed == true)
        {
            throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
        }

        if ( !isEmpty())
            return new File( file ).isDirectory();
        
        ValueSource vh = shadow.findHandle( file );

        return vh == null ? false : vh.isAvailable();
    }

    /* ------------------------------------------------------------------------ */

    // ------------------------------> PUBLIC:

    /** Queries whether the control file marks this <code>LoggedFileSystem</code> as closed.
    * @return A <code>boolean</code> indicating whether this <code>LoggedFileSystem</code>
    * is marked closed.
    */
    public final boolean isClosed()
    {
        return controlFile.isCleanShutdown();
    }

    /** Sets the clean-shutdown flag of the control file.
     * @param closed A <code>boolean</code> that sets whether this <code>LoggedFileSystem</code>
     * instance is marked closed.
     */
    public final void setClosed(boolean closed)
    {
        controlFile.setCleanShutdown(closed);
    }

    /* -------------------------------------------------------------------- */

    /** Switches sync and transactional mode off. If that fails, the flags of
    * the control file are reset.
     */
    public final synchronized void recover() throws IOException
    {
        boolean broken = false;

        try
        {
            setSync(false);
        }
        catch (AppIOException e)
        {
            broken = true;
        }

        try
        {
            setTransactional(false);
        }
        catch (AppIOException e)
        {
            broken = true;
        }

        finally
        {
            if (broken)
            {
                controlFile.setSyncing(false);
                controlFile.setLogging(false);
                controlFile.setSyncLogFileSeq((short) -1);
                controlFile.setSyncLogSeq(-1);
                controlFile.save();
            }
        }
    } //public final synchronized void recover() throws IOException

    /* -------------------------------------------------------------------- */

    /** Queries whether this <code>LoggedFileSystem</code> records operations in its log.
     * @return A boolean indicating whether this <code>LoggedFileSystem</code>
     * is transactional.
     */
    public final synchronized boolean isBusy()
    {
        return controlFile.isLogging();
    }

    /** Queries whether this <code>LoggedFileSystem</code> is in sync mode.
     * @return A boolean indicating whether this <code>LoggedFileSystem</code>
     * is in sync mode.
     */
    public final synchronized boolean isEmpty()
    {
        return controlFile.isSyncing();
    }

    /** Switches the recording of operations in the log on or off.
     * @param enable A <CODE>boolean</CODE> indicating whether operations get logged.
     */
    public final void setTransactional(boolean enable) throws AppIOException
    {
        if (enable)
        {
            if (isBusy())
                return;

            // get exclusive file writer status.
            lock.lockWrite();
            try
            {
                logWriter.open();

                controlFile.setLogging(enable);
                controlFile.save();
            }
            catch (IOException e)
            {
                if (lfsDebug)
                    e.printStackTrace();
                throw new AppIOException(e.getMessage());
            }
            finally
            {
                lock.unlockWrite(); // signal end of transaction
            }
        }
        else // disable logging
        {
            if (isEmpty())
                unsync();

            // get exclusive file writer status.
            lock.lockWrite();
            try
            {
                logWriter.close();
                logWriter.delete();
                
                controlFile.setLogFileSeq((short) 0);
                controlFile.setSyncLogFileSeq((short) 0);
                controlFile.setLogging(enable);
                controlFile.save();
            } //try
            catch (IOException e)
            {
                throw new AppIOException(e.getMessage());
            }
            finally
            {
                lock.unlockWrite(); // signal end of transaction
            }
        } //else (if not enabled)
    } //public final void setTransactional( boolean enable ) throws AppIOException

    /* -------------------------------------------------------------------- */

    /** Switches sync mode on or off.
    * @param enable A <code>boolean</code> indicating whether sync mode is wanted.
    */
    public final void setSync( boolean enable ) throws AppIOException
    {
        if  (enable)
            sync();
        else
            unsync();
    }

    public final synchronized void sync() throws AppIOException
    {
        if (isEmpty())
            return; // already sync'd

        if (closed == true)
        {
            throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
        }

        try
        {
            lock.lockWrite();

            try
            {
                if (logWriter.isOpen())
                    logWriter.rotate();
                else
                    logWriter.open();

                shadow.clear();
                
                short mode = controlFile.getLogFileSeq(); 
                
                controlFile.setSyncLogFileSeq(mode);
                controlFile.setLogging(true);
                controlFile.setSyncing(true);
                controlFile.save();
            } //try
            finally
            {
                 lock.unlockWrite();
            }
        }
        catch (IOException e)
        {
            throw new AppIOException(
                "[LoggedFileSystemDefault.sync] Error=" + e.getMessage());
        }
    } //public final synchronized void sync() throws AppIOException

    public final synchronized void unsync() throws AppIOException
    {
        if ( !isEmpty())
            return; // not in sync mode

        if (closed == true)
        {
            throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
        }

        lock.lockWrite();

        short id;
        try
        {
            logWriter.rotate();

            RedoManager rm = new RedoManager();

            try
            {
                id = controlFile.getSyncLogFileSeq();
                // replay the logged sequences
                while (id <= logWriter.getSequence())
                {
                    try
                    {
                        logWriter.exportFile(rm, id);
                    }
                    catch (Throwable x)
                    {
                        x.printStackTrace();
                        throw new AppIOException(x.getMessage());
                    }
                    finally
                    {
                        id = LogFileWriter.nextSequence(id);
                        controlFile.setSyncLogFileSeq(id);
                    }
                }
            } //try
            finally
            {
                RedoManager.closeAll();

                controlFile.setSyncLogFileSeq((short) -1);
                controlFile.setSyncing(false);
                controlFile.save();

                shadow.clear();

                logWriter.rotate();
            } //finally
        } //try

        catch (IOException e)
        {
            if (lfsDebug)
                e.printStackTrace();

            throw new AppIOException(
                "[LoggedFileSystemDefault.unsync] Error=" + e.getMessage());
        }
        finally
        {
            lock.unlockWrite();
        }
    } //public final synchronized void unsync() throws AppIOException

    /* -------------------------------------------------------------------- */

    /** Rotates the log writer.
     */
    public final void flush() throws IOException
    {
        if (closed == true)
        {
            throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
        }

        logWriter.rotate();
    }

    /**
    * Returns a list of the files in the directory <code>dir</code>.
     */
    public final List list(String dir) throws AppIOException
    {
        if (closed == true)
        {
            throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
        }

        return listFiles2( dir, System.currentTimeMillis());
    }

    /* -------------------------------------------------------------------- */

    /** Returns a list of the files in the directory <code>dir</code>, taken
     * from the shadow directory in sync mode and from the disk otherwise.
     * @param dir <code>String</code>
     * @param timeStamp <code>long</code>
     */
    public final List listFiles2(String dir, long timeStamp)
        throws AppIOException
    {
        if (closed == true)
        {
            throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
        }

        if (isEmpty())
            return shadow.list(dir);

        File[] files = new File(dir).listFiles();

        if (files == null)
            return new java.util.ArrayList(1);

        ArrayList result = new java.util.ArrayList(files.length);

        for (int i = 0; i < files.length; i++)
            result.add(shadow.handleFor(files[i]));

        return result;
    }

    /* -------------------------------------------------------------------- */

    /** Returns a byte <code>InputStream</code> for reading binary data from
    * a file in this file system.
     */
    public final InputStream openInput(String file)
    throws IOException
    {
        if (closed == true)
        {
            throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
        }

        return new LoggedFileInputStream(this, file);
    }

    /* -------------------------------------------------------------------- */
    
    /** Gets a <code>BackupOutputStream</code> that logs its operations; in sync
    * mode it also writes to the shadow directory.
    */
    public final OutputStream openOutput(String path, boolean resize)
        throws IOException
    {
        if ( lfsDebug )
            System.out.println( "[LFS.getOutputStream] " + path );

        OutputStream stream = null;

        lock.lockRead();

        try
        {
            if (closed == true)
            {
                throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
            }

            long time = System.currentTimeMillis();

            if (isBusy()) // log it first
                logWriter.appendBoolean(controlFile.nextLogSeq(), time, path, resize);

            if (isEmpty()) // open file
                stream = shadow.openOutput(time, path, resize);

            BackupOutputStream lfOut = new BackupOutputStream(this, path, resize, stream);

            return lfOut;
        } //try
        catch (Exception e)
        {
            lock.unlockRead();

            if (e instanceof IOException)
                throw (IOException) e;

            throw new IOException(e.getMessage());
        }
    } //public final OutputStream openOutput( String path, boolean resize ) throws IOException

    /* -------------------------------------------------------------------- */
    
    /** Gets a <code>LoggedRandomAccessFile</code> that logs its operations; in sync
    * mode it also writes to the shadow directory.
    */
    public final RandomAccessFile openRandomAccess(String path, String r)
        throws IOException
    {
        if ( lfsDebug )
            System.out.println( "[LFS.getRandomAccessFile] " + path);

        BufferedRandomAccessFile rafN = null;

        lock.lockRead();

        try
        {
            if (closed == true)
            {
                throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
            }

            long time = System.currentTimeMillis();

            if (isBusy()) // log it
                logWriter.appendPair(controlFile.nextLogSeq(), time, path, r);

            if (isEmpty())
                rafN = shadow.openRandomAccess(time, path, r);

            RandomAccessFile lfOut = new LoggedRandomAccessFile(this, path, r, rafN);

            return lfOut;
        }
        catch (Exception e)
        {
            lock.unlockRead();

            if (e instanceof IOException)
                throw (IOException) e;

            throw new IOException(e.getMessage());
        }
    } //public final RandomAccessFile openRandomAccess(String path, String r) throws IOException

    /* -------------------------------------------------------------------- */

    /** Logs a touch of a file when transactional, and applies it to the
     * shadow directory in sync mode.
     * @param path A normalized path name.
     * @param time <code>long</code> value passed to the log and the shadow directory.
     */
    public final void touch(String path, long time)
        throws AppIOException
    {
        if (!isBusy())
            return;

        if (closed == true)
        {
            throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
        }

        long lfsTs = System.currentTimeMillis();

        logWriter.appendLong(controlFile.nextLogSeq(), lfsTs, path, time);

        if (isEmpty())
            shadow.touchEntry(lfsTs, path, time);
    } //public final void touch( String path, long time ) throws AppIOException

    /* -------------------------------------------------------------------- */

    /** Returns the length of a file in this <code>LoggedFileSystem</code>.
     * @param p <code>String</code> file name
     * @return A <code>long</code> value indicating the length of a <code>LoggedFileSystem</code> file.
     */
    public final long getLength( String p )
    {
        if ( !isEmpty() )
            return new File( p ).length();

        ValueSource vh = shadow.findHandle( p );

        return vh == null ? 0L : vh.getLength();
    }

    /* -------------------------------------------------------------------- */

    /** Returns whether a file in this <code>LoggedFileSystem</code> exists.
     * @return A boolean indicating whether this <code>LoggedFileSystem</code>
     * file exists.
     * @param file <code>String</code>
     */
    public final boolean exists2( String file )
    {
        if (!isEmpty())
            return new File( file ).exists();
        else
            return shadow.exists(file);
    }

    /* -------------------------------------------------------------------- */

    /**
    * Returns the last-modified time of a file in this <code>LoggedFileSystem</code>.
    */
    public final long getLastModified(String dir)
        throws AppIOException
    {
        lock.lockRead();
        try
        {
            if (closed == true)
            {
                throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
            }

            if ( !isEmpty() )
                return new File( dir ).lastModified();
            else
                return shadow.lastModified( dir );
        }
        finally
        {
            lock.unlockRead();
        }
    }

    /* -------------------------------------------------------------------- */

    /** Sets the last-modified time of a file, and logs the operation
    * when transactional.
    * @param path <code>String</code> file name
    * @param id <code>long</code> modified time
    */
    public final void setLastModified( String path, long id )
        throws AppIOException
    {
        this.lock.lockRead();
        try
        {
            if (closed == true)
            {
                throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
            }

            long time = System.currentTimeMillis();

            if (isBusy())
                logWriter.appendLong(controlFile.nextLogSeq(), time, path, id);

            if (isEmpty()) 
                shadow.setModifiedTime(time, path, id);
            else
                new File( path ).setLastModified( id );
        }
        finally
        {
            this.lock.unlockRead();
        }
    } //public final void setLastModified( String path, long id ) throws AppIOException

    /* -------------------------------------------------------------------- */

    /** Renames a file in this <code>LoggedFileSystem</code>.
     * @param srcFile <code>String</code>
     * @param destFile <code>String</code>
     * @return A <code>boolean</code> indicating whether this <code>LoggedFileSystem</code>
     * file was renamed.
     */
    public final boolean rename(String srcFile, String destFile) throws IOException
    {
        lock.lockRead();
        try
        {
            if (closed == true)
            {
                throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
            }

            boolean result = true;

            long time = System.currentTimeMillis();

            if (isEmpty())               
                shadow.renameEntry(time, srcFile, destFile);
            else
                result = new File(srcFile).renameTo(new File(destFile));
            
            if (isBusy())
                logWriter.appendString(controlFile.nextLogSeq(), time, srcFile, destFile);
            
            return result;
        }
        finally
        {
            lock.unlockRead();
        }
    }

    /* -------------------------------------------------------------------- */

    /** Deletes a file from this file system, and logs the operation
    * when transactional.
    * @param file <code>String</code>
    * @return A <code>boolean</code> indicating whether the file was deleted.
    */
    public final boolean delete2(String file) throws IOException
    {
        lock.lockRead();
        try
        {
            if (closed == true)
            {
                throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
            }

            boolean result = true;
            long now = System.currentTimeMillis();
            
            if ( isEmpty() )
                shadow.deleteEntry( now, file );
            else
                result = new File( file ).delete();

            if ( isBusy())
                logWriter.appendRecord(controlFile.nextLogSeq(), now, file);

            return result;
        }
        finally
        {
            lock.unlockRead();
        }
    }

    /* -------------------------------------------------------------------- */

    /** Creates a folder.
     * @param path <code>String</code>
     */
    public final void createDirectory( String path ) throws AppIOException
    {
        lock.lockRead();
        try
        {
            if (closed == true)
            {
                throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
            }

            long now = System.currentTimeMillis();
            
            if (isEmpty())
                shadow.createPath(now, path);
            else
                new File(path).mkdirs();

            if ( isBusy())
                logWriter.appendEntry(controlFile.nextLogSeq(), now, path);
        }
        finally
        {
            lock.unlockRead();
        }
    }

    /* ------------------------------------------------------------------------ */

    /** Releases the read lock taken when the stream was opened. */
    public final void writeRecord(String file, long ptr, byte mode, long length, Object lock)
    throws IOException
    {
        try
        {
            if (closed == true)
            {
                throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
            }

            long now = System.currentTimeMillis();
            
            if ( lock != null )
                shadow.closeFile( now, file, lock );
            
            if ( isBusy() )  // log
                logWriter.appendLongRecord(controlFile.nextLogSeq(), now, file, ptr, mode, length);
        }
        finally
        {
            this.lock.unlockRead();
        }
    } //public final void writeRecord( String file, long ptr, byte mode, long length, Object lock )

    /* -------------------------------------------------------------------- */

    /** Logs a data block for <code>filename</code> and writes it to
    * <code>dest</code> when given.
     */
    final void copyTo(OutputStream dest
       , String filename, byte[] block, int mode, int len) throws IOException
    {
        if (closed == true)
        {
            throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
        }

        long now = System.currentTimeMillis();

        this.logWriter.appendBytes(controlFile.nextLogSeq(), now, 
								   filename, block, mode, len, LogFile.MODE_READ);

        if ( dest != null )
            shadow.writeData(now, filename, block, mode, len, dest);
    }

    /* ------------------------------------------------------------------------ */

    /** Logs the seek of a random access file when transactional.
     */
    final void logSeek( String filename, long position ) throws IOException
    {
        if (closed == true)
        {
            throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
        }

        this.logWriter.appendIntRecord(controlFile.nextLogSeq(), System.currentTimeMillis(), filename, position);
    }

    /* ------------------------------------------------------------------------ */

    /** Logs a data block for <code>filename</code> and writes it to
    * <code>raf</code> when given.
     */
    final void copyFrom( BufferedRandomAccessFile raf, String filename, byte[] block, int mode, int len ) throws IOException
    {
        if (closed == true)
        {
            throw new AppIOException(messages.getString(ExceptionResources.loggedFileSystemStopped));
        }

        long time = System.currentTimeMillis();

        this.logWriter.appendBytes(controlFile.nextLogSeq(), time, filename, block, mode, len, LogFile.MODE_WRITE);

        if (raf != null)
            shadow.writeData(time, filename, block, mode, len, raf);
    }
}
