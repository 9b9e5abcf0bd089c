package unnamed;

/**
 * Traces the connections of the scheduler; handed to the connection settings.
 */
public class Tracer {
}
