package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A file of a set with an encryption key is stored as the backup reads it (gzip, then the set's cipher)
 * and comes back through the restore's decryption with the key; a wrong key fails in the gzip header,
 * which the restore reports as an incorrect key.
 */
class RestoreEncryptionTest {

	@TempDir
	File dir;

	@Test
	void encryptedFileComesBackOnlyWithItsKey() throws Exception {
		byte[] content = "hello hello hello hello hello hello".getBytes(StandardCharsets.UTF_8);
		File file = new File(dir, "a.txt");
		Files.write(file.toPath(), content);
		EncryptedKey key = new EncryptedKey("MyKey-42", "ECB", "256", "AES");

		ChecksumCipherInputStream backup = new ChecksumCipherInputStream(file.getPath(), key.getCipher(), content.length);
		ByteArrayOutputStream stored = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int count; (count = backup.readInto(buffer, 0, buffer.length)) != -1;) {
			stored.write(buffer, 0, count);
		}
		backup.close();
		assertEquals("AES/ECB/256", key.getCompressionMode());
		assertFalse(stored.toByteArray()[0] == (byte) 0x1f && stored.toByteArray()[1] == (byte) 0x8b, "stored as plain gzip");

		AbstractRestorer restorer = new AbstractRestorer(null, "http://127.0.0.1", "alice", "secret", "", new EventBroadcaster2(), null) { };
		assertArrayEquals(content, restorer.decryptStream(new ByteArrayInputStream(stored.toByteArray()),
			key.getCompressionMode(), "MyKey-42").readAllBytes());
		IOException wrong = assertThrows(IOException.class, () -> restorer.decryptStream(
			new ByteArrayInputStream(stored.toByteArray()), key.getCompressionMode(), "WrongKey").readAllBytes());
		assertTrue(wrong.getMessage().toUpperCase().indexOf("GZIP") != -1, wrong.getMessage());
	}
}
