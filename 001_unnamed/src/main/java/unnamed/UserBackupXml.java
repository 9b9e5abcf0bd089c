/*
 * Converts one user's backup profile between an XML document and the inherited Profile fields, in
 * both directions. parse reads a ROOT element. Its first child carries the user attributes and
 * CONTACT children, and a non-empty ERROR attribute on it is turned into a login exception. Each
 * BACKUP_SET sibling that follows becomes a BackupSet whose child elements are read in a fixed
 * sequence by the parseX helpers, which share one cursor (nodeEnumerator plus currentNode).
 * writeXml emits the same layout in the same element order, and writeTo, writeToFile and
 * toXmlString send it to a stream, a file through XorOutputStream or a string. initialize and
 * refresh re-run parse on a saved file or a server response.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

/**
 * Profile's generic accessors hold every USER attribute, so the pairing of attribute name to
 * accessor in writeXml must stay identical to the pairing in parseUser.
 */
public class UserBackupXml extends Profile {
	/**
	 * Host platform line separator, written only between elements and never inside an attribute
	 * value.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private LanguageBundle nodeBuilder = new LanguageBundle();
	/**
	 * Assigned only by the two-argument constructor; passed into every BackupSet built while
	 * parsing and used by initialize and refresh to reach the saved file and the server settings.
	 */
	private AppConfig server;
	/**
	 * Decoder used for every tag-name, attribute and child lookup; created in both constructors so
	 * parse works on either kind of instance.
	 */
	private XmlDecoder nodeHelper;

	/**
	 * Shared sibling cursor: after parseUser it walks ROOT's children following USER, and
	 * parseBackupSets replaces it with the children of whichever BACKUP_SET is being read.
	 */
	private Enumeration nodeEnumerator;
	/**
	 * Element the cursor points at; each parseX helper expects it already positioned on its first
	 * candidate and leaves it on the first node whose tag it does not own, or on the last node
	 * once the enumeration is exhausted.
	 */
	private Lookup currentNode;

	/**
	 * server is assigned before parse because parseBackupSets hands it to every BackupSet; a login
	 * error or malformed stream surfaces as an exception from construction.
	 */
	public UserBackupXml(AppConfig server, InputStream in) throws BlockException, LoginFailedException {
		this.server = server;
		this.nodeHelper = new XmlDecoder();
		this.parse(in);
	}

	/**
	 * server stays null here, so initialize and refresh cannot be used on such an instance, while
	 * parse and the write methods can.
	 */
	public UserBackupXml() {
		this.nodeHelper = new XmlDecoder();
	}

	/**
	 * Overwrites the profile fields from the stream without closing it; callers such as initialize
	 * and refresh close it themselves.
	 */
	public final void parse(InputStream in) throws BlockException, LoginFailedException {
		// The decoder returns a synthetic root whose first key is the document element, which
		// checkTagName requires to be ROOT before anything else is read.
		Lookup root = XmlDecoder.parseStream(in);

		Lookup node = (Lookup)root.getKeys().nextElement();
		XmlDecoder.checkTagName(node, "ROOT");

		// parseUser receives the ROOT element itself and finds USER and the BACKUP_SET elements
		// among its children.
		parseUser(node);
	}

	public final void writeToFile(File file) throws IOException {
		// The file is written through XorOutputStream; closing in finally releases the file handle
		// even when writeXml throws.
		OutputStream out = new XorOutputStream(new FileOutputStream(file));

		try {
			writeTo(out);
		}
		finally {
			out.close();
		}
	}

	public final String toXmlString() throws IOException {
		// 4096 is only the starting capacity; the StringWriter grows as needed and no byte
		// encoding is applied, unlike writeTo.
		StringWriter out = new StringWriter(4096);
		writeXml(out);
		return out.toString();
	}

	public final void writeTo(OutputStream out) throws IOException {
		// Characters are encoded as UTF-8; closing the BufferedWriter flushes buffered text and
		// closes out as well, so the caller's stream is finished when this returns.
		Writer w = new BufferedWriter(new OutputStreamWriter(out, "UTF8"));

		try {
			writeXml(w);
		}
		finally {
			w.close();
		}
	}

	/**
	 * Layout is ROOT containing USER (attributes, then CONTACT children), then BACKUP_SET
	 * siblings; parseUser depends on USER being ROOT's first child and on the backup sets
	 * following it.
	 */
	public final void writeXml(Writer out) throws IOException {
		out.write("<ROOT>");
		out.write("<USER");
		// Attribute names do not match the accessor names; parseUser reads each attribute into the
		// setter twin of the getter used here, for example PASSWORD goes out through getDirectory
		// and comes back through setDirectory.
		out.write(attr("LOGIN_NAME", getName()));
		out.write(attr("PASSWORD", getDirectory()));
		out.write(attr("ALIAS", getHost()));
		out.write(attr("LANGUAGE", getProxyHost()));
		out.write(attr("TYPE", getProxyUser()));
		out.write(attr("TIMEZONE", getPassword()));
		out.write(attr("BACKUP_HOST", getLabel()));
		out.write(attr("DISABLED", getProxyPassword()));
		// Dates are written as epoch milliseconds through attrDate, so each of these getters must
		// return a non-null Date; parseUser rebuilds them with new Date(Long.parseLong(...)).
		out.write(attrDate("REGISTRATION_DATE", getLastConnected()));
		out.write(attrDate("LAST_LOGIN", getLastModified()));
		out.write(attrDate("LAST_BACKUP", getCreated()));
		// parseUser reads these counters back with Long.parseLong and no fallback, so they must be
		// present in every saved document for it to load.
		out.write(attrLong("DATA_SIZE", getTimeout()));
		out.write(attrLong("RETAIN_SIZE", getRetryCount()));
		out.write(attrLong("DATA_FILE", getMaxRetries()));
		out.write(attrLong("RETAIN_FILE", getDelay()));
		out.write(attrLong("TOTAL_UPLOAD_SIZE", getStartTime()));
		out.write(attrLong("TOTAL_UPLOAD_FILE", getEndTime()));
		out.write(attrLong("TOTAL_RESTORE_SIZE", getBytesSent()));
		out.write(attrLong("TOTAL_RESTORE_FILE", getBytesReceived()));
		out.write(attrLong("LAST_UPLOAD_SIZE", getPacketsSent()));
		out.write(attrLong("LAST_UPLOAD_FILE", getPacketsReceived()));
		out.write(attrLong("LAST_BACKUP_REMINDER_REPORT", getBytesTotal()));
		out.write(attrLong("QUOTA", getSerial()));
		out.write(attr("UPGRADE", getSortKey()));
		out.write(attr("EMAIL_NOTIFY", getFilter()));
		out.write(attrInt("TOTAL_BACKUP_JOB", getPriority()));
		out.write(attrLong("LAST_INACTIVE_REPORT", getTotalTime()));
		out.write(attrInt("TOTAL_RESTORE_JOB", getPort()));
		out.write(attr("ENABLED_MSSQL", getAutoLogin()));
		out.write(attr("ENABLED_MSEXCHANGE", getKeepAlive()));
		out.write(attr("ENABLED_ORACLE", getCompress()));
		out.write(attr("ENABLED_LOTUS_DOMINO", getHidden()));
		out.write(attr("ENABLED_LOTUS_NOTES", getSecure()));
		out.write(attr("ENABLED_MYSQL", getReadOnly()));
		out.write(attr("ENABLED_DELTA_BLOCK", getEnabled()));
		out.write(attr("ENABLED_SHADOW_COPY", getAutoReconnect()));
		out.write(attr("ENABLED_OFFLINE_BACKUP", getUseProxy()));
		out.write(attr("ENABLED_LOGOUT_BACKUP", getUseSsl()));
		// A profile with no LICENSE_TYPE is parsed as -1 and therefore written back as "-1".
		out.write(attrInt("LICENSE_TYPE", getSelectedIndex()));
		out.write(attrBool("ENABLED_EXCHANGE_MAILBOX", isQuickConnect()));
		out.write(attrInt("EXCHANGE_MAILBOX_QUOTA", getLevel()));
		out.write(attrLong("TOTAL_UNCOMPRESS_FILE_SIZE", getOffset()));
		out.write(attrLong("TOTAL_RETAIN_UNCOMPRESS", getLength()));
		out.write(attrBool("SAVE_ENCRYPT_KEY", isArchived()));
		out.write(">");
		out.write(LINE_SEPARATOR);
		// Contacts sit inside USER, while backup sets are written after </USER> as siblings within
		// ROOT, the arrangement parseUser walks.
		writeContacts(out);
		out.write("</USER>");
		out.write(LINE_SEPARATOR);
		writeBackupSets(out);
		out.write(LINE_SEPARATOR);
		out.write("</ROOT>");
	}

