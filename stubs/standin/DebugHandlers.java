package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import standin.BackupServer.Request;
import standin.BackupServer.RequestBody;

/**
 * The debug requests of UploadTestData: plurge.do empties a backup set, addBackupSet.do registers it.
 * The set is named by the query (user, backupSetID, backupSetName); LOGIN_NAME and PASSWORD come in the body.
 */
class DebugHandlers {
	static final byte[] OK = BackupServer.utf8("<Reply><OK/></Reply>");

	static void register(Map<String, BackupServer.Handler> handlers) {
		handlers.put("plurge.do", DebugHandlers::purge);
		handlers.put("addBackupSet.do", DebugHandlers::addBackupSet);
	}

	/** The folder of the query's backup set, or null with the reason in error[0]. */
	static File setDir(BackupServer server, Request request, String[] error) throws Exception {
		RequestBody body = RequestBody.parse(request.content);
		File userDir = server.logOn(body.getString("LOGIN_NAME"), body.getString("PASSWORD"), error);
		if (userDir != null && !userDir.getName().equals(request.query.get("user"))) {
			error[0] = "Not the user's account: " + request.query.get("user");
			return null;
		}
		return userDir == null ? null : BackupHandlers.setDir(userDir, request.query.get("backupSetID"), error);
	}

	/** plurge.do: removes every file and job the set holds. */
	static byte[] purge(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			String[] error = new String[1];
			File setDir = setDir(server, request, error);
			if (setDir == null) {
				return BackupServer.utf8("<Reply><Err>" + BackupServer.escape(error[0]) + "</Err></Reply>");
			}
			delete(setDir);
			return OK;
		}
	}

	/** addBackupSet.do: adds the set to the profile unless it is there, with an empty folder. */
	static byte[] addBackupSet(BackupServer server, Request request) throws Exception {
		synchronized (server) {
			String[] error = new String[1];
			File setDir = setDir(server, request, error);
			if (setDir == null) {
				return BackupServer.utf8("<Reply><Err>" + BackupServer.escape(error[0]) + "</Err></Reply>");
			}
			File file = new File(setDir.getParentFile().getParentFile(), "profile.xml");
			Document profile = BackupServer.parse(Files.readAllBytes(file.toPath()));
			NodeList sets = profile.getElementsByTagName("BACKUP_SET");
			for (int i = 0; i < sets.getLength(); i++) {
				if (setDir.getName().equals(((Element) sets.item(i)).getAttribute("ID"))) {
					setDir.mkdirs();
					return OK;
				}
			}
			Element set = profile.createElement("BACKUP_SET");
			set.setAttribute("ID", setDir.getName());
			String name = request.query.get("backupSetName");
			set.setAttribute("NAME", name == null ? setDir.getName() : name);
			set.setAttribute("TYPE", "FILE");
			profile.getDocumentElement().appendChild(set);
			Files.write(file.toPath(), BackupServer.toBytes(profile));
			setDir.mkdirs();
			return OK;
		}
	}

	static void delete(File file) throws IOException {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		if (file.exists() && !file.delete()) {
			throw new IOException("Cannot delete " + file);
		}
	}
}
