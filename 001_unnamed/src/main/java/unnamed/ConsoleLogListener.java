package unnamed;

/**
 * ConsoleLogListener is the custom listener responding to warn and error events of {@link AbstractEventAdapter}.
 * 
 * @see AbstractEventAdapter
 */
class ConsoleLogListener extends AbstractEventAdapter {

	/**
	 * The outer class BlockUploader
	 */
	private final BlockUploader state;

	/**
	 * Construction
	 */
	ConsoleLogListener(BlockUploader bs) {
		this.state = bs;
	}

	/**
	 * Prints the warning to System.out and sets the status to "BS_STOP_SUCCESS_WITH_WARNING".
	 */
	public final void doLogWarn(PayloadEvent e) {
		this.state.status = "BS_STOP_SUCCESS_WITH_WARNING";

		System.out.println("[Warn] " + e.toString());
	}

	/**
	 * Prints the error to System.out and sets the status to "BS_STOP_SUCCESS_WITH_ERROR".
	 */
	public final void doLogError(PayloadEvent e) {
		this.state.status = "BS_STOP_SUCCESS_WITH_ERROR";
		
		System.out.println("[Error] " + e.toString());
	}
}
