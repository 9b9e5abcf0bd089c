package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * LocalProfile allows loading profile from server or local profile.sys backup file. It keeps track of last load time stamp to decide if the configuration profile is updated.
 */
public class LocalProfile {
	private static final boolean onWindows = System.getProperty("os.name").startsWith("Windows");
	private static final String profilePath = "config" + File.separator + "Profile.sys";

	private PausableWaiter lock = new PausableWaiter();
	private long lastLoaded = 0;

	private Environment context;
	private Logger logger;
	private File configDir;
	private File profileFile;

	/**
	 * LocalProfile constructor comment.
	 */
	public LocalProfile(final Environment info, final Logger logger) {
		this.context = info;
		this.configDir = info.getConfigHome();
		this.profileFile = new File(this.configDir, profilePath);
		this.logger = logger;
	}

	/**
	 * Checks if profile has been loaded from disk or server.
	 *
	 * @return true if it's been loaded.
	 */
	public final boolean isLoaded() {
		return this.lastLoaded != 0;
	}

	/**
	 * Checks if the profile configuration file is just updated by any external program.
	 */
	public final boolean isOutdated() {
		return this.lastLoaded != 0 && getLastModified() > getLastLoaded();
	}

	/**
	 * Gets last loading timestamp. This timestamp is updated when the loading is completed.
	 *
	 * @return lastLoaded
	 */
	public final long getLastLoaded() {
		return this.lastLoaded;
	}

	/**
	 * Gets last modification timestamp of profile.sys.
	 *
	 * @return lastModified
	 */
	public final long getLastModified() {
		return this.profileFile.lastModified();
	}

	/**
	 * Loads profile from the server.
	 */
	public final synchronized void loadFromServer()
		throws IOException,
			   BlockException,
			   BackupException2,
			   LoginFailedException
	{
		this.context.getSettings().load();
		this.logger.log("[LocalProfile.loadFromServer] Loading profile from server ...");
		final ProfileSynchronizer synchronize = new ProfileSynchronizer(this.context);
		synchronize.synchronize();

		if (this.context.getActiveProfile().getStatus().equals("USER-REMOVED")) {
			throw new UserNotExistException("User does not exist!");
		}

		this.lastLoaded = this.profileFile.lastModified();
		this.logger.log("[LocalProfile.loadFromServer] Loaded profile from server.");
	}

	/**
	 * Loads profile from the local profile configuration file (config/Profile.sys).
	 */
	public final void loadFromLocal()
		throws IOException,
			   BlockException,
			   BackupException2,
			   LoginFailedException
	{
		this.logger.log("[LocalProfile.loadFromLocal] Loading profile from profile.sys ...");

		final InputStream is = new XorInputStream(new FileInputStream(this.profileFile));

		try {
			this.context.getSettings().load();
			// update profile
			this.context.getActiveProfile().parse(is);
		} finally {
			is.close();
		}

		this.lastLoaded = this.profileFile.lastModified();

		this.logger.log("[LocalProfile.loadFromLocal] Loaded profile from profile.sys.");
	}
}
