package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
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

	private File control(String attrs) throws Exception {
		File cfg = new File(dir, "lfs.xml");
		Files.writeString(cfg.toPath(), "<lfs log-dir=\"" + new File(dir, "logs") + "\" archive-dir=\""
			+ new File(dir, "logs/archive") + "\"" + attrs + "/>");
		return cfg;
	}

	@Test
	void unsyncReportsALogItCannotReplay() throws Exception {
		// left in sync mode from log 1, which is gone
		File cfg = control(" log-file-seq=\"1\" sync-log-file-seq=\"1\" clean-shutdown=\"Y\" syncing=\"Y\" logging=\"Y\"");
		assertThrows(IOException.class, () -> FileSystem.open(cfg));
	}

	@Test
	void syncModeReadsKeepThePlainFileUnderTheShadow() throws Exception {
		FileSystem fs = FileSystem.open(control(""));
		((LoggedFileSystem) fs).sync();
		File p = new File(dir, "p.txt");
		Files.writeString(p.toPath(), "HELLO");
		try (OutputStream out = fs.openOutput(p.getPath(), true)) { out.write(" WORLD".getBytes()); }
		try (InputStream in = fs.openInput(p.getPath())) { assertEquals("HELLO WORLD", new String(in.readAllBytes())); }

		File h = new File(dir, "h.bin");
		byte[] want = new byte[3000];
		Arrays.fill(want, (byte) 'A');
		Files.write(h.toPath(), want);
		byte[] block = new byte[1536];
		Arrays.fill(block, (byte) 'B');
		RandomAccessFile raf = fs.openRandomAccess(h.getPath(), "rw");
		raf.seek(0);
		raf.write(block);
		raf.close();
		System.arraycopy(block, 0, want, 0, block.length);
		try (InputStream in = fs.openInput(h.getPath())) { assertArrayEquals(want, in.readAllBytes()); }
		fs.close();
	}
}
