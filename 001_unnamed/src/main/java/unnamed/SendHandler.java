/*
 * Sends commands and file contents to a remote server over a socket as typed ByteChunk records,
 * and checks the typed reply that comes back for each request. connect waits for a SocketConnector
 * thread, requires the connected flag to be true afterwards, and then runs handshake. Once
 * connected, each request method writes its records, ends them with END_OF_COMMAND, flushes and
 * reads one reply. transferFile streams a file in 32768-byte records with a running CRC32, and
 * after an I/O failure it rebuilds its state and reconnects before trying again. The socket,
 * streams and connected flag are shared with other classes through the static accessors at the
 * end.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * SendHandler sends files and commands to the RPS server over a socket
 * connection and reads the replies.
 * <p>
 * This class handles data between {@link InputStream},{@link OutputStream} and
 * {@link Socket}.
 * 
 * @see ByteChunk
 */
class SendHandler extends RpsHandler {

	/**
	 * Shared command records with empty or single-value payloads. Because they are static, every
	 * handler writes the same instances, and the code here only passes them to the write helpers.
	 */
	protected static final ByteChunk EMPTY_CMD = new ByteChunk((byte) 0, new byte[0]);
	protected static final ByteChunk CLOSE_CMD = new ByteChunk((byte) 1, new byte[0]);
	protected static final ByteChunk PING_CMD = new ByteChunk((byte) 7, new byte[0]);
	protected static final ByteChunk LIST_MODE_FILES = new ByteChunk((byte) 16, (byte) 2);
	protected static final ByteChunk FLAG_MODE_SET = new ByteChunk((byte) 16, (byte) 3);
	protected static final ByteChunk ZIP_ENABLED_FLAG = new ByteChunk((byte) 4, true);
	protected static final ByteChunk ZIP_DISABLED_FLAG = new ByteChunk((byte) 4, false);
	protected static final ByteChunk END_OF_COMMAND = new ByteChunk((byte) 3, new byte[0]);
	
	private Throttle sendLock = Throttle.create();
	
	private Throttle recvLock = Throttle.create();
	/**
	 * Reused for every listing reply; listRemoteFiles resets it before each read so that an
	 * earlier listing does not carry into the next parse.
	 */
	private ByteChunk receiveBuffer = new ByteChunk((byte) 18, 32768L);
	/**
	 * Incremented once per file-data record in transferFile, and timestamps are copied whenever
	 * the old value's low 14 bits are zero. Starting from 1, the first copy happens on the 16384th
	 * record. After 32767 it wraps to -32768, whose low 14 bits are also zero, so the 16384-record
	 * period still holds.
	 */
	private short sequenceNumber = 1;
	
	/**
	 * Whether the connection to the server has been established.
	 */
	private boolean connected = false;
	
	/**
	 * {@link AbstractBackupSetting} 
	 */
	private AbstractBackupSetting session;
	
	/**
	 * This field and the socket and stream fields below are filled through the static setters, not
	 * by the constructor.
	 */
	private LogDispatcher listener;
	private Socket socket;
	private InputStream inputStream;
	private OutputStream outputStream;
	
	/**
	 * Construction
	 * @param bs {@link AbstractBackupSetting} 
	 * @param listener {@link LogDispatcher} 
	 */
	public SendHandler(AbstractBackupSetting bs, LogDispatcher listener) {
		this.session = bs;
		this.listener = listener;
		// Stays false until handshake sees a server version of at least 5.1.0.6.
		this.reconnectEnabled = false;
	}
	
	/**
	 * Marks the handler as interrupted.
	 */
	public final void abort() {
		// Only sets the flag. Each request method checks it before writing, and transferFile also
		// checks it between records, so a read that is already blocked is not stopped by this
		// call.
		this.interrupted = true;
	}
	
	/**
	 * @see OutputStream
	 */
	public final OutputStream getOutputStream() {
		return outputStream;
	}
	
	/**
	 * Close connection of client and server
	 */
	public final void close() {
		// Always asks closeConnection to send CLOSE_CMD before the socket and streams are closed.
		closeConnection(true);
	}
	
