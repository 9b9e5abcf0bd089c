package unnamed;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label with the brand theme's text color.
 *
 */

public class ThemedLabel2 extends JLabel
{



  public ThemedLabel2() {

    super();
    applyTheme();

  }

  


  public ThemedLabel2(String s) {

    super(s);
    applyTheme();

  }




  private final void applyTheme() {

    setFont(new Font("Dialog", Font.PLAIN, 12));
    setOpaque(false);

    // apply brand's default theme
    ThemeParser p = IconImages.getBrandConfig();
    if (p == null) {
      return;
    }

    setForeground(p.getTitledGroupText());

  }




} // class
