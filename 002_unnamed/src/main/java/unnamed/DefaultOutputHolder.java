package unnamed;

/**
 * OutputBufferHolder with a default data sink.
 */
public class DefaultOutputHolder extends OutputBufferHolder {

	public DefaultOutputHolder() {
		super( new DefaultDataSink());
	}
}
