package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.ixdaria.acb.ui.UIRes;
import com.ixdaria.afc.lotus.LotusRes;
import com.ixdaria.afc.microsoft.MSExchangeBackupEvent;

class MessagesTest {

	@Test
	void otherLanguageFallsBackToEnglish() {
		// LotusRes_de has the "not installed" texts but not the notes.ini one
		LotusRes german = new LotusRes(Locale.GERMAN);
		assertEquals("Lotus Notes Version 5.0 oder h\u00f6her ist auf diesem Computer nicht installiert!",
				german.getString(LotusRes.notesNotInstalledKey));
		assertEquals("Invalid notes.ini, path=''{0}''", german.getString(LotusRes.invalidIniPathKey));

		// the GUI in a language that has no texts shows the English ones
		UIRes.setCurrentLanguage("fr");
		try {
			assertEquals("fr", UIRes.getCurrentLanguage());
			assertEquals("Save password", UIRes.K.getString("SAVE_PASSWORD"));
		} finally {
			UIRes.setCurrentLanguage("en");
		}
	}

	@Test
	void formatString1PutsTheArgumentInTheText() {
		assertEquals("Invalid notes.ini, path='/opt/notes/notes.ini'",
				new LotusRes(Locale.GERMAN).formatString1(LotusRes.invalidIniPathKey, "/opt/notes/notes.ini"));

		// the Exchange backup reports each server it starts with
		final List<Object> lines = new ArrayList<Object>();
		MSExchangeBackupEvent event = new MSExchangeBackupEvent();
		event.addListener(new MSExchangeBackupEvent.Listener() {
			public void doInfo(PayloadEvent e) { lines.add(e.getPayload()); }
			public void doWarn(PayloadEvent e) { }
			public void doError(PayloadEvent e) { }
		});
		event.fireStartBackupServerEvent("MAIL1");
		assertEquals("[Start] Exchange Server - \"MAIL1\"", lines.get(0));
	}
}
