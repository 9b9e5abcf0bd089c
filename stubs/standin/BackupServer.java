/*
 * Stand-in for the backup server, which is not available. It is not part of the product: it answers the
 * requests the client sends (see the README and the protocol notes) from what it keeps in a data folder,
 * so that the programs can log on, save their profile, back up and restore against it.
 * It uses the JDK only and no client class, so it keeps working while the client changes.
 *
 * Start:        java -cp target/app/bin/acb.jar standin.BackupServer --data DIR --http 8080 [--https 8443]
 * Add account:  java -cp target/app/bin/acb.jar standin.BackupServer --data DIR --add-user LOGIN PASSWORD
 *               (for an account that exists: sets its password)
 *
 * It listens on 127.0.0.1 only: plain HTTP/1.1 on the --http port and HTTPS on the --https port, with a
 * self-signed key made by the JDK's keytool at the first start (DIR/standin.p12, password "changeit"; the
 * client trusts any certificate). One request per connection: every reply is "HTTP/1.1 200 OK" with a
 * Content-Length and "Connection: close", and the socket is closed after it.
 *
 * Data folder:
 *   DIR/standin.p12                     key of the HTTPS port (PKCS12)
 *   DIR/users/LOGIN/password            the account's password (UTF-8, one line)
 *   DIR/users/LOGIN/profile.xml         the account's profile, <ROOT><USER .../><BACKUP_SET ...>...</ROOT>,
 *                                       made by --add-user; an upload replaces what the client's dialogs edit
 *                                       (USER_EDITED, the CONTACTs and the BACKUP_SETs), the rest of USER
 *                                       (TYPE, QUOTA, the ENABLED_* flags, ...) stays the account's
 *   DIR/users/LOGIN/files/SET/...       the backed-up files of each backup set (see BackupHandlers)
 * The accounts are unpaid (USER TYPE="TRIAL") and new trial accounts are not enabled: the trial check and
 * the trial account request are refused. NewFile.obc and UpdatedFile.obc past the USER's QUOTA are refused.
 *
 * Requests are told apart by the last segment of their path. Account requests, here: GetProfile.obc
 * (log-on), UpdateProfile.obc (profile upload, field PROFILE), ResetPassword.obc (the new password is
 * "mailed" to this console), CheckNewTrialEnable.obc and NewTrialUser.obc (refused), GetNextAdInfoRqt.obc
 * and GetAdFileRqt.obc (no advertisement). Backup and restore requests: BackupHandlers.
 * A request body of the client's own format (LOGIN_NAME, PASSWORD, SEQ, ...) is read by RequestBody;
 * the restore requests (*.do) send form fields instead. A new request is one more entry in HANDLERS.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class BackupServer {
	static final String OK = "<Reply><OK/></Reply>";
	static final String TRIAL_NOT_ENABLED = "New trial accounts are not enabled on this server";
	static final String KEYSTORE_PASSWORD = "changeit";
	// the USER attributes that the client's dialogs edit (user profile, change password, language at exit)
	static final List<String> USER_EDITED = Arrays.asList("PASSWORD", "ALIAS", "LANGUAGE", "TIMEZONE");

	/** One kind of request: the reply body for it. */
	interface Handler {
		byte[] handle(BackupServer server, Request request) throws Exception;
	}

	/** Handlers by the last segment of the request path. */
	static final Map<String, Handler> HANDLERS = new HashMap<String, Handler>();

	static {
		HANDLERS.put("GetProfile.obc", BackupServer::getProfile);
		HANDLERS.put("UpdateProfile.obc", BackupServer::updateProfile);
		HANDLERS.put("ResetPassword.obc", BackupServer::resetPassword);
		HANDLERS.put("CheckNewTrialEnable.obc", (server, request) -> error(TRIAL_NOT_ENABLED));
		HANDLERS.put("NewTrialUser.obc", (server, request) -> error(TRIAL_NOT_ENABLED));
		HANDLERS.put("GetNextAdInfoRqt.obc", (server, request) -> utf8("<Advertisement id=\"\"/>"));
		HANDLERS.put("GetAdFileRqt.obc", (server, request) -> new byte[0]);
		BackupHandlers.register(HANDLERS);
		DebugHandlers.register(HANDLERS);
	}

	final File dataDir;
	final List<ServerSocket> sockets = new ArrayList<ServerSocket>();

	public BackupServer(File dataDir) {
		this.dataDir = dataDir;
	}

	/** Listens for plain HTTP on 127.0.0.1 (port 0: any free port); returns the port. */
	public int startHttp(int port) throws IOException {
		return serve(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
	}

	/** Listens for HTTPS on 127.0.0.1 (port 0: any free port); returns the port. */
	public int startHttps(int port) throws Exception {
		return serve(openSecure(port));
	}

	/** Stops listening. */
	public synchronized void stop() throws IOException {
		for (ServerSocket socket : sockets) {
			socket.close();
		}
		sockets.clear();
	}

	public static void main(String[] args) throws Exception {
		File data = null;
		int http = -1;
		int https = -1;
		String login = null;
		String password = null;
		for (int i = 0; i < args.length; i++) {
			if ("--data".equals(args[i]) && i + 1 < args.length) {
				data = new File(args[++i]);
			} else if ("--http".equals(args[i]) && i + 1 < args.length) {
				http = Integer.parseInt(args[++i]);
			} else if ("--https".equals(args[i]) && i + 1 < args.length) {
				https = Integer.parseInt(args[++i]);
			} else if ("--add-user".equals(args[i]) && i + 2 < args.length) {
				login = args[++i];
				password = args[++i];
			} else {
				usage();
				return;
			}
		}
		if (data != null && login != null) {
			new BackupServer(data).addUser(login, password);
			System.out.println("Account " + login + " added in " + data);
			return;
		}
		if (data == null || (http < 0 && https < 0)) {
			usage();
			return;
		}
		BackupServer server = new BackupServer(data);
		if (http >= 0) {
			System.out.println("Stand-in backup server: http://127.0.0.1:" + server.startHttp(http) + " data " + data);
		}
		if (https >= 0) {
			System.out.println("Stand-in backup server: https://127.0.0.1:" + server.startHttps(https) + " data " + data);
		}
	}

	static void usage() {
		System.err.println("usage: standin.BackupServer --data DIR [--http PORT] [--https PORT]");
		System.err.println("       standin.BackupServer --data DIR --add-user LOGIN PASSWORD");
	}

	// ---------------------------------------------------------------- accounts

	File userDir(String login) {
		if (login == null || login.isEmpty() || login.startsWith(".") || login.contains("/") || login.contains("\\")) {
			return null;
		}
		File dir = new File(new File(dataDir, "users"), login);
		return new File(dir, "password").isFile() ? dir : null;
	}

	String password(File userDir) throws IOException {
		return new String(Files.readAllBytes(new File(userDir, "password").toPath()), StandardCharsets.UTF_8).trim();
	}

	void setPassword(File userDir, String password) throws IOException {
		Files.write(new File(userDir, "password").toPath(), utf8(password + "\n"));
	}

	public synchronized void addUser(String login, String password) throws Exception {
		if (login.isEmpty() || login.startsWith(".") || login.contains("/") || login.contains("\\")) {
			throw new IllegalArgumentException("Not a login name: " + login);
		}
		File dir = new File(new File(dataDir, "users"), login);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("Cannot make " + dir);
		}
		setPassword(dir, password);
		if (new File(dir, "profile.xml").isFile()) {
			return; // an account that exists keeps its profile and gets the new password
		}
		long now = System.currentTimeMillis();
		String[][] attributes = {
			{"LOGIN_NAME", login}, {"PASSWORD", password}, {"ALIAS", login}, {"LANGUAGE", "en"}, {"TYPE", "TRIAL"},
			{"TIMEZONE", ""}, {"BACKUP_HOST", ""}, {"DISABLED", "N"}, {"REGISTRATION_DATE", Long.toString(now)},
			{"LAST_LOGIN", "0"}, {"LAST_BACKUP", "0"}, {"DATA_SIZE", "0"}, {"RETAIN_SIZE", "0"}, {"DATA_FILE", "0"},
			{"RETAIN_FILE", "0"}, {"TOTAL_UPLOAD_SIZE", "0"}, {"TOTAL_UPLOAD_FILE", "0"}, {"TOTAL_RESTORE_SIZE", "0"},
			{"TOTAL_RESTORE_FILE", "0"}, {"LAST_UPLOAD_SIZE", "0"}, {"LAST_UPLOAD_FILE", "0"},
			{"LAST_BACKUP_REMINDER_REPORT", "0"}, {"QUOTA", "1073741824"}, {"UPGRADE", ""}, {"EMAIL_NOTIFY", "N"},
			{"TOTAL_BACKUP_JOB", "0"}, {"LAST_INACTIVE_REPORT", "0"}, {"TOTAL_RESTORE_JOB", "0"},
			{"ENABLED_MSSQL", "N"}, {"ENABLED_MSEXCHANGE", "N"}, {"ENABLED_ORACLE", "N"},
			{"ENABLED_LOTUS_DOMINO", "N"}, {"ENABLED_LOTUS_NOTES", "N"}, {"ENABLED_MYSQL", "N"},
			{"ENABLED_DELTA_BLOCK", "N"}, {"ENABLED_SHADOW_COPY", "N"}, {"ENABLED_OFFLINE_BACKUP", "N"},
			{"ENABLED_LOGOUT_BACKUP", "N"}, {"LICENSE_TYPE", "-1"}, {"ENABLED_EXCHANGE_MAILBOX", "N"}};
		Document profile = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = profile.createElement("ROOT");
		Element user = profile.createElement("USER");
		for (String[] attribute : attributes) {
			user.setAttribute(attribute[0], attribute[1]);
		}
		root.appendChild(user);
		profile.appendChild(root);
		Files.write(new File(dir, "profile.xml").toPath(), toBytes(profile));
	}

	/** The account of the request's LOGIN_NAME and PASSWORD, or null with the reason in error[0]. */
	File logOn(Request request, String[] error) throws IOException {
		return logOn(request.body.getString("LOGIN_NAME"), request.body.getString("PASSWORD"), error);
	}

	/** The account of the login and password, or null with the reason in error[0]. */
	File logOn(String login, String password, String[] error) throws IOException {
		File dir = userDir(login);
		if (dir == null) {
			error[0] = "USER_NOT_EXIST";
			return null;
		}
		if (!password(dir).equals(password)) {
			error[0] = "PASSWORD_INCORRECT";
			return null;
		}
		return dir;
	}

	// ---------------------------------------------------------------- handlers

	/** Log-on: the stored profile, with the account's password and the time of this log-on. */
	static byte[] getProfile(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			String[] error = new String[1];
			File dir = server.logOn(request, error);
			if (dir == null) {
				return utf8("<ROOT><USER ERROR=\"" + error[0] + "\"/></ROOT>");
			}
			File file = new File(dir, "profile.xml");
			Document profile = parse(Files.readAllBytes(file.toPath()));
			Element user = (Element) profile.getDocumentElement().getElementsByTagName("USER").item(0);
			user.setAttribute("PASSWORD", server.password(dir));
			user.setAttribute("LAST_LOGIN", Long.toString(System.currentTimeMillis()));
			BackupHandlers.setUsage(new File(dir, "files"), user);
			byte[] reply = toBytes(profile);
			Files.write(file.toPath(), reply);
			return reply;
		}
	}

	/**
	 * Profile upload (save settings, change password): keeps the profile with the account's own USER attributes;
	 * its PASSWORD becomes the account's.
	 */
	static byte[] updateProfile(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			String[] error = new String[1];
			File dir = server.logOn(request, error);
			if (dir == null) {
				return error(error[0]);
			}
			byte[] uploaded = request.body.get("PROFILE");
			Document profile;
			try {
				profile = parse(uploaded);
			} catch (Exception e) {
				return error("The profile is not readable: " + e.getMessage());
			}
			Element root = profile.getDocumentElement();
			Element user = (Element) root.getElementsByTagName("USER").item(0);
			if (!"ROOT".equals(root.getTagName()) || user == null) {
				return error("The profile has no <ROOT><USER>");
			}
			if (!request.body.getString("LOGIN_NAME").equals(user.getAttribute("LOGIN_NAME"))) {
				return error("The profile is of another user");
			}
			// the account's own USER attributes stay as stored; the upload gives those the client's dialogs edit
			NamedNodeMap attributes = user.getAttributes();
			for (int i = attributes.getLength() - 1; i >= 0; i--) {
				if (!USER_EDITED.contains(attributes.item(i).getNodeName())) {
					user.removeAttribute(attributes.item(i).getNodeName());
				}
			}
			NamedNodeMap stored = parse(Files.readAllBytes(new File(dir, "profile.xml").toPath()))
				.getElementsByTagName("USER").item(0).getAttributes();
			for (int i = 0; i < stored.getLength(); i++) {
				if (!USER_EDITED.contains(stored.item(i).getNodeName())) {
					user.setAttribute(stored.item(i).getNodeName(), stored.item(i).getNodeValue());
				}
			}
			if (!user.getAttribute("PASSWORD").isEmpty()) {
				server.setPassword(dir, user.getAttribute("PASSWORD"));
			}
			Files.write(new File(dir, "profile.xml").toPath(), toBytes(profile));
			return utf8(OK);
		}
	}

	/** Forgotten password: a new one (the kind the client asks to change at log-on), "mailed" to the console. */
	static byte[] resetPassword(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			File dir = server.userDir(request.query.get("u"));
			if (dir == null) {
				return utf8("<Reply><NO_SUCH_USER/></Reply>");
			}
			byte[] random = new byte[16];
			new SecureRandom().nextBytes(random);
			String password = Base64.getEncoder().encodeToString(random);
			server.setPassword(dir, password);
			System.out.println("Mail to " + request.query.get("u") + ": your new password is " + password);
			return utf8(OK);
		}
	}

	static byte[] error(String message) {
		return utf8("<Reply><Err>" + escape(message) + "</Err></Reply>");
	}

	// ---------------------------------------------------------------- HTTP

	ServerSocket openSecure(int port) throws Exception {
		File keyFile = new File(dataDir, "standin.p12");
		if (!keyFile.isFile()) {
			dataDir.mkdirs();
			String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
			Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
				"-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1", "-storetype", "PKCS12",
				"-keystore", keyFile.getPath(), "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD)
				.inheritIO().start();
			if (process.waitFor() != 0) {
				throw new IOException("keytool could not make " + keyFile);
			}
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyFile)) {
			keys.load(in, KEYSTORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, KEYSTORE_PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	/** Answers the connections of the socket on a thread of its own, each connection on its own thread. */
	synchronized int serve(ServerSocket serverSocket) {
		sockets.add(serverSocket);
		Thread acceptor = new Thread(() -> {
			while (!serverSocket.isClosed()) {
				try {
					Socket socket = serverSocket.accept();
					Thread worker = new Thread(() -> answer(socket), "standin-connection");
					worker.setDaemon(true);
					worker.start();
				} catch (IOException e) {
					if (!serverSocket.isClosed()) {
						e.printStackTrace();
					}
				}
			}
		}, "standin-accept");
		acceptor.start();
		return serverSocket.getLocalPort();
	}

	void answer(Socket socket) {
		try (Socket s = socket) {
			s.setSoTimeout(900000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			String status = "200 OK";
			byte[] reply;
			Request request = null;
			try {
				request = Request.read(in);
				Handler handler = HANDLERS.get(request.name);
				reply = handler == null ? error("Not supported by the stand-in server: " + request.name)
					: handler.handle(this, request);
			} catch (Exception e) {
				e.printStackTrace();
				status = "500 Internal Server Error";
				reply = utf8(String.valueOf(e));
			}
			System.out.println(new SimpleDateFormat("HH:mm:ss").format(new Date()) + " "
				+ (request == null ? "?" : request.name + " " + (request.body.getString("LOGIN_NAME") != null
				? request.body.getString("LOGIN_NAME") : request.body.getString("LOGIN"))) + " -> "
				+ status + " " + reply.length + " bytes");
			String header = "HTTP/1.1 " + status + "\r\n"
				+ "Content-Type: text/xml; charset=UTF-8\r\n"
				+ "Content-Length: " + reply.length + "\r\n"
				+ "Connection: close\r\n\r\n";
			out.write(header.getBytes(StandardCharsets.ISO_8859_1));
			out.write(reply);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** One HTTP request: its path, query, and body as the client's parameters or form fields. */
	static class Request {
		String path;
		String name;
		Map<String, String> query = new HashMap<String, String>();
		RequestBody body = new RequestBody();
		byte[] content;

		static Request read(InputStream in) throws IOException {
			Request request = new Request();
			String line = readLine(in);
			int contentLength = 0;
			for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
				int colon = header.indexOf(':');
				if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
					contentLength = Integer.parseInt(header.substring(colon + 1).trim());
				}
			}
			String[] parts = line.split(" ");
			if (parts.length < 3) {
				throw new IOException("Not an HTTP request: " + line);
			}
			String target = parts[1];
			int scheme = target.indexOf("://");
			if (scheme >= 0) {
				int slash = target.indexOf('/', scheme + 3);
				target = slash < 0 ? "/" : target.substring(slash);
			}
			int question = target.indexOf('?');
			request.path = question < 0 ? target : target.substring(0, question);
			request.name = request.path.substring(request.path.lastIndexOf('/') + 1);
			if (question >= 0) {
				// the values read here (u of the password reset, the debug values) come unencoded, so they are taken as they stand
				for (String pair : target.substring(question + 1).split("&")) {
					int equals = pair.indexOf('=');
					if (equals > 0) {
						request.query.put(pair.substring(0, equals), pair.substring(equals + 1));
					}
				}
			}
			request.content = new byte[contentLength];
			new DataInputStream(in).readFully(request.content);
			if (request.name.endsWith(".do")) {
				request.body = RequestBody.parseForm(request.content);
			} else if (contentLength > 0) {
				request.body = RequestBody.parse(request.content);
			}
			return request;
		}

		static String readLine(InputStream in) throws IOException {
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) != -1 && c != '\n') {
				if (c != '\r') {
					line.write(c);
				}
			}
			if (c == -1 && line.size() == 0) {
				throw new IOException("Connection closed before the request");
			}
			return new String(line.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * The parameters of a request body: 'P' int32 name-length name int32 value-length value 'P', repeated.
	 * B and E mark the start and end; a FILEn value is itself such a body.
	 */
	static class RequestBody {
		final List<String> names = new ArrayList<String>();
		final List<byte[]> values = new ArrayList<byte[]>();

		static RequestBody parse(byte[] bytes) throws IOException {
			RequestBody body = new RequestBody();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
			while (in.available() > 0) {
				if (in.readByte() != 'P') {
					throw new IOException("Parameter does not start with P");
				}
				byte[] name = new byte[in.readInt()];
				in.readFully(name);
				byte[] value = new byte[in.readInt()];
				in.readFully(value);
				if (in.readByte() != 'P') {
					throw new IOException("Parameter does not end with P");
				}
				String key = new String(name, StandardCharsets.UTF_8);
				if (!"B".equals(key) && !"E".equals(key)) {
					body.names.add(key);
					body.values.add(value);
				}
			}
			return body;
		}

		static RequestBody parseForm(byte[] bytes) throws IOException {
			RequestBody body = new RequestBody();
			for (String pair : new String(bytes, StandardCharsets.ISO_8859_1).split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					body.names.add(URLDecoder.decode(pair.substring(0, equals), "UTF-8"));
					body.values.add(utf8(URLDecoder.decode(pair.substring(equals + 1), "UTF-8")));
				}
			}
			return body;
		}

		/** The first value of the name, or null. */
		byte[] get(String name) {
			int i = names.indexOf(name);
			return i < 0 ? null : values.get(i);
		}

		String getString(String name) {
			byte[] value = get(name);
			return value == null ? null : new String(value, StandardCharsets.UTF_8);
		}

		/** The nested bodies FILE1, FILE2, ... in the order sent. */
		List<RequestBody> files() throws IOException {
			List<RequestBody> files = new ArrayList<RequestBody>();
			for (int i = 0; i < names.size(); i++) {
				if (names.get(i).startsWith("FILE")) {
					files.add(parse(values.get(i)));
				}
			}
			return files;
		}
	}

	// ---------------------------------------------------------------- XML

	static Document parse(byte[] xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	/** The document as UTF-8 without an XML declaration (the client wants the root element first). */
	static byte[] toBytes(Document document) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter out = new StringWriter();
		transformer.transform(new DOMSource(document), new StreamResult(out));
		return utf8(out.toString());
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static byte[] utf8(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
