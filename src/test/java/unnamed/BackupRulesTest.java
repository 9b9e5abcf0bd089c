package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.CipherInputStream;

import org.junit.jupiter.api.Test;

class BackupRulesTest {

	private static final byte[] DATA = "a file of the backup set, a file of the backup set".getBytes(StandardCharsets.UTF_8);

	/** What the upload sends as DATA: gzip, then the set's cipher (BackupSet.openReadStream). */
	private static byte[] upload(EncryptedKey setKey) throws Exception {
		ChecksumCipherInputStream in = new ChecksumCipherInputStream(new ByteArrayInputStream(DATA), setKey.getCipher(), DATA.length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[100];
		for (int n; (n = in.readInto(buf, 0, buf.length)) != -1;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** What the restore does with the stored DATA, the CRYPTO token and the user's key (AbstractRestorer.decryptStream). */
	private static byte[] restore(byte[] stored, String token, String key) throws Exception {
		EncryptedKey restoreKey = new EncryptedKey();
		restoreKey.setKey(key);
		restoreKey.setAlgorithm(token);
		InputStream in = new TolerantGZIPInputStream(new CipherInputStream(new ByteArrayInputStream(stored), restoreKey.createCipher()));
		return in.readAllBytes();
	}

	@Test
	void encryptedFileRestoresOnlyWithTheSetKey() throws Exception {
		EncryptedKey setKey = new EncryptedKey("my secret key", "ECB", "256", "AES");
		byte[] stored = upload(setKey);

		assertFalse(Arrays.equals(DATA, stored));
		assertArrayEquals(DATA, restore(stored, setKey.getCompressionMode(), "my secret key"));

		byte[] wrong;
		try {
			wrong = restore(stored, setKey.getCompressionMode(), "another key");
		}
		catch (Exception e) {
			wrong = null;
		}
		assertFalse(Arrays.equals(DATA, wrong));
	}

	@Test
	void setWithoutKeyIsOnlyCompressed() throws Exception {
		EncryptedKey noKey = new EncryptedKey("", "", "", "");
		assertNull(noKey.getCipher());
		assertEquals("8193", noKey.getCompressionMode());
	}
}
