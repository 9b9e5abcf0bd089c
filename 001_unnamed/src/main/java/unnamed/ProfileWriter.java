/*
 * Downloads the user's profile from the server with the stored id and password, makes it the
 * active profile, and saves it locally with a folder=name list of its backup sets. When the
 * server's login key differs from the stored password, it replaces that password. Static helpers
 * read and write the config home directories kept one per line in home.txt.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 从服务器同步用户Profile的任务。
 */
public class ProfileWriter extends BackupTask {
	private final static String profilePath =
		new StringBuffer().append("config").append(File.separator).
		append("Profile.sys").toString();
	private AppConfig store;

	/**
	 * 创建新的线程任务。
	 */
	public ProfileWriter(AppConfig store) {
		this.store = store;
	}

	/**
	 * 与服务器同步并保存profile文件。
	 * @throws IOException 操作出错
	 * @throws BlockException 服务器出错
	 */
	public final synchronized void syncProfile() throws IOException, BlockException,
		LoginFailedException {
		AppConfigFile ui = store.getSettings();
		String id = ui.getId();
		String password = ui.getPassword();
		ProfileUrlRequest oups = new ProfileUrlRequest(store, id, password);
		InputStream stream = oups.openInputStream();
		try {
			UserBackupXml user = new UserBackupXml(store, stream);
			store.setActiveProfile(user);
			String status = user.getStatus();
			// A removed user stops here: the finally still closes the stream, but nothing is saved
			// and the logout and offline lists are not written.
			if (status.equals("USER-REMOVED")) {
				return;
			}
			// Settings are saved when the server's login key differs from the stored password, or
			// when the settings file does not exist yet.
			if (!password.equals(user.getLoginKey())) {
				ui.setPassword(user.getLoginKey());
				ui.save();
			} else if (!ui.getFile().exists()) {
				ui.save();
			}
			File oldProfile = store.profileFile();
			File dir = oldProfile.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			user.writeToFile(oldProfile);
			// Each backup set becomes one line folderName=name, e.g. folder 01 named Docs gives
			// 01=Docs; a null list writes no file.
			ArrayList list = user.getBackupSets();
			if (list != null) {
				File file = store.bsListFile();
				BufferedWriter writer = new BufferedWriter(new FileWriter(file));
				try {
					for (int i = 0; i < list.size(); ++i) {
						BackupSet ai = (BackupSet)list.get(i);
						String in = ai.getFolderName();
						String nm = ai.getName();
						writer.write(in);
						writer.write("=");
						writer.write(nm);
						writer.newLine();
					}
				} finally {
					writer.close();
				}
			}
		} catch (BlockException be) {
			throw be;
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			stream.close();
		}
		// Reached only after a normal exit from the try, with the stream already closed.
		writeLogoutList(store);
		writeOfflineList(store);
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		// Every failure, login errors included, is printed to standard error and not rethrown.
		try {
			syncProfile();
		} catch (java.lang.Exception ex) {
			ex.printStackTrace(System.err);
		}
	}

	/**
	 * 从文件中读取主目录的列表
	 * @param dir 文件所在的目录
	 */
	public static final ArrayList readHomeEntries(File dir)
		throws IOException, ParserConfigurationException, SAXException, BackupException2 {

		File file = new File(dir, "home.txt");
		ArrayList homeList = new ArrayList();
		// A missing home.txt is created empty, so the first call returns an empty list; each line
		// becomes one AppConfig rooted at dir.
		if (!file.exists()) {
			file.createNewFile();
		}
		BufferedReader reader = new BufferedReader(new FileReader(file.
			getAbsolutePath()));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				AppConfig ah = new AppConfig(dir.getAbsolutePath(), line);
				homeList.add(ah);
			}
		} finally {
			reader.close();
		}

		return homeList;
	}

	/**
	 * 将主目录的列表写入文件
	 */
	public static final void saveHomeEntries(ArrayList ahlist, File dir)
		throws FileNotFoundException {

		StringBuffer sb = new StringBuffer(200);
		File file = new File(dir, "home.txt");
		for (int i = 0; i < ahlist.size(); i++) {
			AppConfig ah = (AppConfig)ahlist.get(i);
			sb.append(new StringBuffer().append(ah.getConfigHome()).
					append(UserBackupXml.LINE_SEPARATOR).toString());
		}
		// Overwrites home.txt with one config home per line, the format readHomeEntries reads
		// back.
		FileOutputStream out = new FileOutputStream(file.getAbsolutePath());
		PrintStream pout = new PrintStream(out);
		try {
			pout.print(sb);
		} finally {
			pout.close();
		}
	}
}
