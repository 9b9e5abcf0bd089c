/*
 * A panel that shows one line of text in a label and drives it through a ScrollThread controller
 * started when the panel is built. setScrollText pauses the controller, puts the text and position
 * into the label, records the mode, and for "scroll-left" or "scroll-right" calls pauseFor(1) on
 * the controller. stopScrolling halts the controller. The colour setters only store values in
 * fields.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class MarqueePanel extends JPanel {
   ScrollThread controller = new ScrollThread(this);
   Color shadowColor = UIManager.getColor("controlDkShadow");
   Color textColor = UIManager.getColor("controlText");
   String scrollMode = "";
   EmptyBorder panelBorder = new PaddingBorder(this, 0, 2, 0, 2);
   BorderLayout layout = new BorderLayout();
   ScrollLabel scrollLabel = new ScrollLabel();

   /**
    * Layout errors are caught and printed so the controller is still started.
    */
   public MarqueePanel() {
      try {
         this.initLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.controller.begin();
   }

   private final void initLayout() {
      this.setLayout(this.layout);
      this.setBorder(this.panelBorder);
      this.scrollLabel.setOpaque(false);
      this.scrollLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
      // A null layout lets the label place its text itself rather than through a layout manager.
      this.scrollLabel.setLayout(null);
      this.add(this.scrollLabel, "Center");
   }

   public final void setScrollText(String text, int scrollPosition, String scrollMode) {
      // Pausing first keeps the controller from acting while the label's text and position are
      // being replaced.
      this.controller.pause();
      this.scrollLabel.displayText(text, scrollPosition);
      this.scrollMode = scrollMode;
      if ("scroll-left".equals(scrollMode) || "scroll-right".equals(scrollMode)) {
         this.controller.pauseFor(1);
      }

   }

   public final void setShadowColor(Color shadowColor) {
      this.shadowColor = shadowColor;
   }

   public final void setTextColor(Color textColor) {
      this.textColor = textColor;
   }

   public final void stopScrolling() {
      this.controller.halt();
   }
}
