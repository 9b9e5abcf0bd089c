/*
 * Panel whose preferred width follows the StartupChecks field preferredWidth, read on each call,
 * while the height stays the JPanel default.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

class WidthBoundPanel
  extends JPanel
{
  private final StartupChecks source;

  WidthBoundPanel(StartupChecks source)
  {
    this.source = source;
  }

  public final Dimension getPreferredSize() {
    Dimension size = super.getPreferredSize();

    // A negative value keeps the width JPanel computed.
    if (this.source.preferredWidth < 0)
      return size;

    size.width = this.source.preferredWidth;
    return size;
  }
}
