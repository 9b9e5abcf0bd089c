package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.BackupServer;

/**
 * RunBackupSet, started as the scheduler starts it, uploads a folder to the stand-in; a second run sends only
 * the changed file and the deleted one, and leaves the unchanged file as the first job stored it.
 */
class BackupRunTest {

	@TempDir
	File dir;

	BackupServer server;

	@BeforeEach
	void start() throws Exception {
		server = new BackupServer(new File(dir, "data"));
		server.addUser("alice", "secret");
		File profile = new File(dir, "data/users/alice/profile.xml");
		Files.writeString(profile.toPath(), Files.readString(profile.toPath()).replace("</ROOT>",
			"<BACKUP_SET ID=\"1001\" NAME=\"Docs\" TYPE=\"FILE\" TRANSFER_BLOCK_SIZE=\"1048576\" LOG_RETENTION_DAYS=\"30\">"
			+ "<SEL-SOURCE>" + new File(dir, "src").getPath() + "</SEL-SOURCE></BACKUP_SET></ROOT>"));
		new File(dir, "app").mkdirs();
		AppConfigFile settings = new AppConfig(new File(dir, "app").getPath(), new File(dir, "home").getPath()).getSettings();
		settings.setId("alice");
		settings.setPassword("secret");
		settings.setProtocol("http");
		settings.setHost("127.0.0.1:" + server.startHttp(0));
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

		Thread.sleep(1100);
		Files.writeString(new File(src, "a.txt").toPath(), "second");
		new File(src, "c.txt").delete();
		runBackupSet();

		assertArrayEquals("second".getBytes(), stored(new File(current, "a.txt.F")));
		assertFalse(new File(current, "c.txt.F").exists());
		assertEquals(firstJob, properties(new File(current, "sub/b.bin.F.properties")).getProperty("BACKUP_JOB"));
	}

	void runBackupSet() throws Exception {
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Djava.library.path=" + System.getProperty("java.library.path"), "-Djava.awt.headless=true",
			"-cp", System.getProperty("java.class.path"), "unnamed.RunBackupSet",
			new File(dir, "app").getPath(), "Docs", "FILE", new File(dir, "home").getPath())
			.directory(dir).inheritIO().start();
		assertEquals(0, p.waitFor());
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
