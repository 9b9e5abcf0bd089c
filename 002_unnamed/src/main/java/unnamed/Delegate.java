package unnamed;

/**
 * An object which gives the label that is displayed for it.
 */
public interface Delegate {
	/**
	 * Returns the label to display.
	 */
	public String getLabel();
}
