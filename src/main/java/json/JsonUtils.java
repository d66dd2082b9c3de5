package json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

/**
 * Null-safe reads from Gson trees. A path is a dot-separated list of object keys ("data.onboardingStatus");
 * a missing key, a JSON null or a value of the wrong kind reads as absent, so the default is returned.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Checks that a parsed JSON value is present (not null and not a JSON null) before it is used;
     * throws IllegalStateException otherwise.
     */
    public static void validate(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            throw new IllegalStateException("JSON value is missing");
        }
    }

    /**
     * The element at path, or null when any step is missing, null or not an object.
     */
    public static JsonElement getElement(JsonElement root, String path) {
        if (root == null || path == null) {
            return null;
        }
        JsonElement current = root;
        for (String key : path.split("\\.")) {
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = current.getAsJsonObject().get(key);
        }
        return current == null || current.isJsonNull() ? null : current;
    }

    /**
     * The element at the first of paths that is present.
     */
    public static JsonElement getFirst(JsonElement root, String... paths) {
        for (String path : paths) {
            JsonElement element = getElement(root, path);
            if (element != null) {
                return element;
            }
        }
        return null;
    }

    public static JsonElement getFirstElement(JsonElement root, String... paths) {
        return getFirst(root, paths);
    }

    /**
     * The object at the first of paths that holds an object, or null.
     */
    public static JsonObject getObject(JsonElement root, String... paths) {
        for (String path : paths) {
            JsonElement element = getElement(root, path);
            if (element != null && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject getJsonObject(JsonElement root, String... paths) {
        return getObject(root, paths);
    }

    public static JsonObject findObject(JsonElement root, String... paths) {
        return getObject(root, paths);
    }

    /**
     * The array at path; an empty array when there is none.
     */
    public static JsonArray getArray(JsonElement root, String path) {
        JsonElement element = getElement(root, path);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    public static String getString(JsonElement root, String path) {
        return getString(root, path, (String) null);
    }

    public static String getString(JsonElement root, String path, String defaultValue) {
        JsonElement element = getElement(root, path);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : defaultValue;
    }

    /**
     * The string at the first of paths that holds one, else defaultValue.
     */
    public static String getString(JsonElement root, String defaultValue, String firstPath, String... otherPaths) {
        String first = getString(root, firstPath, (String) null);
        if (first != null) {
            return first;
        }
        for (String path : otherPaths) {
            String value = getString(root, path, (String) null);
            if (value != null) {
                return value;
            }
        }
        return defaultValue;
    }

    public static String getFirstString(JsonElement root, String defaultValue, String firstPath, String... otherPaths) {
        return getString(root, defaultValue, firstPath, otherPaths);
    }

    public static String getStringOrDefault(JsonElement root, String path, String defaultValue) {
        return getString(root, path, defaultValue);
    }

    /**
     * The string at path, or "" when there is none.
     */
    public static String optString(JsonElement root, String path) {
        return getString(root, path, "");
    }

    public static int getInt(JsonElement root, String path) {
        return getInt(root, path, 0);
    }

    public static int getInt(JsonElement root, String path, int defaultValue) {
        JsonPrimitive value = number(root, path);
        return value != null ? value.getAsInt() : defaultValue;
    }

    public static int getIntOrDefault(JsonElement root, String path, int defaultValue) {
        return getInt(root, path, defaultValue);
    }

    public static int optInt(JsonElement root, String path) {
        return getInt(root, path, 0);
    }

    /**
     * The string under the first of keys that holds one (keys name the same field in several spellings,
     * e.g. "Href" / "href"), else defaultValue.
     */
    public static String getFromKeys(JsonElement root, String defaultValue, String... keys) {
        for (String key : keys) {
            String value = getString(root, key, (String) null);
            if (value != null) {
                return value;
            }
        }
        return defaultValue;
    }

    /**
     * The int under the first of keys that is present: missingValue when none is, invalidValue when the
     * first present one is not a number.
     */
    public static int getIntFromKeys(JsonElement root, int missingValue, int invalidValue, String... keys) {
        for (String key : keys) {
            JsonElement element = getElement(root, key);
            if (element == null) {
                continue;
            }
            if (!element.isJsonPrimitive()) {
                return invalidValue;
            }
            try {
                return element.getAsInt();
            } catch (NumberFormatException e) {
                return invalidValue;
            }
        }
        return missingValue;
    }

    /**
     * Lower-cases every object key in the tree, in place, so that readers can use one spelling
     * ("OpinionId" and "opinionId" both read as "opinionid").
     */
    public static void normalize(JsonElement root) {
        if (root == null) {
            return;
        }
        if (root.isJsonArray()) {
            for (JsonElement item : root.getAsJsonArray()) {
                normalize(item);
            }
        } else if (root.isJsonObject()) {
            JsonObject object = root.getAsJsonObject();
            for (String key : new java.util.ArrayList<>(object.keySet())) {
                JsonElement value = object.remove(key);
                normalize(value);
                object.add(key.toLowerCase(java.util.Locale.ROOT), value);
            }
        }
    }

    public static long getLong(JsonElement root, String path) {
        return getLong(root, path, 0L);
    }

    public static long getLong(JsonElement root, String path, long defaultValue) {
        JsonPrimitive value = number(root, path);
        return value != null ? value.getAsLong() : defaultValue;
    }

    public static boolean getBoolean(JsonElement root, String path) {
        JsonElement element = getElement(root, path);
        if (element == null || !element.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        return primitive.isBoolean() ? primitive.getAsBoolean() : "true".equalsIgnoreCase(primitive.getAsString());
    }

    /**
     * The values as a JSON array, each added as a string, number or boolean primitive.
     */
    public static JsonArray toJsonArray(Collection<?> values) {
        JsonArray array = new JsonArray();
        if (values != null) {
            for (Object value : values) {
                if (value instanceof Number) {
                    array.add((Number) value);
                } else if (value instanceof Boolean) {
                    array.add((Boolean) value);
                } else if (value != null) {
                    array.add(String.valueOf(value));
                }
            }
        }
        return array;
    }

    /**
     * A number at path (a numeric string counts too), or null.
     */
    private static JsonPrimitive number(JsonElement root, String path) {
        JsonElement element = getElement(root, path);
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            return primitive;
        }
        if (primitive.isString()) {
            try {
                return new JsonPrimitive(Long.parseLong(primitive.getAsString().trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
