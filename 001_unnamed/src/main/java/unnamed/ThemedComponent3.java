/*
 * Applies brand colours from IconImages.getBrandConfig right after each constructor's super call,
 * so every instance starts themed.
 */
package unnamed;

import javax.swing.JComponent;

// A component with theme support.

public class ThemedComponent3 extends PanelHost {

  public ThemedComponent3() {
    super();

    applyTheme();
  }

  public ThemedComponent3(String title) {
    super(title);

    applyTheme();
  }

  public ThemedComponent3(JComponent component) {
    super(component);

    applyTheme();
  }

  private final void applyTheme() {
    ThemeParser config = IconImages.getBrandConfig();
    // With no brand config, the component keeps whatever colours it already has.
    if (config == null) {
      return;
    }
    setBackground(config.getTitledGroupBackground());
    setBorderColor(config.getTitledGroupBorder());
    setTitleBackground(config.getTitledGroupTitleBackground());
    setTitleColor(config.getTitledGroupTitle());
    setFooterBackground(config.getTitledGroupFooterBackground());
  }
}
