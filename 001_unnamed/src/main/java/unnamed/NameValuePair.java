/*
 * Pairs a string key with a string value, ordering pairs by key alone.
 */
package unnamed;

public class NameValuePair implements Comparable {
    public NameValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }

    public final int compareTo(Object o) {
        // Null compares as equal; a non-pair argument throws ClassCastException and a null key
        // throws NullPointerException.
        if (o == null) return 0;
        NameValuePair pair = (NameValuePair) o;
        return this.key.compareTo(pair.key);
    }

    private String key;
    private String value;
}
