package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A remote directory whose entries are kept in a record file.
 */
public class RemoteTreeNode implements TreeItem, RemoteTreeListener {
	private static LanguageBundle log = AppConfig.getResources();

	/**
	 * @param store is the record file holding the entries
	 * @param dirName is the name of this directory
	 */
	public RemoteTreeNode(RecordFile store, String dirName) 
	{
		this.store = store;
		this.dirName = dirName;
	}

	public static final RecordFile createStore(File f) throws FileTableException {
		return new RecordFile(f, "RemoteTree", new FileEntry2(), 14);
	}

	public final RecordFile getFileInfo() 
	{
		return store;
	}

	public final String getName() 
	{
		return dirName;
	}

	public final void writeTo(BackupItem item) throws IOException {
		store.addNamedEntry(dirName, item);
	}

	public final void addChild(TreeItem item) throws IOException {
		addNode(item, "", "", "");
	}

	/**
	 * @param item is the child item to add
	 * @param currentPath is the path of the directory
	 * @param basePath is the base path
	 * @param lastModified is the last modified date of this file.
	 */
	public final void addNode(TreeItem item, String currentPath, String basePath, String lastModified)
			throws IOException {
		String name = item.getName();
		FileEntry2 entry = new FileEntry2(name, (short) 0, false, true, 0, lastModified,
				0, 0, 0, 0, 0, "", "", "", "", "", "", currentPath, basePath,
				0);
		store.addNamedEntry(dirName, entry);
	}

	/**
	 * Return all the entries of this directory
	 */
	public final Collection getChildren() throws IOException {
		return store.findAll(dirName);
	}

	/**
	 * Closes the underlying store.
	 */
	public final void release() throws IOException {
		closeStore();
	}

	/** Flushes the underlying store */
	public final synchronized void flush() throws IOException {
		store.flush();
	}

	public final synchronized void closeStore() throws IOException {
		if (store == null)
			return;
		store.close();
		store = null;
	}

	public final void readXml(InputStream inputStream) throws IOException,
			ParserConfigurationException, SAXException {
		if (!store.isEmpty())
			store.reset();
		try {
			BufferedReader utf8 = new BufferedReader(new InputStreamReader(inputStream,
					"UTF8"));
			InputSource is = new InputSource(utf8);

			// create Default Handler
			RemoteFileListHandler dih = new RemoteFileListHandler(this, this);

			// create a Parser Factory object to create instance of a Parser
			javax.xml.parsers.SAXParserFactory spf = javax.xml.parsers.SAXParserFactory
					.newInstance();
			// configure the SAXParser to non-validating
			spf.setValidating(false);
			// do not resolve external entities
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			// obtain object to instantiate a SAXParser
			javax.xml.parsers.SAXParser sp = spf.newSAXParser();

			// Parse the input XML - i.e call the parse method of the
			// SAXParser by passing the InputSource and DefaultHandler as
			// parameters
			sp.parse(is, dih);
			store.sync();
		} catch (SAXException ex) {
			StringBuffer sb = new StringBuffer();
			sb.append(ex.getMessage());
			sb.append(" LastXMLDir='");
			sb.append(StringUtil.toDisplayString(lastXmlDir));
			sb.append("'");
			sb.append(" LastXMLFile='");
			sb.append(StringUtil.toDisplayString(lastXmlFile));
			sb.append("'");
			throw new SAXException(sb.toString());
		}

	}

	public final Iterator iterateFiles() {
		return store.namedIterator(dirName);
	}

	public final Iterator iterateDirectories() {
		return store.iterator();
	}

	public final int getChildCount() {
		return store.size();
	}

	public final String getPath() {
		return path;
	}

	/**
	 * @return the displayName
	 */
	public final String getDisplayName() {
		return displayName;
	}

	/**
	 * @return the size
	 */
	public final long getSize() {
		return size;
	}

	/**
	 * @return the lastModified
	 */
	public final long getLastModified() {
		return lastModified;
	}

	static final String setLastXmlFile(RemoteTreeNode node, String lastXmlFile) {
		node.lastXmlFile = lastXmlFile;
		return lastXmlFile;
	}

	static final boolean setLoaded(RemoteTreeNode node, boolean loaded) {
		node.loaded = loaded;
		return loaded;
	}

	static final RecordFile getStore(RemoteTreeNode node) {
		return node.store;
	}

	static final String setLastXmlDir(RemoteTreeNode node, String lastXmlDir) {
		node.lastXmlDir = lastXmlDir;
		return lastXmlDir;
	}

	static final boolean isLoaded(RemoteTreeNode node) {
		return node.loaded;
	}

	private RecordFile store;

	private String dirName;

	private boolean loaded = false;

	private String lastXmlDir;

	private String lastXmlFile;

	private String path;

	private String displayName;

	private long size;

	private long lastModified;

}
