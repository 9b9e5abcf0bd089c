/*
 * Serves one replication connection on the receiving side. After an option-based login it reads
 * command options from the socket and acts on a files folder below the configured replication
 * path: it creates directories, stores files, lists folders as XML, deletes entries, and applies
 * log files through a redo step. run drives authenticate and then waitForRequest while a
 * TimeoutDetector runs on its own thread, and stop closes the streams and the socket. Most
 * sub-commands read further options until an end option (type 3) and then reply, usually with an
 * empty chunk or a type 3 error text. When the peer sends option 12 in the middle of a transfer or
 * a listing, the per-file state is kept and the handler unwinds with LocalizedException to run for
 * a reconnect handshake. reconnect swaps in a new socket, and the resume branch of waitForRequest
 * continues the saved operation.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.Socket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

   public class RequestHandler extends RpsHandler implements Runnable {

   // Param of Connection Handlers
   private Throttle cipherKey = Throttle.create();
   /**
    * cipherKey is passed to the CountingInputStream in every input stream built here and is also
    * returned by getBufferB; altCipherKey is only handed out through getBufferA in this class.
    */
   private Throttle altCipherKey = Throttle.create();
   /**
    * Backing array of the chunk that receiveFile reads each option into, so a file-data payload
    * arriving as option 18 lives here until it is written or fed to the inflater.
    */
   private byte[] readBuffer = new byte[32768];
   /**
    * Output window for each inflate call; one call yields at most 32768 decompressed bytes, and
    * receiveFile keeps calling until inflate returns 0.
    */
   private byte[] inflateBuffer = new byte[32768];
   /**
    * Cleared at the start of run and set only at the very end of stop; waitForRequest loops only
    * while it is false, and the static isStoppedOf and setStoppedOf let other classes read and
    * change it.
    */
   private boolean stopped = false;
   /**
    * Shared scratch chunk for the sub-command loops, which reset it before every read so no
    * payload from an earlier option is kept.
    */
   private ByteChunk requestPacket = new ByteChunk();
   private DeltaWriter settings;
   private Thread workerThread;
   private InputStream inputStream;
   private OutputStream outputStream;
   private Socket socket;
   private LogDispatcher logger;
   /**
    * Group in which run creates the keep-alive thread.
    */
   private ThreadGroup threadGroup;
   //  Param for NewFile Function
   private CRC32 crc = new CRC32();
   /**
    * Set from the first payload byte of option 4. It is reset to false only at the start of a
    * fresh transfer, so a resumed transfer keeps the mode it had.
    */
   private boolean compressed = false;
   /**
    * Holds the resolved local file path while receiveFile runs, but the raw request path when
    * listFiles3 saves it before a reconnect. On resume, receiveFile keeps using currentFile
    * without resolving again, while listFiles3 resolves the value like any request path.
    */
   private String currentPath = new String();
   private File currentFile;
   /**
    * Null until the first data block of the current file opens it. The finally block of
    * receiveFile closes it unless a resume is pending, so after a reconnect later blocks append to
    * the same file.
    */
   private OutputStream fileOutput = null;
   private long lastModified = 0;
   private long expectedSize = 0;
   /**
    * Filled by option 19. CRC32 values lie between 0 and 4294967295, so if no checksum option
    * arrives the default -1 can never match and the file is rejected.
    */
   private long expectedChecksum = -1;
   /**
    * -1 means no option 21 was received and the file is stored as an ordinary file. Any other
    * value marks a log file that must match the stored sequence and is applied by redo, then
    * deleted.
    */
   private short logSeq = -1;
   /**
    * The true argument selects raw deflate data with no zlib header or trailer. receiveFile ends
    * it when a transfer finishes and creates a new one for the next fresh transfer, because an
    * ended Inflater cannot be used again.
    */
   private Inflater inflater = new Inflater(true);
   //Parameter for Reconnection
   private int savedResumeType;
   private int resumeType = 0;		//resumeType=0 : No Resuming Activity, resumeType=1 Resuming Newfile, resumeType=2 Resuming ListFile
   /**
    * Set by run only after handleReconnect completes; waitForRequest clears it as soon as it
    * enters its resume branch.
    */
   private boolean resumeNeeded = false;
   private Thread keepAliveThread;
   /**
    * Created for each run with a reference to this handler; handleReconnect calls stopAndWait on
    * it before waiting for the disconnect command.
    */
   private TimeoutDetector keepAliveTask;
   /**
    * True only while receiveFile is blocked reading the next option; other classes see it through
    * isReading.
    */
   private boolean reading = false;


   /**
     Constructor
    */
   public RequestHandler(DeltaWriter ReplCfg, Socket Socket, ThreadGroup ThrdGrp, LogDispatcher logDisp)
   throws IOException
   {
      // The socket options and stream stack built below are repeated unchanged in reconnect, so a
      // change to one must be made in both.
      this.settings = ReplCfg;
      this.socket = Socket;
      this.threadGroup = ThrdGrp;
      this.logger = logDisp;

      // Bounds every blocking read on this socket to the configured timeout in milliseconds. A
      // read that waits longer throws SocketTimeoutException, and a value of 0 would mean no
      // limit.
      this.socket.setSoTimeout((int) ReplCfg.getTimeoutMillis());
      // Disables Nagle's algorithm so short replies such as the empty acknowledgement leave at
      // once instead of waiting to be coalesced.
      this.socket.setTcpNoDelay(true);

      // Input/Output stream
      this.outputStream = this.socket.getOutputStream();
      this.outputStream = new BufferedOutputStream(this.outputStream, 32768);
      this.inputStream = this.socket.getInputStream();
      this.inputStream = new BufferedInputStream(this.inputStream, 32768);
      // CountingInputStream is the outermost layer, so it sees the bytes the handler takes out of
      // the 32 KB buffer, with cipherKey passed to it.
      this.inputStream = new CountingInputStream(this.inputStream, this.cipherKey);
   } // End Constructor


   /**
    * Runs the whole connection on the calling thread: start the keep-alive thread, authenticate,
    * serve commands, then stop and log statistics. Only LocalizedException triggers the reconnect
    * handshake. Any other exception, including a failed handshake, is logged and ends the
    * connection.
    */
   public final void run()
   {
      // Recorded so that stop can interrupt this thread and log messages can carry its name.
      this.workerThread = Thread.currentThread();

      // Launch KeepAlive Thread
      String keepAliveThreadName = "[" + settings.getProxyHost() + "]" + "[RecvHdlr.Timeout]" + DateUtil.currentTimestamp();
      // Reset because an earlier pass may have ended with stop setting it to true.
      this.stopped = false;
      this.keepAliveTask = new TimeoutDetector(this);
      this.keepAliveThread = new Thread(this.threadGroup, this.keepAliveTask, keepAliveThreadName);
      this.keepAliveThread.start();

      try
      {
         try
         {
            // Order matters: waitForRequest reads commands from the same stream and assumes the
            // login options have already been consumed and acknowledged.
            this.authenticate();
            this.waitForRequest();

         }
         catch (LocalizedException ex)
         {
            // resumeNeeded is set only if the handshake returns normally; a LocalizedLabel from
            // handleReconnect skips this line and reaches the outer catch.
            this.handleReconnect();
            this.resumeNeeded = true;
         }
      }
      catch (Exception ex)
      {
         String message =
         this.workerThread.getName() + "[RequestHandler.run] " +
         ex.getMessage();

         if (DebugSettings.debugEnabled) { ex.printStackTrace(); }
         this.logger.logError(message);
      }
      finally
      {
         // Runs after success, error and reconnect alike. It closes the streams and the socket but
         // not fileOutput, which receiveFile leaves open while a resume is pending.
         this.stop();
      }
      String message = this.getReceivedStats();
      this.logger.logInfo(message);
   } // End run method


   /**
    * Closes input, output and socket in that order, each inside its own try, so a failure in one
    * is logged and the next is still attempted. The stopped flag is set only after all three. It
    * is called from run's finally block and, being public, can be called by other classes too.
    */
   public final void stop()
   {
      if (DebugSettings.debugEnabled) {
         String message =
            this.workerThread.getName() + "[RequestHandler.stop] " +
            "Stopping connection...";
         this.logger.logInfo(message);
      }

      // workerThread is null only if stop runs before run has recorded it.
      if (this.workerThread != null)
         this.workerThread.interrupt();

      try {
         if (DebugSettings.debugEnabled) {
            this.logger.logInfo(
            this.workerThread.getName() + "[RequestHandler.stop] " +
            "Closing inputstream ..."
            );
         }
         if (this.inputStream != null)
            this.inputStream.close();
      }
      catch (Throwable ex) {
         String message =
            "[RequestHandler.stop] " +
            "Unable to close inputStream. " +
            "Error='" + ex.getMessage() + "'";
         Exception error = new Exception(message);
         this.logger.logError(error);
      }

      try {
         if (DebugSettings.debugEnabled) {
            this.logger.logInfo(
            this.workerThread.getName() + "[RequestHandler.stop] " +
            "Closing outputstream ..."
            );
         }
         // Closing the buffered output stream first flushes any bytes still held in its 32 KB
         // buffer.
         if (this.outputStream != null)
            this.outputStream.close();
      }
      catch (Throwable ex) {
         String message =
            "[RequestHandler.stop] " +
            "Unable to close outputStream. " +
            "Error='" + ex.getMessage() + "'";
         Exception error = new Exception(message);
         this.logger.logError(error);
      }

      try {
         if (DebugSettings.debugEnabled) {
            this.logger.logInfo(
            this.workerThread.getName() + "[RequestHandler.stop] " +
            "Closing socket ..."
            );
         }

         if (this.socket != null)
            this.socket.close();
      }
      catch (Throwable ex) {
         String message =
            "[RequestHandler.stop] " +
            "Unable to close socket. " +
            "Error='" + ex.getMessage() + "'";
         Exception error = new Exception(message);
         this.logger.logError(error);
      }

      if (DebugSettings.debugEnabled) {
         String message =
            this.workerThread.getName() + "[RequestHandler.stop] " +
            "Connection stopped.";
         this.logger.logInfo(message);
      }

      this.stopped = true;
   } // End stop method


   public final Socket getSocket()
   {
      return this.socket;
   }


   public final boolean isStopped()
   {
      return this.stopped;
   }

   public final boolean isReading()
   {
      return this.reading;
   }


   /**
    * Reads login options until the end option (type 3): 16 carries the username, 17 the password,
    * and 13 the sender's version. Later duplicates overwrite earlier ones, and other types are
    * skipped. At the end the pair is checked against settings. On success it replies with its own
    * version (option 13) when serverName is set, then with the empty chunk. On failure it replies
    * with a type 3 error text and throws.
    */
   private final void authenticate() throws IOException
   {
      ByteChunk opt = new ByteChunk();
      String username = null,
      password = null;

      while (true)
      {
         // Cleared before each read so the type and payload checked below come only from this
         // option.
         opt.reset();
         this.readOption(this.inputStream, opt);

         // end of the open options
         if (opt.type == 3)
         {
            // A missing username or password throws without any reply to the peer; both checks run
            // only when the end option arrives.
            if (username == null)
            {
               throw new LocalizedLabel("Missing OPEN_OPT_USERNAME option. Username is missing");
            }

            if (password == null)
            {
               throw new LocalizedLabel("Missing OPEN_OPT_PASSWORD option. Password is missing.");
            }

            if (this.settings.authenticate(username, password))
            {
               // serverName is set when the peer sends option 13, so in that case the local
               // version is echoed before the empty acknowledgement.
               if (super.serverName != null)
               {
                  ByteChunk outBchunk = new ByteChunk((byte) 13,
                  Version.version);
                  this.writeOptionTo(this.outputStream, outBchunk);
               }
               this.writeOptionTo(this.outputStream, RpsHandler.EMPTY_CHUNK);
               break;
            }
            else
            {
               // The error text goes to the peer as option 3 and is then thrown, so the loop never
               // reads further login attempts on this connection.
               String message = "Password is incorrect for username '" + username + "'";
               ByteChunk optbyte = new ByteChunk((byte) 3, message);
               this.writeOptionTo(this.outputStream, optbyte);
               throw new LocalizedLabel(message);
            }
         }
         // username
         else if (opt.type == 16)
            username = opt.asString();

         // password
         else if (opt.type == 17)
            password = opt.asString();
         // sender version
         else if (opt.type == 13)
         {
            super.serverName = opt.asString();
            this.logger.logInfo("Sender RPS Version: " + super.serverName);
         }

      } // end while
   } // end authenticate method


   /**
    * Wait for commands in the socket
    */
   private final void waitForRequest() throws IOException {
      ByteChunk opt = new ByteChunk();

      if (DebugSettings.debugEnabled) {
         this.logger.logDebug("[RequestHandler]Wait for Request:  " + this.resumeType+" "+this.resumeNeeded);
      }

      // Loops until stop sets stopped, RpsHandler's interrupted flag is raised, or the peer sends
      // option 1. Each pass either reads and dispatches one command or, while a resume is pending,
      // acknowledges the reconnect and re-enters the interrupted operation.
      while (this.stopped == false && super.interrupted == false)
      {
         // No resume pending
         if(this.resumeType <= 0 && this.resumeNeeded==false)
         {
           this.readOption(this.inputStream, opt);

           if (opt.type == 5)
           {
              String path = opt.asString();
              if (DebugSettings.debugEnabled) {
                 this.logger.logDebug("Processing CMD_NEW_FILE '" + path + "'");
              }
              this.receiveFile(path);
           }
           else if (opt.type == 6)
           {
              String path = opt.asString();
              if (DebugSettings.debugEnabled) {
                 this.logger.logDebug("Processing CMD_NEW_DIR '" + path + "'");
              }
              this.createDirectory(path);
           }
           else if (opt.type == 7)
           {
              String path = opt.asString();
              if (DebugSettings.debugEnabled) {
                 this.logger.logDebug("Processing CMD_LIST_FILES '" + path + "'");
              }
              this.listFiles3(path);

           }
           else if (opt.type == 8)
           {
              String path = opt.asString();
              if (DebugSettings.debugEnabled) {
                 this.logger.logDebug("Processing CMD_DELETE_FILE '" + path + "'");
              }
              this.deleteFile(path);

           }
           else if (opt.type == 9)
           {
              if (DebugSettings.debugEnabled) {
                 this.logger.logDebug("Processing CMD_GET_NEXT_LOG_SEQ");
              }
              this.sendNextLogSeq();

           }
           else if (opt.type == 10)
           {
              // The new sequence is a short read from the start of this option's payload.
              short seq = DataUtils.bytesToShortAt(opt.data, opt.offset);
              if (DebugSettings.debugEnabled) {
                 String message =
                    "Processing CMD_SET_NEXT_LOG_SEQ for SEQ=0x" +
                    Integer.toHexString(seq);
                 this.logger.logDebug(message);
              }
              this.setNextLogSeq(seq);
           }
           else if (opt.type == 11)
           {
              String path = opt.asString();

              if (DebugSettings.debugEnabled) {
                 this.logger.logDebug("Processing CMD_REPLICATE_LOG '" + path + "'");
              }
              // Receive file
              this.replicateLog(path);
           }
           else if (opt.type == 1)
           {
              if (DebugSettings.debugEnabled) {
                 this.logger.logDebug("[RequestHandler][WaitForRequest]close connection");
              }
              return;
           }
           else
           {
              // An unknown command is only logged; no reply is sent and the loop reads the next
              // option.
              String message =
                 "[RequestHandler][WaitForRequest]Invalid command: " +
                 "Code='0x" + Integer.toHexString(opt.type) + "'" +
                 "\tString='" + opt.asString() + "'";

              this.logger.logError(message);
           }
        }
       else
       {
          // Resume branch, entered when resumeType is positive or resumeNeeded is set; it
          // acknowledges with an empty type 0 chunk before continuing. If resumeType is 0 here,
          // only the acknowledgement is sent, and the next pass reads commands normally.
          this.resumeNeeded=false;
          if (DebugSettings.debugEnabled) {
            this.logger.logInfo("[RequestHandler][WaitforRequest]Resume needed");
           }
              ByteChunk data = new ByteChunk((byte) 0, new byte[0]);

              this.writeOptionTo(this.outputStream, data, true);
              if (DebugSettings.debugEnabled) {
                      this.logger.logDebug("[RequestHandler]ok sent");
                         }
          // receiveFile gets the already resolved path and, because resumeType is still 1, skips
          // its fresh-transfer reset and appends to the open output.
          if(this.resumeType==1)
          {
            if (DebugSettings.debugEnabled) {
              this.logger.logInfo("Resume new file");
             }
             this.receiveFile(this.currentPath);
          }
          else if(this.resumeType==2)
          {
             // listFiles3 gets the raw request path saved at the reconnect and restores the saved
             // depth because resumeType is still 2.
             if (DebugSettings.debugEnabled) {
                this.logger.logInfo("Resume list file");
               }
            this.listFiles3(this.currentPath);


          }

       }
      } // end while

    if (DebugSettings.debugEnabled) {
        this.logger.logDebug("[RequestHandler][WaitForRequest]End");
     }



   } // end waitForRequest method


   /**
    * Ignores every option up to the end option, then replies with option 9 holding the current
    * state short from settings.
    */
   private final void sendNextLogSeq() throws IOException
   {
      do {
         this.requestPacket.reset();
         this.readOption(this.inputStream, this.requestPacket);
      } while (this.requestPacket.type != 3);

      short nextLogSeq = this.settings.getState();
      ByteChunk opt = new ByteChunk(
      (byte) 9, nextLogSeq
      );
      this.writeOptionTo(this.outputStream, opt);
   } // end sendNextLogSeq method


   /**
    * Ignores options up to the end option and stores the new sequence. The empty acknowledgement
    * is sent only after settings.flush returns; a failing flush throws instead of acknowledging.
    */
   private final void setNextLogSeq(short nextSeq) throws IOException
   {
      do {
         this.requestPacket.reset();
         this.readOption(this.inputStream, this.requestPacket);
      } while (this.requestPacket.type != 3);

      this.settings.setState(nextSeq);
      this.settings.flush();

      this.writeOptionTo(this.outputStream, RpsHandler.EMPTY_CHUNK);
   } // end setNextLogSeq method


   /**
    * Collects options for a listing request. Option 16 sets the depth from its first payload byte.
    * Option 12 saves the depth and path and unwinds for a reconnect. The end option builds the XML
    * and sends it as option 7. The default depth of 2 lists the folder's entries plus the contents
    * of each immediate subfolder.
    */
   private final void listFiles3(String path) throws IOException
   {
      int iRecursion=2;
      // Of the shown callers only the resume branch reaches this, with resumeType 2, since
      // waitForRequest clears resumeNeeded before calling. The saved depth replaces the default,
      // and resumeType is cleared so later requests start fresh.
      if (this.resumeType ==2 || this.resumeNeeded==true)
      {
         if (DebugSettings.debugEnabled) {
           this.logger.logDebug("[RequestHandler][listFiles]Resume Needed");
          }

         if (DebugSettings.debugEnabled) {
            this.logger.logDebug("[RequestHandler][listFiles]bResume: " + this.resumeType);
           }
         // restore the recursion depth saved before the reconnect
         iRecursion = this.savedResumeType;
         this.resumeType=0;
         if(DebugSettings.debugEnabled)
          { this.logger.logInfo("[ListFile] reset iResumeType");
          }

      }

      while (true)
      {
         this.requestPacket.reset();
         this.readOption(this.inputStream, this.requestPacket);


         if (this.requestPacket.type == 3)
         {


            // Throws IllegalArgumentException for a path that leaves the files folder. It is
            // unchecked, so it propagates to run's outer catch, which logs it and stops the
            // connection.
            String localPath = this.resolveLocalPath(path);

            this.logger.logListFile(new File(localPath));

            String list = this.buildFileListXml(path, localPath, iRecursion);


            ByteChunk opt = new ByteChunk(
            (byte) 7,
            list
            );
            this.writeOptionTo(this.outputStream, opt);
            break;
         }
         // reconnect request
         else if(this.requestPacket.type==12)
         {
            if (DebugSettings.debugEnabled) {
             this.logger.logDebug("[RequestHandler][listFiles]Reconnect command received");
             this.logger.logDebug("Path: " + iRecursion);
             this.logger.logDebug("[RequestHandler][listFiles]Reconnect command received");
            }
            // Saves the depth reached so far and the raw path, marks a list resume, and throws
            // LocalizedException so that run performs the reconnect handshake; no listing is sent.
            this.savedResumeType = iRecursion;
            this.currentPath = path;
            this.resumeType = 2;  // 2 for listfile
            throw new LocalizedException("[RequestHandler][listFiles]");
          }
         // recursion depth
         else if (this.requestPacket.type == 16)
         {
               // The depth is a signed byte, so 0 or a negative value acts like 1: directories are
               // listed but never expanded.
               iRecursion = this.requestPacket.data[0];
         }
         else
         {
               String m_message =
                  "[RequestHandler][listFiles]Invalid command: " +
                  "Code='0x" + Integer.toHexString(this.requestPacket.type);

               this.logger.logError(m_message);

         }
      } // end while
   } // end listFiles3 method


   /**
    * Waits for the end option, taking a millisecond timestamp from option 16 on the way and
    * ignoring other types. A regular file at the target is deleted first, then the directory and
    * any missing parents are created. The timestamp is applied only to a directory created now,
    * and only if it is positive. The empty acknowledgement is sent whatever delete and mkdirs
    * return.
    */
   private final void createDirectory(String path) throws IOException {
      long modifiedTime = 0;

      while (true)
      {
         this.requestPacket.reset();
         this.readOption(this.inputStream, this.requestPacket);

         if (this.requestPacket.type == 3)
         {
            String entryPath = resolveLocalPath(path);
            File entry = new File(entryPath);
            this.logger.logDebug("Path: " + entryPath);
            if (entry.isFile())
            {
               entry.delete();
            }

            if (!entry.isDirectory())
            {
               entry.mkdirs();
               if (modifiedTime > 0)
               {
                  entry.setLastModified(modifiedTime);
               }
            }

            this.writeOptionTo(this.outputStream, RpsHandler.EMPTY_CHUNK);
            break;
         }
         // timestamp
         else if (this.requestPacket.type == 16)
         {
            modifiedTime = DataUtils.bytesToLongAt(
                  this.requestPacket.data,
                  this.requestPacket.offset
            );
         }
      } // end while
   } // end createDirectory method


   /**
    * Handled exactly like a new file. What makes it a log is option 21 in the option stream, which
    * receiveFile checks after the transfer.
    */
   private final void replicateLog(String path) throws IOException {
      this.receiveFile(path);
   } // end replicateLog


   // **********************
   // * Main Method needed
   // **********************
   private final void receiveFile(String path) throws IOException {



      // Receives one file as a stream of options ending with 3, 22 or 1, writing data blocks as
      // they arrive. It then verifies size and CRC32, sets the timestamp, and applies the file if
      // it is a log. Each failed check replies with a type 3 text. The chunk shares readBuffer, so
      // a data block stays valid only until the next read.
      ByteChunk opt = new ByteChunk(this.readBuffer);

      // A fresh transfer resets all per-file state and resolves the target path. After a reconnect
      // everything is kept, so the transfer continues where it stopped.
      if(this.resumeType==0) // fresh transfer
      {
      this.fileOutput = null;
      this.lastModified = 0;
      this.expectedSize = 0;
      this.logSeq = -1;
      this.expectedChecksum = -1;
      // A new CRC32 so the checksum covers this file alone.
      this.crc = new CRC32();
      this.compressed = false;

      this.currentPath = this.resolveLocalPath(path);
      this.currentFile = new File(this.currentPath);


      // Make sure to reinitialize
      this.inflater = new Inflater(true);
      } // end if
      else // resuming after a reconnect
      {
         // Cleared before any read, so the finally block closes the output normally unless another
         // reconnect arrives.
         this.resumeType = 0;  // reset resumeType
         if (DebugSettings.debugEnabled) {
            this.logger.logInfo("[RequestHandler.newFile]Resumed from reconnection - " + this.currentPath);
         } // end if
      } // else

      String message;
      try {
         int count = 0;

         File entry;
         while (true)
         {

            opt.reset();
            // Brackets only the blocking read, letting isReading distinguish a connection waiting
            // for file data from one that is busy writing it.
            this.reading = true;
            this.readOption(this.inputStream, opt);
            this.reading = false;


               // Option 1 leaves the loop like the end option does, so the size and checksum
               // checks below still run on whatever was written.
               if(opt.type==1)              //Closing connection
               {
                  if (DebugSettings.debugEnabled) {
                        this.logger.logInfo("[RequestHandler.newFile]Trying to exit the newFile Function");
                  }
                  break;
               }
              else if (opt.type == 3 || opt.type == 22)
               {
                  // 22 marks an interrupted transfer; after the finally block it is handled by
                  // deleting the partial file without a reply.
                  break;
               }
               else if (opt.type == 5)
               {
                  // Rebuilds currentPath and currentFile from the method's path argument; other
                  // per-file values and an already open output are left unchanged.
                  this.currentPath = this.resolveLocalPath(path);
                  this.currentFile = new File(this.currentPath);
               }
               else if(opt.type == 12)
               {
                  // Marks a file resume and unwinds to run. With resumeType 1, the finally block
                  // leaves the output and the inflater open for the continuation.
                  this.resumeType=1;
                     if(DebugSettings.debugEnabled)
                     {
                         this.logger.logInfo("[RequestHandler.newFile] Received request for a reconnection resume");
                     }
                  throw new LocalizedException("[RequestHandler.newFile]");


               }
               // compression flag
               else if (opt.type == 4)
               {
                  // A first byte of 1 selects decompression for the data blocks that follow; any
                  // other value stores them as sent.
                  this.compressed = (opt.data[0] == 1);
               }
               // checksum
               else if (opt.type == 19)
               {
                  // Read as a long from opt.offset; the CRC32 of the written bytes must equal it.
                  this.expectedChecksum =
                  DataUtils.bytesToLongAt(opt.data, opt.offset);
               }
               // log sequence
               else if (opt.type == 21)
               {
                  // Its presence turns the file into a log file that must match the stored
                  // sequence.
                  this.logSeq = DataUtils.bytesToShortAt(opt.data, opt.offset);
               }
               // file size
               else if (opt.type == 20)
               {
                  // Expected length of the file on disk, compared after the transfer.
                  this.expectedSize = DataUtils.bytesToLongAt(opt.data, opt.offset);
               }
               // timestamp
               else if (opt.type == 17)
               {
                  // Passed to setLastModified as epoch milliseconds after the checks; 0 leaves the
                  // time as written.
                  this.lastModified = DataUtils.bytesToLongAt(opt.data, opt.offset);
               }
               // file data
               else if (opt.type == 18)
               {
                  // The first data block opens the output in this order: backup hook, parent
                  // folders, removal of a directory that occupies the name, then a
                  // FileOutputStream that truncates any existing file.
                  if (this.fileOutput == null)
                  {
                     // Backup file
                     this.logger.logPreReplicateFile(this.currentFile);

                     if (DebugSettings.debugEnabled) {
                        this.logger.logDebug("[RequestHandler.newFile] Saving first block for '" + this.currentPath + "'");
                     }

                     // Makesure parent directory exists
                     entry = this.currentFile.getParentFile();
                     if (entry != null && !entry.exists())
                     {
                        entry.mkdirs();
                     }

                     if (this.currentFile.exists() && this.currentFile.isDirectory())
                     {
                        this.logger.logInfo(
                        "Deleting directory '" + this.currentPath +
                              "' which is now being replicated as a file"
                        );
                        FileUtil.deleteTree(this.currentFile);
                     } // end if

                     // The CheckedOutputStream updates crc with every byte written. For compressed
                     // transfers these are the decompressed bytes, so checksum and size both
                     // describe the content as stored.
                     this.fileOutput = new CheckedOutputStream(
                     new FileOutputStream(this.currentFile), this.crc
                     );
                  } // end if

                  if (this.compressed)
                  {
                     try
                     {
                        // Exceptions from setInput are swallowed apart from a debug line; the
                        // inflate loop below still runs on whatever input the inflater holds.
                        this.inflater.setInput(opt.data, opt.offset, opt.length);
                     }
                     catch (Exception ex)
                     {
                        if (DebugSettings.debugEnabled) {
                           this.logger.logDebug("[RequestHandler.newFile]inside zipped");
                        }
                     }
                     int uncompressed = 0;
                     // Drains the inflater until inflate returns 0, meaning it needs more input or
                     // is finished. For example, a block that decompresses to 102400 bytes takes
                     // four passes of 32768, 32768, 32768 and 4096 bytes, and the fifth call
                     // returns 0. A deflate stream split across blocks continues with the next
                     // block.
                     while ((uncompressed = this.inflater.inflate(this.inflateBuffer)) > 0)
                     {
                        this.fileOutput.write(this.inflateBuffer, 0, uncompressed);
                        this.fileOutput.flush();
                     } // end while
                  }
                  else
                  {
                     // Uncompressed data is written as received, opt.length bytes starting at
                     // opt.offset.
                     this.fileOutput.write(opt.data, opt.offset, opt.length);
                     this.fileOutput.flush();
                  }
               }
               else
               {
                  // Any other option aborts the transfer with an exception and no reply; the
                  // finally block still closes the output when no resume is pending.
                  message =
                  "[RequestHandler.newFile] " +
                  "Invalid optcode received. opt.byCode=0x" +
                  Integer.toHexString(opt.type);
                  throw new LocalizedLabel(message);
               }
         } // end while


         // No data block arrived, so createNewFile makes an empty file. It leaves an existing file
         // at the path untouched, so that file's old content then faces the size and checksum
         // checks.
         if (this.fileOutput == null)
         {
            // Create empty file
            if (DebugSettings.debugEnabled) {
                  this.logger.logDebug("[RequestHandler.newFile]Create empty file");
            }
            this.currentFile.createNewFile();
         }

         if (!this.currentFile.exists())
         {
            message =
            "[RequestHandler.newFile] "+
            "Invalid Path '"+
            this.currentFile + "'";
            if (DebugSettings.debugEnabled) {
                  this.logger.logDebug("[RequestHandler.newFile]Invalid Path"+this.currentFile);
            }
            ByteChunk optbyte = new ByteChunk((byte) 3, message);
            this.writeOptionTo(this.outputStream, optbyte);
            throw new LocalizedLabel(message);
         }
      }
      catch (DataFormatException ex)
      {
         // Raised by inflate when the input is not valid deflate data; the peer gets the text as
         // option 3 before it is thrown.
         message =
         "[RequestHandler.newFile]" +
         "[DataFormatException] Zipped content is invalid. " +
         "Error=" + ex.getMessage();

         ByteChunk optbyte = new ByteChunk((byte) 3, message);
         this.writeOptionTo(this.outputStream, optbyte);

         throw new LocalizedLabel(message);
      }
      finally
      {
         // keep the stream open while a resume is pending
         if (this.resumeType <=0)
         {
            // With no resume pending, the inflater is released and the output closed. With a
            // resume pending, both stay open so the continuation can append; stop does not close
            // fileOutput either.
            this.inflater.end();
            if (this.fileOutput != null)
               this.fileOutput.close(); }
         else
         {
             if (DebugSettings.debugEnabled) {
                     this.logger.logDebug("[RequestHandler]Stream not closed"+this.currentPath);
                  }

         }
      }

      // An interrupted transfer deletes the partial file and returns with no reply and no checks.
      if (opt.type == 22)
      {
         message =
         "[RequestHandler.newFile] " +
         "New file request interrupted";
         if (DebugSettings.debugEnabled) {
               this.logger.logDebug(message);
         }
         this.currentFile.delete();

         return;
      }

      // check the file size
      if (this.currentFile.length() != this.expectedSize) {


         // check the size once more after a short wait

         PausableWaiter waiter = new PausableWaiter();
         // On a first size mismatch the check is repeated once after sleepUnlessPaused(3000L).
         // Only a second mismatch replies with an error, deletes the file and throws.
         waiter.sleepUnlessPaused(3000L);


         if (this.currentFile.length() != this.expectedSize)
         {
            message =
            "[RequestHandler.newFile] " +
            "File size is incorrect. " +
            "Expected=" + this.expectedSize + " " +
            "Received=" + this.currentFile.length();

            ByteChunk optbyte = new ByteChunk((byte) 3, message);
            this.writeOptionTo(this.outputStream, optbyte);
            this.currentFile.delete();
            throw new LocalizedLabel(message);
         }
      }

      // check the file checksum
      if (this.crc.getValue() != this.expectedChecksum)
      {
         // getValue yields the CRC as a non-negative long, so a match needs the option 19 value in
         // that same form.
         message =
         "[RequestHandler.newFile] " +
         "Checksum is incorrect. " +
         "Expected=" + this.expectedChecksum + " " +
         "Received=" + this.crc.getValue();

         if (DebugSettings.debugEnabled) {
            this.logger.logDebug(message);
         }

         ByteChunk optbyte = new ByteChunk((byte) 3, message);
         this.writeOptionTo(this.outputStream, optbyte);
         this.currentFile.delete();
         throw new LocalizedLabel(message);
      }

      // Set the timestamp if received
      if (this.lastModified > 0)
      {
         // Applied only after both checks pass; a timestamp of 0 leaves the write time.
         this.currentFile.setLastModified(this.lastModified);
      }

      // Apply log seq if received
      if (this.logSeq != -1)
      {
         // A log file is applied only when its sequence equals the stored state. Otherwise it is
         // deleted and an error reply sent, but the method returns normally and the connection
         // goes on.
         if (this.logSeq != this.settings.getState())
         {
            message =
            "[RequestHandler.newFile] " +
            "Log file '" + this.currentFile.getPath() +
            "' received out of sequence!";

            this.logger.logError(message);
            this.currentFile.delete();

            ByteChunk optbyte = new ByteChunk((byte) 3, message);
            this.writeOptionTo(this.outputStream, optbyte);
            return;
         }

         this.logger.logRedoLogFile(this.currentFile);

         // StringMapperAdapter receives this handler and acts as the RedoManager for this file.
         RedoManager redo = new StringMapperAdapter(this);
         try
         {
            redo.redo(this.currentFile);
            // On success the stored state advances by one and is flushed before the
            // acknowledgement. For example, a log with sequence 5 matching state 5 leaves state 6.
            this.settings.setState(++this.logSeq);
            this.logSeq = LogFileWriter.nextSequence(this.logSeq);

            this.settings.flush();
         }
         catch (IOException ex)
         {
            // If redo fails, setState is never reached; the error is sent to the peer and the
            // method returns normally.
            message =
            "[RequestHandler.newFile] " +
            "Error applying log file '" + this.currentFile.getPath() + "'." +
            " Error='" + ex.getMessage() + "'";

            this.logger.logError(message);

            if (DebugSettings.debugEnabled)
            {
                  ex.printStackTrace();
            }

            ByteChunk optbyte = new ByteChunk((byte) 3, message);
            this.writeOptionTo(this.outputStream, optbyte);
            return;
         }
         finally
         {
            // Runs after success and failure alike: all redo resources are closed and the log file
            // is deleted, so a received log never stays on disk.
            RedoManager.closeAll();
            this.currentFile.delete();
         }
      }
      // The empty acknowledgement is sent only when every check passed and, for a log, the apply
      // succeeded.
      this.writeOptionTo(this.outputStream, RpsHandler.EMPTY_CHUNK);

   } // end receiveFile method


   /**
    * Skips options up to the end option, removes the resolved entry (a file or a whole tree), then
    * acknowledges. An empty path resolves to the files folder itself.
    */
   private final void deleteFile(String path) throws IOException {
      do
      {
         this.requestPacket.reset();
         this.readOption(this.inputStream, this.requestPacket);
      } while (this.requestPacket.type != 3);

      String entryPath = resolveLocalPath(path);

      File entry = new File(entryPath);
      this.logger.logDeleteFile(entry);

      FileUtil.deleteTree(entry);
      this.writeOptionTo(this.outputStream, RpsHandler.EMPTY_CHUNK);
   } // end deleteFile method


   /**
    * Maps a request path onto the files folder under the replication path. The path is encoded and
    * its separator detected ('/' if FileUtil reports it, backslash otherwise). Slashes are
    * trimmed, separators converted to the platform one, and the result appended. A null or empty
    * path returns the files folder itself, so commands with an empty path act on that whole
    * folder.
    */
   final String resolveLocalPath(String path)
   {
      String sep = File.separator;
      String base = StringUtil.join(this.settings.getReplicationPath(), sep);
      String local = base + sep + "files";
      Path root = Paths.get(local).toAbsolutePath().normalize();

      if (path != null && !"".equals(path))
      {
         path = XmlTreeHandler.encodeName(path);

         String pathSep = "\\";
         if (FileUtil.getPathSeparator(path) == '/')
         {
            pathSep = "/";
         }
         path = StringUtil.trim(path, "/");
         if (!pathSep.equals(sep))
         {
            path = StringUtil.replace(path, pathSep, sep);
         }

         local += sep + path;

         // Containment check on normalized absolute paths. For example, if the encoded path came
         // out as a/../../x under root /data/files, it would normalize to /data/x and be rejected.
         // Path.startsWith compares whole name elements, so a sibling /data/files2 would not pass
         // either.
         if (!Paths.get(local).toAbsolutePath().normalize().startsWith(root))
         {
            throw new IllegalArgumentException(
               "[RequestHandler.resolveLocalPath] Path '" + path +
               "' is outside of the replication folder");
         }
      }

      return local;
   } // end resolveLocalPath method


   /**
    * Writes the listing as XML text by feeding SAX events to an identity TransformerHandler whose
    * result is a StringWriter: one Files root containing the entries from appendFileEntries.
    * Configuration, SAX and I/O errors are rethrown as LocalizedLabel carrying only the message.
    */
   private final String buildFileListXml(String fromPath, String localPath
   , int iRecursionLevel
   ) throws LocalizedLabel {
      try
      {
         StringWriter m_stringWriter = new StringWriter(32768);

         // The cast relies on the default TransformerFactory also being a SAXTransformerFactory,
         // as the JDK's default is.
         SAXTransformerFactory props = (SAXTransformerFactory)
         TransformerFactory.newInstance();

         TransformerHandler m_xmlWriter = props.newTransformerHandler();

         m_xmlWriter.setResult(new StreamResult(m_stringWriter));
         m_xmlWriter.startDocument();

         // open the root
         m_xmlWriter.startElement(
            "",
            "",
            "Files",
            new AttributesImpl()
         );

         // add the contents of the current directory
         this.appendFileEntries(m_xmlWriter,
                                fromPath,
                                localPath,
                                iRecursionLevel
                               );

         // close the root
         m_xmlWriter.endElement("", "", "Files");
         m_xmlWriter.endDocument();

         // Closing a StringWriter has no effect; the text stays readable through toString.
         m_stringWriter.close();

         return m_stringWriter.toString();
      }
      catch (TransformerConfigurationException ex)
      {
         throw new LocalizedLabel(ex.getMessage());
      }
      catch (SAXException ex)
      {
         throw new LocalizedLabel(ex.getMessage());
      }
      catch (IOException ex)
      {
         throw new LocalizedLabel(ex.getMessage());
      }
   } // end buildFileListXml method


   /**
    * Emits one element per entry of localPath, in the unspecified order listFiles returns.
    * Directories become D, with N set to fromPath joined with the name and L telling whether
    * children follow. Files become F, with N the encoded bare name, Y=F, T the last-modified time
    * in milliseconds as hex, M=0, and S the length as hex. If localPath is missing or unreadable,
    * listFiles returns null and nothing is written.
    */
   private final void appendFileEntries(TransformerHandler m_xmlWriter,
      String fromPath,
      String localPath
      , int iRecursionLevel
   )
   throws SAXException
   {
      AttributesImpl attrs;
      AttributesImpl m_dirList;

      File dir = new File(localPath);
      File[] list = dir.listFiles();

      for (int i = 0; list != null && i < list.length; i++)
      {
         attrs = new AttributesImpl();

         // Get file name
         String fileName = list[i].getName();

         //if list[i] is directory
         if (list[i].isDirectory())
         {
              m_dirList = new AttributesImpl(); // This will hold attribute list
                    // Directory names go into N unencoded and as a path relative to the listed
                    // request path, unlike the bare encoded file names below.
                    String filePath = FileUtil.joinPath(fromPath, list[i].getName());

                    m_dirList.addAttribute("", "", "N", "CDATA", filePath); // this is directory name attribute
                    // Adds the node need based iRecursionLevel

                     if(iRecursionLevel>1)
                    {
                      // Depth example: starting at 2, a subfolder gets L=Y and its entries are
                      // listed at level 1. There, deeper folders get L=N and an empty D element.
                      m_dirList.addAttribute("","","L","CDATA","Y");
                      m_xmlWriter.startElement("", "", "D",m_dirList);
                      this.appendFileEntries(m_xmlWriter,filePath,list[i].getPath(),iRecursionLevel-1);
                      m_xmlWriter.endElement("", "", "D");
                    } //end if
                    else
                     {
                      m_dirList.addAttribute("","","L","CDATA","N");
                      m_xmlWriter.startElement("", "", "D",m_dirList);
                      m_xmlWriter.endElement("", "", "D");
                    } //End else
         } // end if
         else
         {
            fileName = XmlTreeHandler.encodeName(fileName);

            // Add file name
            attrs.addAttribute("", "", "N", "CDATA", fileName);

            // entry type: file
            attrs.addAttribute("", "", "Y", "CDATA", "F");

            // Add last modified time
            attrs.addAttribute("", "", "T", "CDATA",
            Long.toHexString(list[i].lastModified())
            );

            // Add M attribute, always 0
            attrs.addAttribute("", "", "M", "CDATA", "0");

            // Add file size
            attrs.addAttribute("", "", "S", "CDATA",
            Long.toHexString(list[i].length())
            );

            // A 4096-byte file yields S="1000"; a file whose time cannot be read has lastModified
            // 0 and so T="0".
            m_xmlWriter.startElement("", "", "F", attrs);
            m_xmlWriter.endElement("", "", "F");
         } // end else
      } // end for

   } // end appendFileEntries method


   /**
    * Public read access to the reconnect state for classes outside this one.
    */
   public final int getResumeType() {
     return this.resumeType;
   }

   public final boolean isResumeNeeded() {
     return this.resumeNeeded;
   }



   /**
    * Installs a new socket with the same timeout, TCP_NODELAY and stream stack as the constructor,
    * reusing cipherKey. The previous socket and streams are not closed here. Per-file state such
    * as fileOutput and the resume fields is left as it is for the resume branch of waitForRequest.
    */
   public final void reconnect(Socket socket) throws IOException {

      if (DebugSettings.debugEnabled) {
           this.logger.logDebug("[RequestHandler.setReconnect] Run reconnect command");
      }
      this.socket = socket;
      this.socket.setSoTimeout((int) this.settings.getTimeoutMillis());
      this.socket.setTcpNoDelay(true);
      this.outputStream = this.socket.getOutputStream();
      this.outputStream = new BufferedOutputStream(this.outputStream, 32768);
      this.inputStream = this.socket.getInputStream();
      this.inputStream = new BufferedInputStream(this.inputStream, 32768);
      this.inputStream = new CountingInputStream(this.inputStream, this.cipherKey);

   }

   /**
    * Reconnect handshake on the current connection: send an empty type 0 chunk, stop the
    * keep-alive task and wait for it, then discard options until the disconnect option 1. Any
    * exception on the way is wrapped in LocalizedLabel with the original message appended.
    */
   private final void handleReconnect() throws LocalizedLabel  {

        if (DebugSettings.debugEnabled) {
           this.logger.logInfo("[RequestHandler.handleReconnect]Ready for Closing the Connection");
        }

         ByteChunk optbyte = new ByteChunk((byte) 0, new byte[0]);
         try {

            if (DebugSettings.debugEnabled) {
              this.logger.logInfo("[requestHandler.handleReconnect]Try to send ok message sent!");
        }
        this.writeOptionTo(this.outputStream, optbyte, true);

        if (DebugSettings.debugEnabled) {
              this.logger.logInfo("[requestHandler.handleReconnect]Ready message sent!");
        }

          // Stop the timeout Detection
          this.keepAliveTask.stopAndWait();
            ByteChunk command = new ByteChunk();

            // wait for the disconnect command
            do{


            // Every option other than type 1 is read and discarded without looking at its payload.
            this.readOption(this.inputStream,command);

            if (DebugSettings.debugEnabled) {
                 this.logger.logInfo("[RequestHandler.handleReconnect]Command received");
             }
            } while(command.type != 1);

            if (DebugSettings.debugEnabled) {
                 this.logger.logInfo("[RequestHandler.handleReconnect]Disconnect Command received");
             }

          }
         catch(Exception e)
         {
            String message = "[RequestHandler][handleReconnect]" + "Fail to do the reconnect action" +e.getMessage();

            if (DebugSettings.debugEnabled) {
               this.logger.logInfo(message);
            }
            throw new LocalizedLabel(message);

         } //end catch
   }


   /**
    * Static accessors that expose private state of a given handler to other classes in the
    * package; setStoppedOf returns the value it assigned.
    */
   static final DeltaWriter getSettings(RequestHandler me) {
      return me.settings;
   }

   static final LogDispatcher getLogger(RequestHandler me) {
      return me.logger;
   }

   static final boolean isStoppedOf(RequestHandler me) {
      return me.stopped;
   }

   static final boolean setStoppedOf(RequestHandler me, boolean flag) {
      return me.stopped = flag;
   }

   /**
    * getBufferB returns cipherKey, the Throttle inside every CountingInputStream built here, and
    * getBufferA returns altCipherKey.
    */
   static final Throttle getBufferB(RequestHandler me) {
      return me.cipherKey;
   }

   static final Throttle getBufferA(RequestHandler me) {
      return me.altCipherKey;
   }
}
