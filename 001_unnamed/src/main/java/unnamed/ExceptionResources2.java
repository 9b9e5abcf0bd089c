/*
 * Provides a table of error message entries, each pairing a key from nextInstanceId with a
 * resource text name, and returns it through getContents to the LocalizedMessages base.
 */
package unnamed;

public class ExceptionResources2 extends LocalizedMessages {
    /**
     * Static fields initialize top to bottom, so every key is assigned before CONTENTS is built
     * from them.
     */
    public static final String UNKNOWN_KEY = nextInstanceId();
    public static final String AUTH_FAILED_KEY = nextInstanceId();

    public static final String OUT_OF_SEQ_KEY = nextInstanceId();
    public static final String INVALID_OPTION_KEY = nextInstanceId();
    public static final String INVALID_TRANSFER_MODE_KEY = nextInstanceId();
    public static final String CORRUPTED_BLOCK_KEY = nextInstanceId();
    public static final String UNKNOWN_BLOCK_KEY = nextInstanceId();
    public static final String CANNOT_CONNECT_KEY = nextInstanceId();

    /**
     * Each row is a {key, text name} pair, so a new error needs a key declared above and a row
     * here.
     */
    static final Object[][] CONTENTS = {
            // Error Resources
            {UNKNOWN_KEY, "UNKNOWN_EXPT"}, {AUTH_FAILED_KEY, "EXPT_AUTH_FAILED"},
            {OUT_OF_SEQ_KEY, "OUT_OF_SEQ_EXPT"}, {INVALID_OPTION_KEY, "INVALID_OPTION_EXPT"},
            {INVALID_TRANSFER_MODE_KEY, "INVALID_TRANSFER_MODE_EXPT"},
            {CORRUPTED_BLOCK_KEY, "EXPT_CORRUPTED_BLOCK"}, {UNKNOWN_BLOCK_KEY, "EXPT_UNKNOWN_BLOCK"},
            {CANNOT_CONNECT_KEY, "EXPT_CANNOT_CONNECT"}};

    /**
     * Returns the shared static array itself, so a change a caller makes is seen by every later
     * call.
     */
    public final Object[][] getContents() {
        return CONTENTS;
    }
}
