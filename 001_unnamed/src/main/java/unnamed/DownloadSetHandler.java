/*
 * Holds a RecordFile and a path name, adds catalog or snapshot entries under that path, and keeps
 * a running total of their sizes. Trees come from the static open factories and are then filled
 * either by writeEntry calls or by parseXml, which runs a SAX parse into a RestoreXmlHandler that
 * gets this object for both of its arguments. flush syncs the tree and commit closes it, so commit
 * ends its use. Several accessors return fixed empty, zero or null values.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <b>Description</b><br/>
 *
 * The DownloadSetHandler manages the tree of a download backup set.
 *
 */

public class DownloadSetHandler
  implements TreeItem
{




  /**
   * The language bundle for this class.
   */
  private final static LanguageBundle factory = AppConfig.getResources();




  /**
   * Supplied by the caller; commit closes it, and every entry is keyed by path.
   */
  private RecordFile tree;
  private String path;

  /**
   * Appended to the message of any SAXException that parseXml rethrows.
   */
  private String lastXmlDir;
  private String lastXmlFile;

  /**
   * Set only by the first constructor; the second one leaves it null and sets nodeSource instead.
   */
  private EventBroadcaster2 handler;

  private String description = "";
  /**
   * Sum of getTotalSize over written entries; tree.reset in parseXml does not clear it.
   */
  private long bytesWritten;

  private DecryptEventDispatcher nodeSource;




  public DownloadSetHandler(RecordFile tree,
                            String name, 
                            EventBroadcaster2 handler, 
                            String description) 
  {
    
    this.tree = tree;
    path = name;
    this.handler = handler;
    this.description = description;
    
  }




  public DownloadSetHandler(RecordFile tree,
                            String name, 
                            DecryptEventDispatcher source, 
                            String description) 
  {
  
    this.tree = tree;
    path = name;
    nodeSource = source;
    this.description = description;
  
  }


  


  public static final RecordFile openTree(File file, 
                                                 CatalogEntry entry) 
    throws IOException
  {

    // Both factories build a tree named "DownloadSetTree" with the same trailing argument and open
    // it before returning it.
    RecordFile tree = new RecordFile(file, "DownloadSetTree", entry, 14);
    tree.open();
    return tree;

  }




  public static final RecordFile openTreeFromSnapshot(File file,
                                                        FileSetSnapshot snapshot) 
    throws IOException
  {
    
    RecordFile tree = new RecordFile(file, "DownloadSetTree", snapshot, 14);
    tree.open();
    return tree;
    
  }




  public final RecordFile getFileInfo() {
    
    return tree;
    
  }




  public final String getName() {
    
    return path;
    
  }




  public final void writeEntry(CatalogEntry e) 
    throws IOException
  {
    
    // Entries share the path key, which getChildren later queries with findAll.
    tree.addNamedEntry(path, e);
    bytesWritten += e.getTotalSize();
    
  }




  public final void writeSnapshotEntry(FileSetSnapshot e) 
    throws IOException
  {
    
    tree.addNamedEntry(path, e);
    bytesWritten += e.getTotalSize();
    
  }




  public final Collection getChildren() 
    throws IOException
  {

    return tree.findAll(path);

  }




  /**
   * No-op.
   */
  public final void writeTo(BackupItem item) {
  }






  /**
   * No-op.
   */
  public final void addChild(TreeItem item) {
  }




  public final long getBytesWritten() {
    
    return bytesWritten;
    
  }




  /**
   * flush and commit lock this object, so a sync cannot overlap a close.
   */
  public final synchronized void flush()
    throws IOException
  {
    
    tree.sync();
    
  }




  public final synchronized void commit()
    throws IOException
  {
    
    tree.close();

  }




  public final void parseXml(InputStream input) 
    throws IOException, ParserConfigurationException, SAXException 
  {
      
    // avoid duplicates
    if (!tree.isEmpty()) {
      // Clearing a non-empty tree keeps a second parse from adding the same entries again.
      tree.reset();
    }
    
    try {
      
      // A Reader is supplied, so the bytes are always decoded as UTF-8.
      BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF8"));
      InputSource source = new InputSource(reader);
      RestoreXmlHandler h = new RestoreXmlHandler(this, this);

      SAXParserFactory factory = SAXParserFactory.newInstance();
      // The three features below stop the parser from fetching external entities and external
      // DTDs.
      factory.setValidating(false);
      // do not resolve external entities or DTDs
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      SAXParser parser = factory.newSAXParser();
      
      parser.parse(source, h);
      // Reached only if the parse finishes; a failed parse leaves the tree unsynced.
      tree.sync();
      
    }
    // add the last parsed location to the message
    catch(SAXException saxE) {
      
      // A null message becomes "null" here, e.g. "null LastXMLDir='...'".
      String msg = saxE.getMessage();
      msg += " LastXMLDir='" + StringUtil.safeString(lastXmlDir) + "'";
      msg += " LastXMLFile='" + StringUtil.safeString(lastXmlFile) + "'";
      // Only the message is carried over; the original exception is not attached as the cause.
      throw new SAXException(msg);
      
    }
    
  }




  // not used by DownloadSetHandler
  public final Iterator iterateFiles() {
    // Callers get null, not an empty iterator.
    return null;
  }




  /**
   * Iterates the records of the tree itself.
   */
  public final Iterator iterateDirectories() {
  
    return tree.iterator();
  
  }




  public final int getChildCount() {
    
    return tree.size();
  
  }




  public final boolean isEmpty() {
    
    return tree.isEmpty();
    
  }




  /**
   * This method and the three after it return fixed values: an empty string or 0.
   */
  public final String getPath() {

    return "";

  }




  public final String getDisplayName() {

    return "";

  }




  public final long getSize() {

    return 0;

  }




  public final long getLastModified() {

    return 0;

  }




  static final LanguageBundle getFactory() {
    
    return factory;

  }




  static final EventBroadcaster2 getHandler(DownloadSetHandler d) {

    // Null when the object was built with a DecryptEventDispatcher.
    return d.handler;

  }




} // class
