package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import standin.BackupServer;

/**
 * A seed load writes an encrypted set's first backup to a folder; Decrypt restores the files from that folder
 * with the set's key, byte for byte, and with a wrong key skips them as the client does.
 */
class SeedLoadTest {

	@TempDir
	File dir;

	BackupServer server;
	String home;
	InputStream in;

	@BeforeEach
	void start() throws Exception {
		server = BackupRunTest.standIn(dir, "Docs");
		home = System.getProperty("user.home");
		System.setProperty("user.home", new File(dir, "home").getPath());
		in = System.in;
		System.setIn(new ByteArrayInputStream(new byte[0]));
	}

	@AfterEach
	void stop() throws Exception {
		System.setProperty("user.home", home);
		System.setIn(in);
		server.stop();
	}

	@Test
	void seedLoadThenDecryptGivesTheFilesBackOnlyWithTheKey() throws Exception {
		File src = new File(dir, "src");
		new File(src, "sub").mkdirs();
		byte[] text = "hello seed load\n".getBytes("UTF8");
		byte[] data = new byte[70000];
		new Random(7).nextBytes(data);
		Files.write(new File(src, "a.txt").toPath(), text);
		Files.write(new File(src, "sub/b.bin").toPath(), data);

		new File(dir, "app").mkdirs();
		AppConfig config = new AppConfig(new File(dir, "app").getPath());
		config.getSettings().setId("alice");
		config.getSettings().setPassword("secret");
		config.getSettings().setProtocol("http");
		config.getSettings().setHost("127.0.0.1:" + server.startHttp(0));
		config.getSettings().setAttribute("BSET-1001", "AES,ECB,256,seed key");
		ObmCallInterface.fetchProfileWithRetry(config);
		File out = new File(dir, "out");
		new SeedLoadTask(config, "1001", out.getPath(), new BackupSetEvent()).run();

		File set = new File(out, "files/1001");
		File restored = new File(dir, "restored");
		decrypt(set, restored, "seed key", "Current");
		assertArrayEquals(text, Files.readAllBytes(new File(restored, new File(src, "a.txt").getPath()).toPath()));
		assertArrayEquals(data, Files.readAllBytes(new File(restored, new File(src, "sub/b.bin").getPath()).toPath()));

		// as of a minute, as Decrypt's prompt asks (yyyy-MM-dd-HH-mm): the newest job at or before it, the seed's
		File asOf = new File(dir, "asOf");
		decrypt(set, asOf, "seed key", new SimpleDateFormat("yyyy-MM-dd-HH-mm").format(new Date()));
		assertArrayEquals(data, Files.readAllBytes(new File(asOf, new File(src, "sub/b.bin").getPath()).toPath()));

		File wrong = new File(dir, "wrong");
		List<String> status = decrypt(set, wrong, "other key", "Current");
		File target = new File(wrong, new File(src, "a.txt").getPath());
		assertFalse(target.exists());
		assertTrue(status.contains(AppConfig.getResources().formatString1("RESTORE_ENCRYPT_SKIP", target.getAbsolutePath())),
			status.toString());
	}

	List<String> decrypt(File set, File to, String key, String date) throws Exception {
		List<String> status = new ArrayList<String>();
		DecryptEventDispatcher events = new DecryptEventDispatcher();
		events.addListener(new DecryptListenerAdapter() {
			public void doShowStatus(PayloadEvent event) {
				status.add(event.toString());
			}
		});
		new Decrypt(set.getPath(), to.getPath(), key, 2, events, date, new File(dir, "app").getPath()).decrypt();
		return status;
	}
}
