package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.BackupServer;

/**
 * The decrypt-set demo (unnamed.Test), run as the README says: five sets seed-loaded at the demo's job time
 * (2005-03-03-10-20-06, under faketime) into 'D:\files'; it lists them, restores the fifth into 'C:\Temp'
 * and ends.
 */
class DecryptDemoTest {

	@TempDir
	File dir;

	BackupServer server;

	@BeforeEach
	void start() throws Exception {
		server = BackupRunTest.standIn(dir, "Set1", "Set2", "Set3", "Set4", "Set5");
		AppConfigFile settings = BackupRunTest.settings(dir, server);
		for (int i = 1; i <= 5; i++) {
			settings.setAttribute("BSET-100" + i, "AES,ECB,256,abc");
		}
		settings.save();
	}

	@AfterEach
	void stop() throws Exception {
		server.stop();
	}

	@Test
	void demoRestoresTheFifthSetAsOfItsJob() throws Exception {
		File src = new File(dir, "src");
		new File(src, "sub").mkdirs();
		byte[] data = new byte[50000];
		new Random(9).nextBytes(data);
		Files.writeString(new File(src, "a.txt").toPath(), "demo");
		Files.write(new File(src, "sub/b.bin").toPath(), data);
		File work = new File(dir, "work");
		new File(work, "D:\\files").mkdirs();
		for (int i = 1; i <= 5; i++) {
			File seed = new File(dir, "seed" + i);
			BackupRunTest.runJava(dir, new File(dir, "app/bin"), new String[] { "faketime", "-f", "2005-03-03 10:20:06" }, "unnamed.SeedLoad", "..", "Set" + i, seed.getPath());
			new File(seed, "files/100" + i).renameTo(new File(work, "D:\\files/100" + i));
		}
		BackupRunTest.runJava(dir, work, new String[0], "unnamed.Test");

		File restored = new File(work, "C:\\Temp" + src.getPath());
		assertEquals("demo", Files.readString(new File(restored, "a.txt").toPath()));
		assertArrayEquals(data, Files.readAllBytes(new File(restored, "sub/b.bin").toPath()));
	}
}
