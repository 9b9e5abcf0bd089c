package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFileTest {

	@TempDir
	File dir;

	@Test
	void sysToTextToSysKeepsTheBytes() throws Exception {
		File sys = new File(dir, "config.sys");
		AppConfigFile config = new AppConfigFile(sys);
		config.setId("alice");
		config.setPassword("secret");
		config.setSavePassword("Y");
		config.setLanguage("en");
		config.setHost("127.0.0.1:8080");
		config.setProtocol("http");
		config.setHttpProxyHost("proxy.local");
		config.setHttpProxyPort("3128");
		config.setAttribute("BSET-1234567890", "AES,ECB,256,my key");
		config.setAttribute("RUN-SCHEDULE-1234567890", "Y");
		config.setAttribute("BSET-222", "AES,ECB,256,");
		config.setAttribute("RUN-SCHEDULE-222", "N");
		config.save();

		File txt = new File(dir, "config.txt");
		File back = new File(dir, "back.sys");
		ListConfigurationFile.main(new String[] { sys.getPath(), txt.getPath() });
		ListConfigurationFile.main(new String[] { txt.getPath(), back.getPath() });

		assertTrue(Files.readString(txt.toPath()).contains("BSET-1234567890=AES,ECB,256,my key\n"));
		assertArrayEquals(Files.readAllBytes(sys.toPath()), Files.readAllBytes(back.toPath()));
	}

	/** The tool's prompt returns what was typed when the input ends without a line end, and reads no further. */
	@Test
	void endOfInputEndsThePromptLine() throws Exception {
		InputStream in = System.in;
		System.setIn(new ByteArrayInputStream("conf.sys".getBytes("US-ASCII")) {
			boolean ended;

			public synchronized int read() {
				if (ended)
					throw new IllegalStateException("read on after the end of input");
				int b = super.read();
				ended = b == -1;
				return b;
			}
		});
		try {
			assertEquals("conf.sys", new TextLines(null, "").readAll());
		}
		finally {
			System.setIn(in);
		}
	}
}
