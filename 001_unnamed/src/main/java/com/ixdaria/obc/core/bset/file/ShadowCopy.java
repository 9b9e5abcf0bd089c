/*
 * Creates Windows volume shadow copies through a platform-specific native library and maps file
 * paths between live volumes and their shadows. The constructor loads the library at most once per
 * JVM; if loading fails it only logs warnings, so the caller can go on without shadows.
 * getVolumeShadowName(list, flag) runs the native creation under a class-wide lock and stores the
 * returned id, which SetBackupfinish later passes back to native code. addToMap and addToID fill
 * two volume-keyed maps, and VolumeToShadowPath, ShadowPathToVolume and getIDToVolume read those
 * maps.
 */
package com.ixdaria.obc.core.bset.file;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.DateUtil;
import unnamed.LanguageBundle;
import unnamed.SystemInfo;

/**
 * <b>ShadowCopy</b> - Creates Windows volume shadow copies and maps volume paths to shadow paths.
 *
 */
public class ShadowCopy {
	/**
	 * Read once at class load. The flag is true only when the property equals "true", ignoring
	 * case; a missing property gives false.
	 */
	public final static String debugProperty =
			System.getProperty("com.ixdaria.obc.core.bset.file.ShadowCopy.debug");
	public final static boolean debugEnabled = "true".equalsIgnoreCase(debugProperty);

	/**
	 * Static, so shadow creation from every instance in the JVM runs one at a time.
	 */
	private static final Object lock = new Object();

	private LanguageBundle messages = AppConfig.getResources();

	/**
	 * Raw HashMaps have no set iteration order, so the prefix scans below take whichever matching
	 * entry the hash order yields first.
	 */
	private HashMap volumeToShadow = new HashMap(); // volume -> shadow path
	private HashMap volumeToId = new HashMap(); // volume -> shadow ID
	/**
	 * Set only after System.loadLibrary succeeds, so a failed load leaves it false and the next
	 * constructor tries again.
	 */
	public static boolean dllLoaded = false;

	private BackupSetEvent event;
	/**
	 * Holds the id from the native creation call. It stays 0 until that call returns and keeps its
	 * old value if the call throws.
	 */
	private long ShadowId;
	public boolean SnapShotCreated = false;

	/**
	 * <b>ShadowCopy<b> - Constructs ShadowCopy object.
	 */
	public ShadowCopy(BackupSetEvent event) {
		this.event = event;
		// On systems older than XP nothing is loaded and no warning is logged.
		if (SystemInfo.isWindowsXpOrLater) {
			try {
				loadDLL();
			}
			catch (ShadowExpt$UnableToLoadLibrary e) {
				// Each message goes to both the local log and the server log. The exception is not
				// rethrown, so construction still succeeds.
				event.fireLogWarnEvent(messages.formatString1("COMMON_ERROR", e.getMessage()));
				event.fireLogServerWarnEvent(messages.formatString1("COMMON_ERROR", e.getMessage()));
				event.fireLogWarnEvent(messages.getString("SC_NOT_RUN"));
				event.fireLogServerWarnEvent(messages.getString("SC_NOT_RUN"));
				event.fireLogInfoEvent(messages.getString("SC_NORMAL_RUN"));
				event.fireLogServerInfoEvent(messages.getString("SC_NORMAL_RUN"));
			}
		}
	}

	/**
	 * Creates shadow copies for all volumes specified by volumes, volCount
	 */
	public native long getVolumeShadowName(ArrayList volumes, int VolCount,
			BackupSetEvent event, String mode);

	public native void SetBackupFinish(long shadow_id, boolean success, BackupSetEvent event);

	/**
	 * Uses the id stored by the last shadow creation, so call it after getVolumeShadowName.
	 */
	public final void SetBackupfinish(boolean success) {
		SetBackupFinish(ShadowId, success, event);
	}

