/*
 * Shared constants: a debug switch read once from a system property, and a table of chunk sizes.
 */
package unnamed;

/** 
 * Constants for delta processing.
 */
public interface DeltaConstants {

	/**
	 * Debugging/diagnostics property name
	 */
	public static final String debugProperty = System.getProperty("com.ixdaria.afc.delta.debug");

	public static final boolean debugEnabled = "true".equalsIgnoreCase(debugProperty);

	/**
	 * The first entry is -1, then doubling sizes from 1 KiB (1024) to 1 MiB (1048576), eleven
	 * values in all.
	 */
	public static final int[] CHUNK_SIZES = {-1, 1*1024, 2*1024,
			4*1024, 8*1024, 16*1024, 32*1024, 64*1024, 128*1024, 256*1024,
			512*1024, 1024*1024};

}