	/**
	 * Closes the socket and its streams.
	 * @param terminate boolean whether to send the close command first
	 */
	public final void closeConnection(boolean terminate) {
		// Before any successful connect, nothing is written or closed.
		if(!this.connected) {
			return;
		}

		if (terminate) {
			// send CLOSE command, to finish the session:
			try {
				// A failure here is logged instead of thrown, so the socket and streams below are
				// still closed.
				writeOptionTo(this.outputStream, CLOSE_CMD);
			} catch (IOException e) {
				String msg = "[SendHandler.close] Unable to write close command. Error='" + e.getMessage() + "'";
				Exception ex = new Exception(msg);
				this.listener.logError(ex);
			}
		}
        if (DebugSettings.debugEnabled) {
            listener.logDebug("[SendHandler.close]Close Command Sent");
        }
   	
		// Each resource is closed in its own try, so one failing close does not skip the others.
		try {
			if (this.socket != null) {
				this.socket.close();
			}
		} catch (IOException e) {
			String msg = "[SendHandler.close] Unable to close socket. Error='" + e.getMessage() + "'";
			Exception ex = new Exception(msg);
			this.listener.logError(ex);
		}
		
		try {
			if (this.inputStream != null) {
				this.inputStream.close();
			}
		} catch (IOException e) {
			String msg = "[SendHandler.close] Unable to close inputStream. Error='" + e.getMessage() + "'";
			Exception ex = new Exception(msg);
			this.listener.logError(ex);
		}
		
		try {
			if (this.outputStream != null) {
				this.outputStream.close();
			}
		} catch (IOException e) {
			String msg = "[SendHandler.close] Unable to close outputStream. Error='" + e.getMessage() + "'";
			Exception ex = new Exception(msg);
			this.listener.logError(ex);
		}
	}

	/** 
	 * Asks the server to create a remote directory.
	 * @param path java.lang.String
	 * @param lastModified long
	 * @throws IOException
	 */
	public final void createRemoteDir(String path, long lastModified) throws IOException
	{
		if (this.interrupted) {
			String msg = Thread.currentThread().getName() + "[SendHandler.newRemoteDir] interrupted!";
			throw new LocalizedLabel(msg);
		}
	
		// The request is the path record, then the timestamp record, then END_OF_COMMAND. The
		// flush makes sure the whole request reaches the server before the read blocks waiting for
		// a reply.
		writeOption(this, new ByteChunk((byte) 6, path), false);
		writeOption(this, new ByteChunk((byte) 16, lastModified), false);
		
		writeOption(this, END_OF_COMMAND);
		// protocol ready
		this.outputStream.flush();
		
		ByteChunk chunk = new ByteChunk();
		readOption(this.inputStream, chunk);
		
		// Any reply type other than 0 counts as failure, and the reply's payload text becomes the
		// exception message.
		if (chunk.type != 0) {
			String msg = "[SendHandler.newRemoteDir] Error='" + chunk.asString() + "'";
			throw new LocalizedLabel(msg);
		}
	}
	
	/** 
	 * Asks the server to delete a remote file.
	 * @param path java.lang.String
	 * @throws IOException
	 */
	public final void deleteRemoteFile(String path) throws IOException
	{
		if (this.interrupted) {
			String msg = Thread.currentThread().getName() + "[SendHandler.deleteRemoteFile] interrupted!";
			throw new LocalizedLabel(msg);
		}
		
		// Logged before the request is sent, so the deletion is logged even when the server
		// rejects it.
		this.listener.logDeleteFile(path);
		
		writeOption(this, new ByteChunk((byte) 8, path), false);
		writeOption(this, END_OF_COMMAND);
		// protocol ready
		this.outputStream.flush();
		ByteChunk chunk = new ByteChunk();
		readOption(this.inputStream, chunk);
		
		if (chunk.type != 0) {
			String msg = "[SendHandler.deleteRemoteFile] Error='" + chunk.asString() + "'";
			throw new LocalizedLabel(msg);
		}
	}
	
	/** 
	 * Asks the server for the listing of a remote directory.
	 * @param path java.lang.String
	 * @param record FileRecord receiving the parsed listing
	 * @throws IOException
	 */
	public final void listRemoteFiles(String path, FileRecord record) throws IOException
	{
		if (this.interrupted) {
			String msg = Thread.currentThread().getName() + "[SendHandler.listRemoteFiles] interrupted!";
			throw new LocalizedLabel(msg);
		}
		
		this.listener.logListFile(path);
		
		writeOptionSync(this, new ByteChunk((byte) 7, path), false, (byte) 2);
		writeOption(this, LIST_MODE_FILES, false);
		writeOption(this, END_OF_COMMAND);
		// protocol ready
		this.outputStream.flush();
		// Clears the shared buffer so the read starts it from empty.
		this.receiveBuffer.reset();
		readOption(this.inputStream, this.receiveBuffer);
		// A listing reply must be type 7, unlike the other requests here, which expect type 0.
		if(this.receiveBuffer.type != 7) {
			String msg = "[SendHandler.listRemoteFiles] Error='" + this.receiveBuffer.asString() + "'";
			throw new LocalizedLabel(msg);
		}
		
		// Only the valid window of the buffer, from offset for length bytes, is parsed. The
		// finally block closes the stream even if parsing throws.
		InputStream inputStream = new ByteArrayInputStream(this.receiveBuffer.data, this.receiveBuffer.offset, this.receiveBuffer.length);

		// to parse directory listing
		try {
			XmlTreeHandler.parseStream(inputStream, record);
		} finally {
			inputStream.close();
		}
	}

