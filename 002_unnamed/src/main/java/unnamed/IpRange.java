package unnamed;

/**
 * IpRange.
 */
public class IpRange {
	/** The name of the range */
	private String name;
	/** The starting address of the range */
	private String startAddress;
	/** The ending address of the range */
	private String endAddress;

	public IpRange() {
		this("-1", "0.0.0.0", "255.255.255.255");
	}

	public IpRange(final String name, final String startAddress, final String endAddress) {
		this.name = name;
		this.startAddress = startAddress;
		this.endAddress = endAddress;
	}

	/** Gets the name of the IP range. */
	public final String getName() {
		return name;
	}

	/** Gets the starting address of the range. */
	public final String getStartAddress() {
		return startAddress;
	}

	/** Gets the ending address of the range. */
	public final String getEndAddress() {
		return endAddress;
	}

	/** Ip equality. */
	public final boolean equals(final Object o) {
		if ((o == null) || !(o instanceof IpRange)) {
			return false;
		}

		final IpRange other = (IpRange)o;
		return this.startAddress.equals(other.getStartAddress())
			&& this.endAddress.equals(other.getEndAddress());
	}

	/** Converts IpRange into string. */
	public final String toString() {
		return new StringBuffer().append(this.startAddress)
									 .append(" - ")
									 .append(this.endAddress)
									 .toString();
	}
}
