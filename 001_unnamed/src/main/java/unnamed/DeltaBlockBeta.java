/*
 * Swing window for a block-based backup tool. The user types a file path, picks a block size and
 * then starts a full backup, a delta backup or a delta restore. Full backup and restore run on
 * minimum-priority threads. A delta backup reads the ".full-info" file left by an earlier full
 * backup and runs a DeltaFileGenerator on a new thread. The public status label is the shared
 * output channel: worker threads and StatusListener write their progress and errors into it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DeltaBlockBeta extends JFrame {
	JTextField pathField = new JTextField();
	JPanel pathPanel = new JPanel();
	JLabel pathLabel = new JLabel();
	JButton fullBackupButton = new JButton();
	JButton deltaBackupButton = new JButton();
	/**
	 * Public so that worker threads and listeners outside this class can post messages to it.
	 */
	public JLabel statusLabel = new JLabel();
	JButton deltaRestoreButton = new JButton();
	JRadioButton size8kButton = new JRadioButton();
	JPanel buttonPanel = new JPanel();
	JLabel blockSizeLabel = new JLabel();
	JRadioButton size1MButton = new JRadioButton();
	JRadioButton size256kButton = new JRadioButton();
	ButtonGroup sizeGroup = new ButtonGroup();
	JPanel sizePanel = new JPanel();
	JPanel mainPanel = new JPanel();
	GridLayout gridLayout = new GridLayout();
	/**
	 * Each suffix is appended to the working file's absolute path, so "a.db" yields
	 * "a.db.full-backup", "a.db.full-info" and "a.db.delta-backup".
	 */
	private final String fullBackupSuffix = ".full-backup";
	private final String deltaBackupSuffix = ".delta-backup";
	private final String fullInfoSuffix = ".full-info";
	private final String restoredSuffix = ".restored";
	/**
	 * Zero until a backup button is clicked. After that it holds the block size, in bytes, of the
	 * radio button selected at that click.
	 */
	private int blockSize;
	JRadioButton size1kButton = new JRadioButton();

	/**
	 * Exceptions from building the UI are only printed, so the window can still appear partly
	 * built.
	 */
	public DeltaBlockBeta() {
		try {
			this.buildUi();
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	public static final void main(String[] args) {
		DeltaBlockBeta deltaBlockBeta = new DeltaBlockBeta();
		deltaBlockBeta.pack();
		deltaBlockBeta.setVisible(true);
	}

	/**
	 * Lays out a one-column, three-row grid holding the path row, the size row and the button row,
	 * with the status bar at the bottom. Each button and the window send their events to a small
	 * adapter object, which calls back into a handler on this frame.
	 */
	private final void buildUi() {
		pathLabel.setText("Full path to file");
		pathField.setPreferredSize(new Dimension(350, 22));
		pathField.setText("");
		fullBackupButton.setText("Full Backup");
		fullBackupButton.addActionListener(new DeltaBlockBeta_jbFullBackup_actionAdapter(this));
		deltaBackupButton.setText("Delta Backup");
		deltaBackupButton.addActionListener(new DeltaBlockBeta_jbDeltaBackup_actionAdapter(this));
		statusLabel.setBackground(Color.yellow);
		statusLabel.setOpaque(true);
		statusLabel.setText("Status:");
		this.setTitle("Delta Block Beta");
		this.addWindowListener(new DeltaBlockBeta_this_windowAdapter(this));
		deltaRestoreButton.setForeground(Color.blue);
		deltaRestoreButton.setText("Delta Restore");
		deltaRestoreButton.addActionListener(new DeltaBlockBeta_jbDeltaRestore_actionAdapter(
				this));
		size8kButton.setSelected(false);
		size8kButton.setText("8k");
		blockSizeLabel.setText("Block Size");
		size1MButton.setText("1M");
		// 256k starts selected. Because all four size buttons join one ButtonGroup, exactly one of
		// them stays selected afterwards.
		size256kButton.setSelected(true);
		size256kButton.setText("256k");
		mainPanel.setLayout(gridLayout);
		gridLayout.setColumns(1);
		gridLayout.setRows(3);
		size1kButton.setText("1k");
		pathPanel.add(pathLabel);
		pathPanel.add(pathField);
		sizePanel.add(blockSizeLabel);
		sizePanel.add(size1MButton);
		sizePanel.add(size256kButton);
		sizePanel.add(size8kButton);
		sizePanel.add(size1kButton);
		mainPanel.add(pathPanel);
		mainPanel.add(sizePanel);
		mainPanel.add(buttonPanel);
		buttonPanel.add(fullBackupButton);
		buttonPanel.add(deltaBackupButton);
		buttonPanel.add(deltaRestoreButton);
		sizeGroup.add(size1MButton);
		sizeGroup.add(size8kButton);
		sizeGroup.add(size256kButton);
		sizeGroup.add(size1kButton);
		getContentPane().add(statusLabel, BorderLayout.SOUTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * Checks that the path names an existing regular file, stores the chosen block size, then
	 * starts a BackupWorker at minimum priority so the event thread returns at once.
	 */
	public final void jbFullBackup_actionPerformed(ActionEvent e) {
		File selectedFile = new File(pathField.getText());
		if (!selectedFile.exists()) {
			statusLabel.setText(pathField.getText() + " does not exist !");
			return;
		}
		if (!selectedFile.isFile()) {
			statusLabel.setText(pathField.getText() + " is not a file !");
			return;
		}
		// The sizes map to bytes: 8k is 8192, 256k is 262144, 1M is 1048576 and 1k is 1024.
		if (size8kButton.isSelected()) {
			blockSize = (8 * 1024);
		} else if (size256kButton.isSelected()) {
			blockSize = (256 * 1024);
		} else if (size1MButton.isSelected()) {
			blockSize = (1024 * 1024);
		} else if (size1kButton.isSelected()) {
			blockSize = 1024;
		}
		// startup the worker
		BackupWorker worker = new BackupWorker(this, selectedFile);
		worker.setPriority(Thread.MIN_PRIORITY);
		worker.start();
	}

	/**
	 * Runs the same checks as a full backup but launches the work through runDeltaBackup.
	 */
	public final void jbDeltaBackup_actionPerformed(ActionEvent e) {
		File selectedFile = new File(pathField.getText());
		if (!selectedFile.exists()) {
			statusLabel.setText(pathField.getText() + " does not exist !");
			return;
		}
		if (!selectedFile.isFile()) {
			statusLabel.setText(pathField.getText() + " is not a file !");
			return;
		}
		if (this.size8kButton.isSelected()) {
			this.blockSize = (8 * 1024);
		} else if (this.size256kButton.isSelected()) {
			this.blockSize = (256 * 1024);
		} else if (this.size1MButton.isSelected()) {
			this.blockSize = (1024 * 1024);
		} else if (this.size1kButton.isSelected()) {
			this.blockSize = 1024;
		}
		try {
			this.statusLabel.setText("Delta Backing up '"
					+ selectedFile.getAbsolutePath() + "'");
			this.runDeltaBackup(selectedFile);
			// This is set as soon as the generator thread has been started. Events sent through
			// the broadcaster can replace it later through StatusListener.
			this.statusLabel.setText("Finished");

		} catch (Exception x) {
			// Errors raised before the generator thread starts land here. For example,
			// FileNotFoundException is thrown when there is no ".full-info" file because no full
			// backup was made.
			this.statusLabel.setText("[ERROR] " + x.getMessage());
			this.statusLabel.repaint();
		}
	}

	/**
	 * Unlike the backup handlers, this does not check the path. The file is handed unchecked to
	 * DeltaRestoreThread on a minimum-priority thread.
	 */
	public final void jbDeltaRestore_actionPerformed(ActionEvent e) {
		File selectedFile = new File(pathField.getText());
		statusLabel.setText("Restoring file ...");
		DeltaRestoreThread worker = new DeltaRestoreThread(this, selectedFile);
		worker.setPriority(Thread.MIN_PRIORITY);
		worker.start();
	}

	/**
	 * Opens the ".full-info" stream and passes it to the generator together with the working
	 * file's path and current length, the ".delta-backup" target and a BufferSizer for the chosen
	 * block size. The stream is not closed here.
	 */
	private final void runDeltaBackup(File workingFile) throws IOException {
		String fullBackupFilename = workingFile.getAbsolutePath()
				+ this.fullBackupSuffix;
		String fullInfoFilename = workingFile.getAbsolutePath()
				+ this.fullInfoSuffix;
		String deltaBackupFilename = workingFile.getAbsolutePath()
				+ this.deltaBackupSuffix;
		File fullBackupFile = new File(fullBackupFilename);
		File fullInfoFile = new File(fullInfoFilename);
		File deltaFile = new File(deltaBackupFilename);
		long beginBackup = System.currentTimeMillis();
		EventBroadcaster broadcaster = new EventBroadcaster();
		// Events published through this broadcaster reach the status label by way of
		// StatusListener.
		broadcaster.addListener(new StatusListener(this));
		try {
			BufferSizer bufferSizer = new BufferSizer(blockSize);

			DeltaFileGenerator fileGenerator = new DeltaFileGenerator(
					bufferSizer, broadcaster, workingFile.getPath(),
					workingFile.length(), deltaFile, new FileInputStream(
							fullInfoFilename));

			// The generator runs on a separate thread at normal priority, so this method returns
			// before the delta file is written.
			new Thread(fileGenerator).start();

		} finally {
		}
	}

	public final void this_windowClosing(WindowEvent e) {
		setVisible(false);
		dispose();
		// Exits the JVM with status 0, which also stops any backup or restore thread still
		// running.
		System.exit(0);
	}

	/**
	 * Static accessor that lets BackupWorker read the private block size, meaning the value set at
	 * the most recent backup click.
	 */
	public final static int getBlockSize(DeltaBlockBeta frame) {
		return frame.blockSize;
	}

}