	/**
	 * Sends an empty type-9 request, expects a type-9 reply, and decodes a short from the reply's
	 * payload starting at its offset.
	 */
	public final short getNextLogSeq() throws IOException {
		if (this.interrupted) {
			String msg = Thread.currentThread().getName() + "[SendHandler.getNextLogSeq] interrupted!";
			throw new LocalizedLabel(msg);
		}
		writeOption(this, new ByteChunk((byte) 9, new byte[0]), false);
		writeOption(this, END_OF_COMMAND);
		// protocol ready
		this.outputStream.flush();
		ByteChunk chunk = new ByteChunk();
		readOption(this.inputStream, chunk);
		
		if (chunk.type != 9) {
			String msg = "[SendHandler.getNextLogSeq] Error='" + chunk.asString() + "'";
			throw new LocalizedLabel(msg);
		}
		return DataUtils.bytesToShortAt(chunk.data, chunk.offset);
	}

	/**
	 * Send log file to server through socket connection.
	 * 
	 * @param filePath
	 *            String
	 * @param logFileSeq
	 *            short
	 * @throws LocalizedLabel
	 */
	public final void sendLogFile(String filePath, short logFileSeq)throws LocalizedLabel {
		// A sequence number passed here makes transferFile send a type-11 name record instead of
		// type 5. A value of -1 would be treated as an ordinary file.
		transferFile(filePath, logFileSeq);
	}

	/**
	 * Send File
	 * @param path java.lang.String
	 * @see File, ByteChunk, FileInputStream, CRC32, GzipReadInputStream
	 * 
	 * @throws LocalizedLabel
	 */
	public final void sendFile(String path)throws LocalizedLabel {
		// -1 marks the file as not being a log file.
		transferFile(path, (short) -1);
	}
	
