/*
 * Resource table that maps generated ids for protocol and connection error conditions to message
 * keys. The ids come from LocalizedResources.nextId, and getContents hands out the table.
 */
package unnamed;

/**
 * ErrorMessages
 */
public class ErrorMessages extends LocalizedResources {

	/**
	 * Static fields initialize in text order, so all keys get their ids before contents is built;
	 * moving contents above them would store nulls.
	 */
	public static final String unknownKey = LocalizedResources.nextId();
	public static final String authFailedKey = LocalizedResources.nextId();
	public static final String outOfSeqKey = LocalizedResources.nextId();
	public static final String invalidOptionKey = LocalizedResources.nextId();
	public static final String invalidTransferModeKey = LocalizedResources.nextId();
	public static final String corruptedBlockKey = LocalizedResources.nextId();
	public static final String unknownBlockKey = LocalizedResources.nextId();
	public static final String cannotConnectKey = LocalizedResources.nextId();

	static final Object[][] contents = {
													{unknownKey,              "UNKNOWN_EXPT"},
													{authFailedKey,           "EXPT_AUTH_FAILED"},
													{outOfSeqKey,             "OUT_OF_SEQ_EXPT"},
													{invalidOptionKey,        "INVALID_OPTION_EXPT"},
													{invalidTransferModeKey,  "INVALID_TRANSFER_MODE_EXPT"},
													{corruptedBlockKey,       "EXPT_CORRUPTED_BLOCK"},
													{unknownBlockKey,         "EXPT_UNKNOWN_BLOCK"},
													{cannotConnectKey,        "EXPT_CANNOT_CONNECT"}
											};

	/**
	 * Returns the same static array on every call, not a copy.
	 */
	public final Object[][] getContents() {
		return contents;
	}
}
