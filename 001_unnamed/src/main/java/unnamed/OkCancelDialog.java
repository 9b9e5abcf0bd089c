/*
 * Provides a dialog with OK and Cancel buttons in a right-aligned strip along the bottom of the
 * content pane, leaving the center for content supplied through setCenterComponent. Each
 * constructor runs initDialog, which lays out the buttons and then attaches the listeners and
 * brand colors.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class OkCancelDialog extends BaseDialog {
   Color panelBackground = UIManager.getColor("Panel.background");
   EmptyBorder contentBorder = new TopLineBorder5(this, 1, 5, 0, 5);
   BorderLayout contentLayout = new BorderLayout();
   protected JPanel buttonPanel = new JPanel();
   FlowLayout buttonLayout = new FlowLayout();
   protected ThemedPanel cancelButton = new ThemedPanel(UIRes.K.getString("CANCEL"));
   protected ThemedPanel okButton = new ThemedPanel(UIRes.K.getString("OK"));

   /**
    * Field initializers have already built the panel, layouts and buttons by the time initDialog
    * runs here.
    */
   public OkCancelDialog() {
      this.initDialog();
   }

   public OkCancelDialog(Frame owner) {
      super(owner);
      this.initDialog();
   }

   public OkCancelDialog(Dialog owner) {
      super(owner);
      this.initDialog();
   }

   private void initDialog() {
      try {
         this.layoutButtons();
         this.bindListeners();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void layoutButtons() {
      this.getContentPane().setLayout(this.contentLayout);
      // Alignment 2 is FlowLayout.RIGHT.
      this.buttonLayout.setAlignment(2);
      this.buttonPanel.setBorder(this.contentBorder);
      this.getContentPane().add(this.buttonPanel, "South");
      // OK is added first, so it appears to the left of Cancel.
      this.buttonPanel.add(this.okButton);
      this.buttonPanel.add(this.cancelButton);
      this.buttonPanel.setLayout(this.buttonLayout);
   }

   private void bindListeners() {
      this.cancelButton.addActionListener(new ActionDelegate(this));
      this.okButton.addActionListener(new SaveActionListener(this));
      ThemeParser theme = IconImages.getBrandConfig();
      // Without a brand config, the UIManager default colors remain.
      if (theme != null) {
         this.getContentPane().setBackground(theme.getBaseBackground());
         this.panelBackground = theme.getBaseSeparator();
         this.buttonPanel.setBackground(theme.getBaseCtrlBackground());
      }

   }

   protected void performCancel() {
      this.closeDialog();
   }

   protected void performOk() {
      this.onCancel();
   }

   public final void setCenterComponent(JComponent component) {
      this.getContentPane().add(component, "Center");
   }
}
