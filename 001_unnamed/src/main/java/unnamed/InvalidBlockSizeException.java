/*
 * Reports a rejected block size, putting the given value into the message after a fixed tag.
 */
package unnamed;

public class InvalidBlockSizeException
  extends DeltaException
{
  
  


  public InvalidBlockSizeException(int blockSize) {
    
    super("[DeltaExpt.InvalidBlockSize]" +
          " BlockSize=" + Integer.toString(blockSize) +
          " is invalid" 
          );
    
  }




} // class
