package unnamed;

/**
 * A data sink which buffers the data it hands on to another data sink.
 */
public class BufferedDataSink implements DataSink
{
	// the data sink to which the data is handed on
	private DataSink sink;

	public BufferedDataSink( final DataSink sink )
	{
		this.sink = sink;
	}
}
