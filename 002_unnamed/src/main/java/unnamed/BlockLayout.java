package unnamed;

/**
 * BlockLayout
 */
public class BlockLayout extends ArrayBase {
	private int[] primary = null;
	private int[] secondary = null;
	private int[] tertiary = null;

	/**
	 * Gets the block size.
	 */
	public final int getBlockSize() {
		return 8;
	}
}
