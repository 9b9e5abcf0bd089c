package unnamed;

import java.util.LinkedList;

/**
 * A synchronized FIFO queue
 */
public class SyncQueue implements BlockQueue
{
  private LinkedList items = new LinkedList();
  private boolean closed = false;

  /**
   * Creates SyncQueue
   */
  public SyncQueue()
  {
  }

  /**
   * Returns whether the queue is empty
   */
  public final synchronized boolean isEmpty()
  {
    return items.size() == 0;
  }

  /**
   * Adds an item to the tail of the queue
   */
  public final synchronized void enqueue(Object obj)
  {
    items.add(obj);
  }

  /**
   * Removes and returns the head of the queue
   * when the queue has items
   */
  public final synchronized Object dequeue()
  {
	  if(!isEmpty())return items.removeFirst();
	  return null;
  }

  public final synchronized void clear()
  {
	  items.clear();
  }

  public final synchronized void stop()
  {
	  closed = true;
  }

}
