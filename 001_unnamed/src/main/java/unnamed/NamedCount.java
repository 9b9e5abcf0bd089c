/*
 * Contract for anything that reports a name together with an integer count.
 */
package unnamed;

public interface NamedCount
{
  public String getName();
  public int getCount();
}
