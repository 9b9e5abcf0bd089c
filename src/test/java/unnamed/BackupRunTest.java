package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.BackupServer;

/**
 * RunBackupSet, started as the scheduler starts it, uploads a folder to the stand-in; a second run sends only
 * the changed file and the deleted one, and leaves the unchanged file as the first job stored it. Restore,
 * started as its README line says, gets back the files as of Current or as of the first job. An upload past the
 * account's quota stops the backup with the quota-exceeded status.
 */
class BackupRunTest {

	@TempDir
	File dir;

	BackupServer server;

	@BeforeEach
	void start() throws Exception {
		server = standIn(dir, "Docs");
		AppConfigFile settings = settings(dir, server);
		settings.setAttribute("BSET-1001", "AES,ECB,256,");
		settings.save();
	}

	@AfterEach
	void stop() throws Exception {
		server.stop();
	}

	@Test
	void secondRunSendsOnlyWhatChanged() throws Exception {
		File src = new File(dir, "src");
		new File(src, "sub").mkdirs();
		byte[] data = new byte[200000];
		new Random(3).nextBytes(data);
		Files.writeString(new File(src, "a.txt").toPath(), "first");
		Files.write(new File(src, "sub/b.bin").toPath(), data);
		Files.writeString(new File(src, "c.txt").toPath(), "deleted later");
		runBackupSet();

		File current = new File(dir, "data/users/alice/files/1001/Current" + src.getPath());
		assertArrayEquals("first".getBytes(), stored(new File(current, "a.txt.F")));
		assertArrayEquals(data, stored(new File(current, "sub/b.bin.F")));
		String firstJob = properties(new File(current, "sub/b.bin.F.properties")).getProperty("BACKUP_JOB");
		assertFalse(Files.getPosixFilePermissions(new File(home(), "ipc/BackupSet").toPath()).contains(PosixFilePermission.OTHERS_WRITE));

		Thread.sleep(1100);
		Files.writeString(new File(src, "a.txt").toPath(), "second");
		new File(src, "c.txt").delete();
		runBackupSet();

		assertArrayEquals("second".getBytes(), stored(new File(current, "a.txt.F")));
		assertFalse(new File(current, "c.txt.F").exists());
		assertEquals(firstJob, properties(new File(current, "sub/b.bin.F.properties")).getProperty("BACKUP_JOB"));
	}

	@Test
	void restoreGivesBackTheVersionOfTheDateAsked() throws Exception {
		File src = new File(dir, "src");
		new File(src, "sub").mkdirs();
		byte[] data = new byte[100000];
		new Random(5).nextBytes(data);
		Files.writeString(new File(src, "a.txt").toPath(), "first");
		Files.write(new File(src, "sub/b.bin").toPath(), data);
		new File(src, "a.txt").setExecutable(true);
		runBackupSet();
		String firstJob = properties(new File(dir, "data/users/alice/files/1001/Current" + src.getPath() + "/a.txt.F.properties"))
			.getProperty("BACKUP_JOB");
		Thread.sleep(1100);
		Files.writeString(new File(src, "a.txt").toPath(), "second");
		runBackupSet();

		File now = new File(dir, "now");
		run("unnamed.Restore", "-backupset=Docs", "-from=" + src.getPath(), "-to=" + now.getPath(), "-date=Current", "-all");
		assertEquals("second", Files.readString(new File(now, "a.txt").toPath()));
		assertArrayEquals(data, Files.readAllBytes(new File(now, "sub/b.bin").toPath()));

		File then = new File(dir, "then");
		run("unnamed.Restore", "-backupset=Docs", "-from=" + src.getPath(), "-to=" + then.getPath(), "-date=" + firstJob, "-all", "-setPermission");
		assertEquals("first", Files.readString(new File(then, "a.txt").toPath()));

		// the restore's output and the backup logs fill every placeholder, and show the part uploaded as a percent
		String logs = Files.readString(new File(dir, "run.log").toPath());
		for (File log : new File(home(), "log/1001/Backup").listFiles()) {
			logs += Files.readString(log.toPath());
		}
		assertTrue(logs.contains("New file (100%) ") && logs.contains("Setting file permissions of \""), logs);
		assertFalse(logs.matches("(?s).*\\{\\d.*"), logs);
	}

