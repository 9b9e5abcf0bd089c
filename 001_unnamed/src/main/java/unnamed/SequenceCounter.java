/*
 * Hands out consecutive ints from a starting value, 0 by default; nextValue returns the current
 * value then increments it under the object's lock.
 */
package unnamed;

public class SequenceCounter
{
  private int counter;

  public SequenceCounter()
  {
    this(0);
  }

  public SequenceCounter(int initialCount) {
    this.counter = initialCount;
  }

  public final synchronized int nextValue() {
    return this.counter++;
  }
}
