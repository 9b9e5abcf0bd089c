package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeltaRestoreTest {

	@TempDir
	File dir;

	/** DeltaBlockBeta's three steps: full backup (BackupWorker), delta backup, delta restore (DeltaRestoreThread). */
	@Test
	void deltaRestoreGivesBackTheChangedFile() throws Exception {
		int blockSize = 8 * 1024;
		File file = new File(dir, "sample.bin");
		byte[] data = new byte[300000];
		new Random(1).nextBytes(data);
		Files.write(file.toPath(), data);

		File fullBackup = new File(dir, "sample.bin.full-backup");
		File fullInfo = new File(dir, "sample.bin.full-info");
		DataOutputStream info = new DataOutputStream(new FileOutputStream(fullInfo));
		try (InputStream in = new BlockDigestInputStream(new FileInputStream(file), info, blockSize);
				OutputStream out = new FileOutputStream(fullBackup)) {
			in.transferTo(out);
		}
		finally {
			info.close();
		}

		byte[] changed = new byte[data.length + 5000];
		System.arraycopy(data, 0, changed, 0, 100000);
		Arrays.fill(changed, 100000, 105000, (byte) 7);
		System.arraycopy(data, 100000, changed, 105000, data.length - 100000);
		changed[200000] ^= 0x55;
		Files.write(file.toPath(), changed);

		File delta = new File(dir, "sample.bin.delta-backup");
		BufferSizer bufferSizer = new BufferSizer(blockSize, new DataOutputStream(new FileOutputStream(new File(dir, "sample.bin.delta-info"))));
		new DeltaFileGenerator(bufferSizer, new EventBroadcaster(), file.getPath(), file.length(), delta,
				new FileInputStream(fullInfo)).processAll();
		assertTrue(delta.length() < changed.length / 4);

		File restored = new File(dir, "sample.bin.restored");
		new FileDecryptor(fullBackup, delta, new EventBroadcaster()).decryptTo(restored);
		assertArrayEquals(changed, Files.readAllBytes(restored.toPath()));
	}

	/** A full backup read in pieces that end inside a block digests the same blocks as one read a block at a time. */
	@Test
	void readsEndingInsideABlockDigestTheSameBlocks() throws Exception {
		byte[] data = new byte[300000];
		new Random(1).nextBytes(data);
		assertArrayEquals(digestRecords(data, 8 * 1024), digestRecords(data, 5000));
	}

	private static byte[] digestRecords(byte[] data, int readSize) throws IOException {
		ByteArrayOutputStream records = new ByteArrayOutputStream();
		try (InputStream in = new BlockDigestInputStream(new ByteArrayInputStream(data), new DataOutputStream(records), 8 * 1024)) {
			byte[] buffer = new byte[readSize];
			while (in.read(buffer) != -1) {
			}
		}
		return records.toByteArray();
	}
}
