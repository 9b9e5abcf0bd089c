package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class BaseDialog extends JDialog {
	/** The minimum preferred size of the dialog */
	private Dimension minimumSize = new Dimension(330, 0);
	/** Creates a new instance of BaseDialog */
	public BaseDialog() {
		initDialog();
	}

	/**
	 * Creates a new instance of BaseDialog
	 * @param parent Frame
	 */
	public BaseDialog(Frame parent) {
		super(parent);
		setModal(true);
		initDialog();
	}

	/**
	 * Creates a new instance of BaseDialog
	 * @param parent Dialog
	 */
	public BaseDialog(Dialog parent) {
		super(parent);
		setModal(true);
		initDialog();
	}

	/** Initializes the dialog */
	private void initDialog() {
		// Disable the default close operation
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Disallow resizing
		setResizable(false);
		// Listen to key presses
		addKeyListener(new DialogKeyHandler(this));
		// Listen to when the dialog is being closed
		addWindowListener(new WindowCloseAdapter2(this));
	}

	/**
	 * Returns the preferred dimension of the dialog, at least as large as the minimum size
	 * @return Dimension
	 */
	public Dimension getPreferredSize() {
		Dimension thisSize = super.getPreferredSize();
		if (minimumSize == null || thisSize == null)
			return thisSize;
		int width = thisSize.width;
		if (minimumSize.width > thisSize.width)
			width = minimumSize.width;
		int height = thisSize.height;
		if (minimumSize.height > thisSize.height)
			height = minimumSize.height;
		return new Dimension(width, height);
	}

	/**
	 * Packs and positions the dialog before showing it
	 * @param visible boolean
	 */
	public final void setVisible(boolean visible) {
		if (visible) {
			pack();
			centerDialog();
		}
		super.setVisible(visible);
	}

	/**
	 * Cancels the dialog
	 * Subclasses can override this method
	 */
	protected void onCancel() {
		closeDialog();
	}

	/**
	 * Just hides the dialog and disposes it
	 * Subclasses can override this method
	 */
	protected void closeDialog() {
		setVisible(false);
		dispose();
	}

	/** Centers the dialog on the screen */
	public final void centerDialog() {
		WindowUtil.centerOnScreen(this);
	}

	/**
	 * Sets the minimum preferred dimensions
	 * @param dim Dimension
	 */
	public final void setMinimumPreferredSize(Dimension dim) {
		minimumSize = dim;
	}
}
