/*
 * A dialog for editing which files a backup covers and its mail settings, working on a copy so
 * that Cancel discards edits. On opening it copies the first entry of the current user profile
 * into a fresh BackupSet, which BackupSourcePanel edits. On OK it validates the panel, copies the
 * edited settings back into that profile entry, passes the profile and its login key to
 * UserProfileUtil.changePassword, saves the application config file and closes. Buttons are
 * disabled with a wait cursor only during the changePassword call.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class BackupSourceDialog extends OkCancelDialog {
   JPanel centerPanel = new JPanel();
   BorderLayout centerLayout = new BorderLayout();
   BackupSourcePanel sourcePanel = null;
   BackupSet sourceSet = null;
   final Dimension dialogSize = new Dimension(350, 300);

   public BackupSourceDialog() {
      this.initDialog();
   }

   public BackupSourceDialog(Frame owner) {
      super(owner);
      this.initDialog();
   }

   /**
    * If no current profile exists, no panel, title or buttons are set up and sourcePanel stays
    * null.
    */
   private final void initDialog() {
      UserBackupXml bx = UserProfileUtil.currentProfile();
      if (bx != null) {
         this.sourceSet = this.cloneSourceSet(UserProfileUtil.getFirstEntry(bx));
         this.sourcePanel = new BackupSourcePanel(this.sourceSet);
         this.centerPanel.setLayout(this.centerLayout);
         this.centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
         this.centerPanel.setOpaque(false);
         this.centerPanel.add(this.sourcePanel, "Center");
         this.setTitle(UIRes.K.getString("BACKUP_SOURCE"));
         this.setCenterComponent(this.centerPanel);
         this.okButton.setText(UIRes.K.getString("SAVE"));
         this.setMinimumPreferredSize(this.dialogSize);
      }
   }

   /**
    * Returns null when IconImages.getLicenseInfo gives no config; otherwise a new set built on
    * that config with base's settings copied in.
    */
   protected final BackupSet cloneSourceSet(BackupSet base) {
      AppConfig pc = IconImages.getLicenseInfo();
      if (pc == null) {
         return null;
      } else {
         BackupSet set = new BackupSet(pc);
         this.copySettings(base, set);
         return set;
      }
   }

   /**
    * Each list is copied with new ArrayList(...), so adding or removing items in one set does not
    * affect the other; the items themselves are shared. A null list would make the ArrayList
    * constructor throw NullPointerException.
    */
   protected final void copySettings(BackupSet oldSet, BackupSet newSet) {
      ArrayList includes = oldSet.getIncludes();
      ArrayList excludes = oldSet.getExcludes();
      ArrayList rules = oldSet.getRules();
      String mf = oldSet.getMailFrom();
      String mt = oldSet.getMailTo();
      String ms = oldSet.getMailSubject();
      newSet.setIncludes(new ArrayList(includes));
      newSet.setExcludes(new ArrayList(excludes));
      newSet.setRules(new ArrayList(rules));
      newSet.setMailFrom(mf);
      newSet.setMailTo(mt);
      newSet.setMailSubject(ms);
   }

   protected final void disableButtons() {
      this.okButton.setEnabled(false);
      this.cancelButton.setEnabled(false);
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   }

   protected final void enableButtons() {
      this.okButton.setEnabled(true);
      this.cancelButton.setEnabled(true);
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }

   /**
    * Cancel needs no undo because all edits were made on sourceSet, not on the profile.
    */
   protected final void onCancel() {
   }

   protected final void performOk() {
      // An invalid selection leaves the dialog open with nothing changed.
      if (this.sourcePanel.validateSelection()) {
         UserBackupXml bx = UserProfileUtil.currentProfile();
         if (bx == null) {
            MessageDialog mbx0 = new MessageDialog(this, UIRes.K.getString("CANT_CONNECT"), 0);
            mbx0.setVisible(true);
         } else {
            BackupSet bs = UserProfileUtil.getFirstEntry(bx);
            // Copies edited settings into the live profile entry before the changePassword call.
            this.copySettings(this.sourceSet, bs);

            try {
               this.disableButtons();
               UserProfileUtil.changePassword(bx, bx.getLoginKey());
            } catch (Exception e) {
               MessageDialog mbx1 = new MessageDialog(this, UIRes.K.getString("CANT_CONNECT"), 0);
               mbx1.setVisible(true);
               // The finally block still re-enables the buttons before this return takes effect.
               return;
            } finally {
               this.enableButtons();
            }

            AppConfigFile config = IconImages.getLicenseInfo().getSettings();
            if (config == null) {
               return;
            }

            // A failed save only shows the exception message; the dialog still closes below.
            try {
               config.save();
            } catch (IOException e) {
               MessageDialog mbx2 = new MessageDialog(this, e.getMessage(), 0);
               mbx2.setVisible(true);
            }

            super.closeDialog();
         }
      }
   }
}
