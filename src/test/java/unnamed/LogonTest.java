package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.BackupServer;

/**
 * Log-on against the stand-in backup server: the request bodies are built by the client's EntryContainer as
 * LoginRequest builds them, sent with the headers HttpPostClient sends, and the replies are read the way
 * UserBackupXml and ServerReply read them.
 */
class LogonTest {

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
	void logsOnAndGetsBackTheSavedProfile() throws Exception {
		assertEquals("PASSWORD_INCORRECT", XmlDecoder.getAttributeValue(logOn("alice", "wrong"), "ERROR"));
		assertEquals("USER_NOT_EXIST", XmlDecoder.getAttributeValue(logOn("bob", "secret"), "ERROR"));

		Lookup user = logOn("alice", "secret");
		assertNull(XmlDecoder.getAttributeValue(user, "ERROR"));
		assertEquals("alice", XmlDecoder.getAttributeValue(user, "LOGIN_NAME"));
		assertEquals("secret", XmlDecoder.getAttributeValue(user, "PASSWORD"));

		// save the profile with a backup set and a new password, as FileListWriter does
		String profile = "<ROOT><USER LOGIN_NAME=\"alice\" PASSWORD=\"newpass\" TYPE=\"TRIAL\"/>"
			+ "<BACKUP_SET ID=\"1200000000000\" NAME=\"Docs\" TYPE=\"FILE\" TRANSFER_BLOCK_SIZE=\"1048576\""
			+ " LOG_RETENTION_DAYS=\"30\"><SEL-SOURCE>/home/alice</SEL-SOURCE></BACKUP_SET></ROOT>";
		EntryContainer upload = request("alice", "secret");
		upload.addBytes("PROFILE", profile.getBytes(StandardCharsets.UTF_8));
		assertInstanceOf(DeltaUnitHolder.class, ServerReply.parseReply(
			new ByteArrayInputStream(post(AppConstants.FILE_ROOT + "UpdateProfile.obc?u=alice", upload))));

		assertEquals("PASSWORD_INCORRECT", XmlDecoder.getAttributeValue(logOn("alice", "secret"), "ERROR"));
		Lookup root = XmlDecoder.getFirstChild(XmlDecoder.parseStream(new ByteArrayInputStream(
			post(AppConstants.FILE_ROOT + "GetProfile.obc?u=alice", request("alice", "newpass")))));
		Enumeration children = XmlDecoder.getChildren(root);
		assertEquals("newpass", XmlDecoder.getAttributeValue((Lookup) children.nextElement(), "PASSWORD"));
		Lookup set = (Lookup) children.nextElement();
		assertEquals("BACKUP_SET", XmlDecoder.getTagName(set));
		assertEquals("Docs", XmlDecoder.getAttributeValue(set, "NAME"));
	}

	@Test
	void refusesNewTrialAccounts() throws Exception {
		byte[] reply = post(AppConstants.OBS_ROOT + "CheckNewTrialEnable.obc?ver=" + AppConstants.MINOR_VERSION,
			request("dummy", "dummy"));
		assertInstanceOf(StringValue.class, ServerReply.parseReply(new ByteArrayInputStream(reply)));
	}

	/** The USER element of the GetProfile reply, checked as UserBackupXml.parse checks it. */
	Lookup logOn(String login, String password) throws Exception {
		byte[] reply = post(AppConstants.FILE_ROOT + "GetProfile.obc?u=" + login, request(login, password));
		Lookup root = XmlDecoder.getFirstChild(XmlDecoder.parseStream(new ByteArrayInputStream(reply)));
		XmlDecoder.checkTagName(root, "ROOT");
		Lookup user = (Lookup) XmlDecoder.getChildren(root).nextElement();
		XmlDecoder.checkTagName(user, "USER");
		return user;
	}

	/** The parameters LoginRequest starts every request with. */
	static EntryContainer request(String login, String password) {
		EntryContainer body = new EntryContainer();
		body.addString("LOGIN_NAME", login);
		body.addString("PASSWORD", password);
		body.addString("SEQ", "0");
		return body;
	}

	/** POSTs the body as HttpPostClient.doPostWithBody does and returns the reply body. */
	byte[] post(String path, EntryContainer body) throws Exception {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			OutputStream out = socket.getOutputStream();
			String host = "127.0.0.1:" + port;
			out.write(("POST http://" + host + path + " HTTP/1.1\r\n"
				+ "User-Agent: Java\r\n"
				+ "Content-type: application/x-www-form-urlencoded\r\n"
				+ "Content-length: " + body.getSize() + "\r\n"
				+ "Accept: * /*\r\n"
				+ "Accept-Language: en-us\r\n"
				+ "Connection: Keep-Alive\r\n"
				+ "Proxy-Connection: Keep-Alive\r\n"
				+ "Host: " + host + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			body.writeTo(out);
			out.flush();

			InputStream in = socket.getInputStream();
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			while (!header.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
				header.write(in.read());
			}
			String[] lines = header.toString(StandardCharsets.ISO_8859_1).split("\r\n");
			assertEquals("HTTP/1.1 200 OK", lines[0]);
			int length = -1;
			for (String line : lines) {
				if (line.startsWith("Content-Length: ")) {
					length = Integer.parseInt(line.substring("Content-Length: ".length()).trim());
				}
			}
			byte[] reply = new byte[length];
			new DataInputStream(in).readFully(reply);
			return reply;
		}
	}
}
