/*
 * Prints the configuration held in the first element of a BackupSetProperties array to standard
 * output, and tells the caller whether one was found by returning one of two ClientHolder objects.
 * getKeyType rejects a null or empty configuration with a "NOT Found" notice and returns
 * notFoundReport. Otherwise it calls printConfiguration and returns foundReport.
 * printConfiguration prints four maps from the same settings object: general and proxy settings as
 * key=value lines, then numbered backup sets whose key details come from one map and whose
 * schedule comes from another map under the same key.
 */
package unnamed;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;

public class ConfigReport extends TransitionMap
{
	/**
	 * Both holders are created once per report with this report as argument, so each call of
	 * getKeyType hands back one of the same two instances.
	 */
	public final ClientHolder foundReport = new ClientHolder(this);
	public final ClientHolder notFoundReport = new ClientHolder(this);
	private BackupSetProperties[] configs;

	public ConfigReport(BackupSetProperties[] input)
	{
		this.configs = input;
	}

	public final ClientHolder getKeyType()
	{
		// Only the first element is examined; an empty array makes this index throw
		// ArrayIndexOutOfBoundsException.
		BackupSetProperties settings = configs[0];

		if (settings == null)
		{
			System.out.println("Current Configuration NOT Found");
			System.out.println("");
			return notFoundReport;
		}
		else
		{
			if (settings.isEmpty())
			{
				System.out.println("Current Configuration NOT Found");
				System.out.println("");
				return notFoundReport;
			}
			else
			{
				printConfiguration();
			}
		}

		return foundReport;
	}

	private final void printConfiguration()
	{
		// Relies on getKeyType having already rejected a null or empty configs[0].
		BackupSetProperties settings = configs[0];

		HashMap userConfig = settings.getGeneralSettings();
		HashMap serverConfig = settings.getProxySettings();
		HashMap backupSetConfig = settings.getBackupSets();
		HashMap backupSetSchedules = settings.getRunSchedules();

		System.out.println("Current Configuration");

		if (!userConfig.isEmpty())
		{
			// HashMap iteration order is unspecified, so the key lines may come out in any order.
			Iterator iterator = userConfig.keySet().iterator();

			System.out.println("User Config");
			while (iterator.hasNext())
			{
				String key = (String) iterator.next();
				String value = (String) userConfig.get(key);

				System.out.println("- " + key + "=" + value);
			}
			System.out.println("");
		}

		if (!serverConfig.isEmpty())
		{
			Iterator iterator = serverConfig.keySet().iterator();

			System.out.println("Server Config");
			while (iterator.hasNext())
			{
				String key = (String) iterator.next();
				String value = (String) serverConfig.get(key);

				System.out.println("- " + key + "=" + value);
			}
			System.out.println("");
		}

		if (!backupSetConfig.isEmpty())
		{
			Iterator iterator = backupSetConfig.keySet().iterator();
			// The pre-increment below numbers sets from 1; for example, the second key prints as
			// "2)Backup Set:" followed by its key.
			int index = 0;

			System.out.println("Backup Set Config");
			while (iterator.hasNext())
			{
				String key = (String) iterator.next();
				// Values of this map must be EncryptedKey objects, or the cast throws
				// ClassCastException.
				EncryptedKey keyType = (EncryptedKey) backupSetConfig.get(key);
				// A backup set with no schedule entry yields null here, which string concatenation
				// prints as "null".
				String schedule = (String) backupSetSchedules.get(key);

				System.out.println(String.valueOf(++index) + ")Backup Set:" + key);
				System.out.println("- Padding   :" + keyType.getPadding());
				System.out.println("- Algorithm :" + keyType.getAlgorithm());
				System.out.println("- Mode      :" + keyType.getMode());
				System.out.println("- Key       :" + keyType.getKey());
				System.out.println("- Scheduled :" + schedule);
				System.out.println("");
			}
		}

		// report footer
		System.out.println("End of report");
		System.out.println("");

	}
}
