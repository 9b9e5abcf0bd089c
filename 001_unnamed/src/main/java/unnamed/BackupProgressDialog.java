/*
 * Shows the progress of a backup of the active profile's first backup set, and lets the user
 * cancel it, view its log and close the dialog. show() builds the dialog, starts the ProgressTimer
 * and launches a BackupSetRunner thread before making it visible. The runner reports through the
 * shared BackupSetEvent, which a LogEventHandler listens to. Setters such as setFileProgress,
 * setPercent and setTransferRate update the labels as progress arrives. onBackupFinished stops the
 * timer and turns the cancel button into Close; the button's action command, CANCEL or CLOSE,
 * decides what performCancel does.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;
import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class BackupProgressDialog extends OkCancelDialog
{

	protected BackupProgressDialog()
	{
		super();
		initDialog();
	}

	protected BackupProgressDialog(Frame f)
	{
		super(f);
		initDialog();
	}

	protected BackupProgressDialog(Dialog d)
	{
		super(d);
		initDialog();
	}

	/**
	 * Setup errors are printed rather than thrown, so construction always completes even if the
	 * layout is partial.
	 */
	private void initDialog()
	{
		try
		{
			layoutButtons();
			bindListeners();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Top holds the current file label and a path/name row, the centre holds the progress bar, and
	 * the bottom holds a title grid beside a value grid.
	 */
	private final void layoutButtons()
	{
		setTitle(UIRes.DEFAULT.getMessage("BACKUP_PROGRESS"));

		contentPanel.setLayout(contentLayout);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.setOpaque(false);
		topPanel.setLayout(topLayout);
		topPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		topPanel.setOpaque(false);
		bottomPanel.setLayout(bottomLayout);
		titlePanel.setLayout(titleLayout);
		valuePanel.setLayout(valueLayout);
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
		bottomPanel.setOpaque(false);
		titlePanel.setOpaque(false);
		valuePanel.setOpaque(false);
		
		progressPanel.setLayout(progressLayout);
		progressPanel.setOpaque(false);
		
		topPanel.add(fileLabel);
		topPanel.add(progressPanel);
		
		bottomPanel.add(titlePanel, BorderLayout.WEST);
		// Titles and values pair by row position: the Nth title added here sits beside the Nth
		// label added to valuePanel below.
		titlePanel.add(estimatedTimeTitle);
		titlePanel.add(uploadedTitle);
		titlePanel.add(elapsedTimeTitle);
		titlePanel.add(transferRateTitle);
		bottomPanel.add(valuePanel, BorderLayout.CENTER);
		valuePanel.add(uploadedLabel);
		valuePanel.add(transferSummaryLabel);
		valuePanel.add(elapsedTimeLabel);
		valuePanel.add(rateLabel);
		
		contentPanel.add(bottomPanel, BorderLayout.SOUTH);
		
		contentPanel.add(progressBar, BorderLayout.CENTER);
		contentPanel.add(topPanel, BorderLayout.NORTH);
		
		// The right-aligned name fills the centre while the path prefix keeps its natural width on
		// the left.
		progressPanel.add(fileNameLabel, BorderLayout.CENTER);
		progressPanel.add(pathLabel, BorderLayout.WEST);
	}

	private void bindListeners()
	{
		setCenterComponent(contentPanel);

		okButton.setText(UIRes.DEFAULT.getMessage("VIEW_LOG"));
		okButton.setEnabled(false);
		// Both buttons start disabled; enableClose or onBackupFinished turns cancel back on, and
		// onBackupFinished switches its command to CLOSE.
		cancelButton.setActionCommand("CANCEL");
		cancelButton.setEnabled(false);
		
		// Moves the inherited button row into the status panel, which then occupies the south edge
		// instead.
		getContentPane().remove(buttonPanel);
		statusPanel.add(buttonPanel, BorderLayout.NORTH);
		getContentPane().add(statusPanel, BorderLayout.SOUTH);
		
		// resize the size of the dialog after validate the content
		IconImages.userSettings.runLater(new DialogPacker(this));
		
		// initialize fields
		setUploadedSize(0, 0);
		// Shows zero sizes and rate until the first progress update arrives.
		setTransferSummary(0, 0);
		setTransferRate(0);
	}

	/**
	 * Left empty, so closing the window triggers no cancel or close logic of its own.
	 */
	protected final void onWindowClosing()
	{
	}

	protected void performCancel()
	{
		// Ignored while disabled, for example after a cancel request and until the backup
		// finishes.
		if (!cancelButton.isEnabled()) return;
		
		if ("CLOSE".equals(cancelButton.getActionCommand())) 
		{
			try
			{
				// Reloads the user profile on close; any failure is swallowed so the dialog still
				// closes.
				UserProfileUtil.connectAndLoad();
			}
			catch (Exception ex)
			{
			}
			statusPanel.resetStatus();
			super.performCancel();
		} 
		else if ("CANCEL".equals(cancelButton.getActionCommand()))
		{
			confirmCancel();
		}
	}

	/** view the log */
	protected void performOk()
	{
		LogDialog dialog = new LogDialog(this);
		dialog.setVisible(true);
	}
	
	protected final void startBackup() 
	{
		worker.start();
	}

	protected final void stopBackup() 
	{
		worker.stopTimer();
	}

	/**
	 * With no backup set, no thread starts and nothing here calls onBackupFinished, so the buttons
	 * keep their initial state.
	 */
	private final void launchBackupThread() 
	{
		AppConfig config = IconImages.getLicenseInfo();
		BackupSet bs = UserProfileUtil.getFirstEntry(config.getActiveProfile());
		if (bs == null) return;
		
		// Registered before the thread starts so the handler sees every event the runner fires.
		event.addListener(new LogEventHandler(this));
		
		try
		{
			Thread th = new Thread(new BackupSetRunner(config,
					bs.getFolderName(), event, bs.getTodayName()));
			th.start();
		}
		catch (Exception ex)
		{
			// If the runner cannot be created or started, the dialog enters its finished state and
			// shows the error.
			onBackupFinished();
			new MessageDialog(this, ex.getMessage(), 0).setVisible(true);
		}

	}

	private final void confirmCancel()
    {
        // confirm to cancel
        if (ChoiceDialog.showDialog(
                this,
                UIRes.DEFAULT.getMessage("CONFIRM_BACKUP_CANCEL"),
                UIRes.DEFAULT.getMessage("CONFIRM_BACKUP_CANCEL_QUESTION")) != 0) {
            return;
        }
        // event is set at construction, so this branch fires the interrupt and disables cancel
        // until the runner finishes; cancelled keeps onBackupFinished from filling the bar.
        if (event != null) 
        {
        	cancelled  = true;
        	
            event.fireInterruptedByUserEvent(UIRes.DEFAULT.getMessage("USER_INTERRUPTED"));
        	cancelButton.setEnabled(false);
        }
        else
        {
        	onBackupFinished();
        }
        
    }

	/**
	 * With separator "\", "C:\data\a.txt" gives path "C:\" and name "data\a.txt". "\\srv\share"
	 * has the second separator right after the first, so path is "\\" and name is "srv\share".
	 * Percent 40 appends " (40%)"; -1 omits it. A null or empty path blanks both labels.
	 */
	protected final void setFileProgress(String fileName, String filePath, int percent)
	{
		fileLabel.setText(fileName);
		String path = "";
		String name = "";
		if (filePath != null && !"".equals(filePath))
		{
			int index = filePath.indexOf(File.separator);
			if (index!=-1)
			{
				int index2 = filePath.indexOf(File.separator, index + 1);
				// only for UNC (network file share name only) such as \\drive1
				if (index2 != -1 && index2 == index + 1) 
				{
					path = filePath.substring(0, index2 + 1);
					name = filePath.substring(index2 + 1);
				}
				else
				{
					path = filePath.substring(0, index + 1);
					name = filePath.substring(index + 1);
				}
			}
			else
			{
				name = filePath;
			}
			if (percent != -1)
			{
				name += " (" + Integer.toString(percent) + "%)";
			}
		}
		pathLabel.setText(path);
		// Re-lays out the row after the path label's text changes its width.
		progressPanel.validate();
		fileNameLabel.setText(name);
	}
	
	protected final void setPercent(int percent)
	{
		progressBar.setValue(percent);
	}
	
	protected final void setUploadedSize(long byteCount, long elapsedTime)
	{
		String str = FormatHelper.formatDuration(byteCount);
		// The bracketed second value is added only when elapsedTime is positive.
		if (elapsedTime > 0)
		{
			str += " (" + DataUtils.formatSizeRange(elapsedTime, 2, 2) + ")";
		}
		uploadedLabel.setText(str);
	}
	
	protected final void setTransferSummary(long bytes, long files)
	{
		transferSummaryLabel.setText(DataUtils.formatSizeRange(bytes, 2, 2)
				+ " (" + FormatHelper.formatFileCount(files) + ")");
	}
	
	protected final void setTransferRate(long rate)
	{
		// The rate is a formatted size followed by "B/" and the localised word for second.
		rateLabel.setText(DataUtils.formatSizeRange(rate, 2, 2) + "B/" + UIRes.DEFAULT.getMessage("SECOND"));
	}
	
	protected final void enableClose()
	{
		cancelButton.setEnabled(true);
	}
	
	protected final void onBackupFinished()
	{
		// no matter successful or not
		stopBackup();
		// Only an uncompleted-by-cancel run resets the uploaded text and fills the bar to 100. In
		// every case the rate drops to zero and View Log becomes available.
		if (!cancelled)
		{
			setUploadedSize(0, 0);
			setPercent(100);
		}
		setTransferRate(0);
		cancelButton.setActionCommand("CLOSE");
		cancelButton.setText(UIRes.DEFAULT.getMessage("CLOSE"));
		cancelButton.setEnabled(true);
		okButton.setEnabled(true);
	}
	
	public static final void show(Frame parentFrame) 
	{
		BackupProgressDialog dialog = new BackupProgressDialog(parentFrame);
		// The timer and backup thread start before setVisible, so work begins while the dialog is
		// being shown.
		dialog.startBackup();
		dialog.launchBackupThread();
		dialog.setVisible(true);

	}
	
	/**
	 * Shared between the runner thread, the log handler and confirmCancel.
	 */
	BackupSetEvent event = new BackupSetEvent();
	
	ProgressTimer worker = new ProgressTimer(this);

	/**
	 * Set only by confirmCancel.
	 */
	boolean cancelled = false;
	
	JPanel contentPanel = new FixedWidthPanel(this);
	BorderLayout contentLayout = new BorderLayout(0, 5);
	JPanel topPanel = new JPanel();
	GridLayout topLayout = new GridLayout(0, 1, 0, 0);
	FixedHeightLabel fileLabel = new FixedHeightLabel();
	JPanel progressPanel = new JPanel();
	BorderLayout progressLayout = new BorderLayout();
	FixedHeightLabel pathLabel = new FixedHeightLabel();
	ThemedLabel3 fileNameLabel = new ThemedLabel3(SwingConstants.RIGHT);
	ThemedPanel6 progressBar = new ThemedPanel6();
	JPanel bottomPanel = new JPanel();
	BorderLayout bottomLayout = new BorderLayout(5, 0);
	JPanel titlePanel = new JPanel();
	GridLayout titleLayout = new GridLayout(0, 1, 0, 0);
	JPanel valuePanel = new JPanel();
	GridLayout valueLayout = new GridLayout(0, 1, 0, 0);

	FixedHeightLabel estimatedTimeTitle = new FixedHeightLabel(UIRes.DEFAULT.getMessage("ESTIMATED_TIME_LEFT") + ":");
	FixedHeightLabel uploadedLabel = new FixedHeightLabel();
	FixedHeightLabel uploadedTitle = new FixedHeightLabel(UIRes.DEFAULT.getMessage("UPLOADED") + ":");
	FixedHeightLabel transferSummaryLabel = new FixedHeightLabel();
	FixedHeightLabel elapsedTimeTitle = new FixedHeightLabel(UIRes.DEFAULT.getMessage("ELAPSED_TIME") + ":");
	FixedHeightLabel elapsedTimeLabel = new FixedHeightLabel();
	FixedHeightLabel transferRateTitle = new FixedHeightLabel(UIRes.DEFAULT.getMessage("TRANSFER_RATE") + ":");
	FixedHeightLabel rateLabel = new FixedHeightLabel();
	
	LinkStatusPanel statusPanel = new LinkStatusPanel();
	
}