	@Test
	void uploadPastTheQuotaStopsTheBackup() throws Exception {
		File profile = new File(dir, "data/users/alice/profile.xml");
		Files.writeString(profile.toPath(), Files.readString(profile.toPath()).replace("QUOTA=\"1073741824\"", "QUOTA=\"1500000\""));
		File src = new File(dir, "src");
		src.mkdirs();
		// b.bin goes up in several requests: those queued after the refusal are not sent
		byte[] data = new byte[2500000];
		new Random(7).nextBytes(data);
		Files.write(new File(src, "a.bin").toPath(), Arrays.copyOf(data, 100000));
		Files.write(new File(src, "b.bin").toPath(), data);
		runBackupSet();

		File log = new File(home(), "log/1001/Backup").listFiles()[0];
		assertTrue(Files.readString(log.toPath()).contains("[warn] " + AppConfig.getResources().getString("BS_STOP_BY_QUOTA_EXCEEDED")));
	}

	File home() {
		return new File(dir, "user/.acb");
	}

	void runBackupSet() throws Exception {
		run("unnamed.RunBackupSet", new File(dir, "app").getPath(), "Docs", "FILE", home().getPath());
	}

	void run(String... mainAndArguments) throws Exception {
		runJava(dir, new File(dir, "app/bin"), new String[0], mainAndArguments);
	}

	/**
	 * The stand-in on DIR/data with the account alice (password secret) and a backup set of each name given, IDs
	 * from 1001 on, each backing up DIR/src.
	 */
	static BackupServer standIn(File dir, String... setNames) throws Exception {
		BackupServer server = new BackupServer(new File(dir, "data"));
		server.addUser("alice", "secret");
		File profile = new File(dir, "data/users/alice/profile.xml");
		StringBuilder sets = new StringBuilder();
		for (int i = 0; i < setNames.length; i++) {
			sets.append("<BACKUP_SET ID=\"" + (1001 + i) + "\" NAME=\"" + setNames[i] + "\" TYPE=\"FILE\""
				+ " TRANSFER_BLOCK_SIZE=\"1048576\" LOG_RETENTION_DAYS=\"30\"><SEL-SOURCE>" + new File(dir, "src").getPath()
				+ "</SEL-SOURCE></BACKUP_SET>");
		}
		Files.writeString(profile.toPath(), Files.readString(profile.toPath()).replace("</ROOT>", sets + "</ROOT>"));
		return server;
	}

	/**
	 * The client's settings for the stand-in's account alice, APPLICATION_HOME DIR/app and USER_CONFIG_HOME
	 * DIR/user/.acb; the caller adds the backup sets' keys and saves them.
	 */
	static AppConfigFile settings(File dir, BackupServer server) throws Exception {
		new File(dir, "app/bin").mkdirs();
		AppConfigFile settings = new AppConfig(new File(dir, "app").getPath(), new File(dir, "user/.acb").getPath()).getSettings();
		settings.setId("alice");
		settings.setPassword("secret");
		settings.setProtocol("http");
		settings.setHost("127.0.0.1:" + server.startHttp(0));
		return settings;
	}

	/**
	 * Runs a main class in a child JVM with the tests' class path and user.home DIR/user, in a folder, started by a
	 * wrapper command (such as faketime) if given; it must end within two minutes with exit code 0.
	 */
	static void runJava(File dir, File folder, String[] wrapper, String... mainAndArguments) throws Exception {
		ProcessBuilder java = new ProcessBuilder(wrapper);
		java.command().addAll(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Djava.library.path=" + System.getProperty("java.library.path"), "-Djava.awt.headless=true",
			"-Duser.home=" + new File(dir, "user").getPath(), "-cp", System.getProperty("java.class.path")));
		java.command().addAll(Arrays.asList(mainAndArguments));
		java.environment().put("DONT_FAKE_MONOTONIC", "1");
		java.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File(dir, "run.log")));
		Process process = java.directory(folder).start();
		boolean ended = process.waitFor(2, TimeUnit.MINUTES);
		process.destroyForcibly();
		assertTrue(ended, mainAndArguments[0] + " did not end");
		assertEquals(0, process.exitValue());
	}

	static byte[] stored(File file) throws Exception {
		try (InputStream in = new GZIPInputStream(new FileInputStream(file))) {
			return in.readAllBytes();
		}
	}

	static Properties properties(File file) throws Exception {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		return properties;
	}
}
