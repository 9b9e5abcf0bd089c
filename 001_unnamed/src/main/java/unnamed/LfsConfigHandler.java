/*
 * Fills a LogControlFile from the attributes of each "lfs" element while a SAX parser walks the
 * log control XML. The three directory attributes go through setters on the target instance, while
 * sequence numbers and the Y flags go through static setters on LogControlFile. Other elements are
 * ignored, and endElement does nothing.
 */
package unnamed;

import java.io.File;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** 
 * SAX Parser Event Handler class for the LFS log control file.
 */
class LfsConfigHandler extends DefaultHandler {

	/** 
	 * The LogControlFile instance need to be operated
	 */
	private final LogControlFile lfsLogCntrlfile;

	/**
	 * private Constructor, only available in current file;
	 * 
	 * @param lfsLogCntrlfile
	 *            LogControlFile
	 */
	LfsConfigHandler(LogControlFile lfsLogCntrlfile) {
		// The handler only writes into this instance, so the caller reads the results from it
		// after parsing.
		this.lfsLogCntrlfile = lfsLogCntrlfile;
	}

	/**
	 * @see DefaultHandler#startElement(String, String, String, Attributes)
	 * @see Attributes
	 */
	public final void startElement(String namespaceURI, String localName,
			String qName, Attributes attributes) {
		// localName is empty when the parser is not namespace-aware, so the qualified name is used
		// instead.
		String name = localName;
		if ("".equals(name)) {
			name = qName;
		}
		if ("lfs".equals(name)) {
			for (int i = 0; attributes != null && i < attributes.getLength(); ++i) {
				// The name variable is reused for the attribute name, and names not listed below
				// are skipped.
				name = attributes.getQName(i);
				if ("log-dir".equals(name)) {
					this.lfsLogCntrlfile.setLogDir(new File(attributes.getValue(i)));
				} else if ("dynamic-dir".equals(name)) {
					this.lfsLogCntrlfile.setSyncDir(new File(attributes.getValue(i)));
				} else if ("archive-dir".equals(name)) {
					this.lfsLogCntrlfile.setArchiveDir(new File(attributes.getValue(i)));
				} else if ("log-seq".equals(name)) {
					// A non-numeric value throws NumberFormatException, which propagates out of
					// startElement and stops the parse.
					LogControlFile.setLogSeq(this.lfsLogCntrlfile, Long
							.parseLong(attributes.getValue(i)));
				} else if ("log-file-seq".equals(name)) {
					// The value must fit a short (-32768 to 32767), so "40000" throws
					// NumberFormatException.
					LogControlFile.setLogFileSeqOf(this.lfsLogCntrlfile, Short
							.parseShort(attributes.getValue(i)));
				} else if ("sync-log-file-seq".equals(name)) {
					LogControlFile.setSyncLogFileSeqOf(this.lfsLogCntrlfile, Short
							.parseShort(attributes.getValue(i)));
				} else if ("sync-log-seq".equals(name)) {
					LogControlFile.setSyncLogSeqOf(this.lfsLogCntrlfile, Long.parseLong(attributes
							.getValue(i)));
				} else if ("clean-shutdown".equals(name)) {
					// Only the exact string "Y" gives true, so "y" or "yes" give false.
					LogControlFile.setCleanShutdownOf(this.lfsLogCntrlfile, "Y".equals(attributes
							.getValue(i)));
				} else if ("syncing".equals(name)) {
					LogControlFile.setSyncingOf(this.lfsLogCntrlfile, "Y".equals(attributes
							.getValue(i)));
				} else if ("logging".equals(name)) {
					LogControlFile.setLoggingOf(this.lfsLogCntrlfile, "Y".equals(attributes
							.getValue(i)));
				}
			}
		}
	}

	/**
	 * @see DefaultHandler#endElement(String, String, String)
	 */
	public final void endElement(String namespaceURI, String localName,
			String qName) {
	}

}
