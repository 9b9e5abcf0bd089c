/*
 * Holds seven string values, indexed 0 to 6, each empty by default.
 */
package unnamed;

public class WeeklySchedule extends AbstractBase
{
    private String[] values = new String[7];

    public WeeklySchedule()
    {
        this("", "", "", "", "", "", "");
    }

    public WeeklySchedule(String value0, String value1, String value2,
                          String value3, String value4, String value5,
                          String value6)
    {
        values[0] = value0;
        values[1] = value1;
        values[2] = value2;
        values[3] = value3;
        values[4] = value4;
        values[5] = value5;
        values[6] = value6;
    }

    public final void setValue(int i, String value)
    {
        // An index outside 0 to 6 throws ArrayIndexOutOfBoundsException here, while getValue
        // returns "" for the same index.
        values[i] = value;
    }

    public final String getValue(int i)
    {
        if (i >= values.length || i < 0) return "";
        return values[i];
    }

    public final String[] getValues()
    {
        // Returns the internal array itself, so writes into it change this schedule.
        return values;
    }

    public final String toString()
    {
        return "Weekly";
    }
}
