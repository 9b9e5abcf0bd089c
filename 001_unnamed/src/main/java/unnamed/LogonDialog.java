/*
 * A Swing logon window that collects a login name, an optional domain, a password and a
 * save-password choice, then connects and loads the user's profile before opening the main frame.
 * The constructor calls layoutComponents to build the panel tree, then initialize, which applies
 * branding, attaches listeners and loads saved settings into the fields. When a password is saved,
 * initialize first tries an automatic logon, and the dialog is shown only if that attempt fails.
 * collectAndLogon copies the field values into the shared AppConfigFile userInfo and calls logon.
 * On success logon hides the dialog, opens the main frame and disposes the dialog.
 * setOptionsExpanded decides whether serverPanel, with its language and proxy controls, is part of
 * the layout.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class LogonDialog extends MainFrame
{
	JobComboBox banner = new JobComboBox();
	Color foregroundColor;
	Color accentColor;

	/**
	 * Created in initialize from userInfo; collectAndLogon calls its save, so it must exist before
	 * OK can be handled.
	 */
	ProxySettingPanel profilePanelComponent = null;
	AppConfig session = null;
	AppConfigFile userInfo = null;

	/**
	 * refreshTexts reads this flag to keep the arrow on the correct side of the options button
	 * text.
	 */
	boolean optionsExpanded = false;
	boolean initialized = false;
	/**
	 * Floor used by getPreferredSize: width 300, and height 0, so the height is never raised.
	 */
	final Dimension minimumSize = new Dimension(300, 0);

	FixedHeightLabel loginNameLabel = new FixedHeightLabel(UIRes.K.getString("LOGIN_NAME") + ":");
	ThemedTextField loginNameField = new ThemedTextField();
	FixedHeightLabel domainLabel = new FixedHeightLabel(UIRes.K.getString("LOGON_DOMAIN") + ":");
	ThemedTextField domainField = new ThemedTextField();
	FixedHeightLabel passwordLabel = new FixedHeightLabel(UIRes.K.getString("PASSWORD") + ":");
	ThemedTextField2 passwordField = new ThemedTextField2();
	ThemedComponent savePasswordCheckBox = new ThemedComponent(UIRes.K.getString("SAVE_PASSWORD"));
	FixedHeightLabel forgotPasswordLabel = new FixedHeightLabel(UIRes.K.getString("FORGOT_YOUR_PASSWORD"));
	JPanel forgotPasswordPanel = new JPanel();
	JPanel credentialsPanel = new JPanel();
	JPanel loginPanel = new JPanel();
	JPanel bannerPanel = new JPanel();
	ThemedComponent3 languageCombo = new ThemedComponent3(UIRes.K.getString("LANGUAGE"));
	JPanel serverPanel = new JPanel();
	JPanel contentPanel = new JPanel();
	JPanel rootPanel = new JPanel();
	ThemedPanel okButton = new ThemedPanel(UIRes.K.getString("OK"));
	ThemedPanel cancelButton = new ThemedPanel(UIRes.K.getString("CANCEL"));
	ThemedPanel optionsButton = new ThemedPanel(UIRes.K.getString("OPTIONS"));
	JPanel buttonPanel = new JPanel();

	BorderLayout rootLayout = new BorderLayout();
	BorderLayout contentLayout = new BorderLayout();
	BorderLayout loginLayout = new BorderLayout();
	BorderLayout serverLayout = new BorderLayout();
	BorderLayout bannerLayout = new BorderLayout();
	FlowLayout forgotLayout = new FlowLayout();
	FlowLayout buttonLayout = new FlowLayout();
	GridBagLayout credentialsLayout = new GridBagLayout();

	public LogonDialog()
	{
		// Any exception thrown while building or initializing is printed and swallowed rather than
		// propagated to the caller.
		try
		{
			layoutComponents();
			initialize();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private final void layoutComponents()
	{
		loginNameField.setText("");
		passwordField.setText("");

		credentialsPanel.setLayout(credentialsLayout);
		credentialsPanel.setOpaque(false);
		// Column 0 holds the labels, anchored WEST and not stretched. Column 1 holds the inputs
		// with weightx 1.0 and HORIZONTAL fill, so only the input column absorbs extra width. Rows
		// 0 to 2 are name, domain and password; the first two rows have a 2-pixel bottom gap.
		credentialsPanel.add(
			loginNameLabel,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0d,
				0.0d,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 2, 0),
				0,
				0));
		credentialsPanel.add(
			loginNameField,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				1.0d,
				0.0d,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 4, 2, 0),
				0,
				0));
		credentialsPanel.add(
			domainLabel,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0d,
				0.0d,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 2, 0),
				0,
				0));
		credentialsPanel.add(
			domainField,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				1.0d,
				0.0d,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 4, 2, 0),
				0,
				0));
		credentialsPanel.add(
			passwordLabel,
			new GridBagConstraints(
				0,
				2,
				1,
				1,
				0.0d,
				0.0d,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				0,
				0));
		credentialsPanel.add(
			passwordField,
			new GridBagConstraints(
				1,
				2,
				1,
				1,
				1.0d,
				0.0d,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 4, 0, 0),
				0,
				0));
		// The checkbox sits in column 1 only, lining up with the text fields and leaving column 0
		// of row 3 empty.
		credentialsPanel.add(
			savePasswordCheckBox,
			new GridBagConstraints(
				1,
				3,
				1,
				1,
				1.0d,
				0.0d,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 4, 0, 0),
				0,
				0));

		forgotLayout.setAlignment(FlowLayout.LEFT);
		forgotLayout.setHgap(0);
		forgotLayout.setVgap(0);
		forgotPasswordPanel.setLayout(forgotLayout);
		forgotPasswordPanel.setOpaque(false);
		forgotPasswordPanel.add(forgotPasswordLabel);

		loginLayout.setVgap(5);
		loginPanel.setLayout(loginLayout);
		loginPanel.setOpaque(false);
		loginPanel.add(credentialsPanel, BorderLayout.CENTER);
		loginPanel.add(forgotPasswordPanel, BorderLayout.SOUTH);

		bannerPanel.setLayout(bannerLayout);
		bannerPanel.setOpaque(false);
		bannerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		serverLayout.setVgap(5);
		serverPanel.setLayout(serverLayout);
		serverPanel.setOpaque(false);

		contentLayout.setVgap(5);
		contentPanel.setLayout(contentLayout);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.setOpaque(false);
		// loginPanel in NORTH with serverPanel in CENTER is the expanded arrangement;
		// setOptionsExpanded rebuilds this pairing in both states.
		contentPanel.add(loginPanel, BorderLayout.NORTH);
		contentPanel.add(serverPanel, BorderLayout.CENTER);

		buttonLayout.setAlignment(FlowLayout.RIGHT);
		buttonPanel.setLayout(buttonLayout);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(optionsButton);

		rootPanel.setLayout(rootLayout);
		rootPanel.setOpaque(false);
		rootPanel.add(contentPanel, BorderLayout.CENTER);
		rootPanel.add(buttonPanel, BorderLayout.SOUTH);

		getContentPane().add(rootPanel, BorderLayout.CENTER);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);
	} // end layoutComponents()

	private final void initialize()
	{
		// Theme colours are assigned first; without a brand config, foregroundColor and
		// accentColor stay null.
		applyTheme();
		addListeners();
		credentialsPanel.setBorder(new InsetBorder(this, 0, 0, 6, 0));
		forgotPasswordLabel.setBorder(new ConditionalLineBorder(this, 1, 1, 1, 1));
		buttonPanel.setBorder(new TopLineBorder(this, 1, 5, 0, 5));

		// userInfo obtained here is the object that loadProfile reads and that collectAndLogon and
		// logon write and save.
		session = IconImages.getLicenseInfo();
		userInfo = session.getSettings();

		bannerPanel.add(banner, BorderLayout.CENTER);
		languageCombo.attachPanel(bannerPanel);
		profilePanelComponent = new ProxySettingPanel(userInfo);
		serverPanel.add(profilePanelComponent, BorderLayout.CENTER);

		IconImages.userSettings.addListener(new TickTask(this));

		// The profile is loaded before setOptionsExpanded(false), so the focus choice there sees
		// the stored login name. The collapsed call also removes serverPanel, so the window starts
		// without the options area.
		loadProfile();
		setTitle(UIRes.K.getString("USER_LOGON"));
		setIconImage(IconImages.getTitleLogo());
		setOptionsExpanded(false);

		// Automatic logon runs only when the saved-password flag is "Y", and passes false so no
		// error dialogs appear. On success logon has already disposed the window, so the return
		// skips showing it.
		if (this.userInfo != null && "Y".equals(this.userInfo.getSavePassword()))
		{
			if (logon(false)) return;
		}

		setVisible(true);
	} // end initialize()

	/**
	 * StartupChecks runs every time the dialog is made visible, including the first show from
	 * initialize; hiding, as logon does on success, skips it.
	 */
	public final void setVisible(boolean isVisible)
	{
		if (isVisible)
		{
			StartupChecks.runChecks();
		}
		super.setVisible(isVisible);
	}

	/**
	 * Without a brand config, the method returns before touching any colour or background.
	 */
	private final void applyTheme()
	{
		ThemeParser brandConfig = IconImages.getBrandConfig();
		if (brandConfig == null) return;

		foregroundColor = brandConfig.getBaseSeparator();
		accentColor = brandConfig.getBaseText();
		buttonPanel.setBackground(brandConfig.getBaseCtrlBackground());
		getContentPane().setBackground(brandConfig.getBaseBackground());
	}

	protected final void addListeners()
	{
		okButton.addActionListener(new ButtonActionListener(this));
		cancelButton.addActionListener(new ExitActionListener(this));
		optionsButton.addActionListener(new ToggleListener3(this));
		loginNameField.addKeyListener(new LoginNameKeyListener(this));
		passwordField.addKeyListener(new EnterKeyListener(this));
		forgotPasswordLabel.addMouseListener(new ResetPasswordMouseListener(this));
	}

	/**
	 * Reapplies the localized strings for the title, labels and buttons, and uses optionsExpanded
	 * to choose between "<< text" and "text >>". It then packs, because the new text widths can
	 * change the preferred size.
	 */
	protected final void refreshTexts()
	{
		setTitle(UIRes.K.getString("USER_LOGON"));

		loginNameLabel.setText(UIRes.K.getString("LOGIN_NAME") + ":");
		passwordLabel.setText(UIRes.K.getString("PASSWORD") + ":");
		savePasswordCheckBox.setText(UIRes.K.getString("SAVE_PASSWORD"));
		forgotPasswordLabel.setText(UIRes.K.getString("FORGOT_YOUR_PASSWORD"));

		languageCombo.setLabelText(UIRes.K.getString("LANGUAGE"));
		okButton.setText(UIRes.K.getString("OK"));
		cancelButton.setText(UIRes.K.getString("CANCEL"));

		String optionsText = UIRes.K.getString("OPTIONS");
		if (optionsExpanded)
		{
			optionsButton.setText("<< " + optionsText);
		}
		else
		{
			optionsButton.setText(optionsText + " >>");
		}

		this.pack();
	} // end refreshTexts()

	protected final void loadProfile()
	{
		// Without saved user info, the fields keep their empty text, the domain row stays visible
		// and the language combo is never added to serverPanel.
		if (userInfo == null) return;
		XmlConfig xmlConfig = IconImages.getLicenseInfo().getCustomConfig();
		// The stored id is split into user and domain parts; this mirrors collectAndLogon, which
		// joins them with "@".
		UserAddress userAddress = new UserAddress(userInfo.getId());

		loginNameField.setText(userAddress.getUser());

		// The domain row is shown only when a custom config exists and enables the logon domain.
		// Otherwise it is hidden, and collectAndLogon checks that visibility before appending a
		// domain.
		if (xmlConfig != null && xmlConfig.isLogonDomainEnabled())
		{
			domainField.setText(userAddress.getDomain());
		}
		else
		{
			domainLabel.setVisible(false);
			domainField.setVisible(false);
		}

		String password = userInfo.getPassword();

		// The saved password is put back into the field only when the flag is "Y"; any other value
		// clears both the checkbox and the field.
		if ("Y".equals(userInfo.getSavePassword()))
		{
			savePasswordCheckBox.setSelected(true);
			passwordField.setText(password);
		}
		else
		{
			savePasswordCheckBox.setSelected(false);
			passwordField.setText("");
		}

		// The language combo goes above the proxy panel, which initialize placed in CENTER. It is
		// hidden when the custom config sets isFlagC.
		serverPanel.add(languageCombo, BorderLayout.NORTH);

		if (xmlConfig != null && xmlConfig.isFlagC())
		{
			languageCombo.setVisible(false);
		}
	} // end loadProfile()

	/**
	 * When expanded, loginPanel and serverPanel are put back in NORTH and CENTER. When collapsed,
	 * serverPanel is removed and loginPanel moves to CENTER to fill the space. pack then resizes
	 * the window to fit. Focus goes to the password field when a non-blank login name is already
	 * present, otherwise to the login name field.
	 */
	protected final void setOptionsExpanded(boolean isExpanded)
	{
		this.optionsExpanded = isExpanded;

		String optionsText = UIRes.K.getString("OPTIONS");
		if (isExpanded)
		{
			optionsButton.setText("<< " + optionsText);
			contentPanel.add(loginPanel, BorderLayout.NORTH);
			contentPanel.add(serverPanel, BorderLayout.CENTER);
		}
		else
		{
			optionsButton.setText(optionsText + " >>");
			contentPanel.remove(serverPanel);
			contentPanel.add(loginPanel, BorderLayout.CENTER);
		}

		this.pack();

		if (!"".equals(loginNameField.getText().trim()))
		{
			passwordField.requestFocus();
		}
		else
		{
			loginNameField.requestFocus();
		}
	}

	/**
	 * This method and enableControls bracket the connection in logon, blocking repeated clicks and
	 * showing a wait cursor meanwhile.
	 */
	protected final void disableControls()
	{
		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
		optionsButton.setEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	protected final void enableControls()
	{
		okButton.setEnabled(true);
		cancelButton.setEnabled(true);
		optionsButton.setEnabled(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Raises the preferred width to at least 300; for example, a preferred size of 250x180 becomes
	 * 300x180. The height is never changed because the minimum height is 0. pack uses this result.
	 */
	public final Dimension getPreferredSize()
	{
		Dimension dimension = super.getPreferredSize();
		if (dimension == null) return dimension;

		int windowWidth = dimension.width;
		if (minimumSize.width > dimension.width) windowWidth = minimumSize.width;
		int windowHeight = dimension.height;
		if (minimumSize.height > dimension.height) windowHeight = minimumSize.height;
		return new Dimension(windowWidth, windowHeight);
	}

	protected final void collectAndLogon()
	{
		// Proxy panel values are saved before the credentials are collected and logon runs.
		profilePanelComponent.save();

		String userName = loginNameField.getText().trim();
		// A domain is appended only when the domain row is visible and not blank; for example,
		// "alice" and "corp" give "alice@corp".
		if (domainField.isVisible())
		{
			String domain = domainField.getText().trim();
			if (!"".equals(domain))
			{
				userName = userName + "@" + domain;
			}
		}
		userInfo.setId(userName);

		// The password is trimmed, so leading and trailing spaces are not stored.
		String password = String.valueOf(passwordField.getPassword()).trim();
		userInfo.setPassword(password);

		if (savePasswordCheckBox.isSelected())
		{
			userInfo.setSavePassword("Y");
		}
		else
		{
			userInfo.setSavePassword("N");
		}

		// The language is stored only when UIRes reports a non-null, non-empty key.
		String languageKey = UIRes.getLanguage();
		if (languageKey != null && !"".equals(languageKey))
		{
			userInfo.setLanguage(languageKey);
		}

		logon(true);
	}

	/**
	 *
	 * Authenticate the user
	 *
	 * @param showLoginError whether an error dialog is shown on failure,
	 * e.g. false when the saved user is logged on automatically at startup
	 *
	 * @return TRUE if authentication successful, otherwise FALSE
	 */
	protected final boolean logon(boolean showLoginError)
	{
		// Assigned only inside the try; every failure returns from the catch, so the profile is
		// set when the code after finally runs.
		UserBackupXml useProfile;
		try
		{
			disableControls();

			useProfile = UserProfileUtil.connectAndLoad();
		}
		catch (Exception e)
		{
			if (showLoginError)
			{
				new MessageDialog(this, e.getMessage(), 0).setVisible(true);
			}
			return false;
		}
		finally
		{
			// The finally block re-enables the buttons on every path, including before the success
			// path disposes the window.
			enableControls();
		}

		String accountId = userInfo.getId();
		// Success requires the stored id to equal the profile's login name exactly, and neither
		// the login name nor the status may be "USER-REMOVED".
		if (accountId.equals(useProfile.getLoginName()) && (!"USER-REMOVED".equals(useProfile.getLoginName()) && !"USER-REMOVED".equals(useProfile.getStatus())))
		{
			try
			{
				// A failed save is reported only when showLoginError is true, and logon still
				// proceeds to open the main frame.
				userInfo.save();
			}
			catch (IOException e)
			{
				if (showLoginError)
				{
					new MessageDialog(this, e.getMessage(), 0).setVisible(true);
				}
			}

			// When the stored password has this shape, a ChangePasswordDialog is shown before the
			// main frame opens.
			String password = userInfo.getPassword();
			// password looks like a Base64-encoded 16-byte value
			if (password.length() == 24 && password.endsWith("==") && ByteUtil.decodeBase64(password).length == 16)
			{
				(new ChangePasswordDialog(this, true)).setVisible(true);
			}
			// Hides the dialog, opens the main frame and releases the window; returning true lets
			// initialize skip showing the dialog.
			setVisible(false);
			MainFrame2.showMainFrame();
			dispose();
			return true;
		}
		else
		{
			if (showLoginError)
			{
				new MessageDialog(
					this,
					UIRes.K.formatString("ACCOUNT_NOT_EXISTS", accountId),
					0)
					.setVisible(true);
			}
			return false;
		}
	} // end logon(boolean)
}
