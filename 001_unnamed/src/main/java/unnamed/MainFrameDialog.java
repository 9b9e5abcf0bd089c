package unnamed;

import java.awt.Frame;

/**
 * Shown when the logo of the main window is clicked: the product name and
 * the client version.
 */
class MainFrameDialog extends MessageDialog {
    
    MainFrameDialog(Frame owner) {
        super(owner, IconImages.getProductName() + " " + AppConstants.VERSION, 1);
        setTitle(IconImages.getProductName());
    }
}
