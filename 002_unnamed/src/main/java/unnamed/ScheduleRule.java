/*
 * Job that stores a schedule rule as an int index, an ordinal name, a day name and twelve string
 * values. The no-argument constructor gives index 0, "First", "Friday" and empty values. DAY_NAMES
 * and ORDINAL_NAMES list names the rule can use, but the constructors and setters do not check
 * values against them.
 */
package unnamed;

public class ScheduleRule extends AbstractJob {

    public static final String[] DAY_NAMES = { "Day", "Weekday", "Weekend", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
    public static final String[] ORDINAL_NAMES = { "First", "Second", "Third", "Fourth", "Last" };

    private int index;
    private String ordinal;
    private String day;

    private String[] values = new String[12];

    public ScheduleRule() {
        this( "0", "First", "Friday", "", "", "", "", "", "", "", "", "", "", "", "" );
    }

    public ScheduleRule( String indexText, String ordinal, String day, String o1, String o2, String o3, String o4, String o5, String o6, String o7, String o8, String o9, String o10, String o11, String o12 ) {
        // Throws NumberFormatException if indexText is not a decimal int; for example, "" fails,
        // while "0" gives 0.
        this.index = Integer.parseInt( indexText );
        this.ordinal = ordinal;
        this.day = day;
        values[0] = o1;
        values[1] = o2;
        values[2] = o3;
        values[3] = o4;
        values[4] = o5;
        values[5] = o6;
        values[6] = o7;
        values[7] = o8;
        values[8] = o9;
        values[9] = o10;
        values[10] = o11;
        values[11] = o12;
    }

    public final void setIndex( int index ) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    public final void setOrdinal( String ordinal ) {
        this.ordinal = ordinal;
    }

    public final String getOrdinal() {
        return ordinal;
    }

    public final void setDay( String day ) {
        this.day = day;
    }

    public final String getDay() {
        return day;
    }

    /**
     * Returns the internal array itself, so writes made through it change this rule.
     */
    public final String[] getValues() {
        return values;
    }

    /**
     * index must be 0 to 11, otherwise ArrayIndexOutOfBoundsException is thrown. This parameter
     * refers to the slot in values and is unrelated to the rule's index field; for example,
     * setValue(0, "x") replaces the value that o1 set.
     */
    public final void setValue( int index, String value ) {
        values[index] = value;
    }
}
