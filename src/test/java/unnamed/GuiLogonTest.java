package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixdaria.acb.ui.UIRes;

import standin.BackupServer;

/**
 * The GUI's trial check, log-on, change-password and forgot-password steps against the stand-in server, through the
 * calls the dialogs make: TrialRegistrationDialog.checkConnection, LogonDialog.collectAndLogon/logon,
 * ChangePasswordDialog.performOk and ResetPasswordMouseListener; over TLS an untrusted server certificate is refused.
 */
class GuiLogonTest {

	@TempDir
	File dir;

	BackupServer server;

	@BeforeEach
	void start() throws Exception {
		server = BackupRunTest.standIn(dir, "Docs");
		new File(dir, "app").mkdirs();
		AppConfig config = new AppConfig(new File(dir, "app").getPath(), new File(dir, "home").getPath());
		config.getSettings().setProtocol("http");
		config.getSettings().setHost("127.0.0.1:" + server.startHttp(0));
		IconImages.setLicenseInfo(config);
	}

	@AfterEach
	void stop() throws Exception {
		server.stop();
	}

	@Test
	void refusesATrialLogsOnShowsTheErrorsChangesAndResetsThePassword() throws Exception {
		AppConfig config = IconImages.getLicenseInfo();
		AppConfigFile settings = config.getSettings();

		// no ID yet: the server takes no new trials, so the log-on dialog opens
		ConnectionChecker trial = new ConnectionChecker(config);
		trial.check();
		assertFalse(trial.isConnected());

		// LogonDialog shows the message of the exception
		settings.setId("alice");
		settings.setPassword("wrong");
		assertEquals(new PasswordIncorrectException().getMessage(),
			assertThrows(Exception.class, UserProfileUtil::connectAndLoad).getMessage());
		settings.setId("bob");
		assertEquals(new UserNotExistException().getMessage(),
			assertThrows(Exception.class, UserProfileUtil::connectAndLoad).getMessage());

		settings.setId("alice");
		settings.setPassword("secret");
		UserBackupXml profile = UserProfileUtil.connectAndLoad();
		assertEquals("alice", profile.getLoginName());
		assertEquals("Docs", UserProfileUtil.getFirstEntry(profile).getName());
		assertTrue(config.profileFile().exists());
		assertEquals("1001=Docs", Files.readString(config.bsListFile().toPath(), StandardCharsets.UTF_8).trim());
		assertEquals("alice", new AppConfig(config.getBaseDir().getPath(), config.getConfigHome().getPath()).getSettings().getId());

		// change password: the profile goes up with the new password under the old one; a refused upload is an error
		profile.setDirectory("newpass");
		assertThrows(IOException.class, () -> UserProfileUtil.changePassword(profile, "wrong"));
		UserProfileUtil.changePassword(profile, "secret");
		settings.setPassword("newpass");
		assertEquals("newpass", UserProfileUtil.connectAndLoad().getLoginKey());

		// forgot password
		UserLoginChecker known = new UserLoginChecker(config, "alice");
		known.checkLogin();
		assertTrue(known.isUserExists());
		UserLoginChecker unknown = new UserLoginChecker(config, "bob");
		unknown.checkLogin();
		assertFalse(unknown.isUserExists());

		// over TLS the server's certificate must chain to the trust store: the stand-in's self-signed one is refused
		settings.setProtocol("https");
		settings.setHost("127.0.0.1:" + server.startHttps(0));
		assertEquals(UIRes.K.getString("CANT_CONNECT"), assertThrows(Exception.class, UserProfileUtil::connectAndLoad).getMessage());
	}
}
