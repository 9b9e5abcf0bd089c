/*
 * Static helpers around the active user profile, which comes from the license info that IconImages
 * returns. connectAndLoad syncs the profile through a ProfileWriter and then reads the active
 * profile back. changePassword runs a FileListWriter with the login name and new hash, then makes
 * that profile active. Both methods are synchronized on the class and fire userSettings changed
 * only after success.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;

public class UserProfileUtil
{

	/**
	 * Get first {@link unnamed.BackupSet} of a {@link unnamed.UserBackupXml} object.
	 */
	public static final BackupSet getFirstEntry(UserBackupXml backupSets)
	{
		if (backupSets == null) return null;

		ArrayList bsList = backupSets.getBackupSets();
		// A null list, an empty list, or a first element that is not a BackupSet all give null
		// rather than an exception.
		if ((bsList != null) && (bsList.size() > 0))
		{
			Object entry = bsList.get(0);
			if (entry instanceof BackupSet) return (BackupSet) entry;
			else return null;
		}
		else
		{
			return null;
		}
	}

	public static final UserAddress loginInfoOf(UserBackupXml profile)
	{
		if (profile == null)
		{
			return new UserAddress();
		}
		else
		{
			return new UserAddress(profile.getLoginName());
		}
	}

	public static final UserBackupXml currentProfile()
	{
		AppConfig licenseInfo = IconImages.getLicenseInfo();
		UserBackupXml userProfile = licenseInfo.getActiveProfile();
		return userProfile;
	}

	public static final synchronized UserBackupXml connectAndLoad() throws Exception
	{
		try
		{
			AppConfig licenseInfo = IconImages.getLicenseInfo();
			ProfileWriter settingsWriter = new ProfileWriter(licenseInfo);
			settingsWriter.syncProfile();
		}
		catch (IOException e)
		{
			// The IO error reaches the caller as a plain Exception carrying the localized
			// CANT_CONNECT text.
			throw new Exception(UIRes.K.getString("CANT_CONNECT"));
		}

		UserBackupXml userProfile = currentProfile();

		if (userProfile == null) throw new NullPointerException("userProfile == null");

		IconImages.userSettings.fireChanged();

		return userProfile;
	}

	public static final synchronized void changePassword(UserBackupXml profile, String newHash) throws IOException
	{
		if (profile == null) throw new InvalidParameterException("userProfile == null");
		if (newHash == null) throw new InvalidParameterException("password == null");

		AppConfig licenseInfo = IconImages.getLicenseInfo();

		FileListWriter uploader = new FileListWriter(licenseInfo, profile.getLoginName(), newHash);
		uploader.downloadFileList();

		// The profile becomes active only after the download call returns; if that call throws,
		// the active profile is left unchanged.
		licenseInfo.setActiveProfile(profile);

		IconImages.userSettings.fireChanged();
	}
}
