/*
 * Text field that takes its colors from the brand theme once, when it is constructed.
 */
package unnamed;

public class ThemedPanel2 extends ShadedTextField
{
  public ThemedPanel2()
  {
    applyTheme();
  }

  private final void applyTheme() {
    ThemeParser theme = IconImages.getBrandConfig();
    // With no brand theme, the field keeps the colors it inherits.
    if (theme == null) {
      return;
    }

    setBackground(theme.getTitledComponentBackground());
    setBorderColor(theme.getTitledComponentBorder());
    setForeground(theme.getTitledComponentText());
    setSelectionColor(theme.getTitledComponentSelection());
    setSelectedTextColor(theme.getTitledComponentSelectedText());
  }
}
