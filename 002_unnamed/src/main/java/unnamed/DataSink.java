package unnamed;

/**
 * Marker interface for data sinks.
 */
public interface DataSink {
}
