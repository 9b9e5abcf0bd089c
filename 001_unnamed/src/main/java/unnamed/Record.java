package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Shared table file entry base class.
 * 
 *
 */
public abstract class Record extends AbstractItemList
{
  private String name;

  public abstract void writeExtra(DataOutput dataoutput) throws IOException;
  public abstract void readExtra(DataInput datainput) throws IOException;

  /**
   * Default constructor
   */
    public Record()
  {
    this("SIMPLE_FILE_TABLE_ENTY_NOT_INIT");
  }

  /**
   * Create a new record with the given name
   * @param name Record name
   */
  public Record(String name)
  {
    this.name = name;
  }

  /**
   * Serialise the body of this class to the given output
   */
  public final void writeBody(DataOutput outFile) throws IOException
  {
    outFile.writeUTF( this.name );
    this.writeExtra( outFile );
  }

  /**
   * Read the body for this class from the given input source
   */
  public final void readBody(DataInput inFile) throws IOException
  {
    this.name = inFile.readUTF();
    this.readExtra( inFile );
  }

  /**
   * Set the record name
   * @param name Record name
   */
  public final void setName(String name)
  {
    this.name = name;
  }

  /**
   * Return the record name
   * @return The record name
   */
  public final String getName()
  {
    return this.name;
  }

  /**
   * Return an object from this record
   */
  public final Object getItemAt(int index)
  {
    if( index == 0 )
      return this.name;
    else
      return null;
  }
}
