package unnamed;

/**
 * A FIFO queue of work items shared by a producer and a consumer thread
 */
public interface BlockQueue
{
  /**
   * Adds an item to the tail of the queue
   */
  public void enqueue(Object obj) throws InterruptedException;

  /**
   * Removes and returns the head of the queue,
   * or null when the queue is empty
   */
  public Object dequeue();

  /**
   * Stops the queue: producers no longer wait and no more items are added
   */
  public void stop();
}
