/*
 * Downloads files of a restore job from a server, checks a two-byte status prefix, then decrypts
 * and gunzips the body into a temporary file that replaces the target only after a complete copy.
 * restoreFile builds the request parameters, and openRestoreStream wraps the response in a
 * counting stream kept in currentStream. decryptStream layers cipher, gzip and buffering over that
 * stream, and writeToFile copies the result with retries and progress events. If decoding fails
 * with an IOException, the worker is asked what to do; any reply other than "skip" or "cancel"
 * becomes the new key and the download is retried. endRestore closes the job and fails unless the
 * first reply line is <OK/>.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import com.ixdaria.afc.util.WindowsUtil;

import java.awt.Dialog;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;

public abstract class AbstractRestorer extends ConnectionStreamOpener {

	protected final static LanguageBundle messages = AppConfig.getResources();
	protected final String userInterruptedMessage = messages.getString("USER_INTERRUPTED");
	protected final String incorrectKeyMessage = messages.getString("RESTORER_INCORRECT_KEY");

	protected final static String restoreUrl = RESTORE_BASE_PATH + "restoreFile.do";
	protected final static String endRestoreUrl = RESTORE_BASE_PATH + "endRestore.do";

	/**
	 * Added to progressMonitor only while writeToFile runs, and removed in its finally block.
	 */
	private BackupProgressListener listener = new FlagSettingListener(this);

	protected boolean cancelled = false;
	protected String serverHost;
	protected String serverUrl, login, password;
	protected EventBroadcaster2 progressMonitor;

	private PausableWaiter sleeper = new PausableWaiter();
	private CountingInputStream2 currentStream;
	/**
	 * Static, so the total is shared by every restorer and keeps growing across files; nothing
	 * here resets it.
	 */
	public static long bytesRestored = 0;

	protected String cipherKey;
	protected static WindowsUtil windowsUtil = null;

	static {
		// windowsUtil stays null on other systems, which is why applyTimestamp checks it.
		if (SystemInfo.isWindowsNtOrLater) {
			windowsUtil = new WindowsUtil();
		}
	}

	public AbstractRestorer(AppConfig config, String serverUrl, String login, String password, String cipherKey, EventBroadcaster2 progressMonitor, Dialog parentDialog) {
		super(config);
		this.serverUrl = serverUrl;
		this.serverHost = this.serverUrl.substring(this.serverUrl.indexOf(":")+3);
		this.login = login;
		this.password = password;
		this.cipherKey = cipherKey;
		this.progressMonitor = progressMonitor;
	}

	public final void endRestore(String restoreJob) throws IOException {
		HashMap map = new HashMap();
		map.put("LOGIN", login);
		map.put("PWD", password);
		map.put("RJOB", restoreJob);

		InputStream inputStream = openStream(endRestoreUrl, map);
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
			String returnCode;

			returnCode = br.readLine();
			// An empty reply makes readLine return null, which also fails this test and is
			// reported as "null".
			if(!"<OK/>".equals(returnCode)) {
				String message = messages.formatString2("RESTORER_LOG_END_FAILED", "[Restorer.endRestore]", returnCode);
				throw new IOException(message);
			}
		} finally {
			inputStream.close();
		}
	}

	protected final void restoreFile(String restoreJob, String backupSet, String backupJob,
			String filePath, String cipherToken, File localFile,
			Date lastModified, String type, String destJob, RestoreWorker worker, long fileSize)
	{
		try {
			HashMap map = new HashMap();
			map.put("LOGIN", login);
			map.put("RJOB", restoreJob);
			map.put("PWD", password);
			map.put("BSET", backupSet);
			map.put("BJOB", backupJob);
			map.put("PATH", filePath);

			map.put("TYPE", type);
			// The DJOB parameter is sent only when the type is not "F".
			if (type.equals("F") == false) {
					map.put("DJOB", destJob);
			}

			InputStream inputStream = null;
			InputStream rawStream = openRestoreStream(login, map);

			//read the return code - "00" for OK; "01" for Error
			byte[] buf = new byte[2];
			int got = 0;
			// A single read may return one byte, so the loop gathers both status bytes. If the
			// stream ends first, neither branch below matches and no file is written.
			while (got < 2) {
				int n = rawStream.read(buf, got, 2 - got);
				if (n == -1) break;
				got += n;
			}
			String returnCode = new String(buf, "UTF8");

			try {
					// The plain Exception is not an IOException, so it skips the retry handler and
					// leaves through the outer catch.
					if ("01".equals(returnCode)) {
							String errorMessage = readErrorMessage(rawStream);
							throw new Exception(errorMessage);
					}
					else if ("00".equals(returnCode)) {
							inputStream = decryptStream(rawStream, cipherToken, cipherKey);
							writeToFile(inputStream, localFile, lastModified, fileSize);
					}
			}
			catch (IOException ex) {
					if (rawStream != null) {
							rawStream.close();
					}

					String userInput = worker.getRestoreAction();
					if ("skip".equals(userInput)) {
							String msg = messages.formatString1("RESTORE_ENCRYPT_SKIP", localFile.getAbsolutePath());
							throw new EncryptSkipException(msg);
					}
					else if ("cancel".equals(userInput)) {
							// On cancel, a message that mentions GZIP in any case is reported as a
							// wrong key.
							if(ex.getMessage().toUpperCase().indexOf("GZIP") != -1) {
									throw new ConfigException(incorrectKeyMessage);
							}
							throw ex;
					}

					// The same user reply is used as both the destination path and the new cipher
					// key. Each further wrong key opens a new request and adds another level of
					// recursion.
					worker.setDestPath(userInput);

					this.cipherKey = userInput;
					restoreFile(restoreJob, backupSet, backupJob, filePath, cipherToken, localFile,
											lastModified, type, destJob, worker, fileSize);
			}
			finally {
					// Closes the outermost stream that was built, which also closes the raw stream
					// beneath it.
					if(inputStream != null) {
							inputStream.close();
					}
					else {
							rawStream.close();
					}
			}
		}
		catch (Throwable t) {
			// Lets checked exceptions such as IOException or ConfigException reach callers without
			// being declared.
			throw sneakyThrow(t);
		}
	}

	protected final void writeToFile(InputStream inputStream, File localFile, Date lastModified, long fileSize) throws IOException, ConfigException {
		boolean restoreOk = false;
		progressMonitor.addListener(listener);
		try {
			byte[] buf = new byte[4096];
			int len = -1;
			long pos = 0;
			int writeRetry = 0;
			boolean pending = false;
			Exception readError = null;

				File tmpDir = new File(localFile.getParent());
				tmpDir.mkdirs();
			// The temporary file sits in the target's own directory, so the later rename stays in
			// that directory.
			File outputFile = new File(tmpDir, "_restore.tmp");

			RestrictedFileOutputStream fos = new RestrictedFileOutputStream(outputFile.getAbsolutePath());
			OutputStream outputStream = new BufferedOutputStream(fos, 32768);


				while(true) {
					// Checked before each chunk, so cancelling removes the partial temporary file
					// and no target is created.
					if (cancelled) {
							outputStream.close();
							if (FileUtil.exists(outputFile)) {
								FileUtil.deleteFile(outputFile);
							}
							throw new ConfigException(userInterruptedMessage);
					}

					try {
							// If a write throws, pending stays true, so the next pass writes the
							// same buffer again instead of reading new data.
							if(pending || (len = inputStream.read(buf, 0, buf.length)) != -1) {
									pending = true;
									outputStream.write(buf, 0, len);
									pending = false;
									// Subtracts the two status bytes from the raw byte count. For
									// example, 1002 raw bytes against a fileSize of 4000 gives pos
									// 1000, which reports 25%.
									pos = currentStream.getCount() - 2;

									// Adds decompressed bytes, while pos counts raw bytes.
									bytesRestored += len;
									progressMonitor.fireBytesRestored(new Long(bytesRestored));

									String messageKey = "BS_RESTORE_FILE";
							String restoreFile = messages.formatString1("BS_GENERAL_MSG_WITH_SYMBOL", messages.getString(messageKey));
							progressMonitor.fireFileInfo(restoreFile,
																					 localFile.getAbsolutePath(),
																					 (int)(((float)pos / (float)fileSize) * 100));
							}
							else {
									restoreOk = true;
									break;
							}
					}
					catch (Exception ex) {
							// The counter covers the whole file, not just consecutive errors, so
							// up to 101 retries with 500 ms pauses happen before the 102nd failure
							// ends the copy.
							if(writeRetry <= 100) {
									writeRetry++;
									sleeper.sleepUnlessPaused(500);
							}
							else{
									readError = ex;
									break;
							}
					}
				}

				outputStream.close();
				// restoreOk is set only at end of stream. An existing target is deleted only after
				// a complete copy.
				if(restoreOk) {
					if (FileUtil.exists(localFile)) {
						FileUtil.deleteFile(localFile);
					}
					FileUtil.renameFile(outputFile, localFile);
					applyTimestamp(localFile, lastModified.getTime());
				}
			  else {
					FileUtil.deleteFile(outputFile);
					if (readError instanceof IOException) {
						throw (IOException) readError;
					}
					// Errors that are not IOExceptions are wrapped, with their text kept.
					throw new IOException(String.valueOf(readError));
			  }

				if (localFile.getName().equals("_restoreFull.tmp") || localFile.getName().startsWith("_restoreDelta")) {
				}
		} finally {
			progressMonitor.removeListener(listener);
		}
	}

	protected final InputStream decryptStream(InputStream stream, String token, String key)
			throws NoSuchPaddingException, IOException, InvalidKeyException, NoSuchAlgorithmException, BackupException {
		EncryptedKey tempObj = new EncryptedKey();
		tempObj.setKey(key);
		tempObj.setAlgorithm(token);

		// A null cipher means the data is only gzip-compressed; decompression is always applied
		// after any decryption.
		Cipher cipher = tempObj.createCipher();
		InputStream inputStream = stream;
		inputStream = (cipher != null) ? new CipherInputStream(inputStream, cipher) : inputStream;
		inputStream = new TolerantGZIPInputStream(inputStream);
		inputStream = new BufferedInputStream(inputStream, 4096);
		return inputStream;
	}

	protected final InputStream openRestoreStream(String login, HashMap parameters) throws IOException {
		String url = restoreUrl + "?u=" + UrlCodec.encode(login);

		InputStream raw = openStream(url, parameters);
		// Replaces the stream whose count writeToFile reads, so a restore stream must be opened
		// before writing.
		currentStream = new CountingInputStream2(raw);
		return currentStream;
	}

	protected final void applyTimestamp(File file, long time) {
		try {
			if (SystemInfo.isWindowsNtOrLater) {
				if (windowsUtil != null) {
					windowsUtil.setLastModified(file.getAbsolutePath(), time);
				}
			}
			else {
				// Calls File.setLastModified through reflection. Any failure is passed to the
				// progress monitor and not thrown.
				Method setLastModified = file.getClass().getMethod("setLastModified", new Class[] { long.class });
				setLastModified.invoke(file, new Object[] { new Long(time) });
			}
		}
		catch (Exception ex) {
			progressMonitor.fireFileStatus(ex);
		}
	}

	private final String readErrorMessage(InputStream inputStream) throws BlockException {
			XmlDecoder xmlDecoder = new XmlDecoder();
			Lookup lookup = xmlDecoder.parseStream(inputStream);
			Enumeration keys = lookup.getKeys();
			// Takes the first top-level node, requires its tag to be "Err", and returns the suffix
			// of its first child.
			Lookup errorNode = (Lookup)keys.nextElement();
			xmlDecoder.checkTagName(errorNode, "Err");
			String message = ((Lookup)errorNode.getKeys().nextElement()).getSuffix();

			return message;
	}

	// rethrows any exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
