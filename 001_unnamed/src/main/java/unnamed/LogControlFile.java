package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Keeps the transaction log control information and configuration.
 */
class LogControlFile
	implements FileEntry3 {
	
	// File
	private File file;

	// Log sequence number
  private long logSeq;

  // Log file sequence number
  private short logFileSeq;

  // Sync log file sequence number
  private short syncLogFileSeq;

  // Sync log sequence number
  private long syncLogSeq;
  
  // Clean shutdown
  private boolean cleanShutdown;
  
  // Transaction logging paths
  private File logDir;
  private File syncDir;
  private File archiveDir;

  // File system
  private FileSystem manager;
  
  // Syncing status
  private boolean syncing;

  // Logging status
  private boolean logging;
  
	/**
	 * Class constructor.
	 *
	 * @param path transaction log control file
	 * @param manager file system
	 * @param dir log file directory
	 * @exception AppIOException
	 */
	public LogControlFile(File path, FileSystem manager, File dir)
		throws AppIOException {

		// Set the control file
	this.file = path;

		// Set the file system
	this.manager = manager;
		
		// Load the configuration file
		loadControlFile();

		// If a log directory is specified then use it, with an archive sub-directory
		// for the archived files
		if (dir != null) {
			// This runs after loading, so a directory given here replaces any log and archive
			// paths set while parsing. The archive directory is always its "archive" subdirectory.
			// When dir is null, both keep whatever loading left in them.
			logDir = dir;
			archiveDir = new File(dir, "archive");
		}
	}
	
	/**
	 * Load the configuration control file.
	 */
	private final void loadControlFile()
		throws AppIOException {

		try {

			// Use a SAX parser to parse the file
			FileReader reader = new FileReader(file);
			InputSource source = new InputSource(reader);
			LfsConfigHandler cfgHandler = new LfsConfigHandler(this);
			SAXParserFactory factory = SAXParserFactory.newInstance();

			// The control file has no document type declaration, so reject any
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			SAXParser parser = factory.newSAXParser();
			// The handler is given this instance so that parsed values are stored straight into
			// its fields.
			parser.parse(source, cfgHandler);
		}
		catch (ParserConfigurationException ex) {
			// Parser setup, XML syntax and I/O failures, including a missing control file, all
			// surface as AppIOException carrying only the message text.
			throw new AppIOException(ex.getMessage());
		}
		catch (SAXException ex) {
			throw new AppIOException(ex.getMessage());
		}
		catch (IOException ex) {
			throw new AppIOException(ex.getMessage());
		}
	}

	/**
	 * Save the configuration control file.
	 */
	public final void save()
		throws IOException {

		// Check if the configuration file is new
		if (file.exists() == false) {
			// getParentFile is null for a bare file name, and then nothing is created. Directories
			// are only created when the control file does not exist yet.
			File dirFile = file.getParentFile();

			// Check if the directory exists
			if (dirFile != null)
				dirFile.mkdirs();
		}

		// Create the temporary configuration file
		File tempFile = new File(file.getPath() + ".tmp");
		// The document is first written to a separate ".tmp" file. The backups are rotated and the
		// rename is done only after that file is closed. If writeXml throws, the existing control
		// file is left as it was.
		FileOutputStream outStream = new FileOutputStream(tempFile.getPath(), false);
		Writer out = new BufferedWriter(new OutputStreamWriter(outStream, "UTF8"));

		try {
			// Save the control attributes in an XML document
			writeXml(out);
		}
		finally {

			// Close the temporary file
			out.close();
		}

		// Rotate the backup files
		FileUtil.rotateFiles(file, 10);

		// Rename the temporary file to the configuration file
		tempFile.renameTo(file);
	}

	/**
	 * Return the transaction log directory.
	 * 
	 * @return File
	 */
	public final File getLogDir() {
		return logDir;
	}

	/**
	 * Set the transaction log directory.
	 * 
	 * @param dir File
	 */
	public final void setLogDir(File dir) {
		logDir = dir;
	}
	
	/**
	 * Return the sync directory, by default a "sync" directory beside the log directory.
	 * 
	 * @return File
	 */
	public final File getSyncDir() {
		if ( syncDir == null) {
			// The default is derived once from the parent of logDir, so logDir must be set first.
			// Example: log directory /data/log gives /data/sync. The result is cached, so a later
			// setLogDir does not move it.
			syncDir = new File(logDir.getParentFile(), "sync");
		}
		return syncDir;
	}

	/**
	 * Set the sync directory.
	 * 
	 * @param dir File
	 */
	public final void setSyncDir(File dir) {
		syncDir = dir;
	}
	
	/**
	 * Set the archive file directory.
	 * 
	 * @param dir File
	 */
	public final void setArchiveDir(File dir) {
		archiveDir = dir;
	}

	/**
	 * Return the next log sequence number.
	 * 
	 * @return long
	 */
	public synchronized final long nextLogSeq() {
		// Post-increment hands out the old value, and the mask clears only the sign bit of the
		// result. Once the stored counter passes Long.MAX_VALUE, the numbers wrap to 0 instead of
		// going negative. Example: at 0x7FFFFFFFFFFFFFFF this returns that value, the counter
		// becomes Long.MIN_VALUE, and the next call returns 0.
		return logSeq++ & 0x7FFFFFFFFFFFFFFFL;
	}

	/**
	 * Return the log file sequence number.
	 * 
	 * @return short
	 */
	public synchronized final short getLogFileSeq() {
	return logFileSeq;
	}

	/**
	 * Set the log file sequence number.
	 * 
	 * @param mode short
	 */
	public synchronized final void setLogFileSeq(short mode) {
		logFileSeq = mode;
	}

	/**
	 * Return the sync log file sequence number.
	 * 
	 * @return short
	 */
	public synchronized final short getSyncLogFileSeq() {
	return syncLogFileSeq;
	}

	/**
	 * Set the sync log file sequence number.
	 * 
	 * @param attrib short
	 */
	public synchronized final void setSyncLogFileSeq(short attrib) {
		this.syncLogFileSeq = attrib;
	}

	/**
	 * Set the sync log sequence number.
	 * 
	 * @param rootSeq long
	 */
	public final void setSyncLogSeq(long rootSeq) {
		this.syncLogSeq = rootSeq;
	}

	/**
	 * Determine if the log was shut down cleanly.
	 * 
	 * @return boolean
	 */
	public final boolean isCleanShutdown() {
		return cleanShutdown;
	}

	/**
	 * Set the clean shutdown status.
	 * 
	 * @param cleanClose boolean
	 */
	public final void setCleanShutdown(boolean cleanClose) {
		cleanShutdown = cleanClose;
	}

	/**
	 * Determine if syncing is in progress.
	 * 
	 * @return boolean
	 */
	public synchronized final boolean isSyncing() {
		return syncing;
	}

	/**
	 * Set the syncing status.
	 * 
	 * @param readonly boolean
	 */
	public synchronized final void setSyncing(boolean readonly) {
		syncing = readonly;
	}

	/**
	 * Determine if logging is enabled.
	 * 
	 * @return boolean
	 */
	public synchronized final boolean isLogging() {
		return logging;
	}

	/**
	 * Set the logging status.
	 * 
	 * @param archive boolean
	 */
	public synchronized final void setLogging(boolean archive) {
		logging = archive;
	}
	
	/**
	 * Write the configuration control information as an XML document.
	 * 
	 * @param out Writer
	 * @exception AppIOException XML error
	 */
	private final void writeXml(Writer out)
		throws AppIOException {
		
		try {
			
			// Set up the XML output stream
			StreamResult xmlOutput = new StreamResult(out);

			// Create a transformer handler, required for conversion to a stream result
			SAXTransformerFactory transFactory = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
			TransformerHandler transHandler = transFactory.newTransformerHandler();
			transHandler.getTransformer().setOutputProperty(OutputKeys.ENCODING, "UTF8");
			transHandler.setResult(xmlOutput);

			// Start an XML document
			transHandler.startDocument();

			// Output the control attributes
			AttributesImpl cfgAttribs = new AttributesImpl();
			// All state goes out as attributes on one empty "lfs" element. Booleans are written as
			// "Y" or "N".
			cfgAttribs.addAttribute("", "", "log-dir", "CDATA", logDir.getPath());
			cfgAttribs.addAttribute("", "", "archive-dir", "CDATA", archiveDir.getPath());
			cfgAttribs.addAttribute("", "", "log-seq", "CDATA", Long.toString(logSeq));
			cfgAttribs.addAttribute("", "", "log-file-seq", "CDATA", Short.toString(logFileSeq));
			cfgAttribs.addAttribute("", "", "sync-log-file-seq", "CDATA", Short.toString(syncLogFileSeq));
			cfgAttribs.addAttribute("", "", "sync-log-seq", "CDATA", Long.toString(syncLogSeq));
			cfgAttribs.addAttribute("", "", "clean-shutdown", "CDATA",  cleanShutdown ? "Y" : "N");
			cfgAttribs.addAttribute("", "", "syncing", "CDATA",  syncing ? "Y" : "N");
			cfgAttribs.addAttribute("", "", "logging", "CDATA",  logging ? "Y" : "N");
			transHandler.startElement("", "", "lfs", cfgAttribs);

			// End the LFS entry
			transHandler.endElement("", "", "lfs");

			// End the XML document
			transHandler.endDocument();
		}
		catch (TransformerConfigurationException ex) {
			throw new AppIOException(ex.getMessage());
		}
		catch (SAXException ex) {
			throw new AppIOException(ex.getMessage());
		}
	}
	
	// Static setters for the values read from the control file
  static final long setLogSeq(LogControlFile control, long value)
  	{ return control.logSeq = value; }
    
	/**
	 * These write the fields directly without taking the instance lock that the synchronized
	 * setters use.
	 */
	static final short setLogFileSeqOf(LogControlFile control, short value)
		{ return control.logFileSeq = value; }
    
  static final short setSyncLogFileSeqOf(LogControlFile control, short value)
  	{ return control.syncLogFileSeq = value; }
  
	static final long setSyncLogSeqOf(LogControlFile control, long value)
		{ return control.syncLogSeq = value; }
	
	static final boolean setCleanShutdownOf(LogControlFile control, boolean value)
		{return control.cleanShutdown = value;}
	
	static final boolean setSyncingOf(LogControlFile control, boolean value)
		{return control.syncing = value;}
  
	static final boolean setLoggingOf(LogControlFile control, boolean value)
		{return control.logging = value;}
  
}
