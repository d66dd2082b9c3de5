package update;

import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of one account update: form field id to (node name, value), in the order they were
 * put.
 */
public final class UpdateData {
    public final Map<Integer, Pair<String, String>> fields = new LinkedHashMap<>();

    /** Whether the update carries a value for the field id. */
    public boolean contains(int fieldId) {
        return fields.containsKey(fieldId);
    }
}
