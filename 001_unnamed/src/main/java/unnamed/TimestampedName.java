package unnamed;

import java.util.Calendar;

/**
 * Object wrapped around a string with a timestamp representing when the string
 * was created.
 * <p>
 */
public class TimestampedName
{
	private String name;
	private Calendar calendar;

	// DOES NOT INITIALIZE THE CALENDAR
    @SuppressWarnings("unused")
	private TimestampedName(){}

	/**
	 * Creates a new time stamped name using the given string and the current time.
	 * 
	 * @param name the name
	 */
	public TimestampedName(String name)
	{
		this.name = name;
		this.calendar = Calendar.getInstance();
	}

	/**
	 * Returns the name.
	 */
	public final String toString(){return(this.name);}
}
