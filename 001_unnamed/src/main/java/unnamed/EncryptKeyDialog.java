/*
 * Builds a dialog that asks for an encryption key and records the user's choice in a
 * SelectionState. The constructor lays out the instruction and password field, then moves the
 * inherited OK and Cancel buttons into a right-aligned group beside a skip button. performCancel,
 * performOk and skip set the result index to 0, 1 or 2 and hide the dialog. requestKey reads the
 * result right after setVisible(true) returns, so it only gets the user's choice if that call
 * blocks until the dialog is hidden.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class EncryptKeyDialog extends OkCancelDialog
{

    /**
     * Result for this dialog only. index is 0 for cancel, 1 for OK (the key is then in text) and 2
     * for skip.
     */
    protected SelectionState keyResult = new SelectionState(this);

    // ui
    JPanel panel = new JPanel();
    GridBagLayout gridLayout = new GridBagLayout();
    FixedHeightLabel instructionLabel = new FixedHeightLabel("" + UIRes.K.getString("ENCRYPTKEY_REQUEST_INSTRUCTION") + ":");

    ThemedTextField2 passwordField = new ThemedTextField2();

    BorderLayout borderLayout = new BorderLayout();

    JPanel optionsPanel = new JPanel();
    BorderLayout optionsLayout = new BorderLayout(5,0);

    JPanel buttonsPanel = new JPanel();

    /**
     * Right-aligned with 5 px horizontal gaps. It holds OK and Cancel once bindListeners moves
     * them here.
     */
    FlowLayout buttonsLayout = new FlowLayout(FlowLayout.RIGHT, 5, 0);

    protected ThemedPanel skipButton = new ThemedPanel(UIRes.K.getString("SKIP_FILE"));



    protected EncryptKeyDialog(Dialog owner) {
        super(owner);

        initDialog();
    }

    private final void initDialog()
    {
        // Exceptions are printed and swallowed, so construction always completes, even if the
        // layout is only partly built.
        try{
            layoutButtons();
            bindListeners();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private final void layoutButtons()
    {
        panel.setLayout(gridLayout);
        buttonsPanel.setLayout(buttonsLayout);
        panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        panel.setOpaque(false);
        setTitle(UIRes.K.getString("ENCRYPTING_KEY"));
        optionsPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,0));
        optionsPanel.setOpaque(false);
        optionsPanel.setLayout(optionsLayout);
        buttonsPanel.setOpaque(false);


        // Row 0: the instruction stretches horizontally but gets no extra height (weighty 0.0).
        panel.add(instructionLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                           GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                           new Insets(0, 0, 0, 0), 0, 0));
        // Row 1: weighty 1.0 gives the field all spare vertical space, and NORTH anchoring keeps
        // it at the top, 5 px below the label.
        panel.add(passwordField, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                                        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                                        new Insets(5, 0, 0, 0), 0, 0));
                                                        
        // Skip sits on the left, and the OK/Cancel group fills the rest, where FlowLayout.RIGHT
        // pushes the buttons to the right edge.
        optionsPanel.add(skipButton, BorderLayout.WEST);                                           
        optionsPanel.add(buttonsPanel, BorderLayout.CENTER);                                            
    }

    private final void bindListeners() {

        // content
        setCenterComponent(panel);

        // listeners

        skipButton.addActionListener(new RefreshListener(this));

        // The inherited OK and Cancel buttons move into buttonsPanel, and buttonPanel switches to
        // BorderLayout so optionsPanel can fill its center.
        buttonPanel.remove(okButton);
        buttonPanel.remove(cancelButton);
        buttonPanel.setLayout(borderLayout);
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);
        buttonPanel.add(optionsPanel, BorderLayout.CENTER);

    }


    /** perform cancel */
    protected final void performCancel() {
        keyResult.index = 0;
        closeDialog();
    }

    /** perform ok */
    protected final void performOk() {
        // The password characters are copied into a String kept on the result, which the caller
        // reads after the dialog is gone.
        keyResult.text = new String(passwordField.getPassword());
        keyResult.index = 1;

        closeDialog();
    }

    protected final void onCancel() {

    }

    protected final void closeDialog() {
        setVisible(false);
    }


    protected final void skip() {
        // Index 2 distinguishes skip from cancel (0) and OK (1).
        keyResult.index = 2;
        closeDialog();
    }

    protected final SelectionState getResult() {
        return keyResult;
    }

    /** shows the dialog modally and returns the user's choice */
    public static final SelectionState requestKey(Dialog parent) {
        // A new dialog and result object are created on each call, so no choice carries over
        // between requests.
        EncryptKeyDialog encryptDlg = new EncryptKeyDialog(parent);

        encryptDlg.setVisible(true);
        SelectionState result = encryptDlg.getResult();
        // The result stays usable after dispose because it is a separate object returned to the
        // caller.
        encryptDlg.dispose();

        return result;
    }

}
