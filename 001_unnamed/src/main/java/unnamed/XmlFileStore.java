/*
 * Keeps an in-memory list of DeltaWriter contexts and moves it to and from one XML file through
 * ReceiverXmlHandler. load clears the list and parses the file with SAX, using a handler built
 * around this store. save has a handler write the XML to a temporary sibling file, rotates the
 * existing copies, then renames the temporary file into place. Parser, SAX and I/O failures all
 * surface as SetupException carrying only the original message.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Handles the stuff that is saved in the XML file.
 */
public class XmlFileStore {

    /** Entries are stored as receiver thread contexts */
    private ArrayList entries = new ArrayList(64);

    /** The saved/loaded file */
    private File file;

    /** (associated) options */
    private BackupOptions2 options;

    /**
     * CTOR
     */
    public XmlFileStore(File file, BackupOptions2 options) {

        this.file = file;
        this.options = options;
    }

    /**
     * Load receiver contexts from the XML file into memory
     */
    final public void load() throws SetupException {

        // Clearing first makes a reload replace the list instead of appending to it.
        this.entries.clear();

        try {

            FileReader fr = new FileReader(this.file);

            InputSource is = new InputSource(fr);

            ReceiverXmlHandler fh = new ReceiverXmlHandler(this);

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();

            sp.parse(is, fh);

        } catch (ParserConfigurationException e) {

            throw new SetupException(e.getMessage());

        } catch (SAXException e) {

            throw new SetupException(e.getMessage());

        } catch (IOException e) {

            throw new SetupException(e.getMessage());
        }

    }

    /**
     * Save receiver contexts from memory into the XML file
     */
    final public void save() throws SetupException {

      try {

        // Parent directories are created only when the target does not yet exist, so the temporary
        // file below has a folder to go in.
        if (!this.file.exists()) {
          File path = this.file.getParentFile();
          if (path != null) path.mkdirs();
        }


        // Writing to the path plus ".tmp" first leaves the current file intact until the new
        // content is fully written and closed.
        File temp = new File(this.file.getPath()+ ".tmp");

        FileOutputStream fos = new FileOutputStream(temp.getPath(), false);
        Writer writer       = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));

        try {
          ReceiverXmlHandler rh = new ReceiverXmlHandler(this);
          rh.writeXml(writer);

        } finally {
          writer.close();

        }

        // Rotation, with a count of 10, runs before the rename while the old file is still at its
        // path.
        FileUtil.rotateFiles(this.file, 10);

        temp.renameTo(this.file);


      } catch (IOException exc) {

        throw new SetupException(exc.getMessage());
      }

    }

    /** Returns the entries held in memory */
    final public Collection getEntries() {

        // Returns the live list, not a copy, so changes made by callers are what save writes next.
        return this.entries;

    }

    final public void addEntry(DeltaWriter context) {

        this.entries.add(context);
    }

}
