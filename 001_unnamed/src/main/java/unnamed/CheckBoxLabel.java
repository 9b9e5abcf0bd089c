/*
 * Shows one of five check box images as the label's centered icon, chosen by an integer state. The
 * images are loaded once, when the class initializes, and every instance shares them. A new label
 * starts in the white unchecked state.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A label that shows a check box icon for a selection state.
 */
public class CheckBoxLabel extends JLabel {

  private final static Icon greenCheckedIcon;
  private final static Icon greenUncheckedIcon;
  private final static Icon whiteCheckedIcon;
  private final static Icon whiteUncheckedIcon;
  private final static Icon disabledIcon;

  static {
    // Each image is read from the root of the classpath, so all five files must sit there.
    greenCheckedIcon = new ImageIcon(CheckBoxLabel.class.getResource("/images/boxGChecked.gif"));
    greenUncheckedIcon = new ImageIcon(CheckBoxLabel.class.getResource("/images/boxGUnchecked.gif"));
    whiteCheckedIcon = new ImageIcon(CheckBoxLabel.class.getResource("/images/boxWChecked.gif"));
    whiteUncheckedIcon = new ImageIcon(CheckBoxLabel.class.getResource("/images/boxWUnchecked.gif"));
    disabledIcon = new ImageIcon(CheckBoxLabel.class.getResource("/images/boxDisabled.gif"));
  }

  /**
   * Creates a new <code>CheckBoxLabel</code> instance.
   *
   */
  public CheckBoxLabel()
  {
    super();
    setHorizontalAlignment(SwingConstants.CENTER);
    setVerticalAlignment(SwingConstants.CENTER);
    // State 0 selects the white unchecked icon, so a label is never shown without an icon after it
    // is built.
    setState(0);
  }

  public final Dimension getPreferredSize()
  {
    Dimension dimension = super.getPreferredSize();
    // Adds 2 pixels of width and 4 of height to the size Swing computes: a 13 by 13 base becomes
    // 15 by 17.
    dimension.width = dimension.width + 2;
    dimension.height = dimension.height + 4;
    return dimension;
  }

  // 0 white unchecked, 1 white checked, 2 green unchecked, 3 green checked, 4 disabled
  public final void setState(int state)
  {
    // A value outside 0 to 4 falls to the default branch and leaves the current icon unchanged.
    switch (state)
    {
    case 0:
      this.setIcon(whiteUncheckedIcon);
      break;

    case 1:
      this.setIcon(whiteCheckedIcon);
      break;

    case 2:
      this.setIcon(greenUncheckedIcon);
      break;

    case 3:
      this.setIcon(greenCheckedIcon);
      break;

    case 4:
        this.setIcon(disabledIcon);
        break;

    default:
      break;
    }
  }
}
