package unnamed;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * ProfileReader reads the profile from the server and gives the jobs of its backup sets.
 */
public class ProfileReader extends UserBackupXml {
	/**
	 * Reads the profile from the stream.
	 */
	public ProfileReader(final AppConfig settings, final InputStream in)
		throws BlockException,
			   LoginFailedException
	{
		super(settings, in);
	}

	/**
	 * Gets one job for each backup set.
	 *
	 * @return list of JobState
	 */
	public final ArrayList getJobs() {
		final ArrayList sets = getBackupSets();
		final ArrayList jobs = new ArrayList();

		for (int i = 0; sets != null && i < sets.size(); ++i) {
			jobs.add(new JobState((BackupSet)sets.get(i)));
		}

		return jobs;
	}

	/**
	 * Gets the job of the backup set with the given id, or null.
	 */
	public final JobState getJob(final String id) {
		final ArrayList jobs = getJobs();

		for (int i = 0; i < jobs.size(); ++i) {
			final JobState job = (JobState)jobs.get(i);

			if (job.getBackupSetId().equals(id)) {
				return job;
			}
		}

		return null;
	}
}
