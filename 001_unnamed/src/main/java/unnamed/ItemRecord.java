/*
 * Plain data holder with public title, description and count fields and read-only getters; count
 * starts at zero.
 */
package unnamed;

public class ItemRecord
{

    public String title;
    public String description;
    public int count = 0;

    public final String getTitle()
    {
        return title;
    }

    public final String getDescription()
    {
        return description;
    }

    public final int getCount()
    {
        return count;
    }

}
