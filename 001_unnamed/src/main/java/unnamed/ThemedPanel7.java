/*
 * Button that applies brand theme colors after either constructor runs: background, dark shadow
 * and text color. Without a brand configuration the defaults stay.
 */
package unnamed;

public class ThemedPanel7 extends ThemedButton {
  public ThemedPanel7() {
    applyTheme();
  }
  
  public ThemedPanel7(String text) {
    super(text);
    applyTheme();
  }
  
  private final void applyTheme() {
    ThemeParser parser = IconImages.getBrandConfig();
    if (parser == null)
      return; 
    setBackground(parser.getNestedDropDownBackground());
    setDarkShadowColor(parser.getTitledComponentBorder());
    setForeground(parser.getNestedButtonText());
  }
}