	/**
	 * root is the ROOT element and its first child is taken as the user element; ERROR is checked
	 * before any setter runs, so a rejected login leaves the current field values untouched.
	 */
	private void parseUser(Lookup root) throws XmlDecodeException, LoginFailedException {
		// verify if login was successful
		Enumeration rootKeys = root.getKeys();
		Lookup loginNode = (Lookup)rootKeys.nextElement();

		String error = nodeHelper.getAttributeValue(loginNode, "ERROR");

		// A null or empty ERROR means success; four known codes throw their own exception types,
		// and any other text, such as an unrecognised code, reaches the generic
		// LoginFailedException below.
		if (!"".equals(error) && error != null) {
			if ("CLIENT_TYPE_INCORRECT".equals(error))
				throw new ClientTypeException();
			else if ("PASSWORD_INCORRECT".equals(error))
				throw new PasswordIncorrectException();
			else if ("USER_NOT_EXIST".equals(error))
				throw new UserNotExistException();
			else if ("USER_SUSPENDED".equals(error))
				throw new UserSuspendedException();

			throw new LoginFailedException();
		}

		setName(nodeHelper.getAttributeValue(loginNode, "LOGIN_NAME"));
		setDirectory(nodeHelper.getAttributeValue(loginNode, "PASSWORD"));
		setHost(nodeHelper.getAttributeValue(loginNode, "ALIAS"));
		setProxyHost(nodeHelper.getAttributeValue(loginNode, "LANGUAGE"));
		setProxyUser(nodeHelper.getAttributeValue(loginNode, "TYPE"));
		setPassword(nodeHelper.getAttributeValue(loginNode, "TIMEZONE"));
		setLabel(nodeHelper.getAttributeValue(loginNode, "BACKUP_HOST"));
		setProxyPassword(nodeHelper.getAttributeValue(loginNode, "DISABLED"));

		// Long.parseLong throws NumberFormatException on null or empty text, so a missing date or
		// counter aborts parsing with the setters already called left applied.
		String strTmp = nodeHelper.getAttributeValue(loginNode, "REGISTRATION_DATE");
		setLastConnected(new Date(Long.parseLong(strTmp)));
		strTmp = nodeHelper.getAttributeValue(loginNode, "LAST_LOGIN");
		setLastModified(new Date(Long.parseLong(strTmp)));
		strTmp = nodeHelper.getAttributeValue(loginNode, "LAST_BACKUP");
		setCreated(new Date(Long.parseLong(strTmp)));

		setTimeout(Long.parseLong(nodeHelper.getAttributeValue(loginNode, "DATA_SIZE")));
		setMaxRetries(Long.parseLong(nodeHelper.getAttributeValue(loginNode, "DATA_FILE")));
		setRetryCount(Long.parseLong(nodeHelper.getAttributeValue(loginNode, "RETAIN_SIZE")));
		setDelay(Long.parseLong(nodeHelper.getAttributeValue(loginNode, "RETAIN_FILE")));
		setStartTime(Long.parseLong(nodeHelper.getAttributeValue(loginNode, "TOTAL_UPLOAD_SIZE")));
		setEndTime(Long.parseLong(nodeHelper.getAttributeValue(loginNode, "TOTAL_UPLOAD_FILE")));
		setBytesSent(Long.parseLong(nodeHelper.getAttributeValue(loginNode, "TOTAL_RESTORE_SIZE")));
		setBytesReceived(Long.parseLong(nodeHelper.getAttributeValue(loginNode, "TOTAL_RESTORE_FILE")));
		setPacketsSent(Long.parseLong(nodeHelper.getAttributeValue(loginNode, "LAST_UPLOAD_SIZE")));
		setPacketsReceived(Long.parseLong(nodeHelper.getAttributeValue(loginNode, "LAST_UPLOAD_FILE")));
		setSerial(Long.parseLong(nodeHelper.getAttributeValue(loginNode, "QUOTA")));
		setSortKey(nodeHelper.getAttributeValue(loginNode, "UPGRADE"));
		setPriority(Integer.parseInt(nodeHelper.getAttributeValue(loginNode, "TOTAL_BACKUP_JOB")));
		setTotalTime(Long.parseLong(nodeHelper.getAttributeValue(loginNode, "LAST_INACTIVE_REPORT")));
		setPort(Integer.parseInt(nodeHelper.getAttributeValue(loginNode, "TOTAL_RESTORE_JOB")));
		setBytesTotal(Long.parseLong(nodeHelper.getAttributeValue(loginNode, "LAST_BACKUP_REMINDER_REPORT")));
		setFilter(nodeHelper.getAttributeValue(loginNode, "EMAIL_NOTIFY"));

		// The first three ENABLED_ flags keep the raw text; the rest become booleans where only
		// "Y" is true, so "y" or "true" read as false.
		setAutoLogin(nodeHelper.getAttributeValue(loginNode, "ENABLED_MSSQL"));
		setKeepAlive(nodeHelper.getAttributeValue(loginNode, "ENABLED_MSEXCHANGE"));
		setCompress(nodeHelper.getAttributeValue(loginNode, "ENABLED_ORACLE"));
		setHidden("Y".equals(nodeHelper.getAttributeValue(loginNode, "ENABLED_LOTUS_DOMINO")));
		setSecure("Y".equals(nodeHelper.getAttributeValue(loginNode, "ENABLED_LOTUS_NOTES")));
		setReadOnly("Y".equals(nodeHelper.getAttributeValue(loginNode, "ENABLED_MYSQL")));
		setEnabled("Y".equals(nodeHelper.getAttributeValue(loginNode, "ENABLED_DELTA_BLOCK")));
		setAutoReconnect("Y".equals(nodeHelper.getAttributeValue(loginNode, "ENABLED_SHADOW_COPY")));
		setUseProxy("Y".equals(nodeHelper.getAttributeValue(loginNode, "ENABLED_OFFLINE_BACKUP")));
		setUseSsl("Y".equals(nodeHelper.getAttributeValue(loginNode, "ENABLED_LOGOUT_BACKUP")));

		String licenseType = nodeHelper.getAttributeValue(loginNode, "LICENSE_TYPE");
		// Optional numbers fall back when null or empty: -1 for LICENSE_TYPE and 0 for the three
		// after it; the variable named licenseType is reused for each of them.
		setSelectedIndex((licenseType != null && !"".equals(licenseType)) ? Integer.parseInt(licenseType) : -1);
		setQuickConnect("Y".equals(nodeHelper.getAttributeValue(loginNode, "ENABLED_EXCHANGE_MAILBOX")));
		licenseType = nodeHelper.getAttributeValue(loginNode, "EXCHANGE_MAILBOX_QUOTA");
		setLevel((licenseType != null && !"".equals(licenseType)) ? Integer.parseInt(licenseType) : 0);
		licenseType = nodeHelper.getAttributeValue(loginNode, "TOTAL_UNCOMPRESS_FILE_SIZE");
		setOffset((licenseType != null && !"".equals(licenseType)) ? Long.parseLong(licenseType) : 0);
		licenseType = nodeHelper.getAttributeValue(loginNode, "TOTAL_RETAIN_UNCOMPRESS");
		setLength((licenseType != null && !"".equals(licenseType)) ? Long.parseLong(licenseType) : 0);
		setArchived("Y".equals(nodeHelper.getAttributeValue(loginNode, "SAVE_ENCRYPT_KEY")));

		// Contacts are read from the user element's own children and do not move the shared
		// cursor.
		parseContacts(loginNode);

		// rootKeys has already yielded the user element, so the cursor resumes at the next child
		// of ROOT, the first BACKUP_SET candidate.
		nodeEnumerator = rootKeys;

		// parseBackupSets, and with it setItems, runs only when ROOT has a child after the user
		// element.
		if (nodeEnumerator.hasMoreElements()) {
			currentNode = (Lookup)nodeEnumerator.nextElement();

			parseBackupSets();
		}
	}

	/**
	 * Every child is visited and only CONTACT tags are kept, so other children are skipped instead
	 * of ending the scan; the resulting list replaces the tags even when it is empty.
	 */
	private void parseContacts(Lookup root) throws XmlDecodeException {
		ArrayList contacts = new ArrayList();
		Lookup node;
		Enumeration contactEnumerator = nodeHelper.getChildren(root);

		while (contactEnumerator.hasMoreElements()) {
			node = (Lookup)contactEnumerator.nextElement();

			if (!"CONTACT".equals(nodeHelper.getTagName(node)))
				continue;

			String id = nodeHelper.getAttributeValue(node, "ID");
			String name = nodeHelper.getAttributeValue(node, "NAME");
			String email = nodeHelper.getAttributeValue(node, "EMAIL");
			// Arguments go in as id, name, email; writeContacts reads them back through getId,
			// getDescription and getDisplayName respectively.
			TimestampedId item = new TimestampedId(id, name, email);
			contacts.add(item);
		}

		setTags(contacts);
	}

