/*
 * Combo box component that takes its background, border, text and drop-down colors from the brand
 * config's nested titled-group entries when constructed.
 */
package unnamed;

public class ThemedPanel9 extends ComboBoxComponent
{
  public ThemedPanel9()
  {
    applyTheme();
  }

  /**
   * With no brand config it returns early and the inherited default colors stay in place.
   */
  private final void applyTheme() {
    ThemeParser brandConfig = IconImages.getBrandConfig();
    if (brandConfig == null)
      return;
    setBackground(brandConfig.getNestedTitledBackground());
    setBorderColor(brandConfig.getNestedTitledBorder());
    setForeground(brandConfig.getNestedTitledText());
    setDropDownArrowColor(brandConfig.getNestedDropDownArrow());
    setDropDownBackground(brandConfig.getNestedDropDownBackgroundColor());
  }
}
