/*
 * Restores one backed-up file from a snapshot to a local path and reconciles the platform metadata
 * saved with it. restoreFile maps the snapshot name to a target through resolveLocalFile and
 * fileInDestDir. If the target already carries the saved timestamp, only its Windows, Linux or Mac
 * metadata is re-applied; otherwise shouldProcessFile asks before overwriting, and the file is
 * rebuilt from full and delta entries. The attribute records gathered along the way are applied
 * last by applyFilePermissions. The cancelled flag, the remembered overwrite answer and the
 * password persist between calls, so one instance serves a series of files.
 */
package unnamed;

import com.ixdaria.afc.util.LinuxUtil;
import com.ixdaria.afc.util.MacUtil;
import com.ixdaria.afc.util.WindowsUtil;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class FileRestoreTask
{
	/**
	 * Read from SystemInfo once. It decides whether macUtil is created and gates every Mac
	 * metadata branch, so macUtil is only used when it is non-null.
	 */
	protected static boolean macVersionOk = SystemInfo.isNewMacOs;
    private static final LanguageBundle messages = AppConfig.getResources();
    private final String interruptedMessage = messages.getString("USER_INTERRUPTED");
    private final String decryptedMessage = messages.getString("DECRYPT_MGR_FILE_DECRYPTED");
    /**
     * The platform helpers are static and created once, in the static block below. Each stays null
     * unless its platform matches, so every use sits behind the matching platform flag.
     */
    private static WindowsUtil windowsUtil;
	private static LinuxUtil linuxUtil;
    private static MacUtil macUtil;

    private static final boolean isWindows;
    private static final boolean ntfsPermissionsEnabled;

    /**
     * Runs once per class load, before any instance exists. ntfsPermissionsEnabled decides whether
     * WIN-tagged metadata is handled at all.
     */
    static
    {
        windowsUtil = null;
    	linuxUtil = null;
    	macUtil = null;
    	if(SystemInfo.isWindowsNtOrLater)
    	{
            windowsUtil = new WindowsUtil();
    	}
        if(SystemInfo.isLinux)
        {
        	linuxUtil = new LinuxUtil();
        }
		if(macVersionOk)
		{
        	macUtil = new MacUtil();
		}
        ntfsPermissionsEnabled = SystemInfo.isWindows2000OrLater;
		isWindows = (System.getProperty("os.name").startsWith("Windows"));
    }


    private final String mergeDecryptMessage = messages.getString("MERGE_DECRYPT_FILE");
    /**
     * Added to progressReporter in the constructor and given a reference to this task.
     */
    private DecryptStopListener eventListener = new DecryptStopListener(this);
    // -1 until the user has answered the overwrite question
    private int decisionState = -1;


	/**
	 * Top most directory of all files that have to recover
	 */
	private File destDir;
	/**
	 * Source path prefix that is stripped from the restored paths
	 */
	private String sourcePrefix = "";
	/**
	 * Passed to DeltaMergeTask and ZipEntryProcessor on every restore; setPassword replaces it for
	 * later calls.
	 */
	public String password;
	private long timestamp = 0;

    private Dialog parentDialog;
	protected DecryptEventDispatcher progressReporter;
	protected Object lock = null;
	/**
	 * Checked at the start of restoreFile and at every loop step. When true, a ConfigException
	 * carrying the USER_INTERRUPTED text aborts the restore.
	 */
	boolean cancelled = false;

    /**
     * Constructor
     */
	public FileRestoreTask(String sourcePrefix, File destDir, String password, DecryptEventDispatcher progressReporter)
	{
		// Delegates with a null parentDialog, so the dialogs this task opens get no owner.
		this(sourcePrefix, destDir, password, progressReporter, null);
	}

    /**
     * Constructor with parent dialog
     */
	public FileRestoreTask(String sourcePrefix, File destDir, String password, DecryptEventDispatcher progressReporter, Dialog parentDialog)
	{
        this.destDir = destDir;
		this.password = password;
		this.parentDialog = parentDialog;
		this.sourcePrefix = sourcePrefix;

		this.progressReporter = progressReporter;
		// Registering the listener dereferences progressReporter, so a null reporter fails here at
		// construction.
		progressReporter.addListener(eventListener);
	}

	public final void restoreFile(FileSetSnapshot snapshot) throws IOException, ConfigException
	{
		ArrayList fullFileList = new ArrayList();
		ArrayList deltaFileList = new ArrayList();

		if(cancelled)
		{
			throw new ConfigException(interruptedMessage);
		}

		// The target path is fixed once here. It is used both for the existence check and as the
		// write destination.
		File f = resolveLocalFile(snapshot.getName3());

		String timestampS = snapshot.getLocation();


		// A null or empty location leaves the timestamp at 0. Non-numeric text throws
		// NumberFormatException out of restoreFile.
		long timestamp = 0;
		if(timestampS != null && !"".equals(timestampS))
		{
			timestamp = Long.parseLong(timestampS);
		}
		// Epoch millisecond counts stay far below this 17-digit bound, so only a value written as
		// digits of a calendar stamp takes this branch. An unparseable stamp becomes 0.
		if(timestamp > 19700000000000000L)
		{	// timestamp stored as yyyyMMddHHmmssSSS
			Date time = DateUtil.parseDate(timestampS, "yyyyMMddHHmmssSSS");
			long milliseconds = time!=null?time.getTime():0;

			timestamp = milliseconds;
		}

		// if the file already exists and has the same timestamp (last modified) then only its attributes are checked
		if (FileUtil.exists(f))
		{
			// An equal timestamp means the content is taken as unchanged. A differing one goes to
			// the overwrite question instead.
			if (timestamp == FileUtil.getLastModified(f))
			{
				String fileAttr = snapshot.getLabel();
				// With no saved label there is nothing to compare, so the file is reported as
				// skipped.
				if(fileAttr == null || "".equals(fileAttr))
				{
					String skipFileMsg = messages.getString(messages.formatString2("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", "LOCAL_DECRYPT_CMD_SKIP_MSG", new StringBuffer().append("\"").append(f.getAbsolutePath()).append("\"").toString()));
					progressReporter.fireShowStatus(skipFileMsg);
					return;
				}
				else
				{
					// The three characters after a leading "OS=" choose the branch. A tag other
					// than WIN, LIN or MAC leaves this block, and the file is then restored again
					// below.
					String os = fileAttr.substring("OS=".length(), "OS=".length() + 3);

					if("WIN".equals(os))
					{
						// Without NTFS support the WIN branch still returns, so the file is
						// neither rewritten nor changed.
						if(ntfsPermissionsEnabled)
						{
							boolean needFPPUpdate = false;
							// BS_FPERMIT_SET_PERMISSION
							String nfsAprf = fileAttr.substring((fileAttr.indexOf("ATTR=") + ("ATTR=").length()), fileAttr.indexOf("SD="));
							String nfsSddf = fileAttr.substring((fileAttr.indexOf("SD=") + ("SD=").length()), fileAttr.length());
							int nfsAprfI = 0;
							if(nfsAprf != null && !"".equals(nfsAprf))
							{
								nfsAprfI = Integer.parseInt(nfsAprf);
							}
							String localfsSddf = windowsUtil.getSecurityDescriptor(f.getAbsolutePath());
							int localfsAprf = windowsUtil.getFileAttr(f.getAbsolutePath());

							// The lenient securityDescriptorMatches is used here, so a length
							// difference of exactly two bytes does not trigger an update.
							if(!securityDescriptorMatches(localfsSddf, nfsSddf) || localfsAprf != nfsAprfI)
							{
								needFPPUpdate = true;
							}

							if(needFPPUpdate)
							{
								String skipFileMsg = messages.formatString1("BS_FPERMIT_SET_PERMISSION", f.getAbsolutePath());
								progressReporter.fireShowStatus(skipFileMsg);
								// A path equal to a logical drive gets only its descriptor set,
								// not its file attributes.
								if(isSpecialPath(f.getAbsolutePath()))
								{
									windowsUtil.setSecurityDescriptor(f.getAbsolutePath(), nfsSddf);
								}
								else
								{
									windowsUtil.setFileAttrWithSecurityDescriptor(f.getAbsolutePath(), nfsSddf, nfsAprfI);
								}
							}
							else
							{
								String skipFileMsg = messages.getString(messages.formatString2("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", "LOCAL_DECRYPT_CMD_SKIP_MSG", new StringBuffer().append("\"").append(f.getAbsolutePath()).append("\"").toString()));
								progressReporter.fireShowStatus(skipFileMsg);
							}
						}
						return;
					}
					else if("LIN".equals(os))
					{
						if(SystemInfo.isLinux)
						{
							boolean needFPPUpdate = false;
							// BS_FPERMIT_SET_PERMISSION
							String nfsGid = fileAttr.substring((fileAttr.indexOf("GID=") + ("GID=").length()), fileAttr.indexOf("UID="));
							int nfsGidI = 0;
							if(nfsGid != null && !"".equals(nfsGid))
							{
								nfsGidI = Integer.parseInt(nfsGid);
							}
							String nfsUid = fileAttr.substring((fileAttr.indexOf("UID=") + ("UID=").length()), fileAttr.indexOf("SD="));
							int nfsUidI = 0;
							if(nfsUid != null && !"".equals(nfsUid))
							{
								nfsUidI = Integer.parseInt(nfsUid);
							}
							String nfsMode = fileAttr.substring((fileAttr.indexOf("SD=") + ("SD=").length()), fileAttr.length());
							int nfsModeI = 0;
							if(nfsMode != null && !"".equals(nfsMode))
							{
								nfsModeI = Integer.parseInt(nfsMode);
							}

							// Any one of the three differing triggers a single
							// setFileModePermission call with all three saved values.
							if(nfsGidI != linuxUtil.getGUID(f.getAbsolutePath()) || nfsUidI != linuxUtil.getUID(f.getAbsolutePath()) || nfsModeI != linuxUtil.getMode(f.getAbsolutePath()))
							{
								needFPPUpdate = true;
							}

							if(needFPPUpdate)
							{
								String skipFileMsg = messages.formatString1("BS_FPERMIT_SET_PERMISSION", f.getAbsolutePath());
								progressReporter.fireShowStatus(skipFileMsg);
								linuxUtil.setFileModePermission(f.getAbsolutePath(), nfsUidI, nfsGidI, nfsModeI);
							}
							else
							{
								String skipFileMsg = messages.getString(messages.formatString2("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", "LOCAL_DECRYPT_CMD_SKIP_MSG", new StringBuffer().append("\"").append(f.getAbsolutePath()).append("\"").toString()));
								progressReporter.fireShowStatus(skipFileMsg);
							}
						}
						// On a non-Linux host LIN metadata is ignored, but the file is still not
						// rewritten.
						return;
					}
					else if("MAC".equals(os))
					{
						// The saved OS version lies between "VERSION=" and "INFO=". Metadata is
						// applied only when the host's osVersion starts with it.
						String macVersion = fileAttr.substring(fileAttr.indexOf("VERSION=") + "VERSION=".length(), fileAttr.indexOf("INFO="));
						if(macVersionOk && SystemInfo.osVersion.startsWith(macVersion))
						{
							final String macheader = "INFO=";
							final String forkheader = "FORK=";
							String infoSaved = fileAttr.substring(fileAttr.indexOf(macheader) + macheader.length(), fileAttr.indexOf("FORK="));
							String forkSaved = fileAttr.substring(fileAttr.indexOf(forkheader) + forkheader.length(), fileAttr.length());
							String infoExisted = "";
							String forkExisted = "";

							// If reading fails, the empty defaults remain, and these then count as
							// differing from any non-empty saved value.
							try
							{
								infoExisted = macUtil.getFileInfo(f.getAbsolutePath());
								forkExisted = macUtil.getFileFork(f.getAbsolutePath());
							}
							catch(Exception e){}

							// Either part differing triggers the block. Inside it, each part is
							// restored only if it differs and its saved value is non-empty.
							if(!isSameFileInfo(infoExisted, infoSaved) || !forkSaved.equals(forkExisted))
							{
								String skipFileMsg = messages.formatString1("BS_FRESOURCE_SET_RESOURCE", f.getAbsolutePath());
								progressReporter.fireShowStatus(skipFileMsg);
								if(!isSameFileInfo(infoExisted, infoSaved) && !"".equals(infoSaved))
								{
									try
									{
										macUtil.restoreFileInfo(f.getAbsolutePath(), infoSaved);
									}
									catch(Exception e){}
								}
								if(!forkSaved.equals(forkExisted) && !"".equals(forkSaved))
								{
									try
									{
										macUtil.restoreFileFork(f.getAbsolutePath(), forkSaved);
									}
									catch(Exception e){}
								}
							}
							else
							{
								String skipFileMsg = messages.getString(messages.formatString2("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", "LOCAL_DECRYPT_CMD_SKIP_MSG", new StringBuffer().append("\"").append(f.getAbsolutePath()).append("\"").toString()));
								progressReporter.fireShowStatus(skipFileMsg);
							}
						}
						return;
					}
				}
			}
			else if(!shouldProcessFile(f))
			{
				// user chose not to overwrite the existing file
				return;
			}
		}

		// for applying full file's file permission
		ArrayList fullFileAPList = new ArrayList();
		// A non-empty deleted-entries list takes this branch instead of restoring content. Each
		// entry only makes sure f exists, stamps it and queues its attributes.
		ArrayList deltaList = snapshot.getDeletedEntries();
		if(!deltaList.isEmpty())
		{
			for(int i=0;i<deltaList.size();i++)
			{
				if(cancelled)
				{
					throw new ConfigException(interruptedMessage);
				}

				DeltaFile delta = (DeltaFile)deltaList.get(i);

				progressReporter.fireSetSaveTo(f.getAbsolutePath());
				progressReporter.fireCurrentFilename(delta.getName());

				// Uses FileUtil.makeDirectories when f is missing, so f ends up existing before it
				// is stamped.
				if(!FileUtil.exists(f))
				{
					FileUtil.makeDirectories(f);
				}
				setFileTimestamp(f, timestamp);
				if(delta.getFileAttributes() != null && !"".equals(delta.getFileAttributes()))
				{
					// Each record pairs the backed-up path with the local target. sameFileName
					// later compares the two names.
					fullFileAPList.add(new FileAttributeInfo(delta.getPath(), f.getAbsolutePath(), delta.getFileAttributes()));
				}
			}
		}
		else
		{
			// The entries must form an unbroken chain. Otherwise DELTA_CORRUPT is reported and the
			// method returns without writing anything or applying attributes.
			ArrayList zippedFileList = snapshot.getEntries();
			if (!isConsistentChain(zippedFileList))
			{
				String msg = messages.getString("DELTA_CORRUPT");
				progressReporter.fireShowStatus(msg);

				return;
			}
			for(int i = 0; i < zippedFileList.size(); i++)
			{
				if(cancelled)
				{
					throw new ConfigException(interruptedMessage);
				}

				DeltaFile file = (DeltaFile) zippedFileList.get(i);

				// Full entries and delta entries are split so the restore can pick between the
				// merge path and the plain path.
				if(file.isFull())
				{
					fullFileList.add(file);
				}
				else
				{
					deltaFileList.add(file);
				}
			}
			// the snapshot's own attributes are applied after the file is restored
			if(snapshot.getLabel() != null && !"".equals(snapshot.getLabel()))
			{
				// Resolving name3 again gives the same target as f. The record is applied only
				// after the content has been written.
				fullFileAPList.add(new FileAttributeInfo(snapshot.getName3(), resolveLocalFile(snapshot.getName3()).getAbsolutePath(), snapshot.getLabel()));
			}


			try
			{

				progressReporter.fireCurrentFilename(snapshot.getName3());
				// The reporter receives the name, size and destination before any decryption
				// starts.
				progressReporter.fireCurrentFileSize(new Long(snapshot.getTotalSize()));
				progressReporter.fireSetSaveTo(f.getAbsolutePath());

				// temp files are kept next to the target file
				File destTempDir = f.getParentFile();

				// create a decrypted file in dest temp dir
				File decryptFullFile = new File(destTempDir, "_decryptFull.tmp");
				// With deltas, the merge writes two temporary files and FileDecryptor combines
				// them into f. Without deltas, ZipEntryProcessor writes f from the full entries
				// alone.
				if(deltaFileList.size() != 0)
				{
					// decrypt full delta to the destTempDir
					File decryptDeltaFile = new File(destTempDir, "_decryptDelta.tmp");
					try
					{
						DeltaMergeTask decryptFullmgd = null;
						try
						{
							decryptFullmgd = new DeltaMergeTask(fullFileList, deltaFileList, password, destTempDir, decryptDeltaFile, decryptFullFile, progressReporter, parentDialog, this);
						}
						catch(Exception ne)
						{
						}
						// mergeDeltaFiles fills decryptFullFile and decryptDeltaFile, which
						// FileDecryptor reads next.
						decryptFullmgd.mergeDeltaFiles();

						progressReporter.fireShowStatus(mergeDecryptMessage);

						FileDecryptor decryptor = new FileDecryptor(decryptFullFile, decryptDeltaFile, new EventBroadcaster());

						decryptor.decryptTo(f);
						// The stamp is set after writing, because writing changes the
						// last-modified time. The timestamp equality check at the top of a later
						// restoreFile call depends on the saved value.
						setFileTimestamp(f, timestamp);
					}
					finally
					{
						// The finally block removes the temporary files even when the merge or
						// decryption throws. The names are fixed, so every restore into the same
						// directory reuses them.
						decryptFullFile.delete();
						decryptDeltaFile.delete();
					}
				}
				else
				{
					ZipEntryProcessor decryptor = new ZipEntryProcessor(fullFileList, password, destTempDir,
																		f, progressReporter, parentDialog, this);
					decryptor.processEntries();
					setFileTimestamp(f, timestamp);
				}

				String[] para = new String[]{snapshot.getName3(), Long.toString(snapshot.getTotalSize())};
				// This is reached only after f has been written and stamped.
				progressReporter.fireFileDecrypted(para);

			}
			catch (EncryptSkipException es)
			{
				// The exception message is shown and this file is left as it is, with no rethrow.
				progressReporter.fireShowStatus(es.getMessage());
				// Skip this file
			}
			catch (ConfigException e)
			{
				// pass to the caller
				throw e;
			}
			catch (Exception ne)
			{
				// Any other failure is only reported. Attribute records queued above are still
				// applied below.
				progressReporter.fireShowStatus(ne.getMessage());
			}
		}

		if(fullFileAPList.size() != 0)
		{
			// Attributes are applied only after the content step, so they land on the freshly
			// written file.
			applyFilePermissions(fullFileAPList);
		}
	}

	/**
	 * Return where the file to store.
	 */
	private final File resolveLocalFile(String file)
	{
		// Separators are converted to the host style before the prefix comparison. sourcePrefix
		// itself is not converted, so it must already use host separators to match.
		if(SystemInfo.isWindows && file.indexOf("/") != -1)
		{
			file = StringUtil.replace(file, "/", "\\");
		}
		if(!SystemInfo.isWindows && file.indexOf("\\") != -1)
		{
			file = StringUtil.replace(file, "\\", "/");
		}

		// With no prefix and an empty destDir, the path is used as given.
		if("".equals(sourcePrefix) && "".equals(destDir.getPath()))
		{
			return new File(file);
		}
		else if("".equals(sourcePrefix) && !"".equals(destDir.getPath()))
		{
			// The whole path is placed under destDir, with colons replaced, so "C:\a\b" becomes
			// "C_\a\b" below destDir.
			file = StringUtil.replace(file, ":", "_");
			if(file.startsWith("/") || file.startsWith("\\"))
			{
				file = file.substring(1);
			}
			return fileInDestDir(file);
		}
		else if(!file.startsWith(sourcePrefix))
		{
			// A path outside the prefix is handled like the empty-prefix case: colons are replaced
			// and the path is nested whole under destDir.
			file = StringUtil.replace(file, ":", "_");
			// drop the leading separator so the path stays relative to destDir
			if(file.startsWith("/") || file.startsWith("\\"))
			{
				file = file.substring(1);
			}
			return fileInDestDir(file);
		}
		else
		{
			// Example: prefix "/home/u" and file "/home/u/docs/a.txt" give "/docs/a.txt", then
			// "docs/a.txt", then destDir/docs/a.txt. Colons are not replaced in this case.
			file = file.substring(sourcePrefix.length());

			// drop the leading separator so the path stays relative to destDir
			if(file.startsWith("/") || file.startsWith("\\"))
			{
				file = file.substring(1);
			}
			return fileInDestDir(file);
		}
	}

	/**
	 * Return the file below destDir, refusing parent directory segments.
	 */
	private final File fileInDestDir(String file)
	{
		// The path is split on both separators, so "a/../b" and "a\..\b" are both rejected while
		// "a..b" passes. The unchecked IllegalArgumentException leaves restoreFile.
		String[] parts = file.split("[/\\\\]");
		for(int i = 0; i < parts.length; i++)
		{
			if("..".equals(parts[i]))
			{
				throw new IllegalArgumentException(file);
			}
		}
		return new File(destDir, file);
	}

    /**
     * Chain:
	 * <pre>
     * 	|					|					           ...      |					|					   ....
     * 	|--File2@V1 <--		|-- File1@V2 <--	|--			-->  |--File2@V2 <--		|-- File1@V3
	 * </pre>
     * return false if there is any missing link
     */
	final boolean isConsistentChain(ArrayList zippedFileList)
	{
		// The first entry's base id is never checked; each later entry's base id must equal the
		// previous entry's id. For example, ids A, B, C with base ids x, A, B pass, while base ids
		// x, A, A fail at the third entry. An empty list passes.
		String prevSsId = "", ssId = "";

		for(int i = 0; i < zippedFileList.size(); i++)
		{
			DeltaFile file = (DeltaFile) zippedFileList.get(i);

			if(i != 0 && !prevSsId.equals(file.getBaseId()))
			{
				return false;
			}
			prevSsId = file.getId();
		}

		return true;
	}

	/**
	 * Records are handled in list order. A missing target or an attribute string shorter than six
	 * characters returns from the whole method, so later records are not processed.
	 */
	private final void applyFilePermissions(ArrayList t)
	{

		for(int i=0;i<t.size();i++)
		{
			FileAttributeInfo fai = (FileAttributeInfo)t.get(i);
			String backupFile = fai.getName();
			String targetFile = fai.getPath();
			String fileAttr = fai.getAttributes();
			if(!FileUtil.exists(new File(targetFile)))
			{
				String skipFileMsg = messages.formatString1("BS_FILE_DOES_NOT_EXIST", targetFile);
				progressReporter.fireShowStatus(skipFileMsg);
				return;
			}
			if(fileAttr == null || fileAttr.length() < "OS=".length() + 3)
			{
				return ;
			}
			// The attributes apply only when the backed-up name and the target name share their
			// last path component.
			String os = fileAttr.substring("OS=".length(), "OS=".length() + 3);


			// only apply when the target keeps the backed-up file's name
			if(sameFileName(backupFile, targetFile))
			{
				if("WIN".equals(os))
				{
					if(ntfsPermissionsEnabled)
					{
						boolean needFPPUpdate = false;
						//BS_FPERMIT_SET_PERMISSION
						try
						{
							String nfsAprf = fileAttr.substring((fileAttr.indexOf("ATTR=") + ("ATTR=").length()), fileAttr.indexOf("SD="));
							String nfsSddf = fileAttr.substring((fileAttr.indexOf("SD=") + ("SD=").length()), fileAttr.length());
							int nfsAprfI = 0;
							if(nfsAprf != null && !"".equals(nfsAprf))
							{
								nfsAprfI = Integer.parseInt(nfsAprf);
							}
							String localfsSddf = windowsUtil.getSecurityDescriptor(targetFile);
							int localfsAprf = windowsUtil.getFileAttr(targetFile);

							// The descriptors are compared exactly here, unlike the lenient check
							// in restoreFile.
							if(!localfsSddf.equals(nfsSddf) || localfsAprf != nfsAprfI)
							{
								needFPPUpdate = true;
							}

							// nothing to apply when no descriptor and no attributes were saved
							if(needFPPUpdate && "".equals(nfsSddf) && 0 == nfsAprfI)
							{
								needFPPUpdate = false;
							}

							if(needFPPUpdate)
							{
								String skipFileMsg = messages.formatString1("BS_FPERMIT_SET_PERMISSION", targetFile);
								progressReporter.fireShowStatus(skipFileMsg);
								if(isSpecialPath(targetFile))
								{
									windowsUtil.setSecurityDescriptor(targetFile, nfsSddf);
								}
								else
								{
									windowsUtil.setFileAttrWithSecurityDescriptor(targetFile, nfsSddf, nfsAprfI);
								}
							}
						}
						catch(Exception e)
						{
							// Any failure in parsing, reading or writing is reported, and the loop
							// goes on with the next record.
							String skipFileMsg = messages.formatString1("BS_FPERMIT_SET_PERMISSION_FAIL", targetFile);
							progressReporter.fireShowStatus(skipFileMsg);
						}
					}
				}
				else if("LIN".equals(os))
				{
					if(SystemInfo.isLinux)
					{
						boolean needFPPUpdate = false;

						//BS_FPERMIT_SET_PERMISSION
						try
						{
							String nfsGid = fileAttr.substring((fileAttr.indexOf("GID=") + ("GID=").length()), fileAttr.indexOf("UID="));
							int nfsGidI = 0;
							if(nfsGid != null && !"".equals(nfsGid))
							{
								nfsGidI = Integer.parseInt(nfsGid);
							}
							String nfsUid = fileAttr.substring((fileAttr.indexOf("UID=") + ("UID=").length()), fileAttr.indexOf("SD="));
							int nfsUidI = 0;
							if(nfsUid != null && !"".equals(nfsUid))
							{
								nfsUidI = Integer.parseInt(nfsUid);
							}
							String nfsMode = fileAttr.substring((fileAttr.indexOf("SD=") + ("SD=").length()), fileAttr.length());
							int nfsModeI = 0;
							if(nfsMode != null && !"".equals(nfsMode))
							{
								nfsModeI = Integer.parseInt(nfsMode);
							}

							// Any of group, user or mode differing rewrites all three in one call.
							if(nfsGidI != linuxUtil.getGUID(targetFile) || nfsUidI != linuxUtil.getUID(targetFile) || nfsModeI != linuxUtil.getMode(targetFile))
							{
								needFPPUpdate = true;
							}

							if(needFPPUpdate)
							{
								String skipFileMsg = messages.formatString1("BS_FPERMIT_SET_PERMISSION", targetFile);
								progressReporter.fireShowStatus(skipFileMsg);
								linuxUtil.setFileModePermission(targetFile,nfsUidI,nfsGidI,nfsModeI);
							}
						}
						catch(Exception e)
						{
							String skipFileMsg = messages.formatString1("BS_FPERMIT_SET_PERMISSION_FAIL", targetFile);
							progressReporter.fireShowStatus(skipFileMsg);
						}
					}
				}
				else if("MAC".equals(os))
				{
					try
					{
						final String macVersionHeader = "VERSION=", infoHeader = "INFO=", forkHeader = "FORK=";
						// The version gate matches restoreFile: the host's osVersion must start
						// with the saved version.
						String macVersion = fileAttr.substring(fileAttr.indexOf(macVersionHeader) + macVersionHeader.length(), fileAttr.indexOf(infoHeader));
						if(macVersionOk && SystemInfo.osVersion.startsWith(macVersion))
						{
							String localInfo = "", localFork = "";
							String saveInfo = fileAttr.substring(fileAttr.indexOf(infoHeader) + infoHeader.length(), fileAttr.indexOf(forkHeader));
							String saveFork = fileAttr.substring(fileAttr.indexOf(forkHeader) + forkHeader.length(), fileAttr.length());
							String fileInfo = macUtil.getFileInfo(targetFile);
							String fileFork = macUtil.getFileFork(targetFile);
							// Info and fork are each restored only when they differ and their
							// saved value is non-empty. Only the info restore posts a status
							// message.
							if(!isSameFileInfo(fileInfo, saveInfo) && !"".equals(saveInfo))
							{
								String resourceSkipMsg = messages.formatString1("BS_FRESOURCE_SET_RESOURCE", targetFile);
								progressReporter.fireShowStatus(resourceSkipMsg);
								macUtil.restoreFileInfo(targetFile, saveInfo);
							}
							if(!saveFork.equals(fileFork) && !"".equals(saveFork))
							{
								macUtil.restoreFileFork(targetFile, saveFork);
							}
						}
					}
					catch(Exception e)
					{
						// A failure in parsing or in any Mac call is reported, and the loop goes
						// on with the next record.
						String skipResourceMsg = messages.formatString1("BS_FPERMIT_SET_RESOURCE_FAIL", targetFile);
						progressReporter.fireShowStatus(skipResourceMsg);
					}
				}
			}

		} // for
	}

	/**
	 * Only the last name component is compared, so "/a/x.txt" and "/r/b/x.txt" count as the same
	 * name.
	 */
	private final boolean sameFileName(String backupFile, String targetFile)
	{
		File bf = new File(backupFile);
		File tf = new File(targetFile);
		if(bf.getName().equals(tf.getName()))
		{
			return true;
		}
		return false;
	}


		/**
		 * True only for exact string equality with one of the entries returned by
		 * WindowsDrives.getLogicalDrives.
		 */
		public final boolean isSpecialPath(String path)
		{
			// Windows drives
			String [] spec = WindowsDrives.getLogicalDrives();

			for(int i = 0;i < spec.length;i++)
			{
				if(path.equals(spec[i]))
				{
					return true;
				}
			}

			return false;
		}


	/**
	 * Equal strings match. Otherwise the strings match only if their UTF-8 byte lengths differ by
	 * exactly two, the length of "AI". For example, lengths 40 and 42 match, while 40 and 43 do
	 * not.
	 */
	public final boolean securityDescriptorMatches(String r1, String r2)
	{
		if(r1.equals(r2))
		{
			return true;
		}
		else
		{
			try
			{
				int r1len = r1.getBytes("UTF8").length;
				int r2len = r2.getBytes("UTF8").length;
				int diff = Math.abs(r1len - r2len);

				int ai = "AI".getBytes("UTF8").length;

				// descriptors that differ only by the length of "AI" are treated as equal
				if (diff != ai)
				{
					return false;
				}
			}
			catch(UnsupportedEncodingException ue)
			{
				return false;
			}

			return true;
		}
	}


	/**
	 * Both values are converted with ByteUtil.toBytes, and a null result means no match. Bytes
	 * 14-15, 40-47 and 136-139 are zeroed in both arrays before comparing, so arrays shorter than
	 * 140 bytes throw and return false.
	 */
	public final boolean isSameFileInfo(String localMacInfo, String macInfo)
	{
		try
		{
			byte[] local, save;

			local = ByteUtil.toBytes(localMacInfo);
			save = ByteUtil.toBytes(macInfo);

			if(local == null || save == null)
			{
				return false;
			}

			byte[] finderInfo_local = new byte[2];
			byte[] finderInfo_save = new byte[2];

			byte[] unused_local = new byte[8];
			byte[] unused_save = new byte[8];

			byte[] flags_local = new byte[4];
			byte[] flags_save = new byte[4];

			// blank out bytes 14-15, 40-47 and 136-139 before comparing
			for(int i=14;i<16;i++)
			{
				finderInfo_local[i - 14] = local[i];
				finderInfo_save[i - 14] = save[i];
				Arrays.fill(local, i, i+1, (byte)0);
				Arrays.fill(save, i, i+1, (byte)0);
			}

			for(int i=40;i<48;i++)
			{
				unused_local[i - 40] = local[i];
				unused_save[i - 40] = save[i];
				Arrays.fill(local, i, i+1, (byte)0);
				Arrays.fill(save, i, i+1, (byte)0);
			}
			for(int i=136;i<140;i++)
			{
				flags_local[i - 136] = local[i];
				flags_save[i - 136] = save[i];
				Arrays.fill(local, i, i+1, (byte)0);
				Arrays.fill(save, i, i+1, (byte)0);
			}

			// Arrays.equals also requires equal lengths, so saved and local data of different
			// sizes never match.
			if(java.util.Arrays.equals(local, save))
			{
				return true;
			}
			else
			{
				for(int i=14;i<16;i++)
				{
					Arrays.fill(local, i, i+1, finderInfo_local[i - 14]);
					Arrays.fill(save, i, i+1, finderInfo_save[i - 14]);
				}
				for(int i=40;i<48;i++)
				{
					Arrays.fill(local, i, i+1, unused_local[i - 40]);
					Arrays.fill(save, i, i+1, unused_save[i - 40]);
				}
				for(int i=136;i<140;i++)
				{
					Arrays.fill(local, i, i+1, flags_local[i - 136]);
					Arrays.fill(save, i, i+1, flags_save[i - 136]);
				}
			}
			return false;
		}
		catch(Exception e)
		{
			return false;
		}
	}


	/**
	 * Asks whether an existing file may be overwritten,
	 * remembering the "skip all" and "overwrite all" answers.
	 */

    protected boolean shouldProcessFile(File file) throws IOException
    {

		// Directories always proceed, with no prompt.
		if (file.isDirectory())
		{
			return true;
		}


        // State 3 is remembered from an earlier answer and skips without asking.
        if(decisionState == 3)
        {
			String skipFileMsg = messages.getString(messages.formatString2("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", "LOCAL_DECRYPT_CMD_SKIP_MSG", new StringBuffer().append("\"").append(file.getAbsolutePath()).append("\"").toString()));
			progressReporter.fireShowStatus(skipFileMsg);
            return false;
        }

        // State 2 is remembered and overwrites without asking.
        if(decisionState == 2)
        {
            return true;
        }
        // The answer is stored for later calls. Only 2 and 3 short-circuit future calls; 1 and 4
        // skip this file, 0 or any other value overwrites it, and all of these ask again next
        // time.
        decisionState = FileReplaceDialog.confirm(parentDialog, file.getAbsolutePath());

        if(decisionState == 1 || decisionState == 3 || decisionState == 4)
        {
			String skipFileMsg = messages.getString(messages.formatString2("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", "LOCAL_DECRYPT_CMD_SKIP_MSG", new StringBuffer().append("\"").append(file.getAbsolutePath()).append("\"").toString()));
			progressReporter.fireShowStatus(skipFileMsg);
            return false;
        }
        else if(decisionState == 0)
        {
            return true;
        }
        return true;
    }

	public String getUserChoice()
	{
		// Index 2 maps to "skip" and index 0 or -1 to "cancel". Any other index returns the text
		// typed into the dialog.
		SelectionState state = EncryptKeyDialog.requestKey(parentDialog);
		int i = state.getIndex();

		if (i == 2)
		{
			return "skip";
		}
		else if(i == 0 || i == -1)
		{
			return "cancel";
		}

		return state.getText(); // return the password given by user in dialog
	}

	/**
	 * Failures are reported through fireShowStatus rather than thrown, so a stamping error never
	 * stops a restore.
	 */
	protected final void setFileTimestamp(File f, long timestamp)
	{
		try
		{
			if(SystemInfo.isWindowsNtOrLater)
			{
				if(windowsUtil != null)
				{
					// On Windows NT or later the stamp goes through windowsUtil, and nothing is
					// done when that helper is null.
					windowsUtil.setLastModified(f.getAbsolutePath(), timestamp);
				}
			}
			else
			{
				// File.setLastModified is called by reflection. Its boolean result is ignored.
				f.getClass().getMethod("setLastModified", new Class[]{long.class}).invoke(f, new Object[]{new Long(timestamp)});
			}
		}
		catch(Exception neex)
		{
			progressReporter.fireShowStatus(neex);
		}
	}

	/**
	 * The new password is used by the next restoreFile call.
	 */
	public final void setPassword(String s)
	{
		this.password = s;
	}

}
