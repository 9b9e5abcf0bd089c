/*
 * Resource bundle for exception messages: each key constant takes its id from nextInstanceId when
 * the class initializes, and resources pairs every key with its message text, which getContents
 * returns.
 */
package unnamed;

public class ExceptionResources extends LocalizedMessages
{

	
		/**
		 * These constants are declared above resources on purpose, because static fields
		 * initialize in textual order. If they came later, the rows would capture null keys.
		 */
		public static final String unknownExpt = nextInstanceId();
		public static final String exptAuthFailed = nextInstanceId();
		public static final String outOfSeqExpt = nextInstanceId();
		public static final String invalidOptionExpt = nextInstanceId();
		public static final String invalidTransferModeExpt = nextInstanceId();
		public static final String exptCorruptedBlock = nextInstanceId();
		public static final String exptUnknownBlock = nextInstanceId();
		public static final String exptCannotConnect = nextInstanceId();
		public static final String loggedFileSystemStopped = nextInstanceId();

	protected static final Object[][] resources =
	{
		{unknownExpt, "UNKNOWN_EXPT"},
		{exptAuthFailed, "EXPT_AUTH_FAILED"},
		{outOfSeqExpt, "OUT_OF_SEQ_EXPT"},
		{invalidOptionExpt, "INVALID_OPTION_EXPT"},
		{invalidTransferModeExpt, "INVALID_TRANSFER_MODE_EXPT"},
		{exptCorruptedBlock, "EXPT_CORRUPTED_BLOCK"},
		{exptUnknownBlock, "EXPT_UNKNOWN_BLOCK"},
		{exptCannotConnect, "EXPT_CANNOT_CONNECT"},
		{loggedFileSystemStopped, "LoggedFileSystem has stopped"}
	};

	public final Object[][] getContents()
	{
		return resources;
	}

}
