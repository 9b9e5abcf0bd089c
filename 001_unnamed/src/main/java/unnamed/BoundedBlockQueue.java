package unnamed;

import java.util.LinkedList;

/**
 * A synchronized FIFO queue holding at most a given number of items;
 * a producer waits while the queue is full
 */
public class BoundedBlockQueue implements BlockQueue
{
  private LinkedList items = new LinkedList();
  private int capacity;
  private boolean stopped = false;

  /**
   * Creates BoundedBlockQueue
   */
  public BoundedBlockQueue(int capacity)
  {
    this.capacity = capacity;
  }

  /**
   * Adds an item to the tail of the queue,
   * waiting while the queue is full
   */
  public final synchronized void enqueue(Object obj) throws InterruptedException
  {
    while (items.size() >= capacity && !stopped)
      wait();

    if (stopped)
      return;

    items.add(obj);
    notifyAll();
  }

  /**
   * Removes and returns the head of the queue
   * when the queue has items
   */
  public final synchronized Object dequeue()
  {
    if (items.size() == 0)
      return null;

    Object obj = items.removeFirst();
    notifyAll();
    return obj;
  }

  public final synchronized void stop()
  {
    stopped = true;
    notifyAll();
  }
}
