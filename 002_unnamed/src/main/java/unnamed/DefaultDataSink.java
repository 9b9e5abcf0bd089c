/*
 * Implements DataSink with an empty body and an empty public no-argument constructor.
 */
package unnamed;

public class DefaultDataSink implements DataSink
{
	public DefaultDataSink()
	{
	}
	
}