	/**
	 * Shared by {@link #sendFile(String)} and {@link #sendLogFile(String, short)}.
	 * 
	 * @param path
	 *            java.lang.String
	 * @param logFileSeq
	 *            short
	 * @throws LocalizedLabel
	 */
	private final void transferFile(String path, short logFileSeq)throws LocalizedLabel {
		if (this.interrupted) {
			String msg = Thread.currentThread().getName() + "[SendHandler.sendFile] interrupted!";
			throw new LocalizedLabel(msg);
		}
		
		boolean useZip;
		ByteChunk chunk;
		InputStream inputStream;
		CRC32 crc32 = new CRC32();
		
		long fileSize = 0;
		chunk = new ByteChunk((byte) 18, new byte[32768]);
		// Compression is used only when isClientAuth is true and the path fails both the hex-name
		// check and the compressed-extension check. For example, "photo.JPG" matches ".jpg" after
		// lowercasing, so it is sent without zip.
		useZip = this.session.isClientAuth() && !hasHexExtension(path) && !isCompressedFileType(path);
		if (DebugSettings.debugEnabled) {
			if (useZip) {
				this.listener.logDebug("Using zip for " + path);
			} else {
				this.listener.logDebug("Using no-zip for " + path);
			}
		}
		
		File file = new File(path);
		long lastModified = file.lastModified();
		// With a limit of 40 there can be up to 41 attempts: the first one plus 40 retries.
		int replicateRetry = 0;
        final int MAX_REPLICATE_RETRY = 40;
        
        // The loop repeats only through the continue after an IOException. Success, an abort or a
        // missing file all return. If interrupted is set before a retry pass begins, the loop ends
        // without an exception.
        while (!this.interrupted) {
        	this.listener.logPreReplicateFile(file);
        	// send file
			try {
				try {
				 // open file to pass to RPS:
					inputStream = new FileInputStream(path);
					boolean aborted = false;
					// Closes the file stream when anything escapes from the writes, then rethrows
					// it so the outer handlers can decide whether to retry.
					try {
						if (logFileSeq == -1) { // Not LFS file
							// when starting new file, write CMD_FILENAME:
							writeOption(this, new ByteChunk((byte) 5, path), false);
							writeOption(this, new ByteChunk((byte) 21, logFileSeq), false);
						} else { // LFS file
							// when starting new file, write CMD_FILENAME:
							writeOption(this, new ByteChunk((byte) 11, path), false);
							writeOption(this, new ByteChunk((byte) 21, logFileSeq), false);
						}
						
						// lastModified is read before the loop and read again on each retry, so
						// every attempt sends the file's current timestamp.
						writeOption(this, new ByteChunk((byte) 17, DataUtils.longToBytes(lastModified)), false);
						
						// write CMD_FILE_PART records:
						if (useZip) {
							writeOption(this, ZIP_ENABLED_FLAG, false);
							// In the non-zip branch, CheckedInputStream adds every raw byte that
							// is read into crc32.
							inputStream = new GzipReadInputStream(inputStream, crc32, true, false);
						} else {
							writeOption(this, ZIP_DISABLED_FLAG, false);
							inputStream = new CheckedInputStream(inputStream, crc32);
						}
						
						// copy file to transport:
						int bytesRead, sendLength;
						// Each read asks for up to the full 32768-byte buffer.
						sendLength = chunk.data.length;
						
						chunk.reset();

						chunk.type = 18;
						// read returns -1 at end of file. A read of 0 bytes still advances the
						// sequence counter but sends nothing.
						while( (bytesRead = inputStream.read(chunk.data,0,sendLength)) != -1 ) { 
							if(this.interrupted) { 
								// When aborted mid-file, a type-22 record is sent. After the
								// stream is closed the method returns without sending the checksum
								// or size and without reading a reply.
								writeOption(this, new ByteChunk((byte) 22, new byte[0])); 
								aborted = true;
								break; 
							}
							
							// output record:
							// update the timestamps only every 16K packets sent
							if((this.sequenceNumber++ & 0x3FFF) == 0) // 0x3FFF = 0-16383
								copyTimestamps(this.session, this.recvLock, this.sendLock);
							
							// Without zip, the size is the sum of raw bytes read. For example, a
							// 70000-byte file read as 32768 + 32768 + 4464 totals 70000. With zip,
							// the size is taken from the gzip stream after the loop.
							if(!useZip)
								fileSize += bytesRead;
							
							if (bytesRead == 0)
								continue;
							// Marks only the first bytesRead bytes as valid, because a final
							// partial read leaves older bytes in the rest of the buffer.
							chunk.length = bytesRead;
							writeOptionSync(this, chunk, true, (byte) 1);
			        	}
					} catch (Throwable t) {
						inputStream.close();
						throw t;
					}

					inputStream.close();
					if (aborted) {
						return;
					}
					
					// on end of file send file hash:
					writeOption(this, new ByteChunk((byte) 19, DataUtils.longToBytes(crc32.getValue())), false);
					if (useZip) 
						fileSize = ((GzipReadInputStream) inputStream).getBytesRead();
					
					// The trailer is the checksum record (type 19), this size record (type 20) and
					// END_OF_COMMAND, and then one reply is read. A type-0 reply ends the
					// transfer.
					writeOption(this, new ByteChunk((byte) 20, DataUtils.longToBytes(fileSize)), false);
					writeOption(this, END_OF_COMMAND, true);  // flush record
					
					chunk = new ByteChunk();
					readOption(this.inputStream, chunk);
					
					if (chunk.type == 0) {
						return;
					}
					throw new LocalizedLabel(chunk.asString());
				} catch(FileNotFoundException fnfe){
					this.listener.logInfo("'" + path + "' has been removed.");
					return;
				} catch( IOException e) {
					String ex = e.getMessage();
					// Before retrying, every per-attempt value is rebuilt, so the next attempt's
					// checksum and size cover only that attempt's bytes. A failed connect is only
					// logged, so the next attempt will probably fail too and use up another retry.
					if (replicateRetry < MAX_REPLICATE_RETRY) {
						String errmsg = "[SendHandler.sendFile] Resending '" + path + "' Exception='" + ex + "'" + " Sock : " + this.socket.toString();
						// wait 30s, log the resend, then close and reconnect before retrying
						PausableWaiter pl= new PausableWaiter();
					    pl.sleepUnlessPaused(10 * 3000);
						this.listener.logWarn(errmsg);

						try{
							this.socket.close();
						}catch(Exception ee){
							this.listener.logWarn("Error in closing: " + ee.getMessage());
						}
						try{
							this.inputStream.close();
						}catch(Exception ee){
							this.listener.logWarn("Error in is closing: " + ee.getMessage());
						}
						try{
							this.outputStream.close();
						}catch(Exception ee){
							this.listener.logWarn("Error in os closing: " + ee.getMessage());
						}
						
						chunk = new ByteChunk((byte) 18, new byte[32768]);

						useZip = this.session.isClientAuth() && !hasHexExtension(path) && !isCompressedFileType(path);

						crc32 = new CRC32();
						
						file = new File(path);
						fileSize = 0;

						lastModified = file.lastModified();
						try{
							connect();
						}catch(Exception ee){
							this.listener.logWarn("Error in connecting: " + ee.getMessage());
						}

						replicateRetry++;
						continue;
					}
					String errmsg = "[SendHandler.sendFile] Stop resending '" + path + "'" + " Reason='" +
						"Failed to send file after " + Integer.toString(MAX_REPLICATE_RETRY) + " retries' Exception='" + ex + "'";
					throw new LocalizedLabel(errmsg);
				}
			} finally {
		        // Runs after every attempt, including ones that are retried, so each
		        // logPreReplicateFile call at the top of the loop is matched by this call.
		        this.listener.logPostReplicateFile(file);
			}
		}
	}


