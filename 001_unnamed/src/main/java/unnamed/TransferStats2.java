package unnamed;

public class TransferStats2
{

  /**
   * Start time of the transfer action.
   */
  public long start;
  
  /**
   * End time of the transfer action.
   */
  public long end;
  
  /**
   * Total size of the file transferred.
   */
  public long size;




/**
 * Returns the start time of the transfer action.
 *
 * @return long the start time of the transfer action
 */
  public final long getStart() {

    return (start);

  }




/**
 * Returns the end time of the transfer action.
 *
 * @return long the end time of the transfer action
 */
  public final long getEnd() {

    return (end);

  }




} // class
