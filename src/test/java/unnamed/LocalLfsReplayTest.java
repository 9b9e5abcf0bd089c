package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocalLfsReplayTest {

	@TempDir
	File dir;

	@Test
	void replayedLogsRebuildTheCopiedTree() throws Exception {
		// TestLFS works in the folder it runs in, under the Windows names it hard-codes
		new File(dir, "debug").mkdirs();
		Files.writeString(new File(dir, "debug/lfsConfig.xml.default").toPath(),
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<lfs log-dir=\"debug/logfiles\" archive-dir=\"debug/logfiles/archive\"/>\n");
		File data = new File(dir, "F:\\LFSTestData");
		byte[] big = new byte[300000];
		new Random(1).nextBytes(big);
		new File(data, "sub").mkdirs();
		Files.write(new File(data, "big.bin").toPath(), big);
		Files.writeString(new File(data, "sub/small.txt").toPath(), "small");

		BackupRunTest.runJava(dir, dir, new String[0], "unnamed.TestLFS");

		File project = new File(dir, "F:\\Project");
		assertArrayEquals(big, Files.readAllBytes(new File(project, "big.bin").toPath()));
		assertEquals("small", Files.readString(new File(project, "sub/small.txt").toPath()));
	}
}
