/*
 * OK/cancel dialog that shows the signed-in user's login name, an optional logon domain, a masked
 * password with a change button and a save-password option, plus editable contact name, email and
 * time zone. layoutButtons builds the three content panels and places their headers in the main
 * panel. bindListeners then attaches the panels to the headers, fills the fields from the current
 * profile and license settings, and disables editing when the custom config locks the profile.
 * performOk reloads the profile, validates the email, stores name, email and time zone in it,
 * sends it, saves the save-password flag locally, and closes.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

public class UserProfilePanel
    extends OkCancelDialog
{
    JPanel mainPanel = new JPanel();

    BorderLayout mainLayout = new BorderLayout(0, 5);

    JPanel passwordPanel = new JPanel();

    GridBagLayout passwordLayout = new GridBagLayout();

    ThemedComponent3 userInfoHeader =
        new ThemedComponent3(UIRes.bundle.getMessage("USER_INFORMATION"));

    StyledLabel loginNameLabel =
        new StyledLabel(UIRes.bundle.getMessage("LOGIN_NAME") + ":");

    StyledLabel loginNameField = new StyledLabel();

    StyledLabel domainLabel =
        new StyledLabel(UIRes.bundle.getMessage("LOGON_DOMAIN") + ":");

    StyledLabel domainField = new StyledLabel();

    StyledLabel passwordLabel =
        new StyledLabel(UIRes.bundle.getMessage("PASSWORD") + ":");

    /**
     * The password itself is not displayed. This label holds a fixed mask.
     */
    StyledLabel passwordMask = new StyledLabel("* * * * * *");

    /**
     * Bound to OpenEditorAction in bindListeners and hidden when the profile is locked.
     */
    ThemedPanel7 changeButton =
        new ThemedPanel7(UIRes.bundle.getMessage("CHANGE"));

    /**
     * Starts checked only when the settings' flag is exactly "Y". performOk writes it back as "Y"
     * or "N".
     */
    ThemedPanel5 savePasswordCheck =
        new ThemedPanel5(UIRes.bundle.getMessage("SAVE_PASSWORD"));

    JPanel contactPanel = new JPanel();

    GridBagLayout contactLayout = new GridBagLayout();

    ThemedComponent3 contactHeader =
        new ThemedComponent3(UIRes.bundle.getMessage("CONTACT"));

    StyledLabel nameLabel =
        new StyledLabel(UIRes.bundle.getMessage("NAME") + ":");

    ThemedPanel2 nameField =
        new ThemedPanel2();

    StyledLabel emailLabel =
        new StyledLabel(UIRes.bundle.getMessage("EMAIL") + ":");

    ThemedPanel2 emailField = new ThemedPanel2();

    JPanel timeZonePanel = new JPanel();

    BorderLayout timeZoneLayout = new BorderLayout();

    ThemedComponent3 timeZoneHeader =
        new ThemedComponent3(UIRes.bundle.getMessage("TIME_ZONE"));

    /**
     * Filled with the zones from DateUtil. performOk stores the toString of the selected item.
     */
    ThemedPanel8 timeZoneCombo =
        new ThemedPanel8();

    public final Dimension getPreferredSize()
    {
        // measure without the current texts so long values do not widen the dialog
        String sName = nameField.getText();
        String sEmail = emailField.getText();

        nameField.setText("");
        emailField.setText("");

        // The real texts are put back right after measuring, with the caret at 0 so the start of a
        // long value stays visible.
        Dimension d = super.getPreferredSize();

        nameField.setText(sName);
        nameField.setCaretPosition(0);

        emailField.setText(sEmail);
        emailField.setCaretPosition(0);

        return d;
    }

    /**
     * Switches every editable control plus OK and Cancel together, so no control can be used while
     * a save is running.
     */
    public final void setInputsEnabled(boolean enabled)
    {
        changeButton.setEnabled(enabled);
        savePasswordCheck.setEnabled(enabled);
        nameField.setEnabled(enabled);
        emailField.setEnabled(enabled);
        timeZoneCombo.setEnabled(enabled);
        okButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);
    }

    protected final void disableInputs()
    {
        setInputsEnabled(false);
        // The wait cursor signals the pending save. enableInputs restores the default cursor.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    protected final void enableInputs()
    {
        setInputsEnabled(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Layout has to come before binding, because bindListeners puts the panels built in
     * layoutButtons into their headers.
     */
    public UserProfilePanel(Frame owner)
    {
        super(owner);

        initDialog();
    }

    private final void initDialog()
    {
        // An exception during setup is only printed, which can leave a partly built dialog.
        try
        {
            layoutButtons();
            bindListeners();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this lays out all three panels. The password panel has rows 0 to 3, with
     * the change button in column 2 of the password row and the save-password box under the value
     * column. The contact panel has name and email rows. The time-zone combo sits at the top of
     * its own panel.
     */
    private final void layoutButtons()
    {
        setTitle(UIRes.bundle.getMessage("USER_PROFILE"));

        passwordPanel.setLayout(passwordLayout);
        passwordPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        passwordPanel.setOpaque(false);

        // Label cells have weightx 0 and value cells weightx 1, so any extra width goes to the
        // values.
        passwordPanel.add(loginNameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                                                 GridBagConstraints.NONE, new Insets(0, 0, 0, 4),
                                                                 0, 0));
        passwordPanel.add(loginNameField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
                                                                 GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
                                                                 0, 0));

        passwordPanel.add(domainLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                                              GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0,
                                                              0));
        passwordPanel.add(domainField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.CENTER,
                                                              GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
                                                              0));

        passwordPanel.add(passwordLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                                                                GridBagConstraints.NONE, new Insets(0, 0, 0, 5),
                                                                0, 0));
        passwordPanel.add(passwordMask, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.CENTER,
                                                               GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
                                                               0));
        passwordPanel.add(changeButton, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.CENTER,
                                                               GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
        passwordPanel.add(savePasswordCheck, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                                                                GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
                                                                0, 0));

        contactPanel.setLayout(contactLayout);
        contactPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        contactPanel.setOpaque(false);

        // A 2-pixel bottom inset separates the name row from the email row.
        contactPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                                           GridBagConstraints.NONE, new Insets(0, 0, 2, 4), 0, 0));
        contactPanel.add(nameField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
                                                           GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));

        contactPanel.add(emailLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                                            GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0,
                                                            0));
        contactPanel.add(emailField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.CENTER,
                                                            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        timeZonePanel.setLayout(timeZoneLayout);
        timeZonePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        timeZonePanel.setOpaque(false);
        timeZonePanel.add(timeZoneCombo, BorderLayout.NORTH);

        mainPanel.setLayout(mainLayout);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.setOpaque(false);

        // Only the headers go into the main panel, at north, center and south. Their content is
        // attached in bindListeners.
        mainPanel.add(userInfoHeader, BorderLayout.NORTH);
        mainPanel.add(contactHeader, BorderLayout.CENTER);
        mainPanel.add(timeZoneHeader, BorderLayout.SOUTH);
    }

    private final void bindListeners()
    {
        userInfoHeader.setContent(passwordPanel);
        contactHeader.setContent(contactPanel);
        timeZoneHeader.setContent(timeZonePanel);

        setCenterComponent(mainPanel);

        // The OK button is relabelled with the SAVE text.
        okButton.setText(UIRes.bundle.getMessage("SAVE"));

        // The time zones are copied into a Vector because DefaultComboBoxModel is built from one.
        Vector zones = new Vector(DateUtil.getTimeZones());

        timeZoneCombo.setModel(new DefaultComboBoxModel(zones));

        changeButton.addActionListener(new OpenEditorAction(this));
        emailField.addKeyListener(new KeyTypedAdapter(this));

        XmlConfig config = IconImages.getLicenseInfo().getCustomConfig();
        AppConfigFile appConfig = IconImages.getLicenseInfo().getSettings();

        // A null settings object, or any flag other than "Y", leaves the box unchecked.
        if (appConfig != null && "Y".equals(appConfig.getSavePassword()))
        {
            savePasswordCheck.setSelected(true);
        }

        UserBackupXml profile = UserProfileUtil.currentProfile();

        // With no current profile the fields stay blank, though the lock check below still
        // applies.
        if (profile != null)
        {
            UserAddress login = UserProfileUtil.loginInfoOf(profile);

            loginNameField.setText(login.getUser());

            // The domain row is shown only when the custom config enables logon domains. Otherwise
            // both the label and the value are hidden.
            if (config != null && config.isLogonDomainEnabled())
            {
                domainField.setText(login.getDomain());
            }
            else
            {
                domainLabel.setVisible(false);
                domainField.setVisible(false);
            }

            ArrayList emails = profile.getTags();

            // Only the first entry of the profile's tags is shown: its description as the name and
            // its display name as the email.
            if (emails != null && emails.size() > 0)
            {
                TimestampedId id = (TimestampedId)emails.get(0);

                nameField.setText(id.getDescription());
                emailField.setText(id.getDisplayName());
            }

            timeZoneCombo.setSelectedItem(profile.getTimeZoneId());
        }

        // A locked profile hides the change button and disables name, email and time zone. The
        // save-password box stays usable.
        if (config != null && config.isProfileLocked())
        {
            changeButton.setVisible(false);
            nameField.setEnabled(false);
            emailField.setEnabled(false);
            timeZoneCombo.setEnabled(false);
        }
    }

    protected final void onCancel()
    {
    }

    /**
     * Each failure below shows a MessageDialog, re-enables the inputs and returns with the dialog
     * still open. Only the full path reaches closeDialog.
     */
    protected final void performOk()
    {
        disableInputs();

        UserBackupXml profile = null;

        try
        {
            // The profile is loaded again here instead of reusing the one read in bindListeners.
            // If loading fails, nothing is changed.
            profile = UserProfileUtil.connectAndLoad();
        }
        catch (Exception e)
        {
            MessageDialog m = new MessageDialog(this, e.getMessage(), 0);

            m.setVisible(true);

            enableInputs();

            return;
        }

        String sEmail = emailField.getText();

        // The email is checked only after the profile has loaded. An invalid address returns focus
        // to the email field.
        if (!InputValidator.isEmailAddress(sEmail))
        {
            MessageDialog m =
                new MessageDialog(this, UIRes.bundle.getMessage("INVALID_EMAIL"), 0);

            m.setVisible(true);

            emailField.requestFocus();
            enableInputs();

            return;
        }

        String sName = nameField.getText();

        profile.setHost(sName); // ALIAS

        // The whole tags list is replaced by a single name/email entry, which matches
        // bindListeners reading only the first one.
        TimestampedId id = new TimestampedId(sName, sEmail);
        ArrayList emails = new ArrayList(1);

        emails.add(id);

        profile.setTags(emails);

        profile.setPassword(timeZoneCombo.getSelectedItem().toString()); // TIMEZONE

        try
        {
            // The profile is sent with its own login key. If this fails, the local save-password
            // setting is not touched.
            UserProfileUtil.changePassword(profile, profile.getLoginKey());
        }
        catch (Exception e)
        {
            MessageDialog m = new MessageDialog(this, e.getMessage(), 0);

            m.setVisible(true);

            enableInputs();

            return;
        }

        AppConfigFile c = IconImages.getLicenseInfo().getSettings();

        if (c != null)
        {
            // The old flag is kept so that a failed save restores the in-memory value. The dialog
            // still closes afterwards.
            String prevFlag = c.getSavePassword();

            if (savePasswordCheck.isSelected())
            {
                c.setSavePassword("Y");
            }
            else
            {
                c.setSavePassword("N");
            }

            try
            {
                c.save();
            }
            catch (IOException e)
            {
                c.setSavePassword(prevFlag);
            }
        }

        closeDialog();
    }
}
