/*
 * OutputBufferHolder preset with true, false and a buffered default data sink.
 */
package unnamed;

public class DefaultOptions extends OutputBufferHolder {

    public DefaultOptions() {
        super( true, false, new BufferedDataSink( new DefaultDataSink()));
    }
}
