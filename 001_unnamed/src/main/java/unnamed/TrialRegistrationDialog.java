/*
 * Drives a three-page registration wizard inside one frame. Page 0 shows connection settings, page
 * 1 asks whether the user already has an account, and page 2 collects login name, optional logon
 * domain, password, confirmation and email. The step field records the page, and goNext() and
 * goBack() swap the content panel's single child, adjust the buttons and repack. A failed
 * connection check, or choosing user logon, hands off to LogonDialog and disposes this frame.
 * Submitting validates the fields, creates a trial account, and stores the credentials in the
 * shared profile, which is loaded and saved before the main frame is shown.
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
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class TrialRegistrationDialog extends MainFrame
{
    /**
     * Set from the brand configuration's separator color in applyTheme(); stays null when there is
     * no brand configuration.
     */
    Color panelColor;

    BannerPanel banner = new BannerPanel();
    /**
     * Built in initialize() from the profile; it is the page 0 content and goBack() puts it back.
     */
    ProxySettingPanel connectPage = null;
    
    // current wizard page: 0 = connection settings, 1 = logon choice, 2 = registration form
    int step = 0;
        
    /**
     * Fixed preferred size for the root panel, so each pack() after a page swap yields the same
     * frame size whatever the page's own preferred size.
     */
    final Dimension preferredSize2 = new Dimension(330, 267);
        
    // single shared instance, see showTrialRegistration()
    static TrialRegistrationDialog instance = null;
    
    ThemedPanel cancelButton = new ThemedPanel(UIRes.K.getString("CANCEL"));
    ThemedPanel nextButton = new ThemedPanel(UIRes.K.getString("NEXT"));
    ThemedPanel previousButton = new ThemedPanel(UIRes.K.getString("PREVIOUS"));

    JPanel contentPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JPanel rootPanel = new JPanel();

    BorderLayout rootLayout = new BorderLayout();
    BorderLayout contentLayout = new BorderLayout();
    FlowLayout buttonLayout = new FlowLayout();

    StyledRadioButton userLogonRadio = new StyledRadioButton(UIRes.K.getString("USER_LOGON"));  
    StyledRadioButton trialRadio = new StyledRadioButton(UIRes.K.getString("TRIAL_REGISTRATION"));
    ButtonGroup radioGroup = new ButtonGroup();

    JPanel radioPanel = new JPanel();
    JPanel loginChoicePanel = new JPanel();
    ThemedComponent3 alreadyUserSection = new ThemedComponent3(UIRes.K.getString("ALREADY_A_USER_QUESTION"));
    BorderLayout radioLayout = new BorderLayout();

    GridLayout radioGridLayout = new GridLayout();

    StyledLabel loginNameLabel = new StyledLabel(UIRes.K.getString("LOGIN_NAME") + ":"); 
    ThemedPanel2 loginNameField = new ThemedPanel2();
    StyledLabel domainLabel = new StyledLabel(UIRes.K.getString("LOGON_DOMAIN") + ":"); 
    ThemedPanel2 domainField = new ThemedPanel2();
    StyledLabel passwordLabel = new StyledLabel(UIRes.K.getString("PASSWORD") + ":");
    ThemedTextEditor passwordField = new ThemedTextEditor();
    StyledLabel confirmPasswordLabel = new StyledLabel(UIRes.K.getString("CONFIRM_PASSWORD") + ":");
    ThemedTextEditor confirmPasswordField = new ThemedTextEditor();
    JPanel accountPanel = new JPanel();
    ThemedComponent3 userInfoSection = new ThemedComponent3(UIRes.K.getString("USER_INFORMATION"));
    StyledLabel emailLabel = new StyledLabel(UIRes.K.getString("EMAIL") + ":");
    ThemedPanel2 emailField = new ThemedPanel2();
    JPanel contactPanel = new JPanel();
    ThemedComponent3 contactSection = new ThemedComponent3(UIRes.K.getString("CONTACT"));
    FixedHeightLabel requiredNoteLabel = new FixedHeightLabel("*" + UIRes.K.getString("ALL_FIELDS_ARE_REQUIRED"));
    JPanel infoPanel = new JPanel();  
    GridBagLayout accountLayout = new GridBagLayout();
    GridBagLayout contactLayout = new GridBagLayout();
    BorderLayout infoLayout = new BorderLayout();

    /**
     * Settings taken from the license info in initialize(); when null, checkConnection() returns
     * false and the wizard falls back to LogonDialog.
     */
    AppConfigFile profile = null;
    
    public TrialRegistrationDialog()
    {
        super();

        // Any exception while building is printed and swallowed, so construction still returns a
        // frame that may be only partly set up.
        try
        {
            buildLayout();
            initialize();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates every page's panels up front; initialize() then puts these panels into their section
     * wrappers and the first page into the content panel.
     */
    private final void buildLayout()
    {
        this.banner.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 5));

        this.contentPanel.setLayout(this.contentLayout);
        this.contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.contentPanel.setOpaque(false);

        this.userLogonRadio.setBorder(null);
        this.userLogonRadio.setOpaque(false);

        this.trialRadio.setBorder(null);
        this.trialRadio.setOpaque(false);

        this.radioGridLayout.setColumns(1);
        // Zero rows with one column lets GridLayout add rows as needed, so the two radio buttons
        // stack vertically.
        this.radioGridLayout.setRows(0);
        this.radioGridLayout.setVgap(2);

        this.radioPanel.setLayout(radioGridLayout);
        this.radioPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.radioPanel.setOpaque(false);
        this.radioPanel.add(userLogonRadio);
        this.radioPanel.add(trialRadio);

        this.loginChoicePanel.setLayout(this.radioLayout);
        this.loginChoicePanel.setOpaque(false);
        this.loginChoicePanel.add(this.radioPanel, BorderLayout.NORTH);

        this.accountPanel.setLayout(this.accountLayout);
        this.accountPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.accountPanel.setOpaque(false);
        // Labels sit in column 0 with no fill, while fields sit in column 1 with weightx 1 and
        // horizontal fill, so the fields take up all extra width; rows 0 to 3 hold name, domain,
        // password and confirmation.
        this.accountPanel.add(loginNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 2),
                0, 0));

        this.accountPanel.add(loginNameField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 4, 2, 0), 0, 0));
        this.accountPanel.add(domainLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 2),
                0, 0));
        this.accountPanel.add(domainField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 4, 2, 0), 0, 0));
        this.accountPanel.add(passwordLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 2),
                0, 0));

        this.accountPanel.add(passwordField, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 4, 2, 0), 0, 0));

        // The last row has a zero bottom inset, while the rows above it use 2.
        this.accountPanel.add(confirmPasswordLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D,
                0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 2), 0, 0));

        this.accountPanel.add(confirmPasswordField, new GridBagConstraints(1, 3, 1, 1, 1.0D,
                0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 4, 0, 0), 0, 0));

        this.contactPanel.setLayout(this.contactLayout);
        this.contactPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.contactPanel.setOpaque(false);
        this.contactPanel.add(emailLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 2),
                0, 0));
        this.contactPanel.add(emailField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0,
                        0), 0, 0));

        this.infoLayout.setVgap(5);

        this.infoPanel.setLayout(this.infoLayout);
        this.infoPanel.setOpaque(false);
        this.infoPanel.add(this.userInfoSection, BorderLayout.NORTH);
        this.infoPanel.add(this.contactSection, BorderLayout.CENTER);
        this.infoPanel.add(this.requiredNoteLabel, BorderLayout.SOUTH);

        this.buttonLayout.setAlignment(FlowLayout.RIGHT);
        this.buttonPanel.setLayout(this.buttonLayout);
        this.buttonPanel.add(previousButton);
        this.buttonPanel.add(nextButton);
        this.buttonPanel.add(cancelButton);

        this.rootPanel.setLayout(this.rootLayout);
        this.rootPanel.setOpaque(false);
        this.rootPanel.add(this.banner, BorderLayout.NORTH);
        this.rootPanel.add(this.contentPanel, BorderLayout.CENTER);
        this.rootPanel.add(this.buttonPanel, BorderLayout.SOUTH);

        // 2 is DISPOSE_ON_CLOSE, so closing the window disposes this frame.
        setDefaultCloseOperation(2);
        getContentPane().add(this.rootPanel, BorderLayout.CENTER);
    }

    private final void initialize()
    {
        applyTheme();
        addListeners();

        // The group makes the two choices exclusive; user logon starts selected, so on page 1 Next
        // leads to LogonDialog unless trial registration is picked.
        this.radioGroup.add(userLogonRadio);
        this.radioGroup.add(trialRadio);
        this.userLogonRadio.setSelected(true);
        
        this.buttonPanel.setBorder(new TopLineBorder4(this, 1, 5, 0, 5));

        IconImages.userSettings.addListener(new ThemeListener(this));

        this.profile = IconImages.getLicenseInfo().getSettings();

        // Shares the same profile object, which checkConnection() saves through this page before
        // it checks.
        this.connectPage = new ProxySettingPanel(profile);

        // The section wrappers get their bodies here: alreadyUserSection becomes the page 1
        // component, and infoPanel, built in buildLayout, groups the other two sections for page
        // 2.
        this.alreadyUserSection.setContentPanel(this.loginChoicePanel);
        this.userInfoSection.setContentPanel(this.accountPanel);
        this.contactSection.setContentPanel(this.contactPanel);

        // The wizard starts on page 0, which has no back target, so Previous is hidden.
        this.contentPanel.add(this.connectPage, java.awt.BorderLayout.CENTER);
        this.step = 0;
        this.previousButton.setVisible(false);

        this.rootPanel.setPreferredSize(this.preferredSize2);
        
        setTitle(UIRes.K.getString("TRIAL_REGISTRATION"));
        setIconImage(IconImages.getTitleLogo());
        setResizable(false);
        
        XmlConfig config = IconImages.getLicenseInfo().getCustomConfig();

        // hide the logon domain fields unless the configuration enables them
        if (config == null || !config.isLogonDomainEnabled())
        {
            // With the domain field hidden, submitRegistration() ignores any text in it because it
            // checks isVisible() before appending.
            this.domainLabel.setVisible(false);
            this.domainField.setVisible(false);
        }
    }

    /**
     * When there is no brand configuration, the Swing default colors are kept.
     */
    private final void applyTheme()
    {
        ThemeParser brandConfig = IconImages.getBrandConfig();
      
        if (brandConfig == null)
        {
            return;
        }
      
        this.panelColor = brandConfig.getBaseSeparator();
        this.buttonPanel.setBackground(brandConfig.getBaseCtrlBackground());
        this.getContentPane().setBackground(brandConfig.getBaseBackground());
    }

    protected final void addListeners()
    {
        this.cancelButton.addActionListener(new ExitAction(this));
        this.nextButton.addActionListener(new ClickHandler(this));
        this.previousButton.addActionListener(new TriggerListener(this));
    }


    /**
     * Re-reads the localized strings. The Next button shows Submit only on page 2, matching the
     * text goNext() sets when it enters that page.
     */
    protected final void refreshTexts()
    {
        setTitle(UIRes.K.getString("TRIAL_REGISTRATION"));
        this.cancelButton.setText(UIRes.K.getString("CANCEL"));
        this.previousButton.setText(UIRes.K.getString("PREVIOUS"));

        this.userLogonRadio.setText(UIRes.K.getString("USER_LOGON"));
        this.trialRadio.setText(UIRes.K.getString("TRIAL_REGISTRATION"));
        this.alreadyUserSection.setTitleText(UIRes.K.getString("ALREADY_A_USER_QUESTION"));
        this.loginNameLabel.setText(UIRes.K.getString("LOGIN_NAME") + ":");
        
        this.passwordLabel.setText(UIRes.K.getString("PASSWORD") + ":");
 
        this.confirmPasswordLabel.setText(UIRes.K.getString("CONFIRM_PASSWORD") + ":");
        this.userInfoSection.setTitleText(UIRes.K.getString("USER_INFORMATION"));
        this.emailLabel.setText(UIRes.K.getString("EMAIL") + ":");
        this.contactSection.setTitleText(UIRes.K.getString("CONTACT"));
        this.requiredNoteLabel.setText("*" +UIRes.K.getString("ALL_FIELDS_ARE_REQUIRED"));

        if(step == 2)
            this.nextButton.setText(UIRes.K.getString("SUBMIT"));
        else
            this.nextButton.setText(UIRes.K.getString("NEXT"));
    }

    /**
     * Saves the connection page's settings first and then returns the ConnectionChecker's
     * connected state; an IOException from either step goes to the caller, whose catch shows it in
     * a message dialog.
     */
    protected final boolean checkConnection()
        throws IOException
    {
        if (profile == null)
        {
            return false;
        }
        
        this.connectPage.save();

        ConnectionChecker checker = new ConnectionChecker(IconImages.getLicenseInfo());
        checker.check();

        if (checker.isConnected())
        {
            return true;
        }

        return false;
    }


    /**
     * Each field is trimmed and written back, so the dialog shows exactly what is validated and
     * sent. Checks run in this order: empty login name, password shorter than 6, empty email,
     * login name format, password match, email format. The first failure shows a message and
     * returns, and the first three checks also focus the offending field. For example, the
     * password "  abc12 " trims to "abc12", whose length of 5 fails the second check.
     */
    protected final void submitRegistration()
    {
        String trimmedLoginName = this.loginNameField.getText().trim();
        this.loginNameField.setText(trimmedLoginName);
        
        String trimmedDomain = this.domainField.getText().trim();
        this.domainField.setText(trimmedDomain);

        String trimmedPassword = new String(this.passwordField.getPassword()).trim();
        this.passwordField.setText(trimmedPassword);
        String trimmedConfirmPassword = new String(this.confirmPasswordField.getPassword()).trim();
        this.confirmPasswordField.setText(trimmedConfirmPassword);

        String timeZoneStr = DateUtil.formatTimeZone(TimeZone.getDefault());

        // The company sent with the account is the bare login name, taken before any domain is
        // appended.
        String company = trimmedLoginName;
        
        String trimmedEmail = this.emailField.getText().trim();
        this.emailField.setText(trimmedEmail);

        String language = profile.getLanguage();

        if ("".equals(trimmedLoginName))
        {
            String errMsg = UIRes.K.getString("LOGIN_NAME_CANNOT_BE_EMPTY");
            MessageDialog dlg = new MessageDialog(this, errMsg, 0);
            dlg.setVisible(true);
            this.loginNameField.requestFocus();
            return;
        }
        
        // Only the trimmed length counts, so surrounding spaces never help a password reach 6
        // characters.
        if (trimmedPassword.length() < 6)
        {
            String errMsg = UIRes.K.getString("PASSWORD_REQUIREMENT_NOT_FULFIL_MSG");
            MessageDialog dlg = new MessageDialog(this, errMsg, 0);
            dlg.setVisible(true);
            this.passwordField.requestFocus();
            return;
        }
        
        if ("".equals(trimmedEmail))
        {
            String errMsg = UIRes.K.getString("EMAIL_CANNOT_BE_EMPTY");
            MessageDialog dlg = new MessageDialog(this, errMsg, 0);
            dlg.setVisible(true);
            this.emailField.requestFocus();
            return;
        }

        if (!InputValidator.isValidName(trimmedLoginName))
        {
            String errMsg = UIRes.K.getString("INVALID_LOGIN_NAME");
            MessageDialog dlg = new MessageDialog(this, errMsg, 0);
            dlg.setVisible(true);
            return;
        }

        if (!trimmedPassword.equals(trimmedConfirmPassword))
        {
            String errMsg = UIRes.K.getString("PASSWORD_NOT_MATCH");
            MessageDialog dlg = new MessageDialog(this, errMsg, 0);
            dlg.setVisible(true);
            return;
        }

        if(!InputValidator.isEmailAddress(trimmedEmail))
        {
            String errMsg = UIRes.K.getString("INVALID_EMAIL");
            MessageDialog dlg = new MessageDialog(this, errMsg, 0);
            dlg.setVisible(true);
            return;
        }

        // append the logon domain to the login name when one is given
        if (this.domainField.isVisible() && !"".equals(trimmedDomain))
        {
            // Runs after validation, so isValidName() saw only the bare name; "jdoe" with domain
            // "corp" is sent as "jdoe@corp".
            trimmedLoginName = trimmedLoginName + "@" + trimmedDomain;
        }
        
        try
        {
            // Buttons are disabled around the account creation call, and the finally block
            // re-enables them after both success and failure.
            disableButtons();
            
            TrialAccountCreator trialAccountCreator = new TrialAccountCreator(IconImages.getLicenseInfo(), trimmedLoginName, trimmedPassword, timeZoneStr, company, trimmedEmail, language);
            trialAccountCreator.createTrialAccount();
        }
        catch(Exception e)
        {
            // On failure the wizard stays on page 2 with the entered values kept.
            String errMsg = e.getMessage();
            MessageDialog dlg = new MessageDialog(this, errMsg, 0);
            dlg.setVisible(true);
            return;
        }
        finally
        {
            enableButtons();
        }
        
        // store the new account's credentials in the profile
        profile.setId(trimmedLoginName);
        profile.setPassword(trimmedPassword);
        // "Y" is stored as the save-password flag alongside the new credentials.
        profile.setSavePassword("Y");

        try
        {
            // If loading fails, the profile object keeps the new credentials in memory, but
            // profile.save() is not reached.
            UserProfileUtil.connectAndLoad();
        }
        catch (Exception e)
        {
            MessageDialog dlg = new MessageDialog(this, e.getMessage(), 0);
            dlg.setVisible(true);
            return;
        }
        
        try 
        {
          profile.save();
        } 
        catch (IOException e) 
        {
          MessageDialog dlg = new MessageDialog(this, e.getMessage(), 0);  
          dlg.setVisible(true);  
          return;
        }
        
        // Hidden and then disposed only after the profile has been saved and the main frame
        // requested.
        this.setVisible(false);
        MainFrame2.showMainFrame();
        
        dispose();
    }

    protected final void disableButtons()
    {
        this.cancelButton.setEnabled(false);
        this.nextButton.setEnabled(false);
        this.previousButton.setEnabled(false);
        // 3 is Cursor.WAIT_CURSOR; enableButtons() restores 0, DEFAULT_CURSOR.
        setCursor(Cursor.getPredefinedCursor(3));
    }

    protected final void enableButtons()
    {
        this.cancelButton.setEnabled(true);
        this.nextButton.setEnabled(true);
        this.previousButton.setEnabled(true);
        setCursor(Cursor.getPredefinedCursor(0));
    }

    /**
     * Moves the wizard on from the current step: 0 goes to 1 after a connection check, 1 goes to
     * LogonDialog or page 2 depending on the radio choice, and 2 submits.
     */
    protected final void goNext()
    {
        if (step == 0)
        {
            try
            {
                disableButtons();

                // When the connection check fails, the wizard does not go on to page 1; it closes
                // and opens LogonDialog instead.
                if (checkConnection()) 
                {
                  this.contentPanel.removeAll();                
                  this.contentPanel.add(alreadyUserSection, java.awt.BorderLayout.CENTER);
                  step = 1;
                  previousButton.setVisible(true);
                  // Refreshes the swapped child, then repacks; the fixed root size keeps the frame
                  // dimensions unchanged.
                  this.contentPanel.updateUI();
                  pack();
                } 
                else 
                {
                  this.setVisible(false);
                  new LogonDialog();
                  this.dispose();
                }
            }
            catch (Exception e)
            {
                MessageDialog dlg = new MessageDialog(this, e.getMessage(), 0);
                dlg.setVisible(true);
            }
            finally
            {
              // Runs even after the frame has been disposed in the failure branch.
              enableButtons();
            }

        }
        else if (step == 1)
        {
            if (this.userLogonRadio.isSelected())
            {
                setVisible(false);
                new LogonDialog();
                dispose();
            }
            else
            {
                contentPanel.removeAll();
                contentPanel.add(infoPanel, java.awt.BorderLayout.CENTER);
                step = 2;
                this.nextButton.setText(UIRes.K.getString("SUBMIT"));
                // Previous is hidden on page 2, so goBack() only ever needs to handle step 1.
                this.previousButton.setVisible(false);
                this.contentPanel.updateUI();
                pack();
            }
        }
        else if (step == 2)
        {
            submitRegistration();
        }

    }

    /**
     * Only page 1 has a back target; steps 0 and 2 do nothing.
     */
    protected final void goBack()
    {
        if (step == 1)
        {
            this.contentPanel.removeAll();
            this.contentPanel.add(this.connectPage, java.awt.BorderLayout.CENTER);
            step = 0;
            this.previousButton.setVisible(false);
            this.contentPanel.updateUI();
            pack();
        }
    }
    
    // shows the single instance, creating it and skipping to the logon choice page when the connection check succeeds
    public static final void showTrialRegistration()
    {
        // Later calls only show the existing frame again, without repeating the connection check
        // or resetting the step.
        if(instance != null)
        {
            instance.setVisible(true);
            return;
        }
        
        instance = new TrialRegistrationDialog();
    
        // Repeats goNext()'s step 0 transition inline, so when the check succeeds the wizard opens
        // directly on page 1.
        try
        {
            if (!instance.checkConnection()) 
            {
              instance.setVisible(false);
              new LogonDialog();
              instance.dispose();
              return;
            }
            
            instance.contentPanel.removeAll();                
            instance.contentPanel.add(instance.alreadyUserSection, java.awt.BorderLayout.CENTER);
            instance.step = 1;
            instance.previousButton.setVisible(true);
            instance.contentPanel.updateUI();
            instance.pack();
        }
        catch(Exception e)
        {
        }
        
        // Reached after success and after a swallowed exception, which leaves page 0 showing; the
        // LogonDialog hand-off returns before this line.
        instance.setVisible(true);
        
        // Runs only on first creation, and only when the dialog has not been handed off to
        // LogonDialog.
        StartupChecks.runChecks();
    }
}
