package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The strip at the top of the main window and of the trial registration
 * dialog: "Language:" and the language combo box.
 */
@SuppressWarnings("serial")
public class BannerPanel
	extends JPanel
{
	JLabel languageLabel = new FixedHeightLabel(UIRes.resources.getString("LANGUAGE") + ":");
	JobComboBox languageCombo = new JobComboBox();

	public BannerPanel()
	{
		setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		setOpaque(false);
		add(languageLabel);
		add(languageCombo);

		IconImages.userSettings.addListener(new LanguageLabelUpdater(this));
	}
}
