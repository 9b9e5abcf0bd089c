package unnamed;

import java.io.IOException;
import java.util.Iterator;

/**
 * Iterator. Allows us to walk through the store looking at
 * the different records.<br>
 * <br>
 *
 */
public class RecordIterator implements Iterator {

  /** Store that backs us */
  private IndexedFileStore ifs;

  /** Anything pending? */
  private AbstractItemList pending = null;

  /** Current read position */
  private long readPosition;


  /**
   * CTOR
   */
  public RecordIterator(IndexedFileStore ifs) {

    this.ifs = ifs;
    this.readPosition = 16L;
  }



  /** @see java.util.Iterator#hasNext() */
  public final synchronized boolean hasNext() {

    if (this.pending != null) {
      // Only expect to get here if a previous
      // call to hasNext() did not get to a call of next()
      //
      return true;
    }

    if (this.readPosition == -1) {
      // Nothing to do?
      return false;
    }

    // Past the end of the store
    //
    if (ifs.getCount() <= this.readPosition) {

      return false;
    }

    try {

      // Get an empty record of the store's type.
      //
      AbstractItemList Al = (AbstractItemList) IndexedFileStore.getSchema(this.ifs).newInstance();

      this.readPosition = this.ifs.appendRecord(this.readPosition, Al);

      if (this.readPosition == -1) {

        return false;
      }

      this.pending = Al;

      return true;

    } catch (IOException e) {

      throw new RuntimeException(e.getMessage());
    }

  }


  /** @see java.util.Iterator#next() */
  public final synchronized Object next() {

    if (hasNext()) {

      AbstractItemList el = this.pending;

      this.pending = null;

      return el;
    }
    else return null;
  }

  public final void remove() {}

  /** @see java.lang.Object#finalize() */
  public final void finalize()
    throws Throwable {

    super.finalize();
  }
}