    /**
     * Opens the connection to the server and performs the handshake.
     */
	public final void connect() throws IOException {
		// Passed to the connector thread. If the flag is still false after the wait, its text
		// becomes the ProxyException message.
		StringBuffer errmsg = new StringBuffer("[SendHandler.connect][Unable to connnect] ");
		Thread connector = new SocketConnector(this, errmsg);
	
		try {
			connector.start();
            // Returns after at most 180000 ms even if the thread is still running. The connected
            // flag then decides whether the connection succeeded.
            connector.join(180 * 1000);
			if (!connected) {
				String msg = errmsg.toString();
				throw new ProxyException(msg);
			}
			handshake();
		} catch (InterruptedException ie) {
			if (DebugSettings.debugEnabled) {
				ie.printStackTrace();
			}
			String msg = "[SendHandler.connect][InterruptedException]" + ie.getMessage();
			throw new ProxyException(msg);
		}
	}

	private final void handshake() throws IOException {
		// Sends the empty command, proxy host, proxy user and version records, then
		// END_OF_COMMAND. It then reads replies until a type-0 reply arrives.
		writeOption(this, EMPTY_CMD, false);
		writeOption(this, new ByteChunk((byte) 16, this.session.getProxyHost()), false);
		writeOption(this, new ByteChunk((byte) 17, this.session.getProxyUser()), false);
		writeOption(this, new ByteChunk((byte) 13, Version.version), true);  // flush record
		
		writeOption(this, END_OF_COMMAND);
		ByteChunk chunk = new ByteChunk();
		int bytesRead;

		while (true) {
			bytesRead = readOption(this.inputStream, chunk);
		
			// A read result of -1 is treated as failure.
			if (bytesRead == -1) {
				throw new LocalizedLabel(chunk.asString());
			}
		
			if (chunk.type == 13) {
				if (this.serverName == null) {
					this.serverName = chunk.asString();
					this.listener.logInfo("RPS Version: " + this.serverName);
				}
				if (this.serverName != null
						&& SystemInfo.compareVersion(this.serverName, "5.1.0.6") >= 0) {
					this.reconnectEnabled = true;
				}
				chunk.reset();
				continue;
			} 
		
			// Any reply that is neither type 13 nor type 0 makes the connection fail.
			if(chunk.type == 0)
				break;
		
			throw new LocalizedLabel(chunk.asString());
		}
		
		if (!this.reconnectEnabled) {			
			this.listener.logInfo("Reconnection is not available. Please upgrade RPS to version 5.1.0.6 or above to avoid this problem");
		}
		this.connected = true;
	}

    private final boolean isCompressedFileType(String relativePath) {
        // Matches by suffix after lowercasing, so "a.tar.gz" counts as compressed. A null path
        // returns false.
        final String[] COMPRESSED_FILES = { ".zip", ".gz",".bzip", ".rar", ".jpg", ".mp3", ".mpg", ".avi"};
        if(relativePath == null)
            return false;
        relativePath = relativePath.toLowerCase();
        for(int index = 0; index < COMPRESSED_FILES.length; index++) {
            if(relativePath.endsWith(COMPRESSED_FILES[index]))
                return true;
        }
        return false;
    }

