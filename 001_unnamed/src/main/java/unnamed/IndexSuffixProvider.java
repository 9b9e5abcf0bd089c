/*
 * Answers NamedCount with the fixed name ".idx" and a count of zero, holding the RecordFile it was
 * built for.
 */
package unnamed;

class IndexSuffixProvider implements NamedCount
{



  private final RecordFile owner;




  IndexSuffixProvider(final RecordFile mainFile) {
    
    owner = mainFile;
    
  }




  public final String getName() {
    
    return ".idx";
    
  }




  public final int getCount() {
    
    return 0;
    
  }




} // class
