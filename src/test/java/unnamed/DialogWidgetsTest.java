package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Widgets of the log-on and schedule dialogs: the log-on Options keep a saved SOCKS5 proxy through OK
 * (ProxySettingPanel loads it, LogonDialog.collectAndLogon saves the panel), and a ComboBoxComponent
 * leaves its value the room it needs beside the arrow, and the schedule's "Stop on completion" can be chosen
 * again after "Stop after".
 */
class DialogWidgetsTest {

	@TempDir
	File dir;

	@Test
	void aSavedSocks5ProxyIsKeptThroughOk() throws Exception {
		new File(dir, "app").mkdirs();
		AppConfig config = new AppConfig(new File(dir, "app").getPath(), new File(dir, "home").getPath());
		IconImages.setLicenseInfo(config);
		AppConfigFile settings = config.getSettings();
		settings.setSock5Host("127.0.0.1");
		settings.setSock5Port("1080");
		settings.setProxyUsername("puser");

		new ProxySettingPanel(settings).save();
		assertEquals("127.0.0.1", settings.getSock5Host());
		assertEquals("1080", settings.getSock5Port());
		assertEquals("puser", settings.getProxyUsername());
	}

	@Test
	void aComboBoxShowsItsValueBesideTheArrow() {
		ComboBoxComponent box = new ComboBoxComponent();
		box.addItem("22");
		box.setSize(box.getPreferredSize());
		box.doLayout();
		int valueWidth = box.getRenderer().getListCellRendererComponent(new JList(), "22", -1, false, false)
			.getPreferredSize().width;
		assertTrue(box.getComponent(0).getX() >= valueWidth, box.getComponent(0).getBounds() + " " + valueWidth);
	}

	@Test
	void stopOnCompletionCanBeChosenAgainAfterStopAfter() {
		ScheduleDialogPanel panel = new ScheduleDialogPanel(null);
		panel.stopAfterHours.setSelected(true);
		assertTrue(panel.stopOnCompletion.isEnabled());
		assertFalse(panel.stopOnCompletionLabel.isEnabled());
		assertTrue(panel.stopHoursBox.isEnabled());

		panel.stopOnCompletion.setSelected(true);
		assertTrue(panel.stopOnCompletionLabel.isEnabled());
		assertFalse(panel.stopHoursBox.isEnabled());
	}
}
