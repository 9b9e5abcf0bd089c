package unnamed;

import java.util.Map;

/** A key/value pair held in a cache.
 *
 * */
public class CacheNode implements Map.Entry
{
    private String key;
    private Object value;

    CacheNode(String key, Object value)
    {
        this.key = key;
        this.value = value;
    }

    public final Object getKey()
    {
        return key;
    }

    public final Object getValue()
    {
        return value;
    }

    public final Object setValue(Object value)
    {
        Object old = this.value;
        this.value = value;
        return old;
    }
}
