package unnamed;

/**
 * Base class of the output buffer holders.
 */
public class ResultBase {
}
