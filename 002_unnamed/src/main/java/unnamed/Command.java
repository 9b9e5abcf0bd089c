package unnamed;

/**
 * Command is a command
 */
public class Command {
	private String program;
	private String arguments;
	private String workingDir;
	private String description;

	/**
	 * Command constructor comment.
	 */
	private Command() {
	}

	public Command(final String program, final String arguments, final String workingDir, final String description) {
		this.program = program;
		this.arguments = arguments;
		this.workingDir = workingDir;
		this.description = description;
	}

	/**
	 * application name or full path
	 */
	public final String getProgram() {
		return this.program;
	}

	/**
	 * arguments
	 */
	public final String getArguments() {
		return this.arguments;
	}

	/**
	 * working directory
	 */
	public final String getWorkingDir() {
		return this.workingDir;
	}

	/**
	 * description for this command
	 */
	public final String getDescription() {
		return this.description;
	}

	/**
	 * For debug
	 */
	public final String toString() {
		return "Command";
	}
}
