/*
 * Mutable pair of long bounds whose fields both start at zero.
 */
package unnamed;

public class LongRange
{
    public long start;
    public long end;
}
