package unnamed;

/**
 * This is a marker interface
 *
 * Event source that has a set of listeners.
 */
public interface EventSource {
}
