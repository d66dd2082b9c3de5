/*
 * HashMap seeded with two entries: socialInfoArticles with an empty value and comment with
 * LatestByAll. Its lookups and removals pass only String or null keys and values on to HashMap.
 * Any other type gets false, null or the given default instead. put is not overridden, so entries
 * of other types can still be added.
 */
package app.search2;

import java.util.HashMap;

public final class StringParamMap extends HashMap {
    public StringParamMap() {
        super();
        this.put("socialInfoArticles","");
        this.put("comment","LatestByAll");
    }

    @Override
    public final boolean containsKey(Object key) {
        // A null key passes the test and reaches HashMap, which allows a null key.
        return (key != null ? key instanceof String : true) ? super.containsKey((String) key) : false;
    }

    @Override
    public final boolean containsValue(Object value) {
        return (value != null ? value instanceof String : true) ? super.containsValue((String) value) : false;
    }

    @Override
    public final Object get(Object key) {
        return (key != null ? key instanceof String : true) ? (String) super.get((String) key) : null;
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        // For a non-String key the caller's default comes back untouched.
        return (key != null ? key instanceof String : true) ? (String) super.getOrDefault((String) key, (String) defaultValue) : defaultValue;
    }

    @Override
    public final Object remove(Object key) {
        return (key != null ? key instanceof String : true) ? (String) super.remove((String) key) : null;
    }

    @Override
    public final boolean remove(Object key, Object value) {
        // Both the key and the value must be String or null, or nothing is removed and the result
        // is false.
        return ((key != null ? key instanceof String : true) && (value != null ? value instanceof String : true)) ? super.remove((String) key, (String) value) : false;
    }
}