	/**
	 * Returns true only when the base name parses as a long and each of the four successive
	 * parents has a base name that starts with "0x" and is exactly four characters long. For
	 * example, "0x1a" passes but "0x1" fails on length. Any exception along the way gives false.
	 */
	private final boolean hasHexExtension(String path) {
		String fileName = FileUtil.getBaseFileName(path);
	
		try
		{
			// is the file's name an integer?
			Long.parseLong(fileName);
		}
		catch(java.lang.NumberFormatException nfe)
		{
			return false;
		}

		try {
			for (int index = 0; index < 4; index++) {
				String parent = FileUtil.getParentPath(path);
				fileName = FileUtil.getBaseFileName(parent);
				if ((fileName == null)
						|| !((fileName.startsWith("0x")) && (fileName.length() == 4))) {
					return false;
				}
				path = parent;
			}
		}
		catch(Exception e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Sends a type-12 record and skips replies until it sees type 0. It then closes the
	 * connection, which sends CLOSE_CMD, waits one second and connects again. A final wait for a
	 * type-0 reply completes the reconnect.
	 */
	public final void reconnect() throws IOException {
		ByteChunk chunk;

		chunk = new ByteChunk((byte) 12, "0");

        PausableWaiter pl= new PausableWaiter();
		try {
			writeOptionTo(this.outputStream, chunk, true);
			chunk.reset();
			do
			{
				readOption(this.inputStream, chunk);
			}
			while (chunk.type != 0);
			if (DebugSettings.debugEnabled) {
				this.listener.logInfo("[SendHandler.reconnect] Got REPLY_OK for CMD_RECONNECT");
			}
			close();
			if (DebugSettings.debugEnabled) {
				this.listener.logInfo("[SendHandler.reconnect] Start Delay");
			}
            pl.sleepUnlessPaused(1000);

			// A connect failure is rethrown only once retry exceeds 100, so there can be up to 102
			// connect attempts.
			int retry = 0;
			while(true) {
				try {
					if (DebugSettings.debugEnabled) {
						this.listener.logInfo("[SendHandler.reconnect] Trying to connect to the rps server");
					}
					connect();
					if (DebugSettings.debugEnabled) {
						this.listener.logInfo("[SendHandler.reconnect] Connected to the rps server");
					}
					break;
				} catch(IOException e) {
					// give up after more than 100 retries
					if(retry>100) throw e;
					// wait 10s before retrying
					pl.sleepUnlessPaused(10 * 1000);
					retry++;
				}
			}

			chunk.reset();
			do
			{
				readOption(this.inputStream, chunk);
			}
			while (chunk.type != 0);
			if (DebugSettings.debugEnabled) {
				this.listener.logInfo("[SendHandler.reconnect] Got REPLY_OK for after reconnect");
			}
			if (DebugSettings.debugEnabled) {
				this.listener.logInfo("[SendHandler.reconnect] Completed successfully");
			}
		} catch(IOException e) {
			if (DebugSettings.debugEnabled) {
				String msg = "[SendHandler.reconnect] Fail to reconnect. Error='" + e.getMessage() + "'";
				this.listener.logInfo(msg);
			}
			// Any IOException during reconnect resets the inherited type field to 0 before it is
			// rethrown.
			this.type = 0;
			throw e;
		}
	}

	public final LogDispatcher getListener() {
		return this.listener;
	}

	/**
	 * These static accessors let helper classes such as the connector thread read and set the
	 * socket, streams, session and connected flag.
	 */
	static final AbstractBackupSetting getSession(SendHandler me) {
		return me.session;
	}

	static final Socket setSocket(SendHandler me, Socket socket) {
		return me.socket = socket;
	}

	static final Socket getSocket(SendHandler me) {
		return me.socket;
	}

	static final OutputStream setOutputStream(SendHandler me, OutputStream os) {
		return me.outputStream = os;
	}

	static final OutputStream getOutputStreamOf(SendHandler me) {
		return me.outputStream;
	}

	static final Throttle getSendLock(SendHandler me) {
		return me.recvLock;
	}

	static final InputStream setInputStream(SendHandler me, InputStream is) {
		return me.inputStream =is;
	}

	static final InputStream getInputStreamOf(SendHandler me) {
		return me.inputStream;
	}

	static final boolean setConnected(SendHandler me, boolean flag) {
		return me.connected = flag;
	}

	static final Throttle getRecvLock(SendHandler me) {
		return me.sendLock;
	}
}
