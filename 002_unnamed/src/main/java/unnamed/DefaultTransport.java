package unnamed;

/**
 * A default implementation of a data transport
 */
public class DefaultTransport extends OutputBufferHolder 
{
	/**
	 * Constructor
	 */
	public DefaultTransport()
	{
		super( new BufferedDataSink( new DefaultDataSink() ) );
	}
}
