/*
 * Holds a data sink, an in-memory byte buffer and flags for automatic flushing and ignoring
 * errors. The one-argument constructor leaves both flags false, while the three-argument one sets
 * them.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * OutputBufferHolder
 */
public class OutputBufferHolder extends ResultBase {
	private DataSink sink;
	private boolean autoFlush = false;
	private boolean ignoreErrors = false;

	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();


	/**
	 * Creates an instance
	 */
	public OutputBufferHolder( final DataSink sink) {
		this.sink = sink;
	}

	/**
	 * Creates an instance
	 */
	public OutputBufferHolder(final boolean autoFlush, final boolean ignoreErrors, final DataSink sink) {
		this.autoFlush = autoFlush;
		this.ignoreErrors = ignoreErrors;
		this.sink = sink;
	}
}