	private void writeContacts(Writer out) throws IOException {
		// A null list writes nothing, because the loop condition tests for null before the size.
		ArrayList list = getTags();

		for (int i = 0; list != null && i < list.size(); i++) {
			TimestampedId item = (TimestampedId)list.get(i);
			out.write("<");
			out.write("CONTACT");
			out.write(attr("ID", item.getId()));
			out.write(attr("NAME", item.getDescription()));
			out.write(attr("EMAIL", item.getDisplayName()));
			out.write("/>");
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * The outer enumeration is copied into set before the loop because nodeEnumerator gets
	 * reassigned to each backup set's children; reading stops at the first sibling not tagged
	 * BACKUP_SET or when siblings run out, and the list replaces the profile's items.
	 */
	private void parseBackupSets() throws XmlDecodeException {
		ArrayList entries = new ArrayList();

		Enumeration set = nodeEnumerator;
		Lookup curSet = currentNode;

		while (true) {
			// On entry curSet may already be a non-BACKUP_SET sibling, in which case the loop ends
			// at once and an empty list is stored.
			if (!nodeHelper.getTagName(curSet).equals("BACKUP_SET"))
				break;

			String name, id;
			String type, logRetentionDays, notesIni, systemState;
			String isDeltaBlock, defaultDeltaType,
					minDeltaSize, deltaBlockSize, maxDeltaNo,
					maxDeltaRatio;
			String isShadow;
			String isLogout;
			String isOffline;
			String intervalDay;
			String intervalHour;
			String lastJobEndTime;
			String lastRunningJobStartTime;
			String logOutType;
			String offlineNotiDay, lanDomain, lanUsername, lanPassword;
			boolean deleteTemp;

			name = nodeHelper.getAttributeValue(curSet, "NAME");
			id = nodeHelper.getAttributeValue(curSet, "ID");
			type = nodeHelper.getAttributeValue(curSet, "TYPE");
			// TRANSFER_BLOCK_SIZE and LOG_RETENTION_DAYS are parsed in the constructor call with
			// no fallback, so every BACKUP_SET must carry both as numbers.
			String retryGap = nodeHelper.getAttributeValue(curSet, "TRANSFER_BLOCK_SIZE");
			String timeOut = nodeHelper.getAttributeValue(curSet, "FOLLOW_LINK");
			String adminId = nodeHelper.getAttributeValue(curSet, "ADMIN_USERNAME");
			String adminPwd = nodeHelper.getAttributeValue(curSet, "ADMIN_PASSWORD");
			String workingDir = nodeHelper.getAttributeValue(curSet, "WORKING_DIR");
			String oracleSid = nodeHelper.getAttributeValue(curSet, "ORACLE_SID");
			String tnsPort = nodeHelper.getAttributeValue(curSet, "TNS_PORT");
			String oracleHost = nodeHelper.getAttributeValue(curSet, "ORACLE_HOST");
			logRetentionDays = nodeHelper.getAttributeValue(curSet, "LOG_RETENTION_DAYS");
			notesIni = nodeHelper.getAttributeValue(curSet, "NOTES_INI");
			systemState = nodeHelper.getAttributeValue(curSet, "BACKUP_SYSTEM_STATE");
			lanDomain = nodeHelper.getAttributeValue(curSet, "LAN_DOMAIN");
			lanUsername = nodeHelper.getAttributeValue(curSet, "LAN_USERNAME");
			lanPassword = nodeHelper.getAttributeValue(curSet, "LAN_PASSWORD");
			isDeltaBlock = nodeHelper.getAttributeValue(curSet, "ENABLE_DELTA_BLOCK");
			minDeltaSize = nodeHelper.getAttributeValue(curSet, "MIN_DELTA_FILE_SIZE");
			// Fallback 1024 * 1024 * 25 = 26,214,400 is computed in int, which fits, and widened
			// to long.
			long minDeltaFileSize = minDeltaSize != null && !"".equals(minDeltaSize) ? Long.parseLong(minDeltaSize) : 1024 * 1024 * 25;
			deltaBlockSize = nodeHelper.getAttributeValue(curSet, "DELTA_BLOCK_SIZE");
			// Absent or empty values fall back to -1 for DELTA_BLOCK_SIZE, 100 for MAX_DELTA_NO
			// and 50 for MAX_DELTA_RATIO.
			int deltaBlockSizeValue = deltaBlockSize != null && !"".equals(deltaBlockSize) ? Integer.parseInt(deltaBlockSize) : -1;
			maxDeltaNo = nodeHelper.getAttributeValue(curSet, "MAX_DELTA_NO");
			int maxDeltaNoValue = maxDeltaNo != null && !"".equals(maxDeltaNo) ? Integer.parseInt(maxDeltaNo) : 100;
			maxDeltaRatio = nodeHelper.getAttributeValue(curSet, "MAX_DELTA_RATIO");
			int maxDeltaRatioValue = maxDeltaRatio != null && !"".equals(maxDeltaRatio) ? Integer.parseInt(maxDeltaRatio) : 50;
			isShadow = nodeHelper.getAttributeValue(curSet, "ENABLED_SHADOW_COPY");
			isLogout = nodeHelper.getAttributeValue(curSet, "ENABLED_LOGOUT_BACKUP");
			isOffline = nodeHelper.getAttributeValue(curSet, "ENABLED_OFFLINE_BACKUP");
			deleteTemp = "Y".equals(nodeHelper.getAttributeValue(curSet, "DELETE_TEMP_FILE"));
			intervalDay = nodeHelper.getAttributeValue(curSet, "BACKUP_INTERVAL_DAY");
			// Fallbacks: one day and zero hours for the interval, and 0 for both job timestamps
			// below.
			int intervalDayValue = intervalDay != null && !"".equals(intervalDay) ? Integer.parseInt(intervalDay) : 1;
			intervalHour = nodeHelper.getAttributeValue(curSet, "BACKUP_INTERVAL_HOUR");
			int intervalHourValue = intervalHour != null && !"".equals(intervalHour) ? Integer.parseInt(intervalHour) : 0;
			lastJobEndTime = nodeHelper.getAttributeValue(curSet, "LAST_BACKUP_COMPLETE");
			long lastJobEndTimeValue = lastJobEndTime != null && !"".equals(lastJobEndTime) ? Long.parseLong(lastJobEndTime) : 0;
			lastRunningJobStartTime = nodeHelper.getAttributeValue(curSet, "LAST_BACKUP_RUN");
			long lastRunningJobStartTimeValue = lastRunningJobStartTime != null && !"".equals(lastRunningJobStartTime) ? Long.parseLong(lastRunningJobStartTime) : 0;
			logOutType = nodeHelper.getAttributeValue(curSet, "LOG_OUT_TYPE");
			offlineNotiDay = nodeHelper.getAttributeValue(curSet, "OFFLINE_NOTIFICATION_DAY");
			// "0" is handled like a missing value: null, "" or "0" give 7, while "3" gives 3.
			int offlineNotiDayValue = offlineNotiDay != null && !"".equals(offlineNotiDay) && !offlineNotiDay.equals("0") ? Integer.parseInt(offlineNotiDay) : 7;
			defaultDeltaType = nodeHelper.getAttributeValue(curSet, "DEFAULT_DELTA_TYPE");

			// parse sub nodes
			nodeEnumerator = nodeHelper.getChildren(curSet);
			// The first child is taken without a hasMoreElements check, so each BACKUP_SET is
			// expected to contain at least one child element.
			currentNode = (Lookup)nodeEnumerator.nextElement();

			// This call order must match the child order written by writeBackupSets; a child out
			// of place ends its helper's run early, and every later helper then sees a foreign tag
			// and returns its empty or default value.
			ArrayList selSources = parseSelSources();
			ArrayList deSources = parseDeSources();
			ArrayList schedules = parseWeeklySchedules();
			ArrayList filters = parseFilters();
			Retention retentionPolicy = parseRetentionPolicy();
			FastBackupOption fastBackupOption = parseFastBackup();
			ArrayList sharings = parseSharings();
			ArrayList preCmds = parsePreCmds();
			ArrayList postCmds = parsePostCmds();
			ArchiveSchedule archivePolicy = parseArchive();
			ScheduleSetting integrityCheck = parseIntegrityCheck();
			ArrayList allowedIps = parseAllowedIps();
			CompressionConfig localBackup = parseExtraLocalBackup();
			WeeklySchedule deltaWeek = parseDeltaWeekly();
			RecurrenceRule deltaDay = parseDeltaMonthly();

			// A missing SCHEDULE_HOST becomes ""; the attribute is looked up twice, once for the
			// null test and once for the value.
			String host = nodeHelper.getAttributeValue(curSet, "SCHEDULE_HOST") == null ? "" : nodeHelper.getAttributeValue(curSet, "SCHEDULE_HOST");

			// Arguments are positional and must follow BackupSet's constructor order; the Y/N
			// attributes become booleans here, with only "Y" counting as true.
			BackupSet set2 = new BackupSet(server, id, name, Long.parseLong(retryGap), timeOut, selSources, deSources, schedules, filters, retentionPolicy, fastBackupOption, sharings, preCmds,
					postCmds, archivePolicy, integrityCheck, allowedIps, type, adminId, adminPwd, workingDir, oracleSid, tnsPort, oracleHost, Integer.parseInt(logRetentionDays), localBackup, notesIni,
					"Y".equals(systemState), lanDomain, lanUsername, lanPassword,
					"Y".equals(isDeltaBlock), minDeltaFileSize, deltaBlockSizeValue, maxDeltaNoValue, maxDeltaRatioValue,
					"Y".equals(isShadow), "Y".equals(isLogout), "Y".equals(isOffline), intervalDayValue, intervalHourValue, lastJobEndTimeValue,
					lastRunningJobStartTimeValue, logOutType, offlineNotiDayValue, deleteTemp, deltaWeek, deltaDay, defaultDeltaType, host);

			// set backup statistics
			String tmpNoBsetOfFilesStr = nodeHelper.getAttributeValue(curSet, "NO_BSET_OF_FILES");
			// Statistics are applied after construction, each with a 0 fallback; for example
			// NO_BSET_OF_FILES goes in through setState and writeBackupSets emits it from
			// getState.
			set2.setState((tmpNoBsetOfFilesStr != null && !"".equals(tmpNoBsetOfFilesStr)) ? Integer.parseInt(tmpNoBsetOfFilesStr) : 0);
			String tmpTotalBsetSizeStr = nodeHelper.getAttributeValue(curSet, "TOTAL_BSET_SIZE");
			set2.setLastRun((tmpTotalBsetSizeStr != null && !"".equals(tmpTotalBsetSizeStr)) ? Long.parseLong(tmpTotalBsetSizeStr) :
					0);
			String tmpTotalBestUncompressFileSizeStr = nodeHelper.getAttributeValue(curSet, "TOTAL_BEST_UNCOMPRESS_FILE_SIZE");
			set2.setLastSuccess((tmpTotalBestUncompressFileSizeStr != null && !"".equals(tmpTotalBestUncompressFileSizeStr)) ? Long.parseLong(tmpTotalBestUncompressFileSizeStr) : 0);
			String tmpTotalBestRetainUncompressStr = nodeHelper.getAttributeValue(curSet, "TOTAL_BSET_RETAIN_UNCOMPRESS");
			set2.setLastFailure((tmpTotalBestRetainUncompressStr != null && !"".equals(tmpTotalBestRetainUncompressStr)) ? Long.parseLong(tmpTotalBestRetainUncompressStr) : 0);
			String tmpTotalBestRetainFileSizeStr = nodeHelper.getAttributeValue(curSet, "TOTAL_BSET_RETAIN_FILE_SIZE");
			set2.setBackoffDelay((tmpTotalBestRetainFileSizeStr != null && !"".equals(tmpTotalBestRetainFileSizeStr)) ? Long.parseLong(tmpTotalBestRetainFileSizeStr) : 0);
			String tmpTotalBestRetainFileNoStr = nodeHelper.getAttributeValue(curSet, "TOTAL_BSET_RETAIN_FILE_NO");
			set2.setRetryAttempts((tmpTotalBestRetainFileNoStr != null && !"".equals(tmpTotalBestRetainFileNoStr)) ? Integer.parseInt(tmpTotalBestRetainFileNoStr) : 0);

			entries.add(set2);

			// Tests the saved outer enumeration rather than nodeEnumerator, which now walks the
			// current set's children.
			if (!set.hasMoreElements())
				break;

			// currentNode is updated along with curSet so both fields describe the outer sibling
			// when the loop ends.
			currentNode = (Lookup)set.nextElement();
			curSet = currentNode;
		}

		setItems(entries);
	}

	/**
	 * Emits each set as a BACKUP_SET element: attributes first, then the child groups in the order
	 * parseBackupSets reads them.
	 */
	private void writeBackupSets(Writer out) throws IOException {
		ArrayList list = getItems();

		for (int i = 0; list != null && i < list.size(); i++) {
			BackupSet backupSet = (BackupSet)list.get(i);
			out.write("<BACKUP_SET");
			// ID comes from getFolderName and NAME from getName; the parser passes id and name to
			// the constructor, which is what these getters read back.
			out.write(attr("ID", backupSet.getFolderName()));
			out.write(attr("NAME", backupSet.getName()));
			out.write(attrLong("TRANSFER_BLOCK_SIZE", backupSet.getChunkSize()));
			out.write(attr("FOLLOW_LINK", backupSet.getActiveFlag()));
			out.write(attr("TYPE", backupSet.getLogPath()));
			out.write(attr("ADMIN_USERNAME", backupSet.getHostName()));
			out.write(attr("ADMIN_PASSWORD", backupSet.getUserName()));
			out.write(attr("WORKING_DIR", backupSet.getDestPath()));
			out.write(attr("ORACLE_SID", backupSet.getPassword()));
			out.write(attr("TNS_PORT", backupSet.getContactEmail()));
			out.write(attr("ORACLE_HOST", backupSet.getSmtpServer()));
			out.write(attrInt("LOG_RETENTION_DAYS", backupSet.getTimeout()));
			out.write(attr("NOTES_INI", backupSet.getDescription()));
			out.write(attrBool("BACKUP_SYSTEM_STATE", backupSet.isEncrypted()));
			out.write(attr("LAN_DOMAIN", backupSet.getMailFrom()));
			out.write(attr("LAN_USERNAME", backupSet.getMailTo()));
			out.write(attr("LAN_PASSWORD", backupSet.getMailSubject()));
			out.write(attrBool("ENABLE_DELTA_BLOCK", backupSet.isAutoStart()));
			out.write(attrLong("MIN_DELTA_FILE_SIZE", backupSet.getMaxFileSize()));
			out.write(attrInt("DELTA_BLOCK_SIZE", backupSet.getRetentionLimit()));
			out.write(attrInt("MAX_DELTA_NO", backupSet.getQueueSize()));
			out.write(attrInt("MAX_DELTA_RATIO", backupSet.getBatchSize()));
			out.write(attrBool("ENABLED_SHADOW_COPY", backupSet.isIncremental()));
			out.write(attrBool("ENABLED_LOGOUT_BACKUP", backupSet.isChecksumEnabled()));
			out.write(attrBool("ENABLED_OFFLINE_BACKUP", backupSet.isPaused()));
			out.write(attrInt("BACKUP_INTERVAL_DAY", backupSet.getErrorCount()));
			out.write(attrInt("BACKUP_INTERVAL_HOUR", backupSet.getWarningCount()));
			out.write(attrLong("LAST_BACKUP_COMPLETE", backupSet.getBytesTransferred()));
			out.write(attrLong("LAST_BACKUP_RUN", backupSet.getStartTime()));
			out.write(attr("LOG_OUT_TYPE", backupSet.getTempDir()));
			out.write(attrInt("OFFLINE_NOTIFICATION_DAY", backupSet.getMaxVersions()));
			out.write(attrBool("DELETE_TEMP_FILE", backupSet.isAutoDelete()));

			out.write(attr("DEFAULT_DELTA_TYPE", backupSet.getPeriod()));
			// These mirror the setters in parseBackupSets, for example TOTAL_BSET_SIZE from
			// getLastRun pairs with setLastRun.
			out.write(attrInt("NO_BSET_OF_FILES", backupSet.getState()));
			out.write(attrLong("TOTAL_BSET_SIZE", backupSet.getLastRun()));
			out.write(attrLong("TOTAL_BEST_UNCOMPRESS_FILE_SIZE", backupSet.getLastSuccess()));
			out.write(attrLong("TOTAL_BSET_RETAIN_UNCOMPRESS", backupSet.getLastFailure()));
			out.write(attrLong("TOTAL_BSET_RETAIN_FILE_SIZE", backupSet.getBackoffDelay()));
			out.write(attrInt("TOTAL_BSET_RETAIN_FILE_NO", backupSet.getRetryAttempts()));
			out.write(attr("SCHEDULE_HOST", scheduleHost(backupSet)));
			out.write(">");
			out.write(LINE_SEPARATOR);

			// Child order here must stay identical to the sequence of parse calls in
			// parseBackupSets.
			writeSelSources(out, backupSet);
			writeDeSources(out, backupSet);
			writeWeeklySchedules(out, backupSet);
			writeFilters(out, backupSet);
			writeRetentionPolicy(out, backupSet);
			writeFastBackup(out, backupSet);
			writeSharings(out, backupSet);
			writePreCmds(out, backupSet);
			writePostCmds(out, backupSet);
			writeArchive(out, backupSet);
			writeIntegrityCheck(out, backupSet);
			writeAllowedIps(out, backupSet);
			writeExtraLocalBackup(out, backupSet);
			writeDeltaWeekly(out, backupSet);
			writeDeltaMonthly(out, backupSet);

			out.write("</BACKUP_SET>");
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Collects consecutive SEL-SOURCE elements, normalising trailing separators, then fixes letter
	 * case through canonicalizePaths.
	 */
	private ArrayList parseSelSources() throws XmlDecodeException {
		ArrayList source = new ArrayList();

		while (true) {
			if (!"SEL-SOURCE".equals(nodeHelper.getTagName(currentNode))) {
				break;
			}

			String path = nodeHelper.getStringTagValue(currentNode, "SEL-SOURCE");

			// An empty path or a one-character path other than "/", such as "a", ends the run
			// without advancing the cursor.
			if ("".equals(path) || path.length() == 1 && !"/".equals(path)) {
				break;
			}

			// On Windows a bare drive such as "C:" gets File.separator appended, becoming "C:\",
			// which the next check then keeps intact.
			if (SystemInfo.isWindows && path.endsWith(":")) {
				path += File.separator;
			}

			// Apart from a Windows drive root, "\\" and "/", one trailing "\" and then one
			// trailing "/" are cut: "/home/data/" becomes "/home/data", "D:\work\" becomes
			// "D:\work", and "/a//" becomes "/a/".
			if (!SystemInfo.isWindows || !path.endsWith(":\\")) {
				// ignore unc/share root.
				if (!path.equals("\\\\") && !path.equals("/")) {
					if (path.endsWith("\\")) {
						path = path.substring(0, path.lastIndexOf("\\"));
					}

					if (path.endsWith("/")) {
						path = path.substring(0, path.lastIndexOf("/"));
					}
				}
			}

			source.add(path);

			if (!nodeEnumerator.hasMoreElements())
				break;

			currentNode = (Lookup)nodeEnumerator.nextElement();
		}

		// Runs after the whole run is collected, so case corrections apply to the final list.
		canonicalizePaths(source);

		return source;
	}

	/**
	 * Paths come from getIncludes and are XML-escaped by writeElement, one element per line.
	 */
	private void writeSelSources(Writer out, BackupSet backupSet) throws IOException {
		ArrayList list = backupSet.getIncludes();

		for (int i = 0; list != null && i < list.size(); i++) {
			writeElement(out, "SEL-SOURCE", (String)list.get(i));
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Uses the same stopping and trimming rules as parseSelSources, but for DE-SOURCE;
	 * writeDeSources writes the result back from getExcludes.
	 */
	private ArrayList parseDeSources() throws XmlDecodeException {
		ArrayList source = new ArrayList();

		while (true) {
			if (!"DE-SOURCE".equals(nodeHelper.getTagName(currentNode)))
				break;

			String path = nodeHelper.getStringTagValue(currentNode, "DE-SOURCE");

			if ("".equals(path) || path.length() == 1 && !"/".equals(path)) {
				break;
			}

			if (SystemInfo.isWindows && path.endsWith(":")) {
				path += File.separator;
			}

			if (!SystemInfo.isWindows || !path.endsWith(":\\")) {
				// ignore unc/share root.
				if (!path.equals("\\\\") && !path.equals("/")) {
					if (path.endsWith("\\")) {
						path = path.substring(0, path.lastIndexOf("\\"));
					}

					if (path.endsWith("/")) {
						path = path.substring(0, path.lastIndexOf("/"));
					}
				}
			}

			source.add(path);

			if (!nodeEnumerator.hasMoreElements())
				break;

			currentNode = (Lookup)nodeEnumerator.nextElement();
		}

		canonicalizePaths(source);

		return source;
	}

	private void writeDeSources(Writer out, BackupSet backupSet) throws IOException {
		ArrayList list = backupSet.getExcludes();

		for (int i = 0; list != null && i < list.size(); i++) {
			writeElement(out, "DE-SOURCE", (String)list.get(i));
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Collects consecutive WEEKLY_SCHEDULE elements; day flags are true only for "Y", while HOUR,
	 * MINUTE and DURATION go to BackupSchedule as text.
	 */
	private ArrayList parseWeeklySchedules() throws XmlDecodeException {
		ArrayList schedules = new ArrayList();
		String id, name;
		boolean sun, mon, tue, wed, thu, fri, sat;
		String hour, minute, duration;
		String backupType;
		boolean scheduleShutdown;

		while (true) {
			if (!"WEEKLY_SCHEDULE".equals(nodeHelper.getTagName(currentNode)))
				break;

			id = nodeHelper.getAttributeValue(currentNode, "ID");
			name = nodeHelper.getAttributeValue(currentNode, "NAME");
			sun = "Y".equals(nodeHelper.getAttributeValue(currentNode, "SUN"));
			mon = "Y".equals(nodeHelper.getAttributeValue(currentNode, "MON"));
			tue = "Y".equals(nodeHelper.getAttributeValue(currentNode, "TUE"));
			wed = "Y".equals(nodeHelper.getAttributeValue(currentNode, "WED"));
			thu = "Y".equals(nodeHelper.getAttributeValue(currentNode, "THU"));
			fri = "Y".equals(nodeHelper.getAttributeValue(currentNode, "FRI"));
			sat = "Y".equals(nodeHelper.getAttributeValue(currentNode, "SAT"));
			hour = nodeHelper.getAttributeValue(currentNode, "HOUR");
			minute = nodeHelper.getAttributeValue(currentNode, "MINUTE");
			duration = nodeHelper.getAttributeValue(currentNode, "DURATION");
			backupType = nodeHelper.getAttributeValue(currentNode, "BACKUP_TYPE");
			scheduleShutdown = "Y".equals(nodeHelper.getAttributeValue(currentNode, "SCHEDULE_SHUTDOWN"));
			schedules.add(new BackupSchedule(id, name, sun, mon, tue,
					wed, thu, fri, sat, hour, minute, duration, backupType, scheduleShutdown));

			if (!nodeEnumerator.hasMoreElements())
				break;

			currentNode = (Lookup)nodeEnumerator.nextElement();
		}

		return schedules;
	}

	private void writeWeeklySchedules(Writer out, BackupSet backupSet) throws IOException {
		// Schedules are read from getExtraPaths; HOUR, MINUTE and DURATION are written as integers
		// taken from getTime().
		ArrayList list = backupSet.getExtraPaths();

		for (int i = 0; list != null && i < list.size(); i++) {
			BackupSchedule sched = (BackupSchedule)list.get(i);
			out.write("<");
			// Index 0 is Sunday through 6 for Saturday, the order the parser reads, so the array
			// needs at least seven entries.
			boolean[] days = sched.getDays();
			out.write("WEEKLY_SCHEDULE");
			out.write(attr("ID", sched.getTitle()));
			out.write(attr("NAME", sched.getDisplayName()));
			out.write(attrBool("SUN", days[0]));
			out.write(attrBool("MON", days[1]));
			out.write(attrBool("TUE", days[2]));
			out.write(attrBool("WED", days[3]));
			out.write(attrBool("THU", days[4]));
			out.write(attrBool("FRI", days[5]));
			out.write(attrBool("SAT", days[6]));
			out.write(attrInt("HOUR", sched.getTime().getHour()));
			out.write(attrInt("MINUTE", sched.getTime().getMinute()));
			out.write(attrInt("DURATION", sched.getTime().getDuration()));
			out.write(attr("BACKUP_TYPE", sched.getName()));
			out.write(attrBool("SCHEDULE_SHUTDOWN", sched.isHidden()));
			out.write("/>");
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * PATTERN children are read through a separate enumeration, so the shared cursor moves across
	 * FILTER siblings only, and non-PATTERN children are skipped.
	 */
	private ArrayList parseFilters() throws XmlDecodeException {
		ArrayList filters = new ArrayList();
		String id, name, topDir, type;
		boolean include, only, applyDir, applyFile;
		ArrayList patterns;

		while (true) {
			if (!"FILTER".equals(nodeHelper.getTagName(currentNode)))
				break;

			id = nodeHelper.getAttributeValue(currentNode, "ID");
			name = nodeHelper.getAttributeValue(currentNode, "NAME");
			topDir = nodeHelper.getAttributeValue(currentNode, "TOP_DIR");
			type = nodeHelper.getAttributeValue(currentNode, "TYPE");
			include = "Y".equals(nodeHelper.getAttributeValue(currentNode, "INCLUDE"));
			only = "Y".equals(nodeHelper.getAttributeValue(currentNode, "ONLY"));
			applyDir = "Y".equals(nodeHelper.getAttributeValue(currentNode, "APPLY_DIR"));
			applyFile = "Y".equals(nodeHelper.getAttributeValue(currentNode, "APPLY_FILE"));
			patterns = new ArrayList();

			Enumeration rootChildren = nodeHelper.getChildren(currentNode);
			Lookup node;

			while (rootChildren.hasMoreElements()) {
				node = (Lookup)rootChildren.nextElement();

				if (!"PATTERN".equals(nodeHelper.getTagName(node)))
					continue;

				patterns.add(nodeHelper.getStringTagValue(node, "PATTERN"));
			}

			filters.add(new FileFilter(id, name, topDir, type, include, only, applyDir, applyFile, patterns));

			if (!nodeEnumerator.hasMoreElements())
				break;

			currentNode = (Lookup)nodeEnumerator.nextElement();
		}

		return filters;
	}

	private void writeFilters(Writer out, BackupSet backupSet) throws IOException {
		ArrayList list = backupSet.getRules();

		for (int i = 0; list != null && i < list.size(); i++) {
			FileFilter filter = (FileFilter)list.get(i);
			out.write("<");
			out.write("FILTER");
			out.write(attr("ID", filter.getUniqueId()));
			out.write(attr("NAME", filter.getName()));
			out.write(attr("TYPE", filter.getMatchMode()));
			out.write(attr("TOP_DIR", filter.getPath()));
			out.write(attrBool("INCLUDE", filter.isAccept()));
			out.write(attrBool("ONLY", filter.isDefaultMatch()));
			out.write(attrBool("APPLY_DIR", filter.isMatchParents()));
			out.write(attrBool("APPLY_FILE", filter.isMatchFiles()));
			// The start tag ends with ">" and patterns follow inline with no separator; only the
			// closing tag ends the line.
			out.write(">");

			ArrayList patterns = filter.getPatterns();

			for (int j = 0; patterns != null && j < patterns.size(); j++) {
				String pattern = (String)patterns.get(j);
				writeElement(out, "PATTERN", pattern);
			}

			out.write("</FILTER>");
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Starts from a default Retention; several RETENTION_POLICY elements in a row each replace the
	 * previous, so the last one wins, and PERIOD must be numeric.
	 */
	private Retention parseRetentionPolicy() throws XmlDecodeException {
		Retention retention = new Retention();
		String unit;
		int period;

		while (true) {
			if (!"RETENTION_POLICY".equals(nodeHelper.getTagName(currentNode)))
				break;

			unit = nodeHelper.getAttributeValue(currentNode, "UNIT");
			period = Integer.parseInt(nodeHelper.getAttributeValue(currentNode, "PERIOD"));
			retention = new Retention(unit, period);

			if (!nodeEnumerator.hasMoreElements())
				break;

			currentNode = (Lookup)nodeEnumerator.nextElement();
		}

		return retention;
	}

	private void writeRetentionPolicy(Writer out, BackupSet backupSet) throws IOException {
		// Written as a start tag plus a separate end tag on the next line rather than self-closed;
		// the parser reads only the attributes.
		Retention retention = backupSet.getSchedule();
		out.write("<");
		out.write("RETENTION_POLICY");
		out.write(attr("UNIT", retention.getUnit()));
		out.write(attrInt("PERIOD", retention.getCount()));
		out.write(">");
		out.write(LINE_SEPARATOR);
		out.write("</");
		out.write("RETENTION_POLICY");
		out.write(">");
		out.write(LINE_SEPARATOR);
	}

	/**
	 * Last element wins as with retention; START_HOUR and START_MINUTE must be numeric, and
	 * ENABLED is passed to ScheduleSetting as raw text.
	 */
	private ScheduleSetting parseIntegrityCheck() throws XmlDecodeException {
		String enabled, frequency;
		int startHour, startMinute;
		ScheduleSetting integrityCheck = new ScheduleSetting();

		while (true) {
			if (!"INTEGRITY_CHECK".equals(nodeHelper.getTagName(currentNode)))
				break;

			enabled = nodeHelper.getAttributeValue(currentNode, "ENABLED");
			frequency = nodeHelper.getAttributeValue(currentNode, "FREQUENCY");
			startHour = Integer.parseInt(nodeHelper.getAttributeValue(currentNode, "START_HOUR"));
			startMinute = Integer.parseInt(nodeHelper.getAttributeValue(currentNode, "START_MINUTE"));
			integrityCheck = new ScheduleSetting(enabled, frequency, startHour, startMinute);

			if (!nodeEnumerator.hasMoreElements())
				break;

			currentNode = (Lookup)nodeEnumerator.nextElement();
		}

		return integrityCheck;
	}

	private void writeIntegrityCheck(Writer out, BackupSet backupSet) throws IOException {
		ScheduleSetting integrityCheck = backupSet.getOptions();
		out.write("<");
		out.write("INTEGRITY_CHECK");
		// Written from isEnabled as Y or N, and START_HOUR and START_MINUTE come from getLimit and
		// getOffset.
		out.write(attrBool("ENABLED", integrityCheck.isEnabled()));
		out.write(attr("FREQUENCY", integrityCheck.getFrequency()));
		out.write(attrInt("START_HOUR", integrityCheck.getLimit()));
		out.write(attrInt("START_MINUTE", integrityCheck.getOffset()));
		out.write("/>");
		out.write(LINE_SEPARATOR);
	}

	/**
	 * Without a FAST_BACKUP element the no-argument FastBackupOption is returned; ENABLED is true
	 * only for "Y".
	 */
	private FastBackupOption parseFastBackup() throws XmlDecodeException {
		String enabled, workingDir;
		FastBackupOption fastBackupOption = new FastBackupOption();

		while (true) {
			if (!"FAST_BACKUP".equals(nodeHelper.getTagName(currentNode)))
				break;

			enabled = nodeHelper.getAttributeValue(currentNode, "ENABLED");
			workingDir = nodeHelper.getAttributeValue(currentNode, "WORKING_DIR");
			fastBackupOption = new FastBackupOption("Y".equals(enabled), workingDir);

			if (!nodeEnumerator.hasMoreElements())
				break;

			currentNode = (Lookup)nodeEnumerator.nextElement();
		}

		return fastBackupOption;
	}

	private void writeFastBackup(Writer out, BackupSet backupSet) throws IOException {
		// The option comes from getSources and WORKING_DIR from getDescription.
		FastBackupOption fastBackup = backupSet.getSources();
		out.write("<");
		out.write("FAST_BACKUP");
		out.write(attrBool("ENABLED", fastBackup.isEnabled()));
		out.write(attr("WORKING_DIR", fastBackup.getDescription()));
		out.write("/>");
		out.write(LINE_SEPARATOR);
	}

	/**
	 * Each SharingInfo keeps id, dir, pwd and priv, which writeSharings reads back through getId,
	 * getPath, getOwner and getAccess.
	 */
	private ArrayList parseSharings() throws XmlDecodeException {
		String id, dir, pwd, priv;
		ArrayList sharings = new ArrayList();

		while (true) {
			if (!"SHARING".equals(nodeHelper.getTagName(currentNode)))
				break;

			id = nodeHelper.getAttributeValue(currentNode, "ID");
			dir = nodeHelper.getAttributeValue(currentNode, "DIR");
			pwd = nodeHelper.getAttributeValue(currentNode, "PWD");
			priv = nodeHelper.getAttributeValue(currentNode, "PRIV");
			sharings.add(new SharingInfo(id, dir, pwd, priv));

			if (!nodeEnumerator.hasMoreElements())
				break;

			currentNode = (Lookup)nodeEnumerator.nextElement();
		}

		return sharings;
	}

	private void writeSharings(Writer out, BackupSet backupSet) throws IOException {
		ArrayList list = backupSet.getTasks();

		for (int i = 0; list != null && i < list.size(); i++) {
			SharingInfo sharing = (SharingInfo)list.get(i);
			out.write("<");
			out.write("SHARING");
			out.write(attr("ID", sharing.getId()));
			out.write(attr("DIR", sharing.getPath()));
			out.write(attr("PWD", sharing.getOwner()));
			out.write(attr("PRIV", sharing.getAccess()));
			out.write("/>");
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * PRE_CMD and POST_CMD share the BackupCommand type and differ only in tag and destination
	 * list; pre commands are written from getDestinations.
	 */
	private ArrayList parsePreCmds() throws XmlDecodeException {
		String id, name, path, workingDir;
		ArrayList preCmds = new ArrayList();

		while (true) {
			if (!"PRE_CMD".equals(nodeHelper.getTagName(currentNode)))
				break;

			id = nodeHelper.getAttributeValue(currentNode, "ID");
			name = nodeHelper.getAttributeValue(currentNode, "NAME");
			path = nodeHelper.getAttributeValue(currentNode, "PATH");
			workingDir = nodeHelper.getAttributeValue(currentNode, "WORKING_DIR");
			preCmds.add(new BackupCommand(id, name, path, workingDir));

			if (!nodeEnumerator.hasMoreElements())
				break;

			currentNode = (Lookup)nodeEnumerator.nextElement();
		}

		return preCmds;
	}

	private void writePreCmds(Writer out, BackupSet backupSet) throws IOException {
		ArrayList list = backupSet.getDestinations();

		for (int i = 0; list != null && i < list.size(); i++) {
			BackupCommand cmd = (BackupCommand)list.get(i);
			out.write("<");
			out.write("PRE_CMD");
			out.write(attr("ID", cmd.getId()));
			out.write(attr("NAME", cmd.getName()));
			out.write(attr("PATH", cmd.getPath()));
			out.write(attr("WORKING_DIR", cmd.getWorkingDir()));
			out.write("/>");
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Post commands are written back from getMirrors.
	 */
	private ArrayList parsePostCmds() throws XmlDecodeException {
		String id, name, path, workingDir;
		ArrayList postCmds = new ArrayList();

		while (true) {
			if (!"POST_CMD".equals(nodeHelper.getTagName(currentNode)))
				break;

			id = nodeHelper.getAttributeValue(currentNode, "ID");
			name = nodeHelper.getAttributeValue(currentNode, "NAME");
			path = nodeHelper.getAttributeValue(currentNode, "PATH");
			workingDir = nodeHelper.getAttributeValue(currentNode, "WORKING_DIR");
			postCmds.add(new BackupCommand(id, name, path, workingDir));

			if (!nodeEnumerator.hasMoreElements())
				break;

			currentNode = (Lookup)nodeEnumerator.nextElement();
		}

		return postCmds;
	}

	private void writePostCmds(Writer out, BackupSet backupSet) throws IOException {
		ArrayList list = backupSet.getMirrors();

		for (int i = 0; list != null && i < list.size(); i++) {
			BackupCommand cmd = (BackupCommand)list.get(i);
			out.write("<");
			out.write("POST_CMD");
			out.write(attr("ID", cmd.getId()));
			out.write(attr("NAME", cmd.getName()));
			out.write(attr("PATH", cmd.getPath()));
			out.write(attr("WORKING_DIR", cmd.getWorkingDir()));
			out.write("/>");
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Four flags, each true only for "Y"; without an ARCHIVE element the no-argument
	 * ArchiveSchedule is returned.
	 */
	private ArchiveSchedule parseArchive() throws XmlDecodeException {
		String weekly, monthly, quarterly, yearly;
		ArchiveSchedule archive = new ArchiveSchedule();

		while (true) {
			if (!"ARCHIVE".equals(nodeHelper.getTagName(currentNode)))
				break;

			weekly = nodeHelper.getAttributeValue(currentNode, "WEEKLY");
			monthly = nodeHelper.getAttributeValue(currentNode, "MONTHLY");
			quarterly = nodeHelper.getAttributeValue(currentNode, "QUARTERLY");
			yearly = nodeHelper.getAttributeValue(currentNode, "YEARLY");
			archive = new ArchiveSchedule("Y".equals(weekly),
					"Y".equals(monthly), "Y".equals(quarterly), "Y".equals(yearly));

			if (!nodeEnumerator.hasMoreElements())
				break;

			currentNode = (Lookup)nodeEnumerator.nextElement();
		}

		return archive;
	}

	private void writeArchive(Writer out, BackupSet backupSet) throws IOException {
		// The archive settings are read from getRetention.
		ArchiveSchedule archive = backupSet.getRetention();
		out.write("<");
		out.write("ARCHIVE");
		out.write(attrBool("WEEKLY", archive.isWeekly()));
		out.write(attrBool("MONTHLY", archive.isMonthly()));
		out.write(attrBool("QUARTERLY", archive.isQuarterly()));
		out.write(attrBool("YEARLY", archive.isYearly()));
		out.write("/>");
		out.write(LINE_SEPARATOR);
	}

	/**
	 * Start and end addresses are kept as the raw attribute text; writeAllowedIps reads the list
	 * back from getHistory.
	 */
	private ArrayList parseAllowedIps() throws XmlDecodeException {
		String id, startIp, endIp;
		ArrayList ipRanges = new ArrayList();

		while (true) {
			if (!"ALLOWED_IP".equals(nodeHelper.getTagName(currentNode)))
				break;

			id = nodeHelper.getAttributeValue(currentNode, "ID");
			startIp = nodeHelper.getAttributeValue(currentNode, "START_IP");
			endIp = nodeHelper.getAttributeValue(currentNode, "END_IP");
			ipRanges.add(new IpRange(id, startIp, endIp));

			if (!nodeEnumerator.hasMoreElements())
				break;

			currentNode = (Lookup)nodeEnumerator.nextElement();
		}

		return ipRanges;
	}

	private void writeAllowedIps(Writer out, BackupSet backupSet) throws IOException {
		ArrayList list = backupSet.getHistory();

		for (int i = 0; list != null && i < list.size(); i++) {
			IpRange ipRange = (IpRange)list.get(i);
			out.write("<");
			out.write("ALLOWED_IP");
			out.write(attr("ID", ipRange.getId()));
			out.write(attr("START_IP", ipRange.getStartAddress()));
			out.write(attr("END_IP", ipRange.getEndAddress()));
			out.write("/>");
			out.write(LINE_SEPARATOR);
		}
	}

	/**
	 * Unlike the other single-element helpers, this updates one CompressionConfig in place, so a
	 * repeated element overwrites it field by field.
	 */
	private CompressionConfig parseExtraLocalBackup() throws XmlDecodeException {
		CompressionConfig localBackup = new CompressionConfig();

		while (true) {
			if (!"EXTRA_LOCAL_BACKUP".equals(nodeHelper.getTagName(currentNode)))
				break;

			localBackup.setEnabled("Y".equals(nodeHelper.getAttributeValue(currentNode, "ENABLED")));
			localBackup.setZip("Y".equals(nodeHelper.getAttributeValue(currentNode, "ZIP")));
			localBackup.setBackupTo(nodeHelper.getAttributeValue(currentNode, "BACKUP_TO"));

			if (!nodeEnumerator.hasMoreElements())
				break;

			currentNode = (Lookup)nodeEnumerator.nextElement();
		}

		return localBackup;
	}

	private void writeExtraLocalBackup(Writer out, BackupSet backupSet) throws IOException {
		CompressionConfig localBackup = backupSet.getCompression();
		out.write("<");
		out.write("EXTRA_LOCAL_BACKUP");
		out.write(attrBool("ENABLED", localBackup.isEnabled()));
		out.write(attrBool("ZIP", localBackup.isZip()));
		out.write(attr("BACKUP_TO", localBackup.getBackupTo()));
		out.write("/>");
		out.write(LINE_SEPARATOR);
	}

	/**
	 * Only the value is XML-escaped; the tag name is written verbatim, so callers pass fixed
	 * names. val must be non-null because toString is called on it.
	 */
	private void writeElement(Writer out, Object name, Object val) throws IOException {
		out.write("<");
		out.write(name.toString());
		out.write(">");

		val = StringUtil.escapeXml(val.toString());
		out.write(val.toString());

		out.write("</");
		out.write(name.toString());
		out.write(">");
	}

	/**
	 * attrInt("HOUR", 9) yields ` HOUR="9"`.
	 */
	private String attrInt(Object name, int val) {
		return attr(name, Integer.toString(val));
	}

	/**
	 * Booleans are written as "Y" or "N", the only forms the parse helpers compare against.
	 */
	private String attrBool(Object name, boolean val) {
		return attr(name, val ? "Y" : "N");
	}

	private String attrLong(Object name, long val) {
		return attr(name, Long.toString(val));
	}

	/**
	 * val must be non-null; a Date is written as its getTime() milliseconds through attrLong.
	 */
	private String attrDate(Object name, Date val) {
		return attrLong(name, val.getTime());
	}

	/**
	 * The leading space lets fragments be concatenated straight after a tag name; a null name
	 * yields "" and drops the attribute, and a null value yields name="", which the
	 * optional-number parsers treat like a missing value.
	 */
	private String attr(Object name, Object val) {
		if (name == null)
			return "";

		StringBuffer elem = new StringBuffer(100);

		elem.append(" ");
		elem.append(name.toString());
		elem.append("=\"");

		if (val != null) {
			elem.append(StringUtil.escapeXml(val.toString()));
		}

		elem.append("\"");

		return elem.toString();
	}

	/**
	 * Replaces an entry with its canonical path only when the two differ in letter case alone, for
	 * example "c:\data" becoming "C:\Data"; the index is kept by removing and reinserting at i.
	 */
	private void canonicalizePaths(ArrayList selSources) {
		for (int i = 0; selSources != null && i < selSources.size(); i++) {
			String path = (String)selSources.get(i);
			File file = new File(path);

			try {
				String canonicalPath = file.getCanonicalPath();

				if (path.equals(canonicalPath))
					continue;

				// A canonical path that differs by more than case, for example after link or ".."
				// resolution, leaves the entry as it was.
				if (!path.toLowerCase().equals(canonicalPath.toLowerCase()))
					continue;

				selSources.remove(i);
				selSources.add(i, canonicalPath);
			}
			catch (Exception ex) {
			}
		}
	}

	/**
	 * Day values are stored as raw text at indices 0 (Sunday) to 6 (Saturday), the same order
	 * writeDeltaWeekly uses.
	 */
	private WeeklySchedule parseDeltaWeekly() throws XmlDecodeException {
		WeeklySchedule deltaWeekly = new WeeklySchedule();

		while (true) {
			if (!"DELTA_WEEKLY_SCHEDULE".equals(nodeHelper.getTagName(currentNode)))
				break;

			deltaWeekly.setValue(0, nodeHelper.getAttributeValue(currentNode, "SUN"));
			deltaWeekly.setValue(1, nodeHelper.getAttributeValue(currentNode, "MON"));
			deltaWeekly.setValue(2, nodeHelper.getAttributeValue(currentNode, "TUE"));
			deltaWeekly.setValue(3, nodeHelper.getAttributeValue(currentNode, "WED"));
			deltaWeekly.setValue(4, nodeHelper.getAttributeValue(currentNode, "THU"));
			deltaWeekly.setValue(5, nodeHelper.getAttributeValue(currentNode, "FRI"));
			deltaWeekly.setValue(6, nodeHelper.getAttributeValue(currentNode, "SAT"));

			if (!nodeEnumerator.hasMoreElements())
				break;

			currentNode = (Lookup)nodeEnumerator.nextElement();
		}

		return deltaWeekly;
	}

	private void writeDeltaWeekly(Writer out, BackupSet backupSet) throws IOException {
		WeeklySchedule deltaWeekly = backupSet.getWeekdayNames();
		out.write("<");
		// values needs seven entries; null entries become empty attributes through attr.
		String[] values = deltaWeekly.getValues();
		out.write("DELTA_WEEKLY_SCHEDULE");
		out.write(attr("SUN", values[0]));
		out.write(attr("MON", values[1]));
		out.write(attr("TUE", values[2]));
		out.write(attr("WED", values[3]));
		out.write(attr("THU", values[4]));
		out.write(attr("FRI", values[5]));
		out.write(attr("SAT", values[6]));
		out.write("/>");
		out.write(LINE_SEPARATOR);
	}

	/**
	 * DATE is numeric with a 0 fallback; OCCURRENCE and CRITERIA set the ordinal and day names,
	 * and months are stored as text at 0 (JAN) to 11 (DEC).
	 */
	private RecurrenceRule parseDeltaMonthly() throws XmlDecodeException {
		RecurrenceRule deltaDay = new RecurrenceRule();

		while (true) {
			if (!"DELTA_MONTHLY_SCHEDULE".equals(nodeHelper.getTagName(currentNode)))
				break;

			String occurrence = nodeHelper.getAttributeValue(currentNode, "DATE");
			deltaDay.setOccurrence(occurrence != null && !"".equals(occurrence) ? Integer.parseInt(occurrence) : 0);
			deltaDay.setOrdinalName(nodeHelper.getAttributeValue(currentNode, "OCCURRENCE"));
			deltaDay.setDayName(nodeHelper.getAttributeValue(currentNode, "CRITERIA"));
			deltaDay.setMonthValue(0, nodeHelper.getAttributeValue(currentNode, "JAN"));
			deltaDay.setMonthValue(1, nodeHelper.getAttributeValue(currentNode, "FEB"));
			deltaDay.setMonthValue(2, nodeHelper.getAttributeValue(currentNode, "MAR"));
			deltaDay.setMonthValue(3, nodeHelper.getAttributeValue(currentNode, "APR"));
			deltaDay.setMonthValue(4, nodeHelper.getAttributeValue(currentNode, "MAY"));
			deltaDay.setMonthValue(5, nodeHelper.getAttributeValue(currentNode, "JUN"));
			deltaDay.setMonthValue(6, nodeHelper.getAttributeValue(currentNode, "JUL"));
			deltaDay.setMonthValue(7, nodeHelper.getAttributeValue(currentNode, "AUG"));
			deltaDay.setMonthValue(8, nodeHelper.getAttributeValue(currentNode, "SEP"));
			deltaDay.setMonthValue(9, nodeHelper.getAttributeValue(currentNode, "OCT"));
			deltaDay.setMonthValue(10, nodeHelper.getAttributeValue(currentNode, "NOV"));
			deltaDay.setMonthValue(11, nodeHelper.getAttributeValue(currentNode, "DEC"));

			if (!nodeEnumerator.hasMoreElements())
				break;

			currentNode = (Lookup)nodeEnumerator.nextElement();
		}

		return deltaDay;
	}

	private void writeDeltaMonthly(Writer out, BackupSet backupSet) throws IOException {
		RecurrenceRule deltaDay = backupSet.getDayNames();
		out.write("<");
		// values is indexed 0 to 11, the same order the parser stores the months in.
		String[] values = deltaDay.getMonthValues();
		out.write("DELTA_MONTHLY_SCHEDULE");
		out.write(attrInt("DATE", deltaDay.getOccurrence()));
		out.write(attr("OCCURRENCE", deltaDay.getOrdinalName()));
		out.write(attr("CRITERIA", deltaDay.getDayName()));
		out.write(attr("JAN", values[0]));
		out.write(attr("FEB", values[1]));
		out.write(attr("MAR", values[2]));
		out.write(attr("APR", values[3]));
		out.write(attr("MAY", values[4]));
		out.write(attr("JUN", values[5]));
		out.write(attr("JUL", values[6]));
		out.write(attr("AUG", values[7]));
		out.write(attr("SEP", values[8]));
		out.write(attr("OCT", values[9]));
		out.write(attr("NOV", values[10]));
		out.write(attr("DEC", values[11]));
		out.write("/>");
		out.write(LINE_SEPARATOR);
	}

	/**
	 * Three outcomes: the local host name when isNotifications is true, "" when the platform tag
	 * already equals the local host name, and "?" otherwise.
	 */
	private String scheduleHost(BackupSet backupSet) {
		String tag = backupSet.getPlatformTag();

		if (backupSet.isNotifications()) {
			return SystemInfo.localHostName;
		}

		if (tag.equals(SystemInfo.localHostName)) {
			return "";
		}

		return "?";
	}

	// Profile keeps each USER attribute in a field of its own; these are the names callers use.

	/** LOGIN_NAME */
	public final String getLoginName() {
		// Returns what parseUser stored from LOGIN_NAME through setName.
		return getName();
	}

	/** PASSWORD */
	public final String getLoginKey() {
		return getDirectory();
	}

	/** TYPE, such as TRIAL */
	public final String getAccountType() {
		return getProxyUser();
	}

	/** DISABLED */
	public final String getStatus() {
		return getProxyPassword();
	}

	/** TIMEZONE */
	public final String getTimeZoneId() {
		return getPassword();
	}

	/** LANGUAGE */
	public final void setLanguage(String language) {
		setProxyHost(language);
	}

	/** ENABLED_LOGOUT_BACKUP */
	public final boolean isAutoLogoutEnabled() {
		return isUseSsl();
	}

	/** ENABLED_OFFLINE_BACKUP */
	public final boolean isOfflineNotificationEnabled() {
		return isUseProxy();
	}

	public final ArrayList getBackupSets() {
		// The list parseBackupSets stored through setItems, which writeBackupSets also iterates.
		return getItems();
	}

	/** the backup set with this name, or null */
	public final BackupSet getBackupSetByName(String name) {
		// Delegates the name lookup to findItemByPath.
		return findItemByPath(name);
	}

	/** the backup set with this id, or null */
	public final BackupSet getBackupSetById(String id) {
		// Delegates the id lookup to findItemByName.
		return findItemByName(id);
	}

	public final void saveTo(File file) throws IOException {
		// Same behaviour as writeToFile, including the XorOutputStream wrapping.
		writeToFile(file);
	}

	/** reads the profile again from the copy saved in config/Profile.sys */
	public final void initialize() throws IOException, BlockException, LoginFailedException {
		// Needs server, so only an instance from the two-argument constructor works; the stream is
		// closed in finally even when parse throws.
		InputStream in = new XorInputStream(new FileInputStream(server.profileFile()));
		try {
			parse(in);
		} finally {
			in.close();
		}
	}

	/** reads the profile again from the backup server */
	public final void refresh() throws IOException, BlockException, LoginFailedException {
		AppConfigFile settings = server.getSettings();
		// Requests the profile with the id and password from the current settings; a login
		// rejection in the response surfaces through parseUser's exceptions, and the stream is
		// closed in finally.
		InputStream in = new ProfileUrlRequest(server, settings.getId(), settings.getPassword()).openInputStream();
		try {
			parse(in);
		} finally {
			in.close();
		}
	}
}
