package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScrambleHandlerTest {

	@TempDir
	File dir;

	@Test
	void unscramblesWhatXorOutputStreamWrote() throws Exception {
		byte[] text = "<ROOT><USER NAME=\"alice\"/></ROOT>\n".repeat(200).getBytes(StandardCharsets.UTF_8);
		File scrambled = new File(dir, "Profile.sys");
		try (OutputStream out = new XorOutputStream(new FileOutputStream(scrambled))) {
			out.write(text);
		}
		assertFalse(Arrays.equals(text, Files.readAllBytes(scrambled.toPath())));

		File plain = new File(dir, "Profile.xml");
		ScrambleHandler.main(new String[] { scrambled.getPath(), plain.getPath() });
		assertArrayEquals(text, Files.readAllBytes(plain.toPath()));
	}
}
