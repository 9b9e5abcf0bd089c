package unnamed;

/**
 * Marker interface for callbacks.
 */
public interface Callback {
}
