/*
 * Backup and restore requests of the stand-in backup server (see BackupServer; not part of the product).
 *
 * Each item the client uploads (a FILEn of NewFile.obc or UpdatedFile.obc) is kept under the backup set as
 * two files: the joined DATA of its chunks as sent (gzipped, and encrypted when the set has a key) and a
 * .properties file with the other FILEn parameters (FILE_NAME, TYPE, LAST_MODIFIED, OSIZE, CRYPTO, FPMIT, ...):
 *
 *   DIR/users/LOGIN/files/SET/Current/PATH.TYPE             latest version of each item (no data for a folder, T)
 *   DIR/users/LOGIN/files/SET/Current/PATH.TYPE.properties
 *   DIR/users/LOGIN/files/SET/JOB/PATH.TYPE[.properties]    versions that backup job JOB replaced, moved or deleted
 *   DIR/users/LOGIN/files/SET/JOB/job.properties            end time and stop status of the job (EndBackup.obc)
 *   DIR/users/LOGIN/files/SET/JOB/log.txt                   the job's LogInfo/LogWarn/LogError lines
 *   DIR/users/LOGIN/files/SET/upload/PATH.TYPE.part         chunks of an item whose last chunk has not come yet
 *
 * SET is the backup set ID (a set's name is turned into its ID through the profile), JOB the backup job
 * (yyyy-MM-dd-HH-mm-ss), PATH the item's full path on the client with each part URL-encoded ("/home/a/b.txt"
 * -> home/a/b.txt, "C:\a" -> C%3A/a).
 *
 * Requests: StartBackup.obc (the set's Current tree, gzipped), NewFile.obc, UpdatedFile.obc (refused with
 * <Err>QUOTA_EXCEEDED</Err> when they would take the account's stored data past its QUOTA),
 * UpdatePermission.obc, MovedFile.obc, DeletedFile.obc, EndBackup.obc, LogInfo.obc, LogWarn.obc, LogError.obc;
 * GetChecksumInfo.obc and GetChecksum.obc (the Current checksum of a file, for delta uploads);
 * for restore the requests of the client's restore (form fields LOGIN, PWD, BSET): listBackupJob.do,
 * restoreList.do, startRestore.do, restoreFile.do (counted in the account's restore totals) and endRestore.do.
 *
 * A version is named by a job label (the J of an entry, the BJOB of a request): Current, or a backup job
 * meaning the version as it stood after that job. A job folder holds the versions that job replaced, so
 * an item's version as of a job is in the first later job folder that holds it, else in Current.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import standin.BackupServer.Request;
import standin.BackupServer.RequestBody;

class BackupHandlers {
	static final String CURRENT = "Current";
	// the format of a job's END time in job.properties
	static final String JOB_END = "yyyy-MM-dd-HH-mm-ss";
	// the error of an upload past the account's QUOTA
	static final String QUOTA_EXCEEDED = "QUOTA_EXCEEDED";

	static void register(Map<String, BackupServer.Handler> handlers) {
		handlers.put("StartBackup.obc", BackupHandlers::startBackup);
		handlers.put("NewFile.obc", BackupHandlers::upload);
		handlers.put("UpdatedFile.obc", BackupHandlers::upload);
		handlers.put("UpdatePermission.obc", BackupHandlers::updatePermission);
		handlers.put("MovedFile.obc", BackupHandlers::move);
		handlers.put("DeletedFile.obc", BackupHandlers::delete);
		handlers.put("EndBackup.obc", BackupHandlers::endBackup);
		handlers.put("LogInfo.obc", BackupHandlers::log);
		handlers.put("LogWarn.obc", BackupHandlers::log);
		handlers.put("LogError.obc", BackupHandlers::log);
		handlers.put("GetChecksumInfo.obc", BackupHandlers::checksumInfo);
		handlers.put("GetChecksum.obc", BackupHandlers::checksum);
		handlers.put("listBackupJob.do", BackupHandlers::listBackupJob);
		handlers.put("restoreList.do", BackupHandlers::restoreList);
		handlers.put("startRestore.do", BackupHandlers::startRestore);
		handlers.put("restoreFile.do", BackupHandlers::restoreFile);
		handlers.put("endRestore.do", BackupHandlers::endRestore);
	}

	/** The folder of the request's backup set, or null with the reason in error[0]. */
	static File setDir(BackupServer server, Request request, String[] error) throws Exception {
		File userDir = server.logOn(request, error);
		return userDir == null ? null : setDir(userDir, request.body.getString("BACKUP_SET"), error);
	}

	static File setDir(File userDir, String set, String[] error) throws Exception {
		if (set == null || set.isEmpty()) {
			error[0] = "No BACKUP_SET";
			return null;
		}
		// StartBackup.obc is given the set's name: the profile turns it into the ID
		Document profile = BackupServer.parse(Files.readAllBytes(new File(userDir, "profile.xml").toPath()));
		NodeList sets = profile.getElementsByTagName("BACKUP_SET");
		for (int i = 0; i < sets.getLength(); i++) {
			Element element = (Element) sets.item(i);
			if (set.equals(element.getAttribute("NAME")) && !set.equals(element.getAttribute("ID"))) {
				set = element.getAttribute("ID");
			}
		}
		if (set.startsWith(".") || set.contains("/") || set.contains("\\")) {
			error[0] = "Not a backup set: " + set;
			return null;
		}
		return new File(new File(userDir, "files"), set);
	}

	static File jobDir(File setDir, String job) throws IOException {
		if (job == null || job.isEmpty() || job.startsWith(".") || job.contains("/") || job.contains("\\")
			|| "upload".equals(job)) {
			throw new IOException("Not a backup job: " + job);
		}
		return new File(setDir, job);
	}

	/** The relative file of an item: each part of its path URL-encoded, then "." and its type. */
	static String itemPath(String path, String type) throws IOException {
		StringBuilder relative = new StringBuilder();
		for (String part : path.split("[/\\\\]")) {
			if (part.isEmpty()) {
				continue;
			}
			String encoded = URLEncoder.encode(part, "UTF-8").replace("*", "%2A");
			if (encoded.equals(".") || encoded.equals("..")) {
				encoded = encoded.replace(".", "%2E");
			}
			relative.append(relative.length() == 0 ? "" : File.separator).append(encoded);
		}
		if (relative.length() == 0) {
			relative.append("%2F");
		}
		return relative.append('.').append(type).toString();
	}

	static Properties load(File file) throws IOException {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		return properties;
	}

	static void store(Properties properties, File file) throws IOException {
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		}
	}

	/** The items of a job folder (Current or a job), by relative item path. */
	static Map<String, Properties> items(File jobDir) throws IOException {
		Map<String, Properties> items = new TreeMap<String, Properties>();
		collect(jobDir, "", items);
		return items;
	}

	static void collect(File dir, String prefix, Map<String, Properties> items) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				collect(file, prefix + file.getName() + File.separator, items);
			} else if (file.getName().endsWith(".properties") && !"job.properties".equals(file.getName())) {
				String name = file.getName();
				items.put(prefix + name.substring(0, name.length() - ".properties".length()), load(file));
			}
		}
	}

	/** Moves an item (data and properties) from one job folder to another, replacing what is there. */
	static void moveItem(File from, String fromItem, File to, String toItem) throws IOException {
		for (String suffix : new String[] {"", ".properties"}) {
			File source = new File(from, fromItem + suffix);
			if (source.exists()) {
				File target = new File(to, toItem + suffix);
				target.getParentFile().mkdirs();
				Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	static boolean isUnder(String path, String dir) {
		return path.equals(dir) || (path.startsWith(dir) && (dir.endsWith("/") || dir.endsWith("\\")
			|| path.charAt(dir.length()) == '/' || path.charAt(dir.length()) == '\\'));
	}

	/**
	 * DATA_SIZE/DATA_FILE (Current), RETAIN_SIZE/RETAIN_FILE (job folders) and the upload totals of the stored
	 * files; the number of backup jobs that EndBackup.obc closed and the end time (ms) of the newest (LAST_BACKUP).
	 */
	static void setUsage(File filesDir, Element user) throws Exception {
		long[] usage = new long[4];
		long backupJobs = 0;
		long lastBackup = 0;
		File[] sets = filesDir.listFiles();
		for (int i = 0; sets != null && i < sets.length; i++) {
			File[] jobs = sets[i].listFiles();
			for (int j = 0; jobs != null && j < jobs.length; j++) {
				if (!jobs[j].isDirectory() || "upload".equals(jobs[j].getName())) {
					continue;
				}
				File job = new File(jobs[j], "job.properties");
				if (job.exists()) {
					backupJobs++;
					lastBackup = Math.max(lastBackup, new SimpleDateFormat(JOB_END).parse(load(job).getProperty("END")).getTime());
				}
				int retained = CURRENT.equals(jobs[j].getName()) ? 0 : 2;
				for (Properties item : items(jobs[j]).values()) {
					if (!"T".equals(item.getProperty("TYPE"))) {
						usage[retained] += Long.parseLong(item.getProperty("STORED_SIZE", "0"));
						usage[retained + 1]++;
					}
				}
			}
		}
		user.setAttribute("DATA_SIZE", Long.toString(usage[0]));
		user.setAttribute("DATA_FILE", Long.toString(usage[1]));
		user.setAttribute("RETAIN_SIZE", Long.toString(usage[2]));
		user.setAttribute("RETAIN_FILE", Long.toString(usage[3]));
		// every stored version was uploaded once: the current ones and those a later job replaced
		user.setAttribute("TOTAL_UPLOAD_SIZE", Long.toString(usage[0] + usage[2]));
		user.setAttribute("TOTAL_UPLOAD_FILE", Long.toString(usage[1] + usage[3]));
		user.setAttribute("TOTAL_BACKUP_JOB", Long.toString(backupJobs));
		user.setAttribute("LAST_BACKUP", Long.toString(lastBackup));
	}

	/** What the account's QUOTA leaves of its stored data, the chunks of uploads not yet ended included. */
	static long room(File userDir) throws Exception {
		Element user = (Element) BackupServer.parse(Files.readAllBytes(new File(userDir, "profile.xml").toPath()))
			.getElementsByTagName("USER").item(0);
		File filesDir = new File(userDir, "files");
		setUsage(filesDir, user);
		long room = Long.parseLong(number(user.getAttribute("QUOTA"))) - Long.parseLong(user.getAttribute("DATA_SIZE"))
			- Long.parseLong(user.getAttribute("RETAIN_SIZE"));
		if (filesDir.isDirectory()) {
			try (Stream<Path> files = Files.walk(filesDir.toPath())) {
				room -= files.filter(path -> path.toString().endsWith(".part")).mapToLong(path -> path.toFile().length()).sum();
			}
		}
		return room;
	}

	// ---------------------------------------------------------------- backup

	/** The set's Current tree: <D N="folder"> holding <F N="name" .../>, gzipped. */
	static byte[] startBackup(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			String[] error = new String[1];
			File setDir = setDir(server, request, error);
			String xml;
			if (setDir == null) {
				xml = "<Err>" + BackupServer.escape(error[0]) + "</Err>";
			} else {
				xml = tree(items(new File(setDir, CURRENT)).values());
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (OutputStream out = new GZIPOutputStream(bytes)) {
				out.write(BackupServer.utf8(xml));
			}
			return bytes.toByteArray();
		}
	}

	static String tree(Iterable<Properties> items) {
		// folders by full path: their own item (if backed up) and their files
		// (ordered as a tree: a folder right before what is in it)
		TreeMap<String, Properties> folders = new TreeMap<String, Properties>(
			Comparator.comparing((String path) -> path.replace('/', '\0').replace('\\', '\0')));
		TreeMap<String, List<Properties>> files = new TreeMap<String, List<Properties>>();
		for (Properties item : items) {
			String path = item.getProperty("FILE_NAME", "");
			if ("T".equals(item.getProperty("TYPE"))) {
				folders.put(path, item);
			} else if ("F".equals(item.getProperty("TYPE"))) {
				String parent = parent(path);
				if (!folders.containsKey(parent)) {
					folders.put(parent, null);
				}
				files.computeIfAbsent(parent, key -> new ArrayList<Properties>()).add(item);
			}
		}
		StringBuilder xml = new StringBuilder("<ROOT>");
		List<String> open = new ArrayList<String>();
		for (Map.Entry<String, Properties> folder : folders.entrySet()) {
			String path = folder.getKey();
			while (!open.isEmpty() && !isUnder(path, open.get(open.size() - 1))) {
				open.remove(open.size() - 1);
				xml.append("</D>");
			}
			Properties item = folder.getValue();
			xml.append("<D N=\"").append(BackupServer.escape(path)).append('"');
			if (item != null) {
				xml.append(" T=\"").append(item.getProperty("LAST_MODIFIED", "")).append('"');
				attribute(xml, item, "FPMIT", "FPMIT");
				attribute(xml, item, "ETYPE", "ETYPE");
			}
			xml.append('>');
			open.add(path);
			for (Properties file : files.getOrDefault(path, new ArrayList<Properties>())) {
				String name = file.getProperty("FILE_NAME");
				xml.append("<F N=\"").append(BackupServer.escape(name.substring(path.length()).replaceFirst("^[/\\\\]", "")))
					.append("\" T=\"").append(file.getProperty("LAST_MODIFIED", ""))
					.append("\" R=\"0\" C=\"0\" V=\"0\" S=\"").append(file.getProperty("OSIZE", "0")).append('"');
				attribute(xml, file, "FPMIT", "FPMIT");
				attribute(xml, file, "ETYPE", "ETYPE");
				attribute(xml, file, "AOSIZE", "AOSIZE");
				attribute(xml, file, "ENCRYPT_KEY", "ENCRYPT_KEY");
				xml.append("/>");
			}
		}
		for (int i = 0; i < open.size(); i++) {
			xml.append("</D>");
		}
		return xml.append("</ROOT>").toString();
	}

	static String parent(String path) {
		int separator = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return separator <= 0 || path.charAt(separator - 1) == ':' ? path.substring(0, separator + 1)
			: path.substring(0, separator);
	}

	static void attribute(StringBuilder xml, Properties item, String property, String name) {
		String value = item.getProperty(property);
		if (value != null && !value.isEmpty()) {
			xml.append(' ').append(name).append("=\"").append(BackupServer.escape(value)).append('"');
		}
	}

	/**
	 * NewFile.obc and UpdatedFile.obc: appends each FILEn's DATA to its item's upload in SEQ order (a chunk
	 * sent again is skipped) and, on the last chunk (CHECKSUM not -1; a folder, T, comes in one chunk with
	 * CHECKSUM -1), makes it the Current version; the
	 * version it replaces goes to the folder of the backup job. A chunk past the account's QUOTA is refused.
	 */
	static byte[] upload(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			String[] error = new String[1];
			File setDir = setDir(server, request, error);
			if (setDir == null) {
				return BackupServer.error(error[0]);
			}
			File current = new File(setDir, CURRENT);
			File uploads = new File(setDir, "upload");
			long room = room(setDir.getParentFile().getParentFile());
			for (RequestBody file : request.body.files()) {
				String type = file.getString("TYPE");
				String item = itemPath(file.getString("FILE_NAME"), type);
				File part = new File(uploads, item + ".part");
				File seqFile = new File(uploads, item + ".seq");
				long seq = file.getString("SEQ") == null ? 1 : Long.parseLong(file.getString("SEQ"));
				long last = seqFile.exists() ? Long.parseLong(new String(Files.readAllBytes(seqFile.toPath()),
					StandardCharsets.UTF_8).trim()) : 0;
				if (seq > 1 && seq <= last) {
					continue; // sent again after a retry
				}
				if (seq > 1 && seq != last + 1) {
					return BackupServer.error("Chunk " + seq + " of " + file.getString("FILE_NAME") + " after chunk " + last);
				}
				byte[] data = file.get("DATA");
				if (data != null && data.length > room) {
					part.delete(); // the backup stops here: the item's chunks give their room back
					seqFile.delete();
					return BackupServer.error(QUOTA_EXCEEDED);
				}
				room -= data == null ? 0 : data.length;
				part.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(part, seq > 1)) {
					if (data != null) {
						out.write(data);
					}
				}
				Files.write(seqFile.toPath(), BackupServer.utf8(Long.toString(seq)));
				String checksum = file.getString("CHECKSUM");
				if (checksum != null && "-1".equals(checksum.trim()) && !"T".equals(type)) {
					continue;
				}
				Properties properties = new Properties();
				for (int i = 0; i < file.names.size(); i++) {
					if (!"DATA".equals(file.names.get(i))) {
						properties.setProperty(file.names.get(i), file.getString(file.names.get(i)));
					}
				}
				CRC32 crc = new CRC32();
				crc.update(Files.readAllBytes(part.toPath()));
				properties.setProperty("STORED_SIZE", Long.toString(part.length()));
				properties.setProperty("STORED_CRC", Long.toString(crc.getValue()));
				File stored = new File(current, item + ".properties");
				if (stored.exists() && load(stored).equals(properties)) {
					part.delete(); // the same item sent again after a retry
					continue;
				}
				File job = jobDir(setDir, file.getString("BACKUP_JOB"));
				moveItem(current, item, job, item);
				if ("F".equals(type)) {
					// a full version ends the deltas of the one before
					for (String delta : new String[] {"D", "I", "CD"}) {
						String deltaItem = itemPath(file.getString("FILE_NAME"), delta);
						moveItem(current, deltaItem, job, deltaItem);
					}
				}
				moveItem(uploads, item + ".part", current, item);
				if ("T".equals(type)) {
					new File(current, item).delete();
				}
				store(properties, stored);
			}
			return BackupServer.utf8(BackupServer.OK);
		}
	}

	/** UpdatePermission.obc: the new FPMIT, ETYPE, AOSIZE and LAST_MODIFIED of Current items. */
	static byte[] updatePermission(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			String[] error = new String[1];
			File setDir = setDir(server, request, error);
			if (setDir == null) {
				return BackupServer.error(error[0]);
			}
			for (RequestBody file : request.body.files()) {
				File properties = new File(new File(setDir, CURRENT),
					itemPath(file.getString("FILE_NAME"), file.getString("TYPE")) + ".properties");
				if (!properties.exists()) {
					continue;
				}
				Properties item = load(properties);
				copyAttributes(file, item);
				store(item, properties);
			}
			return BackupServer.utf8(BackupServer.OK);
		}
	}

	/** Copies the file attributes that an UpdatePermission or MovedFile entry carries into a stored item. */
	private static void copyAttributes(RequestBody file, Properties item) {
		for (String name : new String[] {"LAST_MODIFIED", "FPMIT", "ETYPE", "AOSIZE"}) {
			if (file.getString(name) != null) {
				item.setProperty(name, file.getString(name));
			}
		}
	}

	/** MovedFile.obc: Current items under FROM_FILE move to TO_FILE; an item they replace goes to the job folder. */
	static byte[] move(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			String[] error = new String[1];
			File setDir = setDir(server, request, error);
			if (setDir == null) {
				return BackupServer.error(error[0]);
			}
			File current = new File(setDir, CURRENT);
			for (RequestBody file : request.body.files()) {
				String from = file.getString("FROM_FILE");
				String to = file.getString("TO_FILE");
				File job = jobDir(setDir, file.getString("BACKUP_JOB"));
				for (Map.Entry<String, Properties> entry : items(current).entrySet()) {
					Properties item = entry.getValue();
					String path = item.getProperty("FILE_NAME", "");
					if (!isUnder(path, from)) {
						continue;
					}
					String newPath = to + path.substring(from.length());
					String newItem = itemPath(newPath, item.getProperty("TYPE"));
					moveItem(current, newItem, job, newItem);
					moveItem(current, entry.getKey(), current, newItem);
					item.setProperty("FILE_NAME", newPath);
					if (path.equals(from)) {
						copyAttributes(file, item);
					}
					store(item, new File(current, newItem + ".properties"));
				}
			}
			return BackupServer.utf8(BackupServer.OK);
		}
	}

	/** DeletedFile.obc: the Current items of FILE_NAME (and, for a folder, under it) go to the job folder. */
	static byte[] delete(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			String[] error = new String[1];
			File setDir = setDir(server, request, error);
			if (setDir == null) {
				return BackupServer.error(error[0]);
			}
			File current = new File(setDir, CURRENT);
			for (RequestBody file : request.body.files()) {
				String name = file.getString("FILE_NAME");
				boolean folder = "T".equals(file.getString("TYPE"));
				File job = jobDir(setDir, file.getString("BACKUP_JOB"));
				for (Map.Entry<String, Properties> entry : items(current).entrySet()) {
					String path = entry.getValue().getProperty("FILE_NAME", "");
					if (folder ? isUnder(path, name) : path.equals(name)) {
						moveItem(current, entry.getKey(), job, entry.getKey());
					}
				}
			}
			return BackupServer.utf8(BackupServer.OK);
		}
	}

	/** EndBackup.obc: the job's end time and stop status (OTHERS). */
	static byte[] endBackup(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			String[] error = new String[1];
			File setDir = setDir(server, request, error);
			if (setDir == null) {
				return BackupServer.error(error[0]);
			}
			Properties job = new Properties();
			job.setProperty("END", new SimpleDateFormat(JOB_END).format(new Date()));
			job.setProperty("STATUS", String.valueOf(request.body.getString("OTHERS")));
			store(job, new File(jobDir(setDir, request.body.getString("BACKUP_JOB")), "job.properties"));
			return BackupServer.utf8(BackupServer.OK);
		}
	}

	/** LogInfo.obc, LogWarn.obc, LogError.obc: a line (OTHERS) of the job's log. */
	static byte[] log(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			String[] error = new String[1];
			File setDir = setDir(server, request, error);
			if (setDir == null) {
				return BackupServer.error(error[0]);
			}
			File log = new File(jobDir(setDir, request.body.getString("BACKUP_JOB")), "log.txt");
			log.getParentFile().mkdirs();
			String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " "
				+ request.name.replace("Log", "").replace(".obc", "").toUpperCase() + " "
				+ request.body.getString("OTHERS") + "\n";
			Files.write(log.toPath(), BackupServer.utf8(line), java.nio.file.StandardOpenOption.CREATE,
				java.nio.file.StandardOpenOption.APPEND);
			return BackupServer.utf8(BackupServer.OK);
		}
	}

	// ---------------------------------------------------------------- versions

	/** The backup jobs of the set, oldest first: its job folders and the jobs that uploaded its items. */
	static TreeSet<String> jobs(File setDir) throws IOException {
		TreeSet<String> jobs = new TreeSet<String>();
		File[] dirs = setDir.listFiles(File::isDirectory);
		for (int i = 0; dirs != null && i < dirs.length; i++) {
			if ("upload".equals(dirs[i].getName())) {
				continue;
			}
			if (!CURRENT.equals(dirs[i].getName())) {
				jobs.add(dirs[i].getName());
			}
			for (Properties item : items(dirs[i]).values()) {
				if (!item.getProperty("BACKUP_JOB", "").isEmpty()) {
					jobs.add(item.getProperty("BACKUP_JOB"));
				}
			}
		}
		return jobs;
	}

	/** Current, "" (every version), or the newest job at or before the job or date prefix asked (null: none). */
	static String resolveJob(File setDir, String job) throws IOException {
		if (job == null || job.isEmpty() || CURRENT.equals(job)) {
			return job == null ? "" : job;
		}
		String found = null;
		for (String name : jobs(setDir)) {
			if (name.compareTo(job) <= 0 || name.startsWith(job)) {
				found = name;
			}
		}
		return found;
	}

	/**
	 * The version of each item as of the job (Current or a job), by relative item path, with the folder that
	 * holds it as STORED_IN and the job as AS_OF; items backed up after the job are left out.
	 */
	static Map<String, Properties> versions(File setDir, String job) throws IOException {
		List<String> folders = new ArrayList<String>();
		folders.add(CURRENT);
		if (!CURRENT.equals(job)) {
			folders.addAll(jobs(setDir).tailSet(job, false).descendingSet());
		}
		Map<String, Properties> versions = new TreeMap<String, Properties>();
		for (String folder : folders) {
			for (Map.Entry<String, Properties> entry : items(new File(setDir, folder)).entrySet()) {
				entry.getValue().setProperty("STORED_IN", folder);
				entry.getValue().setProperty("AS_OF", job);
				versions.put(entry.getKey(), entry.getValue());
			}
		}
		if (!CURRENT.equals(job)) {
			versions.values().removeIf(item -> item.getProperty("BACKUP_JOB", "").compareTo(job) > 0);
		}
		return versions;
	}

	/** The versions of BJOB: as of Current or a job, or for "" every stored version (AS_OF: Current or its job). */
	static List<Properties> listed(File setDir, String bjob) throws IOException {
		String job = resolveJob(setDir, bjob);
		if (job == null) {
			return new ArrayList<Properties>();
		}
		if (!job.isEmpty()) {
			return new ArrayList<Properties>(versions(setDir, job).values());
		}
		List<Properties> listed = new ArrayList<Properties>();
		List<String> folders = new ArrayList<String>(jobs(setDir));
		folders.add(0, CURRENT);
		for (String folder : folders) {
			for (Properties item : items(new File(setDir, folder)).values()) {
				item.setProperty("AS_OF", CURRENT.equals(folder) ? CURRENT : item.getProperty("BACKUP_JOB", folder));
				listed.add(item);
			}
		}
		return listed;
	}

	/** One <F> or <T> entry of a restore listing: the item's version as of its AS_OF job. */
	static void entry(StringBuilder xml, File setDir, Properties item) {
		String type = item.getProperty("TYPE", "F");
		xml.append('<').append("T".equals(type) ? "T" : "F")
			.append(" E=\"").append(BackupServer.escape(setDir.getName()))
			.append("\" J=\"").append(BackupServer.escape(item.getProperty("AS_OF", CURRENT)))
			.append("\" N=\"").append(BackupServer.escape(item.getProperty("FILE_NAME", "")))
			.append("\" S=\"").append(number(item.getProperty("OSIZE")))
			.append("\" T=\"").append(number(item.getProperty("LAST_MODIFIED")))
			.append("\" C=\"").append(BackupServer.escape(item.getProperty("CRYPTO", "")))
			.append("\" O=\"").append(number(item.getProperty("CHECKSUM", item.getProperty("STORED_CRC"))))
			.append("\" Y=\"").append(type)
			.append("\" D=\"").append("T".equals(type) ? "N" : "Y")
			.append("\" Z=\"").append(number(item.getProperty("STORED_SIZE"))).append('"');
		attribute(xml, item, "BACKUP_JOB", "DJOB");
		attribute(xml, item, "FPMIT", "FPMIT");
		attribute(xml, item, "ETYPE", "ETYPE");
		attribute(xml, item, "AOSIZE", "AOSIZE");
		xml.append("/>");
	}

	static String number(String value) {
		return value != null && value.trim().matches("-?[0-9]+") ? value.trim() : "0";
	}

	// ---------------------------------------------------------------- delta checksums

	/** The Current checksum of the file OTHERS: C, or with CHECKSUM=LAST the newer of C and CD (null: none). */
	static Properties checksumItem(File setDir, Request request) throws IOException {
		Properties found = null;
		for (String type : "LAST".equals(request.body.getString("CHECKSUM")) ? new String[] {"C", "CD"}
			: new String[] {"C"}) {
			File properties = new File(new File(setDir, CURRENT),
				itemPath(request.body.getString("OTHERS"), type) + ".properties");
			if (properties.isFile() && (found == null || load(properties).getProperty("BACKUP_JOB", "")
				.compareTo(found.getProperty("BACKUP_JOB", "")) > 0)) {
				found = load(properties);
			}
		}
		return found;
	}

	/** GetChecksumInfo.obc: <F J="job"/>, the job of the checksum a delta of OTHERS is made against. */
	static byte[] checksumInfo(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			String[] error = new String[1];
			File setDir = setDir(server, request, error);
			if (setDir == null) {
				return BackupServer.error(error[0]);
			}
			Properties item = checksumItem(setDir, request);
			if (item == null) {
				return BackupServer.error("No checksum of " + request.body.getString("OTHERS"));
			}
			return BackupServer.utf8("<F J=\"" + BackupServer.escape(item.getProperty("BACKUP_JOB", "")) + "\"/>");
		}
	}

	/** GetChecksum.obc: that checksum file as uploaded (gzipped). */
	static byte[] checksum(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			String[] error = new String[1];
			File setDir = setDir(server, request, error);
			if (setDir == null) {
				return BackupServer.error(error[0]);
			}
			Properties item = checksumItem(setDir, request);
			if (item == null) {
				return BackupServer.error("No checksum of " + request.body.getString("OTHERS"));
			}
			return Files.readAllBytes(new File(new File(setDir, CURRENT),
				itemPath(request.body.getString("OTHERS"), item.getProperty("TYPE"))).toPath());
		}
	}

	// ---------------------------------------------------------------- restore

	/** The folder of the backup set of a restore request (form fields LOGIN, PWD, BSET), or null with error[0]. */
	static File formSetDir(BackupServer server, Request request, String[] error) throws Exception {
		File userDir = server.logOn(request.body.getString("LOGIN"), request.body.getString("PWD"), error);
		return userDir == null ? null : setDir(userDir, request.body.getString("BSET"), error);
	}

	static byte[] formError(String message) {
		return BackupServer.utf8("<Err>" + BackupServer.escape(message) + "</Err>");
	}

	/** listBackupJob.do: <ROOT><J N="Current"/> then the backup jobs, newest first. */
	static byte[] listBackupJob(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			String[] error = new String[1];
			File setDir = formSetDir(server, request, error);
			if (setDir == null) {
				return formError(error[0]);
			}
			StringBuilder xml = new StringBuilder("<ROOT><J N=\"" + CURRENT + "\"/>");
			for (String job : jobs(setDir).descendingSet()) {
				xml.append("<J N=\"").append(BackupServer.escape(job)).append("\"/>");
			}
			return BackupServer.utf8(xml.append("</ROOT>").toString());
		}
	}

	/** restoreList.do: the files and folders directly in PATH ("" for the set's top items) as of BJOB. */
	static byte[] restoreList(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			String[] error = new String[1];
			File setDir = formSetDir(server, request, error);
			if (setDir == null) {
				return formError(error[0]);
			}
			String folder = request.body.getString("PATH") == null ? "" : request.body.getString("PATH");
			if (folder.length() > 1 && (folder.endsWith("/") || folder.endsWith("\\")) && !folder.endsWith(":\\")) {
				folder = folder.substring(0, folder.length() - 1);
			}
			List<Properties> listed = listed(setDir, request.body.getString("BJOB"));
			Set<String> folders = new HashSet<String>();
			for (Properties item : listed) {
				if ("T".equals(item.getProperty("TYPE"))) {
					folders.add(item.getProperty("FILE_NAME", ""));
				}
			}
			StringBuilder xml = new StringBuilder("<ROOT>");
			for (Properties item : listed) {
				String type = item.getProperty("TYPE", "F");
				String parent = parent(item.getProperty("FILE_NAME", ""));
				if (("F".equals(type) || "T".equals(type))
					&& (folder.isEmpty() ? !folders.contains(parent) : parent.equals(folder))) {
					entry(xml, setDir, item);
				}
			}
			return BackupServer.utf8(xml.append("</ROOT>").toString());
		}
	}

	/**
	 * The paths of INCLUDE or EXCLUDE, one a line, as {item path, job label}: each is the item path, 19
	 * characters of timestamp, the job label (BJOB, Current or a 19-character job) and one kind character.
	 */
	static List<String[]> selected(String lines, String bjob) {
		List<String[]> selected = new ArrayList<String[]>();
		for (String line : (lines == null ? "" : lines).split("\r?\n")) {
			if (line.isEmpty()) {
				continue;
			}
			String rest = line.substring(0, line.length() - 1);
			String label = !bjob.isEmpty() && rest.endsWith(bjob) ? bjob
				: rest.endsWith(CURRENT) ? CURRENT : rest.substring(Math.max(0, rest.length() - 19));
			selected.add(new String[] {rest.substring(0, Math.max(0, rest.length() - label.length() - 19)), label});
		}
		return selected;
	}

	/**
	 * startRestore.do: every file and folder under INCLUDE and not under EXCLUDE, as of the job of its
	 * selected path; a file's D and I deltas come before its F entry.
	 */
	static byte[] startRestore(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			RequestBody form = request.body;
			String[] error = new String[1];
			File setDir = formSetDir(server, request, error);
			if (setDir == null) {
				return formError(error[0]);
			}
			String bjob = form.getString("BJOB") == null ? "" : form.getString("BJOB");
			List<String[]> excluded = selected(form.getString("EXCLUDE"), bjob);
			Set<String> sent = new HashSet<String>();
			StringBuilder xml = new StringBuilder("<ROOT>");
			for (String[] included : selected(form.getString("INCLUDE"), bjob)) {
				String job = resolveJob(setDir, included[1]);
				Map<String, Properties> versions = job == null ? new TreeMap<String, Properties>()
					: versions(setDir, job.isEmpty() ? CURRENT : job);
				int found = 0;
				for (Map.Entry<String, Properties> entry : versions.entrySet()) {
					Properties item = entry.getValue();
					String path = item.getProperty("FILE_NAME", "");
					String type = item.getProperty("TYPE", "F");
					boolean under = included[0].isEmpty() || isUnder(path, included[0]);
					for (String[] exclude : excluded) {
						under = under && !isUnder(path, exclude[0]);
					}
					if (!under || !("F".equals(type) || "T".equals(type))) {
						continue;
					}
					found++;
					if (!sent.add(job + "\n" + entry.getKey())) {
						continue;
					}
					if ("F".equals(type)) {
						String key = entry.getKey();
						for (String delta : new String[] {"I", "D"}) {
							Properties deltaItem = versions.get(key.substring(0, key.length() - 1) + delta);
							if (deltaItem != null) {
								entry(xml, setDir, deltaItem);
							}
						}
					}
					entry(xml, setDir, item);
				}
				if (found == 0) {
					xml.append("<ERROR N=\"").append(BackupServer.escape(included[0])).append("\" R=\"")
						.append(BackupServer.escape("Not in backup job " + included[1])).append("\"/>");
				}
			}
			return BackupServer.utf8(xml.append("</ROOT>").toString());
		}
	}

	/** restoreFile.do: "00" and the data of the item's version as of BJOB as uploaded, or "01" and <Err>reason</Err>. */
	static byte[] restoreFile(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			RequestBody form = request.body;
			String[] error = new String[1];
			File setDir = formSetDir(server, request, error);
			if (setDir == null) {
				return BackupServer.utf8("01<Err>" + BackupServer.escape(error[0]) + "</Err>");
			}
			String type = form.getString("TYPE") == null ? "F" : form.getString("TYPE");
			String item = itemPath(form.getString("PATH"), type);
			String job = resolveJob(setDir, form.getString("BJOB"));
			Properties version = job == null ? null : versions(setDir, job.isEmpty() ? CURRENT : job).get(item);
			File data = version == null ? null : new File(new File(setDir, version.getProperty("STORED_IN")), item);
			if (data == null || !data.isFile()) {
				return BackupServer.utf8("01<Err>" + BackupServer.escape("Not in backup job " + form.getString("BJOB")
					+ ": " + form.getString("PATH")) + "</Err>");
			}
			// the account's restore totals count what is served, as its upload totals count what is stored
			File profileFile = new File(setDir.getParentFile().getParentFile(), "profile.xml");
			Document profile = BackupServer.parse(Files.readAllBytes(profileFile.toPath()));
			Element user = (Element) profile.getElementsByTagName("USER").item(0);
			user.setAttribute("TOTAL_RESTORE_SIZE",
				Long.toString(Long.parseLong(number(user.getAttribute("TOTAL_RESTORE_SIZE"))) + data.length()));
			user.setAttribute("TOTAL_RESTORE_FILE",
				Long.toString(Long.parseLong(number(user.getAttribute("TOTAL_RESTORE_FILE"))) + ("F".equals(type) ? 1 : 0)));
			Files.write(profileFile.toPath(), BackupServer.toBytes(profile));
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			reply.write(BackupServer.utf8("00"));
			reply.write(Files.readAllBytes(data.toPath()));
			return reply.toByteArray();
		}
	}

	/** endRestore.do: <OK/> once the account is known. */
	static byte[] endRestore(BackupServer server, Request request) throws Exception {
		String[] error = new String[1];
		if (server.logOn(request.body.getString("LOGIN"), request.body.getString("PWD"), error) == null) {
			return BackupServer.utf8("<Err>" + error[0] + "</Err>");
		}
		return BackupServer.utf8("<OK/>");
	}
}
