package unnamed;

/**
 * Base class of the block layouts.
 */
public class ArrayBase {
}
