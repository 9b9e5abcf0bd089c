/*
 * Edits the weekly schedule of one BackupSet: seven day checkboxes, a start hour and minute, and a
 * stop mode of either on completion or after a number of hours, all under a header checkbox that
 * switches the whole schedule on or off. The constructor lays out the widgets, then fills the
 * combos with defaults and overwrites them from the BackupSet in loadSchedule. Callers run
 * checkValidInput and then save, which writes a new BackupSchedule as the only entry of the set's
 * extra paths, or clears that list when the header is unchecked. Day indices 0 to 6 run Sunday to
 * Saturday in both loading and saving.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class ScheduleDialogPanel
	extends ThemedComponent3
{
	// Theme colors.....................................................................................................
	Color backgroundColor;
	Color borderColor;
	/**
	 * Read from the look and feel when the panel is created, so later look-and-feel changes do not
	 * update it.
	 */
	Color shadowColor = UIManager.getColor("ComboBox.buttonShadow");
	Color disabledColor = UIManager.getColor("ComboBox.disabledBackground");

	/**
	 * Stored as the key of every schedule that saveSchedule writes.
	 */
	final String scheduleName = "OneButtonBackupSchedule";

	/**
	 * May be null; loadSchedule then leaves the default control values in place.
	 */
	BackupSet backupSet = null;

	/**
	 * Grid with the heading across row 0 and two rows of checkbox and label pairs, each checkbox
	 * in an even column and its label in the next odd one.
	 */
	JPanel dayPanel = new JPanel();
	StyledLabel daysLabel = new StyledLabel(UIRes.bundle.getMessage("BACKUP_DAYS_EVERY_WEEK") + ":");
	ThemedPanel5 mondayCheck = new ThemedPanel5();
	StyledLabel mondayLabel = new StyledLabel(UIRes.bundle.getMessage("MONDAY"));
	ThemedPanel5 tuesdayCheck = new ThemedPanel5();
	StyledLabel tuesdayLabel = new StyledLabel(UIRes.bundle.getMessage("TUESDAY"));
	ThemedPanel5 wednesdayCheck = new ThemedPanel5();
	StyledLabel wednesdayLabel = new StyledLabel(UIRes.bundle.getMessage("WEDNESDAY"));
	ThemedPanel5 thursdayCheck = new ThemedPanel5();
	StyledLabel thursdayLabel = new StyledLabel(UIRes.bundle.getMessage("THURSDAY"));
	ThemedPanel5 fridayCheck = new ThemedPanel5();
	StyledLabel fridayLabel = new StyledLabel(UIRes.bundle.getMessage("FRIDAY"));
	ThemedPanel5 saturdayCheck = new ThemedPanel5();
	StyledLabel saturdayLabel = new StyledLabel(UIRes.bundle.getMessage("SATURDAY"));
	ThemedPanel5 sundayCheck = new ThemedPanel5();
	StyledLabel sundayLabel = new StyledLabel(UIRes.bundle.getMessage("SUNDAY"));

	ThemedLabel2 startTimeLabel = new ThemedLabel2(UIRes.bundle.getMessage("START_TIME") + ":");
	ThemedPanel9 startHourBox = new ThemedPanel9();
	ThemedLabel2 timeColonLabel = new ThemedLabel2(":");
	ThemedPanel9 startMinuteBox = new ThemedPanel9();

	JPanel startTimePanel = new JPanel();
	SettingsPanel startLabel = new SettingsPanel(UIRes.bundle.getMessage("START"));

	SmallRadioButton stopOnCompletion = new SmallRadioButton();
	ThemedLabel2 stopOnCompletionLabel = new ThemedLabel2(UIRes.bundle.getMessage("STOP_ON_COMPLETION"));
	SmallRadioButton stopAfterHours = new SmallRadioButton();
	ThemedLabel2 stopAfterHoursLabel = new ThemedLabel2(UIRes.bundle.getMessage("STOP_AFTER_SOME_HOURS_1"));
	ThemedPanel9 stopHoursBox = new ThemedPanel9();
	ThemedLabel2 stopHoursSuffixLabel = new ThemedLabel2(UIRes.bundle.getMessage("STOP_AFTER_SOME_HOURS_2"));
	/**
	 * Makes the two stop-mode radio buttons mutually exclusive once populateControls adds them.
	 */
	ButtonGroup stopModeGroup = new ButtonGroup();
	JPanel stopPanel = new JPanel();
	SettingsPanel endLabel = new SettingsPanel(UIRes.bundle.getMessage("END"));

	/**
	 * Header checkbox whose state decides whether a schedule is stored at all.
	 */
	ThemedComponent2 scheduleCheck = new ThemedComponent2(UIRes.bundle.getMessage("SCHEDULE_BACKUP_JOBS"));

	JPanel mainPanel = new JPanel();

	BorderLayout mainLayout = new BorderLayout();
	FlowLayout timeLayout = new FlowLayout();
	GridBagLayout dayLayout = new GridBagLayout();
	GridBagLayout stopLayout = new GridBagLayout();

	public ScheduleDialogPanel(BackupSet backupSet)
	{
		super(UIRes.bundle.getMessage("BACKUP_SCHEDULE"));

		this.backupSet = backupSet;

		// Layout must come first: it makes stopHoursBox editable, which lets populateControls
		// select a String duration that is not among the Integer items. Exceptions from either
		// step are printed and leave the panel partly built.
		try
		{
			layoutComponents();
			populateControls();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private final void layoutComponents()
	{
		scheduleCheck.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));

		dayPanel.setLayout(dayLayout);
		dayPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		dayPanel.setOpaque(false);

		// The heading spans all eight grid columns so it sits above both rows of days.
		dayPanel.add(
			daysLabel, new GridBagConstraints(0, 0, 8, 1, 1.0, 0.0, GridBagConstraints.CENTER,
											  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
		// Monday to Thursday fill row 1 at columns 0, 2, 4 and 6; Friday to Sunday fill row 2 at
		// columns 0, 2 and 4.
		dayPanel.add(
			mondayCheck, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
												GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		dayPanel.add(
			tuesdayCheck, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
												 GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		dayPanel.add(
			wednesdayCheck, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
												   GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		dayPanel.add(
			thursdayCheck, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
												  GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		dayPanel.add(
			fridayCheck, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
												new Insets(0, 0, 0, 0), 0, 0));
		dayPanel.add(
			saturdayCheck, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
												  GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		dayPanel.add(
			sundayCheck, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
												new Insets(0, 0, 0, 0), 0, 0));

		// Labels get the horizontal weight, so extra width is shared among the label columns while
		// checkbox columns keep their natural size.
		dayPanel.add(
			mondayLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
												GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 10), 0, 0));
		dayPanel.add(
			tuesdayLabel, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
												 GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 10), 0, 0));
		dayPanel.add(
			wednesdayLabel, new GridBagConstraints(5, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
												   GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 10), 0, 0));
		// Thursday ends its row, so it has no right inset.
		dayPanel.add(
			thursdayLabel, new GridBagConstraints(7, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
												  GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 0, 0));
		dayPanel.add(
			fridayLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
												GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 10), 0, 0));
		dayPanel.add(
			saturdayLabel, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
												  GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 10), 0, 0));
		dayPanel.add(
			sundayLabel, new GridBagConstraints(5, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
												GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 10), 0, 0));

		startTimeLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));

		timeLayout.setAlignment(FlowLayout.LEFT);
		timeLayout.setHgap(2);
		timeLayout.setVgap(0);

		startTimePanel.setLayout(timeLayout);
		startTimePanel.setBorder(BorderFactory.createEmptyBorder(5, 3, 5, 3));
		startTimePanel.setOpaque(false);

		startTimePanel.add(startTimeLabel);
		startTimePanel.add(startHourBox);
		startTimePanel.add(timeColonLabel);
		startTimePanel.add(startMinuteBox);

		// Editable so a duration outside the listed 1 to 24 can be typed.
		stopHoursBox.setEditable(true);

		stopPanel.setLayout(stopLayout);
		stopPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		stopPanel.setOpaque(false);

		stopPanel.add(
			stopOnCompletion, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
													 GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
		// Spans three columns so the text lines up over the label, hours box and suffix of the row
		// below.
		stopPanel.add(
			stopOnCompletionLabel, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
														  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
		stopPanel.add(
			stopAfterHours, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
												   GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		stopPanel.add(
			stopAfterHoursLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
														GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0, 0));
		stopPanel.add(
			stopHoursBox, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
												 GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0, 0));
		stopPanel.add(
			stopHoursSuffixLabel, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
														 GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		mainLayout.setVgap(5);

		mainPanel.setLayout(mainLayout);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.setOpaque(false);

		// Days on top, the start-time section in the middle and the stop section at the bottom,
		// separated by the 5-pixel vertical gap.
		mainPanel.add(dayPanel, BorderLayout.NORTH);
		mainPanel.add(startLabel, BorderLayout.CENTER);
		mainPanel.add(endLabel, BorderLayout.SOUTH);
	}

	private final void populateControls()
	{
		// Wraps the start and stop panels in their titled sections and installs the header
		// checkbox and main panel into this themed component.
		startLabel.setContentPanel(startTimePanel);
		endLabel.setContentPanel(stopPanel);
		this.setHeaderComponent(scheduleCheck);
		this.setContentPanel(mainPanel);
		applyThemeColors();

		// Listeners are attached before loadSchedule runs, so the selection changes it makes also
		// reach them.
		addListeners();

		// Hours are zero-padded to two digits, for example 7 becomes "07" and 15 stays "15", so
		// the list index equals the hour; loadSchedule selects by index and saveSchedule parses
		// the text back.
		for (int i = 0; i < 24; i++)
		{
			if (i < 10)
			{
				String hour = new String("0" + String.valueOf(i));
				startHourBox.addItem(hour);
			}
			else
			{
				startHourBox.addItem(String.valueOf(i));
			}
		}
		// Default start hour is index 20, that is "20", with minute "00" below.
		startHourBox.setSelectedIndex(20);

		// Same zero-padding for minutes, so index equals minute value from 0 to 59.
		for (int i = 0; i < 60; i++)
		{
			if (i < 10)
			{
				String minute = new String("0" + String.valueOf(i));
				startMinuteBox.addItem(minute);
			}
			else
			{
				startMinuteBox.addItem(String.valueOf(i));
			}
		}
		startMinuteBox.setSelectedIndex(0);

		for (int i = 1; i <= 24; i++)
		{
			// The listed items are Integer objects while selections below use Strings;
			// saveSchedule copes with both by calling toString.
			stopHoursBox.addItem(new Integer(i));
		}
		stopHoursBox.setEditor(new DurationEditor(this));
		((JTextField) stopHoursBox.getEditor().getEditorComponent()).setDocument(new DigitsOnlyDocument());
		// The String "1" does not equal the Integer 1 item, so it becomes the selection only
		// because the box is editable.
		stopHoursBox.setSelectedItem(Integer.toString(1));

		stopModeGroup.add(stopOnCompletion);
		stopModeGroup.add(stopAfterHours);

		// On-completion is the default mode; loadSchedule may replace it.
		stopOnCompletion.setSelected(true);

		// Runs last so stored values override every default set above.
		loadSchedule();
	}

	private final void applyThemeColors()
	{
		ThemeParser brand = IconImages.getBrandConfig();
		// Without a brand config the header keeps its default foreground and both theme color
		// fields stay null.
		if (brand == null)
		{
			return;
		}
		scheduleCheck.setForeground(brand.getTitledGroupTitle());
		backgroundColor = brand.getNestedTitledBorder();
		borderColor = brand.getNestedTitledBackground();
	}

	protected final void addListeners()
	{
		// The header checkbox's item listener is built with this panel.
		scheduleCheck.addItemListener(new CheckBoxListener(this));
		// Each day label gets its own listener object built with this panel.
		mondayLabel.addMouseListener(new ButtonClickHandler(this));
		tuesdayLabel.addMouseListener(new ButtonClickAdapter5(this));
		wednesdayLabel.addMouseListener(new ButtonClickAdapter4(this));
		thursdayLabel.addMouseListener(new ButtonClickAdapter3(this));
		fridayLabel.addMouseListener(new TreeDoubleClickAdapter(this));
		saturdayLabel.addMouseListener(new ButtonClickAdapter2(this));
		sundayLabel.addMouseListener(new ButtonClickAdapter(this));
		// Only this radio button gets an item listener; since the group deselects it whenever
		// stopAfterHours is chosen, that listener sees switches in both directions.
		stopOnCompletion.addItemListener(new PanelToggleListener(this));
	}

	/**
	 * The header checkbox itself is never disabled here, so the user can always switch the
	 * controls back on.
	 */
	protected final void setControlsEnabled(boolean enabled)
	{
		daysLabel.setEnabled(enabled);
		sundayCheck.setEnabled(enabled);
		mondayCheck.setEnabled(enabled);
		tuesdayCheck.setEnabled(enabled);
		wednesdayCheck.setEnabled(enabled);
		thursdayCheck.setEnabled(enabled);
		fridayCheck.setEnabled(enabled);
		saturdayCheck.setEnabled(enabled);
		mondayLabel.setEnabled(enabled);
		tuesdayLabel.setEnabled(enabled);
		wednesdayLabel.setEnabled(enabled);
		thursdayLabel.setEnabled(enabled);
		fridayLabel.setEnabled(enabled);
		saturdayLabel.setEnabled(enabled);
		sundayLabel.setEnabled(enabled);

		startTimeLabel.setEnabled(enabled);
		startHourBox.setEnabled(enabled);
		startMinuteBox.setEnabled(enabled);

		stopOnCompletion.setEnabled(enabled);
		// Controls belonging to the unselected stop mode stay disabled even when enabled is true;
		// for example with on-completion selected, the hours box and both its labels are disabled.
		if (stopOnCompletion.isSelected())
		{
			stopOnCompletionLabel.setEnabled(enabled);
		}
		else
		{
			stopOnCompletionLabel.setEnabled(false);
		}
		stopAfterHours.setEnabled(enabled);
		if (stopAfterHours.isSelected())
		{
			stopAfterHoursLabel.setEnabled(enabled);
			stopHoursBox.setEnabled(enabled);
			stopHoursSuffixLabel.setEnabled(enabled);
		}
		else
		{
			stopAfterHoursLabel.setEnabled(false);
			stopHoursBox.setEnabled(false);
			stopHoursSuffixLabel.setEnabled(false);
		}
	}

	protected final void loadSchedule()
	{
		if (backupSet == null)
		{
			return;
		}

		// A false notifications flag shows the schedule as switched off without reading any stored
		// schedule.
		if (backupSet.isNotifications() == false)
		{
			scheduleCheck.setSelected(false);
			setControlsEnabled(false);
			return;
		}

		BackupSchedule bs = null;
		// Only the first element of the list is read, and it is cast to BackupSchedule.
		ArrayList extraPaths = backupSet.getExtraPaths();

		if (extraPaths.size() > 0)
		{
			bs = (BackupSchedule)extraPaths.get(0);

		}
		if (bs == null)
		{
			scheduleCheck.setSelected(false);
			setControlsEnabled(false);
			return;
		}

		boolean controlsOn = false;

		// Index 0 is Sunday and 6 is Saturday, the same mapping saveSchedule writes.
		if (bs.isDayEnabled(0))
		{
			sundayCheck.setSelected(true);
			controlsOn = true;
		}
		else
		{
			sundayCheck.setSelected(false);
		}

		if (bs.isDayEnabled(1))
		{
			mondayCheck.setSelected(true);
			controlsOn = true;
		}
		else
		{
			mondayCheck.setSelected(false);
		}

		if (bs.isDayEnabled(2))
		{
			tuesdayCheck.setSelected(true);
			controlsOn = true;
		}
		else
		{
			tuesdayCheck.setSelected(false);
		}

		if (bs.isDayEnabled(3))
		{
			wednesdayCheck.setSelected(true);
			controlsOn = true;
		}
		else
		{
			wednesdayCheck.setSelected(false);
		}

		if (bs.isDayEnabled(4))
		{
			thursdayCheck.setSelected(true);
			controlsOn = true;
		}
		else
		{
			thursdayCheck.setSelected(false);
		}

		if (bs.isDayEnabled(5))
		{
			fridayCheck.setSelected(true);
			controlsOn = true;
		}
		else
		{
			fridayCheck.setSelected(false);
		}

		if (bs.isDayEnabled(6))
		{
			saturdayCheck.setSelected(true);
			controlsOn = true;
		}
		else
		{
			saturdayCheck.setSelected(false);
		}

		// A stored schedule with no enabled day is shown as switched off, like a missing one.
		if (!controlsOn)
		{
			scheduleCheck.setSelected(false);
			setControlsEnabled(false);
			return;
		}

		scheduleCheck.setSelected(true);
		setControlsEnabled(true);

		ScheduleTime st = bs.getTime();

		int h = st.getHour();
		int m = st.getMinute();
		int dur = st.getStopHours();

		// Works because combo index equals hour and minute value; a value outside 0 to 23 or 0 to
		// 59 makes setSelectedIndex throw IllegalArgumentException.
		startHourBox.setSelectedIndex(h);
		startMinuteBox.setSelectedIndex(m);

		// A stop-hours value of -1 means stop on completion, matching what saveSchedule writes.
		if (dur == -1)
		{
			stopOnCompletion.setSelected(true);
			stopAfterHours.setSelected(false);
		}
		else
		{
			stopOnCompletion.setSelected(false);
			stopAfterHours.setSelected(true);
			// Values below 1 are raised to 1, so a stored 0 is shown as "1".
			if (dur < 1)
			{
				dur = 1;
			}
			stopHoursBox.setSelectedItem(Integer.toString(dur));
		}
	}

	public final boolean checkValidInput()
	{
		// With the header unchecked nothing else is checked and the input is valid.
		if (scheduleCheck.isSelected() == false)
		{
			return true;
		}

		// No day selected: the user is asked whether to continue; OK unchecks the header so save
		// stores no schedule, anything else returns false. If the top-level ancestor is neither a
		// Dialog nor a Frame, no question is asked and the header stays checked.
		if ( (mondayCheck.isSelected() == false) && (tuesdayCheck.isSelected() == false) &&
			(wednesdayCheck.isSelected() == false) && (thursdayCheck.isSelected() == false) &&
			(fridayCheck.isSelected() == false) && (saturdayCheck.isSelected() == false) &&
			(sundayCheck.isSelected() == false))
		{
			String continueString = UIRes.bundle.getMessage("CONTINUE");
			String dialogString = UIRes.bundle.getMessage("NO_SCHEDULE_FOUND_CONTINUE");

			Container topLevel = this.getTopLevelAncestor();
			if (topLevel instanceof Dialog)
			{
				int option = ChoiceDialog.showDialog((Dialog)topLevel, continueString, dialogString);
				if (option != JOptionPane.OK_OPTION)
				{
					return false;
				}
				else
				{
					scheduleCheck.setSelected(false);
				}
			}
			else if (topLevel instanceof Frame)
			{
				int option = ChoiceDialog.showDialog((Frame)topLevel, continueString, dialogString);
				if (option != JOptionPane.OK_OPTION)
				{
					return false;
				}
				else
				{
					scheduleCheck.setSelected(false);
				}
			}
		}
		else if (stopAfterHours.isSelected())
		{
			Object durationVal = stopHoursBox.getSelectedItem();
			// A null or empty duration shows an error, moves focus to the box and rejects the
			// input.
			if ( (durationVal == null) || ("".equals(durationVal)))
			{
				String errorString = UIRes.bundle.getMessage("INVALID_DURATION_STOP_AFTER_HOW_MANY_HOURS");
				Container topLevel = getTopLevelAncestor();
				if (topLevel instanceof Dialog)
				{
					MessageDialog popup = new MessageDialog((Dialog) topLevel, errorString, 0);
					popup.setVisible(true);
				}
				else if (topLevel instanceof Frame)
				{
					MessageDialog popup = new MessageDialog((Frame) topLevel, errorString, 0);
					popup.setVisible(true);
				}
				stopHoursBox.requestFocus();
				return false;
			}
		}
		return true;
	}

	protected final void saveSchedule()
	{
		// Unchecked header: notifications go off and an empty list replaces any stored schedule.
		if (scheduleCheck.isSelected() == false)
		{
			backupSet.setNotifications(false);
			backupSet.setExtraPaths(new ArrayList());
			return;
		}
		backupSet.setNotifications(true);

		// The title is the current time in milliseconds as decimal text.
		String scheduleId = Long.toString(System.currentTimeMillis());

		BackupSchedule bs = new BackupSchedule();

		bs.setTitle(scheduleId);
		bs.setKey(scheduleName);
		bs.setName("FILE");

		// Parsing relies on the zero-padded decimal items, for example "07" gives 7.
		int startHour = Integer.parseInt((String) startHourBox.getSelectedItem());
		int startMin = Integer.parseInt((String) startMinuteBox.getSelectedItem());

		// -1 stays as the on-completion marker unless after-hours is selected.
		int dur = -1;

		if (stopAfterHours.isSelected())
		{
			Object selObj = stopHoursBox.getSelectedItem();
			if ( (selObj == null) || ("".equals(selObj)))
			{
				// An empty duration falls back to 1 hour and resets the box to its first item, the
				// Integer 1.
				dur = 1;
				stopHoursBox.setSelectedIndex(0);
			}
			else
			{
				String tempStr = selObj.toString();
				// More than ten characters cannot fit an int, whose maximum has ten digits, so for
				// example "99999999999" becomes Integer.MAX_VALUE; a ten-digit value above the
				// maximum such as "9999999999" fails to parse and gets the same result.
				if (tempStr.length() > 10)
				{
					dur = Integer.MAX_VALUE;
				}
				else
				{
					try
					{
						// A typed 0 is stored as 0 here; loadSchedule shows it as 1 on the next
						// load.
						dur = Integer.parseInt(tempStr);
					}
					catch (NumberFormatException nfe)
					{
						dur = Integer.MAX_VALUE;
					}
				}
			}
		}

		ScheduleTime st = new ScheduleTime(startHour, startMin, dur);

		bs.setTime(st);

		// Every day is written explicitly as enabled or disabled, Sunday at index 0 through
		// Saturday at 6.
		if (sundayCheck.isSelected())
		{
			bs.enableDay(0);
		}
		else
		{
			bs.disableDay(0);

		}
		if (mondayCheck.isSelected())
		{
			bs.enableDay(1);
		}
		else
		{
			bs.disableDay(1);

		}
		if (tuesdayCheck.isSelected())
		{
			bs.enableDay(2);
		}
		else
		{
			bs.disableDay(2);

		}
		if (wednesdayCheck.isSelected())
		{
			bs.enableDay(3);
		}
		else
		{
			bs.disableDay(3);

		}
		if (thursdayCheck.isSelected())
		{
			bs.enableDay(4);
		}
		else
		{
			bs.disableDay(4);

		}
		if (fridayCheck.isSelected())
		{
			bs.enableDay(5);
		}
		else
		{
			bs.disableDay(5);

		}
		if (saturdayCheck.isSelected())
		{
			bs.enableDay(6);
		}
		else
		{
			bs.disableDay(6);

		}
		// A new one-element list replaces the extra paths, dropping whatever entries they held
		// before.
		ArrayList scheduleList = new ArrayList();

		scheduleList.add(bs);

		backupSet.setExtraPaths(scheduleList);
	}

	public final void save()
	{
		// No validation happens here; checkValidInput is separate, and its OK path can uncheck the
		// header so that this call clears the schedule.
		saveSchedule();
	}
}
