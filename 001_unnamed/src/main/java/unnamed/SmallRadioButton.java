/*
 * Radio button with a fixed 18×18 preferred size, a 12-point Dialog font and a transparent
 * background, taking its text color from the brand configuration when one exists.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JRadioButton;

public class SmallRadioButton extends JRadioButton {
  static final Dimension PREFERRED_SIZE = new Dimension(18, 18);

  public SmallRadioButton() {
    this.applyTheme();
  }

  public final Dimension getPreferredSize() {
    return PREFERRED_SIZE;
  }

  private final void applyTheme() {
    this.setFont(new Font("Dialog", Font.PLAIN, 12));
    this.setOpaque(false);
    ThemeParser brand = IconImages.getBrandConfig();
    // Without a brand configuration, the default foreground is kept.
    if(brand != null) {
      this.setForeground(brand.getNestedGroupText());
    }

  }
}
