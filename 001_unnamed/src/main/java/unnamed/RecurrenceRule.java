package unnamed;

import java.util.Calendar;

public class RecurrenceRule extends AbstractBase
{

	/** Day types - these produce regular days and dates within a given month */
	public static final String[] DAY_TYPES = {"Day", "Weekday", "Weekend", "Sunday", "Monday", "Tuesday", "Wednesday",
	"Thursday", "Friday", "Saturday"};

	/**
	 * Ordinal names - this allows users to specify a rule such as: "First Sunday" or "Second Tuesday" or "Last Friday"
	 */
	public static final String[] ORDINALS = {"First", "Second", "Third", "Fourth", "Last"};

    /** Day of the month, 0 to use the ordinal rule, or 32 for the last day of the month */
    private int occurrence;

    /** Ordinal Name */
    private String ordinalName;

    /** Day types - Sunday to Saturday */
    private String dayName;

	private String[] monthValues = new String[12];
		

	public RecurrenceRule()
	{
		this("0", "First", "Friday", "", "", "", "", "", "", "", "", "", "", "", "");
	}

	public RecurrenceRule(String occurrence, String ordinalName, String dayName, 
			String monthValue1, String monthValue2, String monthValue3, String monthValue4, 
			String monthValue5, String monthValue6, String monthValue7, String monthValue8, 
			String monthValue9, String monthValue10, String monthValue11, String monthValue12)
	{
		super();
		this.occurrence = Integer.parseInt(occurrence);
		this.ordinalName = ordinalName;
		this.dayName = dayName;

		monthValues[0] = monthValue1; 
		monthValues[1] = monthValue2; 
		monthValues[2] = monthValue3; 
		monthValues[3] = monthValue4; 
		monthValues[4] = monthValue5; 
		monthValues[5] = monthValue6; 
		monthValues[6] = monthValue7; 
		monthValues[7] = monthValue8; 
		monthValues[8] = monthValue9; 
		monthValues[9] = monthValue10; 
		monthValues[10] = monthValue11; 
		monthValues[11] = monthValue12; 		
	}


	public final void setOccurrence(int occurrence)
	{
		this.occurrence = occurrence;
	}


	public final int getOccurrence()
	{
		return occurrence;
	}


	public final void setOrdinalName(String ordinalName)
	{
		this.ordinalName = ordinalName;
	}


	public final String getOrdinalName()
	{
		return ordinalName;
	}


	public final void setDayName(String dayName)
	{
		this.dayName = dayName;
	}


	public final String getDayName()
	{
		return dayName;
	}


	public final String[] getMonthValues()
	{
		return monthValues;
	}


	public final void setMonthValue(int monthValueId, String value)
	{
		this.monthValues[monthValueId] = value;
	}


	public final String getMonthValue(int monthValueId)
	{
		return monthValues[monthValueId];
	}


	/**
	 * Returns the value of the current month if the given day matches this rule, otherwise an empty string.
	 */
	public final String getMonthValueIfMatches(int day)
	{
		String monthName = "";
		
		try
		{
			Calendar now = Calendar.getInstance();
			int currentMonth = now.get(Calendar.MONTH);
			int year = now.get(Calendar.YEAR);

			ItemGroup itemGroup = new ItemGroup(this, currentMonth, year);
			if(occurrence != 0)
			{
				int retentionDay = occurrence;
                if(occurrence == 32)
                {
                    retentionDay = itemGroup.getLast().getNumber();
                }
				
				if(retentionDay == day)
				{
					monthName = getMonthValue(currentMonth);
				}
			}
			else
			{
				// Work out the day we are interested in.
				Item theItem;
				theItem = itemGroup.find(dayName, ordinalName);
				
				int retentionDay = theItem.getNumber(); 
				if(retentionDay == day)
				{
					monthName = getMonthValue(currentMonth);
				}
			}
		}
		catch(Exception e)
		{				
		}
		
		return monthName;
	}
}