	/**
	 * Creates shadow copies for all volumes specified by volumes list
	 */
	public final void getVolumeShadowName(ArrayList volumes, boolean debugEnabled) {
		// Only the shadow-path map is reset for each run; volume-to-ID entries from earlier runs
		// remain.
		volumeToShadow.clear();

		synchronized (lock) {
			try {
				// The mode string sent to native code follows the parameter, which hides the
				// static flag of the same name.
				String sDebugEnabled = "NODEBUG";

				if (debugEnabled)
					sDebugEnabled = "DEBUG";

				// call the native method that creates the shadow copies
				ShadowId = getVolumeShadowName(volumes, volumes.size(), event, sDebugEnabled);
			}
			catch (Exception e) {
				// A known VSS code in the message, such as VSS_E_VOLUME_IN_USE, is swapped for
				// localized text before logging; any other message is logged as is.
				String s = e.getMessage();
				s = Case_Error(s);
				event.fireLogWarnEvent(messages.formatString1("COMMON_ERROR", s));
				event.fireLogServerWarnEvent(messages.formatString1("COMMON_ERROR", s));
				event.fireLogInfoEvent(messages.getString("SC_NORMAL_RUN"));
				event.fireLogServerInfoEvent(messages.getString("SC_NORMAL_RUN"));
			}
		}
	}

	/**
	 * Loads the native methods library for Shadow Copy
	 */
	private final synchronized static void loadDLL() throws ShadowExpt$UnableToLoadLibrary {
		// Static synchronized, so the check and the later set of dllLoaded run under the class
		// monitor and concurrent constructors load the library only once.
		if (dllLoaded)
			return;

		// XP on 64-bit picks shwcpyxp64 and XP on 32-bit picks shwcpyxp32. A later 64-bit system
		// picks shwcpy2k364, and anything else picks shwcpy2k332.
		String name = null;

		// pick the library matching the platform
		if (SystemInfo.isWindowsXp && SystemInfo.is64Bit)
			name = "shwcpyxp64";
		else if (SystemInfo.isWindowsXp && !SystemInfo.is64Bit)
			name = "shwcpyxp32";
		else if (SystemInfo.is64Bit)
			name = "shwcpy2k364";
		else {
			if (SystemInfo.is64Bit)
				throw new ShadowExpt$UnableToLoadLibrary(
						"[ShadowCopy.loadDLL] Unsupported operating system");
			name = "shwcpy2k332";
		}

		try {
			if (debugEnabled)
				System.out.println(DateUtil.formatNow() + " [ShadowCopy.loadDLL] Loading " + name
						+ ".dll");

			// this should throw an exception if dll can't be found.
			System.loadLibrary(name);
		}
		catch (SecurityException e) {
			String detail = e.getMessage();

			if (debugEnabled) {
				System.out.println(DateUtil.formatNow() + " [ShadowCopy.loadDLL][SecurityException] "
						+ detail);
				e.printStackTrace();
			}

			// Both failure kinds become the same checked exception, which carries only the library
			// name; the original detail appears only in debug output.
			throw new ShadowExpt$UnableToLoadLibrary(name);

		}
		catch (UnsatisfiedLinkError e) {
			String detail = e.getMessage();

			if (debugEnabled) {
				System.out.println(DateUtil.formatNow()
						+ " [ShadowCopy.loadDLL][UnsatisfiedLinkError] " + detail);
				e.printStackTrace();
			}

			throw new ShadowExpt$UnableToLoadLibrary(name);
		}

		dllLoaded = true;

		if (debugEnabled)
			System.out.println(DateUtil.formatNow() + " [ShadowCopy.loadDLL] Loaded " + name
					+ ".dll successfully");
	}

	/**
	 * Adds a mapping from volume to shadow object
	 */
	public final void addToMap(String volume, String shadow) {
		if (debugEnabled)
			System.out.println(DateUtil.formatNow() + " [ShadowCopy.addToMap] volume='" + volume
					+ "' shadow='" + shadow + "'");

		volumeToShadow.put(volume, shadow);
	}

	public final void addToID(String Volume, String ID) {
		if (debugEnabled)
			System.out.println(DateUtil.formatNow() + " [ShadowCopy.addToID] volume='" + Volume
					+ "' VSSID='" + ID + "'");

		volumeToId.put(Volume, ID);
	}

