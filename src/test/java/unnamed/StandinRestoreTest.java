package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.BackupServer;

/**
 * Restore from the stand-in backup server through plain HTTP with the form fields BackupFileListing and
 * AbstractRestorer send: a file backed up by two jobs comes back in the version of the job asked for.
 */
class StandinRestoreTest {
	static final String SET = "1200000000000";
	static final String JOB1 = "2026-01-01-10-00-00";
	static final String JOB2 = "2026-01-02-10-00-00";
	static final String FILE = "/home/alice/docs/a.txt";

	@TempDir
	File data;

	BackupServer server;
	int port;

	@BeforeEach
	void start() throws Exception {
		server = new BackupServer(data);
		server.addUser("alice", "secret");
		port = server.startHttp(0);
	}

	@AfterEach
	void stop() throws Exception {
		server.stop();
	}

	@Test
	void restoresTheVersionOfTheJobAskedFor() throws Exception {
		upload("NewFile.obc", JOB1, "one");
		upload("UpdatedFile.obc", JOB2, "two");
		String form = "LOGIN=alice&PWD=secret&BSET=" + SET;

		assertEquals("<ROOT><J N=\"Current\"/><J N=\"" + JOB2 + "\"/><J N=\"" + JOB1 + "\"/></ROOT>",
			new String(post("listBackupJob.do", form), StandardCharsets.UTF_8));
		String list = new String(post("restoreList.do", form + "&BJOB=" + encode(JOB1) + "&PATH="
			+ encode("/home/alice/docs") + "&TYPE=ALL"), StandardCharsets.UTF_8);
		assertTrue(list.startsWith("<ROOT><F E=\"" + SET + "\" J=\"" + JOB1 + "\" N=\"" + FILE + "\" S=\"3\""), list);

		assertEquals("one", restore(form, JOB1));
		assertEquals("one", restore(form, "2026-01-01-23-59"));
		assertEquals("two", restore(form, "Current"));
	}

	/** restoreFile.do as AbstractRestorer sends it: "00" then the stored gzip stream. */
	String restore(String form, String job) throws Exception {
		byte[] reply = post("restoreFile.do", form + "&RJOB=" + encode("2026-02-01-00-00-00") + "&BJOB=" + encode(job)
			+ "&PATH=" + encode(FILE) + "&TYPE=F");
		assertEquals("00", new String(reply, 0, 2, StandardCharsets.UTF_8));
		InputStream in = new GZIPInputStream(new ByteArrayInputStream(Arrays.copyOfRange(reply, 2, reply.length)));
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	/** One file in one chunk, in the request body format of BackupRequest and FieldLengthParamList. */
	void upload(String request, String job, String content) throws Exception {
		ByteArrayOutputStream gzip = new ByteArrayOutputStream();
		try (OutputStream out = new GZIPOutputStream(gzip)) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		}
		CRC32 crc = new CRC32();
		crc.update(gzip.toByteArray());
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		String[] fields = {"B", "Y", "FILE_NAME", FILE, "BACKUP_JOB", job, "LAST_MODIFIED", "1000",
			"CHECKSUM", Long.toString(crc.getValue()), "SEQ", "1", "OSIZE", "3", "CRYPTO", "0", "TYPE", "F"};
		for (int i = 0; i < fields.length; i += 2) {
			parameter(file, fields[i], fields[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		parameter(file, "DATA", gzip.toByteArray());
		parameter(file, "E", "Y".getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String[] params = {"B", "Y", "LOGIN_NAME", "alice", "PASSWORD", "secret", "SEQ", "0", "BACKUP_SET", SET,
			"BACKUP_JOB", job};
		for (int i = 0; i < params.length; i += 2) {
			parameter(body, params[i], params[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		parameter(body, "FILE1", file.toByteArray());
		parameter(body, "E", "Y".getBytes(StandardCharsets.UTF_8));
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/obs/file/"
			+ request + "?u=alice&bset=" + SET).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.toByteArray());
		assertEquals("<Reply><OK/></Reply>", new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	static void parameter(ByteArrayOutputStream out, String name, byte[] value) throws Exception {
		DataOutputStream data = new DataOutputStream(out);
		byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
		data.write('P');
		data.writeInt(bytes.length);
		data.write(bytes);
		data.writeInt(value.length);
		data.write(value);
		data.write('P');
	}

	/** A form field value encoded as the client encodes it ("-" as %2d). */
	static String encode(String value) throws Exception {
		return URLEncoder.encode(value, "UTF-8").replace("-", "%2d");
	}

	byte[] post(String name, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port
			+ "/obs/restore/acb5.2/" + name + "?u=alice").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
		connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return connection.getInputStream().readAllBytes();
	}
}
