/*
 * Yes/no question dialog built on OkCancelDialog. It hides the inherited OK and Cancel buttons,
 * shows a message, adds Yes and No buttons, and records the choice as a JOptionPane option code.
 * Each static showDialog builds the dialog, shows it, reads the recorded code and disposes of it.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ChoiceDialog extends OkCancelDialog {
    /**
     * Starts as CLOSED_OPTION and keeps that value unless chooseYes or chooseNo runs.
     */
    protected int               result = JOptionPane.CLOSED_OPTION;

    protected JPanel            panel = new JPanel();

    BorderLayout                layout = new BorderLayout();

    protected FixedHeightLabel  messageArea  = new FixedHeightLabel();

    protected ThemedPanel       yesButton = new ThemedPanel(UIRes.RESOURCES.getString("YES"));

    protected ThemedPanel       noButton = new ThemedPanel(UIRes.RESOURCES.getString("NO"));

    protected ChoiceDialog() {
        super();

        initDialog();
    }
    
    protected ChoiceDialog(Dialog parent) {
        super(parent);

        initDialog();
    }

    protected ChoiceDialog(Frame parent) {
        super(parent);

        initDialog();
    }
    
    protected ChoiceDialog(Dialog parent, String title, String message) {
        this(parent);
    
        setTitle(title);
        messageArea.setText(message);
    }

    protected ChoiceDialog(Frame parent, String title, String message) {
        this(parent);
        
        setTitle(title);
        messageArea.setText(message);
    }

    /**
     * Any exception from building the layout is printed and swallowed, so the constructor still
     * returns a dialog that may be only partly set up.
     */
    private void initDialog() {
        try {
            layoutButtons();
            
            bindListeners();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    private void layoutButtons() {
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.setOpaque(false);
        panel.setLayout(layout); 
        
        panel.add(messageArea, BorderLayout.CENTER);
    }
    
    private void bindListeners() {
        setCenterComponent(panel);
        
        cancelButton.setVisible(false);
        okButton.setVisible(false);
        
        noButton.addActionListener(new ActionForwarder2(this));
        // Both buttons are inserted at index 0, and Yes is added last, so it sits ahead of No and
        // of the hidden inherited buttons in the panel's component order.
        buttonPanel.add(noButton, 0);
        
        yesButton.addActionListener(new CallbackActionListener(this));
        buttonPanel.add(yesButton, 0);
        
        setMinimumPreferredSize(new Dimension(300, 0));
    }

    /**
     * Does nothing, so a call leaves the result unchanged and the dialog visible.
     */
    protected final void onCancel() {
    }

    /**
     * Only hides the dialog; showDialog still has to dispose of it after reading the result.
     */
    protected final void closeDialog() {
        setVisible(false);
    }

    protected final void chooseYes() {
        result = JOptionPane.YES_OPTION;

        closeDialog();
    }

    protected final void chooseNo() {
        result = JOptionPane.NO_OPTION;

        closeDialog();
    }

    protected final int getResult() {
        return (result);
    }

    public static int showDialog(Dialog  parent, String title, String message) {
        ChoiceDialog dialog = new ChoiceDialog(parent, title, message);

        dialog.setVisible(true);

        // The result is settled here only if setVisible(true) blocked until the dialog was hidden,
        // as it does for a modal dialog.
        int result = dialog.getResult();

        dialog.dispose();
        return (result);
    }

    public static int showDialog(Frame parent, String title, String message) {
        ChoiceDialog dialog = new ChoiceDialog(parent, title, message);

        dialog.setVisible(true);

        int result = dialog.getResult();

        dialog.dispose();
        return (result);
    }
}
