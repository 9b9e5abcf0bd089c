/*
 * A modal dialog lets the user pick one backup set and a target folder, then builds a
 * BackupSetRunner that the caller reads back. The constructor fills the combo box from the active
 * profile and sets a default folder. Browse replaces the folder text with a chosen directory. OK
 * pairs the selected folder name with that folder, stores the runner and hides the dialog. Cancel
 * and window close only hide it, so getCommand stays null until OK has been pressed at least once.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class JSelectBsetToBlockDialog extends JDialog {
    public static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

    private static LanguageBundle messages = AppConfig.getResources();

    JPanel contentPanel = new JPanel();
    JPanel displayPanel = new JPanel();
    JPanel blockSetPanel = new JPanel();
    JComboBox blockCmbBox = new JComboBox();
    JTextField displayTextBox = new JTextField();
    JButton chooseLocationButton = new JButton();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel buttonPanel = new JPanel();
    JPanel innerButtonPanel = new JPanel();
    JButton cancelButton = new JButton();
    JButton okButton = new JButton();
    GridLayout gridLayout2 = new GridLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    TitledBorder titledBorder1 = new TitledBorder("");
    Border border1 = BorderFactory.createLineBorder(SystemColor.controlText, 2);
    GridLayout gridLayout1 = new GridLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    BorderLayout borderLayout6 = new BorderLayout();
    BorderLayout borderLayout7 = new BorderLayout();
    BorderLayout borderLayout8 = new BorderLayout();
    Border border2 = BorderFactory.createEtchedBorder(Color.white,
            new Color(165, 163, 151));
    Border border3 = new TitledBorder(border2, "BackupSet ID");
    Border border4 = BorderFactory
            .createCompoundBorder(border3, BorderFactory
                    .createEmptyBorder(0, 10, 0, 50));
    Border border5 = BorderFactory.createCompoundBorder(titledBorder1,
            BorderFactory.createEmptyBorder(10, 10, 10, 10));
    TitledBorder titledBorder2 = new TitledBorder("");
    Border border6 = BorderFactory.createEtchedBorder(Color.white, new Color(
            165, 163, 151));
    Border border7 = new TitledBorder(border6, "Save Location");
    Border border8 = BorderFactory.createCompoundBorder(border7,
            BorderFactory.createEmptyBorder(10, 10, 10, 10));
    /**
     * Profile whose items fill the combo box; it is also passed to every runner that OK builds.
     */
    AppConfig mainProfile;
    /**
     * Value returned by getCommand; it is set only by OK, so a later Cancel or close leaves an
     * earlier runner in place.
     */
    BackupSetRunner bRunCmd;

    public JSelectBsetToBlockDialog(AppConfig profile) {
        // Any exception during setup is printed and swallowed, so the caller still gets a dialog,
        // possibly with fewer items or missing listeners.
        try {
            initComponents();
            setTitle("BackupSet to BackupBlock");
            mainProfile = profile;
            // Because the dialog is modal, a caller's setVisible(true) blocks until OK, Cancel or
            // close hides it, and the caller can then read getCommand.
            setModal(true);
            setSize(300, 200);
            setVisible(false);
            UserBackupXml userXml = profile.getActiveProfile();
            ArrayList itemList = userXml.getItems();
            for (int i = 0; i < itemList.size(); i++) {
                BackupSet eachBackupSet = (BackupSet) itemList.get(i);
                // The constant is on the left, so a null log path is skipped instead of throwing;
                // only sets whose path is exactly "FILE" and which have at least one include are
                // kept.
                if (!"FILE".equals(eachBackupSet.getLogPath())
                        || eachBackupSet.getIncludes().size() == 0) {
                    // Skip non-file and empty backup sets
                    continue;
                }
                // The combo box shows folder names, and OK later uses the chosen name both as the
                // runner's set identifier and as the output subfolder name.
                blockCmbBox.addItem(eachBackupSet.getFolderName());
            }
            // Default save location; OK uses whatever text the field holds, whether typed or set
            // by Browse.
            displayTextBox.setText("C:\\Temp");

            //Add windows listener
            this.addWindowListener(new JSelectBsetToBlockDialog$1(this));

            // This is a second Cancel listener alongside the adapter added in initComponents, and
            // it is the one that actually hides the dialog.
            cancelButton.addActionListener(new JSelectBsetToBlockDialog$2(this));

            // Must run after setSize because it centres using the current size.
            centerOnScreen();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lays the dialog out as a two-row grid, with the backup-set combo above the save-location
     * field and Browse button, and the OK and Cancel buttons right-aligned along the bottom; it
     * also attaches the handler adapters.
     */
    private final void initComponents() {
        border5 = BorderFactory.createCompoundBorder(titledBorder1,
                BorderFactory.createEmptyBorder(10, 10, 10, 10));
        border8 = BorderFactory.createCompoundBorder(border7,
                BorderFactory.createEmptyBorder(10, 10, 10, 10));
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(165, 163, 151)), "Save Location");
        border4 = BorderFactory.createCompoundBorder(border3,
                BorderFactory.createEmptyBorder(0, 10, 0, 50));
        contentPanel.setLayout(gridLayout1);
        gridLayout1.setColumns(1);
        gridLayout1.setRows(2);
        blockSetPanel.setLayout(borderLayout5);
        displayPanel.setLayout(borderLayout6);
        getContentPane().setLayout(borderLayout7);
        innerButtonPanel.setLayout(borderLayout8);
        okButton.setText("OK");
        okButton.addActionListener(new JSelectBsetToBlockDialog_jbtnOK_actionAdapter(this));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new JSelectBsetToBlockDialog_jbtnCancel_actionAdapter(this));
        chooseLocationButton.setText("Browse");
        chooseLocationButton.addActionListener(new JSelectBsetToBlockDialog_jbtnChooseLocation_actionAdapter(this));
        blockSetPanel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                        new Color(165, 163, 151)), "BackupSet ID"),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        displayPanel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                        new Color(165, 163, 151)), "Save Location"),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        blockCmbBox.addActionListener(new JSelectBsetToBlockDialog_jcmbboxBackupSet_actionAdapter(this));
        // Closing only hides the window, which matches the constructor's close listener, so the
        // dialog object and its fields survive for reuse.
        this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        contentPanel.add(blockSetPanel);
        blockSetPanel.add(blockCmbBox, BorderLayout.CENTER);
        contentPanel.add(displayPanel);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        displayPanel.add(displayTextBox, BorderLayout.CENTER);
        displayPanel.add(chooseLocationButton, BorderLayout.EAST);
        getContentPane().add(innerButtonPanel, BorderLayout.SOUTH);
        innerButtonPanel.add(buttonPanel, BorderLayout.EAST);
        getContentPane().add(contentPanel, BorderLayout.CENTER);
    }

    /**
     * Shared by OK, Cancel and window close; hiding a modal dialog returns control to the code
     * that showed it.
     */
    protected final void hideDialog() {
        this.setVisible(false);
    }

    /**
     * Opens a folder-only chooser with no parent window; if the user cancels the chooser, the
     * current text stays unchanged.
     */
    public final void jbtnChooseLocation_actionPerformed(ActionEvent e) {
        //Choose Save Location
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = chooser.showOpenDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            String saveLoc = file.getAbsolutePath();
            displayTextBox.setText(saveLoc);
        }
    }

    /**
     * The output target is a subfolder named after the selected set under the typed location, e.g.
     * location C:\Temp and set 1234 give C:\Temp\1234; the location is not checked before use.
     */
    public final void jbtnOK_actionPerformed(ActionEvent e) {
        //Get User Selected ID
        String selectedBset = (String) blockCmbBox.getSelectedItem();
        String saveLocation = displayTextBox.getText();
        bRunCmd = new BackupSetRunner(mainProfile, selectedBset, new File(
                saveLocation, selectedBset));
        hideDialog();
    }

    public final void jbtnCancel_actionPerformed(ActionEvent e) {
    }

    public final void jcmbboxBackupSet_actionPerformed(ActionEvent e) {
    }

    /**
     * Returns the runner built by the most recent OK, or null if OK was never pressed.
     */
    public final BackupSetRunner getCommand() {
        return bRunCmd;
    }

    private final void centerOnScreen() {
        Dimension frameSize = this.getSize();
        Dimension screenSize = this.getToolkit().getScreenSize();
        // Example: on a 1920x1080 screen the 300x200 dialog is placed at (810, 440).
        this.setLocation((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
    }
}
