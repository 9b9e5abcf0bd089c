/*
 * Reads a file's bytes either straight from disk or by combining a logged copy with the plain
 * file, as chosen by the file system's isEmpty result and by a flag byte at the start of the
 * logged copy. The constructor opens the needed streams and positions them. The array read then
 * routes each call: first the pending 1536-byte logged block, then the plain file, then the rest
 * of the logged copy. The single-byte read and skip go through the array read, so all routing
 * lives there.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LoggedFileInputStream extends InputStream
   implements LfsDebugFlags
{
   private boolean loggingEnabled = false;
   private boolean closed = false;
   private boolean loggedFirst = false;
   private boolean usePlainFile = false;
   /**
    * Bytes still to serve from the logged copy before other sources are tried; -1 means no logged
    * block is pending.
    */
   private int loggedBytesLeft = -1;
   private InputStream plainStream = null;
   private InputStream loggedStream = null;
   private FileSystem fileSystem = null;
   private LogFileWriter fileLog = null;
   private String path = null;
   private ShadowDirectory backendFileSystem = null;
   private FileInfo handle = null;
  
   LoggedFileInputStream( FileSystem source, String filePath )
      throws IOException
   {
      fileSystem = source;
      fileLog = fileSystem.getJournal( );
      path = filePath;

      // When isEmpty is false, logging is off and the path is read as an ordinary file.
      loggingEnabled = fileSystem.isEmpty( );

      if( fileSystem == null || !loggingEnabled )
      {
         plainStream = new FileInputStream( filePath );
         return;
      }
      else if( !fileSystem.exists2( filePath ) )
      {
         throw new FileNotFoundException( "[LoggedFileInputStream] File '" + filePath + "' does not exist !" );
      }

      File file = new File( filePath );
            
      backendFileSystem = fileSystem.getBackend( );
      handle = backendFileSystem.findHandle( filePath );

      if( handle.isLogged( ) )
      {
         loggedStream = new FileInputStream( handle.getFile( ) );

         // The first byte of the logged copy is a flag byte: bit 0x2 set means the logged copy
         // supplies the first 1536 bytes, bit 0x1 clear means the plain file is also read.
         int fileInfo = loggedStream.read( );

         loggedFirst = ( fileInfo & 0x2 ) != 0;
         usePlainFile = ( fileInfo & 0x1 ) == 0;

         if( usePlainFile && file.exists( ) )
         {
             plainStream = new FileInputStream( filePath );
         }

         // Both streams must stay aligned: whichever source does not supply the first 1536-byte
         // block skips past it.
         if( loggedFirst )
         {
            loggedBytesLeft = 1536;

            // SKIP DATA FROM PLAIN FILE STREAM

            if( usePlainFile && plainStream != null )
            {
               plainStream.skip( 1536 );
            }
         }
         else
         {
            // SKIP DATA FROM LOGGED FILE STREAM

            loggedStream.skip( 1536 );
         }
      }
      else
      {
         // An unlogged handle is read straight from the handle's file.
         plainStream = new FileInputStream( handle.getFile( ) );
      }
   }
   public final int read( ) throws IOException
   {
      byte[] dummy = new byte[ 1 ];
      if( read( dummy, 0, 1 ) == -1 )
      {
         return -1;
      }
      // Masking keeps a 0xFF byte at 255 so it is not mistaken for the -1 end marker.
      return dummy[ 0 ] & 0xFF;
   }

   public final int read( byte[] buff ) throws IOException
   {
      return read( buff, 0, buff.length );
   }

   public final int read( byte[] buff, int offset, int maxlen )
      throws IOException
   {
      if( plainStream != null && loggedStream == null )
      {
         return plainStream.read( buff, offset, maxlen );
      }

      else if( loggedBytesLeft > 0 )
      {
         // Each read is capped at the bytes left in the block, so one call never crosses from the
         // logged block into other data.
         int bytesRead = loggedStream.read( buff, offset, Math.min( maxlen, loggedBytesLeft ) );

         if( bytesRead == -1 )
         {
            throw new AppIOException("[LoggedFileInputStream.read] EndOfStream when reading RAF");
         }

         loggedBytesLeft = loggedBytesLeft - bytesRead;

         // Without the plain file, the logged copy itself continues after the block, so the
         // following 1536 bytes there are skipped.
         if( loggedBytesLeft == 0 && !usePlainFile )
         {
            // SKIP THE NEXT 1536 BYTES OF THE LOGGED FILE

            loggedStream.skip( 1536 );
         }
         return bytesRead;
      }

      else if( usePlainFile && plainStream != null )
      {
         int bytesRead = plainStream.read( buff, offset, maxlen );
         if( bytesRead > -1 )
         {
            return bytesRead;
         }
         // At the end of the plain file, the flag is cleared so later calls go straight to the
         // logged copy.
         usePlainFile = false;
      }

      if( loggedStream != null )
      {
         return loggedStream.read( buff, offset, maxlen );
      }

      return -1;
   }

   public final long skip( long numBytes ) throws IOException
   {
      byte [ ] dummy = new byte[ 1536 ];
      long totalBytesSkipped = 0;
      do
      {
         // Reads in chunks of at most 1536 bytes, e.g. skip(4000) reads 1536, 1536, then 928, and
         // stops early at end of stream.
         long bytesToWrite = numBytes - totalBytesSkipped;
         if( bytesToWrite > 1536 )
         {
            bytesToWrite = 1536;
         }
         int bytesRead = read( dummy, 0, (int) bytesToWrite );
         if( bytesRead == -1 )
         {
            return totalBytesSkipped;
         }
         totalBytesSkipped += bytesRead;
      }
      while( totalBytesSkipped != numBytes );

      return totalBytesSkipped;
   }

   public final void close( ) throws IOException
   {
        if( closed )
            return;
       
        try {
             if( plainStream != null )
                plainStream.close( );

             if( loggedStream != null )
                loggedStream.close( );
        } finally {
            // Set in finally so a failed close still marks the stream closed and later close calls
            // do nothing.
            closed = true;
        }
   }
}
