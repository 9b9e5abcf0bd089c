/*
 * Command-line entry point that checks an OBM_HOME directory argument and an optional SETTING_HOME
 * directory. It builds an AppConfig from one or both of them and calls the inherited
 * fetchProfileWithRetry. It exits with 0 on success and with -1 on a usage error or any exception,
 * printing the stack trace to stderr.
 */
package unnamed;

import java.io.File;

public class GetProfile extends ObmCallInterface {

    public static final void main(String[] params) {
        try {
            if (params.length < 1) {
                System.err.println("Usage: java GetProfile [OBM_HOME] [SETTING_HOME]");
                System.exit( -1);
                return;
            }

            String debugHome = params[0];

            File obmHomeFile = new File(debugHome);

            // The path must exist and be a directory, so a plain file is rejected too.
            if (! (obmHomeFile.exists() &&
                   obmHomeFile.isDirectory())) {
                throw new Exception("OBM_HOME '" +
                                    obmHomeFile.getAbsolutePath() +
                                    "' does not exist.");
            }
            AppConfig appConfig;
            // Arguments beyond the second are ignored.
            if (params.length > 1) {
                String setupHome = params[1];

                File setupHomeFile = new File(setupHome);

                if (! (setupHomeFile.exists() &&
                       setupHomeFile.isDirectory())) {
                    throw new Exception("SETTING_HOME '" +
                                        setupHomeFile.getAbsolutePath() +
                                        "' does not exist.");
                }
                appConfig = new AppConfig(debugHome, setupHome);

            }
            else {
                appConfig = new AppConfig(debugHome);
            }

            fetchProfileWithRetry(appConfig);
            // Exiting explicitly ends the JVM even if other threads are still running.
            System.exit(0);
        }
        catch (Exception x) {
            x.printStackTrace(System.err);
            System.exit( -1);

        }
    }
}
