/*
 * Reads a connection list from an XML config file in the given OBM home directory and starts one
 * UploadBackupBlock thread per entry, all sharing the file's protocol and host. Main waits for
 * every runner, then exits with 0, or with -1 on any throwable.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class UploadTestData
extends ObmCallInterface
{

	private static final void runBackupBlocks(String obmHome, String configFileName)
	throws IOException,
				 InterruptedException,
				 ParserConfigurationException,
				 SAXException
	{
			File configFile = new File(obmHome, configFileName);
			XmlConfigReader reader = new XmlConfigReader(configFile);
			ConnectionInfo info = null;
			reader.parse4();
			final String PROTO = reader.getProtocol();
			final String HOST = reader.getHost();
			ArrayList entries = reader.getEntries();

			// prepare one thread per entry so the uploads run concurrently
			Thread[] runners = new Thread[entries.size()];
			for (int idx = 0; idx < entries.size(); ++idx)
			{
				info = (ConnectionInfo) entries.get(idx);
				// Each runner gets its entry's backup set, login, password and source directory,
				// and a job value from currentTimestamp() taken per entry.
				UploadBackupBlock runBackupSet = new UploadBackupBlock(PROTO, HOST, info.getBackupSetId(), currentTimestamp(), info.getLogin(), info.getPassword(), new File(info.getSourceDir()));
				runners[idx] = new Thread(runBackupSet, "[Thread][Upload Block][" + info.getLogin() + "]");
				runners[idx].start();
			}

			// wait until all runners done
			for (int idx = 0; idx < runners.length; ++idx)
			{
				// Joining in index order still waits for the slowest runner, and an interrupt here
				// propagates to main.
				runners[idx].join();
			}

	}


	public static final void main(String args[])
	{
		try
		{
			// Only OBM_HOME is required, and the config file name defaults to test.xml.
			if (args.length < 1)
			{
				System.err.println(
					"Usage: java RunBackupSet [OBM_HOME] [TEST_CONFIG_XML_FILE]"
				);
				System.exit(-1);
				return;
			}

			// run the backup sets

			runBackupBlocks(args[0], args.length > 1 ? args[1] : "test.xml");

			// all runner threads have finished, exit explicitly
			System.exit(0);

		}
		catch (Throwable e)
		{
			e.printStackTrace(System.err);
			System.exit(-1);
		}
	}

}
