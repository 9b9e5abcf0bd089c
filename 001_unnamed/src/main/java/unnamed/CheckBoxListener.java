package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Enables or disables the controls of a schedule panel when a checkbox changes.
 * <p> 
 */
class CheckBoxListener implements ItemListener
{
	private final ScheduleDialogPanel panel;
	
	CheckBoxListener(ScheduleDialogPanel panel)
	{
		this.panel = panel;
	}

	public final void itemStateChanged(ItemEvent evt)
	{
		// if it's been deselected, disable all components
		if(evt.getStateChange()!=ItemEvent.SELECTED) panel.setControlsEnabled(false);
		// if selected, enable them
		else panel.setControlsEnabled(true);
	}
}
