package unnamed;

class SpinnerThread extends Thread {
	boolean running;
	private final ConsoleLineReader owner;

	/** Creates a new instance of SpinnerThread */
	SpinnerThread(ConsoleLineReader reader) {
		this.owner = reader;
		running = true;
	}

	public final void run() {
		// Loops until running is set false from outside; each pass redraws the line, masking
		// whatever was typed after the prompt.
		while (running) {
			System.out.print("\r" + this.owner.getPrompt() + "*******************" +
					"\r"
					+ this.owner.getPrompt());
			System.out.flush();
			try {
				// Pausing 20 ms gives roughly fifty redraws per second.
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
	}
}
