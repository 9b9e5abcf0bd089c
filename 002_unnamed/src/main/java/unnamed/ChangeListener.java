package unnamed;

import java.util.EventListener;

/**
 * Callback interface used to notify classes about
 * added and removed values.
 */
public interface ChangeListener extends EventListener
{
	/** 
	 * Called when an value is added.
	 * @param event the event which describes the change
	 */
	public void onAdded( ValueEvent event );
		
	/** 
	 * Called when a value is removed.
	 * @param event the event which describes the change
	 */
	public void onRemoved( ValueEvent event );
	
}
