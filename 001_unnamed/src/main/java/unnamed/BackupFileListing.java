package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lists what the backup server holds for a backup set: its backup jobs, the files of a
 * folder as of a backup job, and the files selected for a restore.
 * RestoreCatalog lists a decrypt set on the local disk in the same way.
 */
public class BackupFileListing extends ConnectionStreamOpener
{
    protected final static String listJobsUrl = RESTORE_BASE_PATH + "listBackupJob.do";
    protected final static String listFilesUrl = RESTORE_BASE_PATH + "restoreList.do";
    protected final static String startRestoreUrl = RESTORE_BASE_PATH + "startRestore.do";

    protected AppConfig config;
    protected BackupSelection location;
    private BackupSet backupSet;

    public BackupFileListing(AppConfig config, BackupSelection location)
    {
        super(config);
        this.config = config;
        this.location = location;
    }

    // the restore dialog passes the progress handler of its restore; listing reports no progress
    public BackupFileListing(AppConfig config, BackupSelection location, EventBroadcaster2 progressHandler)
    {
        this(config, location);
    }

    // the set is looked up when its jobs are listed: ListBackupJob reports an unknown set there
    public BackupFileListing(AppConfig config, BackupSet backupSet)
    {
        this(config, new BackupSelection(config));
        this.backupSet = backupSet;
    }

    /**
     * Returns the backup jobs of the set as StringWrapper items: "Current" and the
     * yyyy-MM-dd-HH-mm-ss jobs, in the order the server sends them.
     */
    public final ItemList listBackupJobs() throws IOException, RestoreListException
    {
        if ("".equals(location.getLocation())) {
            location.setLocation(backupSet.getFolderName());
        }
        HashMap map = newRequest();
        ListingHandler handler = list(listJobsUrl, map);
        return handler.jobs;
    }

    /**
     * Adds to target the entries (ChecksumInfo) of the folder path as of the backup job,
     * from entry startIndex on and at most numEntries of them (-1 for all).
     * @return the number of entries in the folder
     */
    public int fillRestoreList(List target, String path, String backupJob, int startIndex, int numEntries, String entryType)
        throws IOException, BlockException, RestoreListException
    {
        HashMap map = newRequest();
        map.put("BJOB", backupJob);
        map.put("PATH", path);
        map.put("TYPE", entryType);
        ListingHandler handler = list(listFilesUrl, map);

        int count = 0;
        for (int i = startIndex; i < handler.entries.size() && (count < numEntries || numEntries == -1); i++) {
            target.add(handler.entries.get(i));
            count++;
        }
        return handler.entries.size();
    }

    /**
     * Asks the server for the files selected in the backup set location (with the
     * delta chains they need) and keeps them in a download set for the restore job.
     */
    public final DownloadSetHandler createDownloadSetHandler(String restoreJob, EventBroadcaster2 handler)
        throws IOException, ParserConfigurationException, SAXException
    {
        HashMap map = newRequest();
        map.put("RJOB", restoreJob);
        map.put("BJOB", location.getBaseDir());
        map.put("INCLUDE", join(location.getIncludedPaths()));
        map.put("EXCLUDE", join(location.getExcludedPaths()));

        location.getStorageFile().mkdirs();
        RecordFile tree = DownloadSetHandler.openTree(location.getStorageFile(), new CatalogEntry());
        DownloadSetHandler root = new DownloadSetHandler(tree, "ROOT", handler, location.getType());
        InputStream in = openStream(startRestoreUrl + "?u=" + UrlCodec.encode(getLogin()), map);
        try {
            root.parseXml(in);
        }
        finally {
            in.close();
        }
        return root;
    }

    private final String getLogin()
    {
        return config.getActiveProfile().getLoginName();
    }

    private final HashMap newRequest()
    {
        HashMap map = new HashMap();
        map.put("LOGIN", getLogin());
        map.put("PWD", config.getActiveProfile().getLoginKey());
        map.put("BSET", location.getLocation());
        return map;
    }

    // the paths of a selection, one a line
    private final static String join(List paths)
    {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < paths.size(); i++) {
            if (i != 0) {
                buffer.append("\n");
            }
            buffer.append(paths.get(i));
        }
        return buffer.toString();
    }

    private final ListingHandler list(String url, HashMap params) throws IOException, RestoreListException
    {
        ListingHandler handler = new ListingHandler();
        InputStream in = openStream(url + "?u=" + UrlCodec.encode(getLogin()), params);
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setValidating(false);
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.newSAXParser().parse(new InputSource(new InputStreamReader(in, "UTF8")), handler);
        }
        catch (ParserConfigurationException e) {
            throw new RestoreListException(e.getMessage());
        }
        catch (SAXException e) {
            throw new RestoreListException(e.getMessage());
        }
        finally {
            in.close();
        }
        if (handler.error != null) {
            throw new RestoreListException(handler.error.toString());
        }
        return handler;
    }

    /**
     * Reads a listing: &lt;J N="job"/&gt; for a backup job, &lt;F&gt; and &lt;T&gt; entries as in a
     * restore file list, or &lt;Err&gt;message&lt;/Err&gt;.
     */
    private static class ListingHandler extends DefaultHandler
    {
        ItemList jobs = new ItemList(10, 10);
        ArrayList entries = new ArrayList();
        StringBuffer error;

        public final void startElement(String uri, String localName, String qName, Attributes attributes)
        {
            if ("J".equals(qName)) {
                jobs.addItem(attributes.getValue("N"));
            }
            else if ("F".equals(qName) || "T".equals(qName)) {
                entries.add(new ChecksumInfo(value(attributes, "E"), value(attributes, "J"), value(attributes, "N"),
                        value(attributes, "S"), value(attributes, "T"), value(attributes, "C"), value(attributes, "O"),
                        value(attributes, "Y"), "Y".equals(attributes.getValue("D")), value(attributes, "B"),
                        value(attributes, "R"), Long.parseLong(value(attributes, "Z", "0")), value(attributes, "FT"),
                        value(attributes, "DJOB"), value(attributes, "MID"), value(attributes, "MFROM"),
                        value(attributes, "MTO"), value(attributes, "MSUB"), value(attributes, "MRDATE"),
                        value(attributes, "MSDATE"), value(attributes, "FPMIT"), value(attributes, "ETYPE"),
                        Long.parseLong(value(attributes, "AOSIZE", "0"))));
            }
            else if ("Err".equals(qName)) {
                error = new StringBuffer();
            }
        }

        public final void characters(char[] ch, int start, int length)
        {
            if (error != null) {
                error.append(ch, start, length);
            }
        }

        private final static String value(Attributes attributes, String name)
        {
            return value(attributes, name, "");
        }

        // an absent, empty or "null" attribute gives the default
        private final static String value(Attributes attributes, String name, String defaultValue)
        {
            String value = attributes.getValue(name);
            if (value == null || "".equals(value) || "null".equals(value)) {
                return defaultValue;
            }
            return value;
        }
    }
}
