package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ConfigFile
 */
public class ConfigFile2  {

   /*----------------------------------------------------*\
   |                 Instance Attributes
   \*----------------------------------------------------*/
   /** Config file */
   private File file;

   /** Local cache for configuration attributes */
   private HashMap entries = new HashMap(64);

   /*----------------------------------------------------*\
   |                  Instance Methods
   \*----------------------------------------------------*/
   /**
    * Creates a configuration without a file.
    */
   public ConfigFile2() {
      super();
   }

   /**
    * Creates a configuration backed by the given file.
    */
   public ConfigFile2( File file ) {
      this();
      this.file = file;
   }

   /**
    * Loads the configuration file
    */
   public final void load() throws IOException, UserNotExistException {
      readFile();
   }

   /**
    * Saves the configuration file
    */
   public void save() throws IOException {
      writeFile();
   }

   /**
    * Set an entry; a null value removes it.
    */
   public final void setEntry( String key, String value ) {
      if( value == null) {
         removeEntry( key );
         return;
      }
      entries.put( key, value);
   }

   /**
    * Gets an entry.
    */
   public final String getEntry( String key ) {
      return (String) entries.get( key);
   }

   /**
    * Removes an entry.
    */
   public final Object removeEntry( String key ) {
      return (String) entries.remove( key );
   }

   /**
    * Reads a configuration file
    */
   private final void readFile() throws IOException, UserNotExistException {
      if( !file.exists() ) throw new IOException( "File \"" + file.getName() + "\" does not exist."); 

     entries.clear();

     FileInputStream in = new FileInputStream( file );

     int length;

     while( (length = in.read() ) != -1 ) {
        readAttribute( length, in );
     }

     in.close();
   }

   /**
    * Reads an attribute from the configuration file.
    * The byte before each attribute holds its length.
    * 
    * @param len The length of the scrambled attribute
    * @param in The input stream to use.
    */
   private final void readAttribute( int len,  InputStream in ) throws IOException, UserNotExistException {
      byte[] b = new byte[len];
      int read = in.read( b);
      if( read == -1 || read != len ) {
         StringBuffer buffer = new StringBuffer();
         buffer.append("[ConfigFile.readAttrib] Fail to read " );
         buffer.append(Integer.toString( len) );
         buffer.append(" bytes from configuration file."  );
         throw new UserNotExistException( buffer.toString());
      }
      String tmp = new String( unscrambleBytes( b) , "UTF8" );
      int mid = tmp.indexOf( "=" );
      if( mid == -1 )throw new UserNotExistException( "[ConfigFile.readAttrib] Character '=' not found ");
      putAttribute(  tmp.substring( 0, mid ), tmp.substring( mid + 1 ));
   }

   /**
    * Publish an entry to the local cache.
    */
   private final void putAttribute( String key, String value ) throws UserNotExistException {
      if( key == null ) throw new UserNotExistException( "[ConfigFile.readAttrib] Attribute is null.");
     entries.put(key, value );
   }

   /**
    * Create a parent directory if needed.
    */
   private final void ensureParentDir( File file ) {
      File dir = file.getParentFile();
      if( dir != null ) {
         if( !dir.exists()) dir.mkdirs();
      }
   }

   /**
    * Writes a configuration file
    */
   private final void writeFile() throws IOException {
      ensureParentDir( file );
      FileOutputStream out = new FileOutputStream( file );
      try {
         Set entrySet = entries.entrySet();
         Iterator i = entrySet.iterator();
         Map.Entry entry;
         while( i.hasNext() ) {
            entry = (Map.Entry) i.next();
           writeAttribute( (String)entry.getKey(),(String) entry.getValue(), out );
         }
      }
      finally {
         out.close();
      }
   }

   /**
    * Writes an attribute to the configuration file.
    * The attribute is preceded by one byte holding its length.
    * 
    * @param key The attribute name.
    * @param value The attribute value.
    * @param out The stream for output.
    */
   private final void writeAttribute( String key, String value, OutputStream out ) throws IOException {
      byte[] b = xorBytes( (key + "=" + value ).getBytes( "UTF8" ) );
      out.write( b.length );
      out.write( b );
   }

   /**
    * Scrambles the bytes in place with a rolling XOR.
    * 
    * @param b The bytes to scramble.
    */
   private final byte[] xorBytes( byte[] b ) {
      int key = 0xe9;   // 233
      for( int i = 0; i < b.length; i++ ) { 
         b[i] = (byte) (b[i] ^ key );
         key-=3;
      }
      return b;
   }

   /**
    * Unscrambles the bytes in place.
    * 
    * @param b The bytes to unscramble.
    */
   private final byte[] unscrambleBytes( byte[] b ) {
      return xorBytes( b);
   }

   /**
    * Gets the configuration file.
    * 
    * @return File
    */
   public final File getFile() {
     return file;
   }
}
