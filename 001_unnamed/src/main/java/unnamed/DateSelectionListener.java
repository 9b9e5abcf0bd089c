package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DateSelectionListener implements ItemListener
{
	private final BackupSettingsDialog owner;


	/**
	 * Creates a new DateSelectionListener object.
	 *
	 * @param owner 
	 */
	DateSelectionListener(BackupSettingsDialog owner)
	{
		this.owner = owner;

	}//end constructor


	//================================================================================================================
	/**
	 * Passes the selected days, hours and minutes to the handler of the changed combo box.
	 *
	 * @param e 
	 */
	public final void itemStateChanged(ItemEvent e)
	{
		int days = 0;
		int hours = 0;
		int minutes = 0;

		try
		{
			days = Integer.parseInt(owner.intervalDaysCombo.getSelectedItem().toString());
			hours = Integer.parseInt(owner.intervalHoursCombo.getSelectedItem().toString());
			minutes = Integer.parseInt(owner.emailDaysCombo.getSelectedItem().toString());
		}//end try
		catch (Exception x)
		{   return;
		}

		Object click = e.getSource();

		if (click == owner.intervalDaysCombo)
		{
			owner.onDayFieldChanged(days, hours, minutes);
		}//end if
		else if (click == owner.intervalHoursCombo)
		{
			owner.onHourFieldChanged(days, hours, minutes);
		}//end else if
		else if (click == owner.emailDaysCombo)
		{
			owner.onMinuteFieldChanged(days, hours, minutes);
		}//end if

	}//end itemStateChanged 

}//end DateSelectionListener
