/*
 * Holds a range's offset and length with its source delta unit; equality and text use only the
 * range.
 */
package unnamed;

/**
 * Offset and length of a range, together with the delta unit it belongs to.
 */

class RangeKey {
	private long offset;
	private long length;
	private DeltaUnit source;

	public RangeKey(long offset, long length, DeltaUnit source) {
		this.offset = offset;
		this.length = length;
		this.source = source;
	}

	public final long getOffset() {
		return offset;
	}

	public final long getLength() {
		return length;
	}

	public final DeltaUnit getSource() {
		return source;
	}

	public final boolean equals(Object obj) {
		if(obj instanceof RangeKey) {
			RangeKey that = (RangeKey)obj;
			// The source unit is ignored, so equal ranges from different units compare equal.
			return this.offset == that.offset && this.length == that.length;
		}
		return false;
	}

	public final String toString() {
		// Offset 10 and length 4 give "10,4".
		return new StringBuffer().append(offset).append(",").append(length).toString();
	}
}