	/**
	 * Reverse lookup by a linear scan of the volume-to-ID entries. When no volume has this ID, the
	 * ID itself is returned.
	 */
	public final String getIDToVolume(String ID) {
		if (debugEnabled)
			System.out.println(DateUtil.formatNow() + " [ShadowCopy.getIDToVolume] VSSID='" + ID
					+ "'");

		Iterator i = volumeToId.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry item = (Map.Entry) i.next();

			if (ID.equals((String) item.getValue())) {
				return (String) item.getKey();
			}
		}

		return ID;
	}

	/**
	 * Given a path in the form <volume>:\rest-of-path finds the shadow object corresponding to
	 * volume and returns <shadow-path>\rest-of-path
	 */
	public final String VolumeToShadowPath(String sInputPath) {
		if (debugEnabled)
			System.out.println(DateUtil.formatNow() + " [ShadowCopy.VolumeToShadowPath] sInputPath='"
					+ sInputPath + "'");

		for (Iterator iter = volumeToShadow.entrySet().iterator(); iter.hasNext();) {
			Map.Entry item = (Map.Entry) iter.next();
			String volume = (String) item.getKey();

			if (sInputPath.startsWith(volume)) {
				String shadowPath = (String) item.getValue();
				// Keeps the volume's last character in the tail. For volume "C:\" (length 3) and
				// input "C:\dir\f.txt", substring(2) is "\dir\f.txt", which is appended to the
				// shadow path; with no match the input comes back unchanged.
				return shadowPath + sInputPath.substring(volume.length() - 1);
			}
		}

		return sInputPath;
	}

	/**
	 * Given a path in the form <shadow-path>\rest-of-path finds the volume whose shadow
	 * path it starts with and returns <volume>rest-of-path
	 */
	public final String ShadowPathToVolume(String sInputPath) {
		if (debugEnabled)
			System.out.println(DateUtil.formatNow() + " [ShadowCopy.ShadowPathToVolume] sInputPath='"
					+ sInputPath + "'");

		for (Iterator iter = volumeToShadow.entrySet().iterator(); iter.hasNext();) {
			Map.Entry item = (Map.Entry) iter.next();

			String shadowPath = (String) item.getValue();
			if (sInputPath.startsWith(shadowPath)) {
				String volume = (String) item.getKey();
				// Skips the separator after the shadow path. For shadow path S of length n and
				// input S + "\dir\f.txt", substring(n + 1) is "dir\f.txt", so volume "C:\" gives
				// "C:\dir\f.txt", the reverse of VolumeToShadowPath.
				return volume + sInputPath.substring(shadowPath.length() + 1);
			}
		}

		return sInputPath;
	}

	public final void SetSnapShotCreate(boolean b) {
		SnapShotCreated = b;
	}

	public final boolean IsSnapShotCreated() {
		return SnapShotCreated;
	}

	/**
	 * Exact, case-sensitive matches against six VSS codes; a message that matches none of them is
	 * returned unchanged.
	 */
	private final String Case_Error(String szError) {
		if (szError.equals("VSS_E_BAD_STATE"))
				szError = messages.getString("VSS_E_BAD_STATE");
		if (szError.equals("VSS_E_MAXIMUM_NUMBER_OF_VOLUMES_REACHED"))
				szError =
						messages.getString("VSS_E_MAXIMUM_NUMBER_OF_VOLUMES_REACHED");
		if (szError.equals("VSS_E_SNAPSHOT_SET_IN_PROGRESS"))
				szError = messages.getString("VSS_E_SNAPSHOT_SET_IN_PROGRESS");
		if (szError.equals("VSS_E_MAXIMUM_NUMBER_OF_SNAPSHOTS_REACHED"))
				szError =
						messages.getString("VSS_E_MAXIMUM_NUMBER_OF_SNAPSHOTS_REACHED");
		if (szError.equals("VSS_E_VOLUME_IN_USE"))
				szError = messages.getString("VSS_E_VOLUME_IN_USE");
		if (szError.equals("VSS_E_VOLUME_NOT_SUPPORTED"))
				szError = messages.getString("VSS_E_VOLUME_NOT_SUPPORTED");
		return szError;
	}

}
