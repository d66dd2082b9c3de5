/*
 * Holds one analytics profile read from JSON: a tracker type, two ids, a version number and a map
 * from event names to event patterns. ProfileParser.parse builds a profile from a JSON object and
 * accepts several spellings of each key. findEventPattern is how the event actions get the pattern
 * they fill in and send. The repository compares version with a required minimum to decide whether
 * a cached copy can be reused, and TrackingContext picks its sender from type.
 */
package app.analytics4;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import java.util.HashMap;

import json.JsonUtils;

public final class AnalyticProfile {

    /**
     * TrackingContext reads this to choose a sender: 1 and 2 get one, and any other value leaves
     * the context without one.
     */
    @Expose
    public int type;

    @Expose
    public String id;

    @Expose
    public String trackerID;

    /**
     * Stays null when the JSON has no usable events array, and findEventPattern then returns null
     * for every event.
     */
    @Expose
    public ProfileConfig config;

    /**
     * A cached profile is reused only while this is at least the version the caller asks for.
     */
    @Expose
    public long version;

    public static final class ProfileConfig {
        @Expose
        public HashMap<String, String> events = new HashMap<>();
    }

    public final static class ProfileParser {

        public static AnalyticProfile parse(JsonElement element) {
            AnalyticProfile profile = new AnalyticProfile();

            JsonObject root = element.getAsJsonObject();

            profile.type = JsonUtils.getIntFromKeys(root, 0, -1, new String[]{"type", "Type", "trackerType"});

            profile.id = JsonUtils.getString(root, null, "id", "Id");

            profile.trackerID = JsonUtils.getString(root, null, "trackerId", "TrackerId");

            // The first key whose value is not -1 wins; without one the version is 0.
            long version = 0L;
            for (String key : new String[]{"version", "Version"}) {
                JsonElement versionElement = JsonUtils.getElement(root, key);
                // A stored value of exactly -1 counts as missing, so the next key is tried:
                // {"version": -1, "Version": 4} gives 4.
                long value = versionElement != null ? versionElement.getAsLong() : -1L;
                if (value != -1L) {
                    version = value;
                    break;
                }
            }
            profile.version = version;

            JsonElement configElement = JsonUtils.getFirstElement(root, "Config", "config");
            if (configElement != null) {
                JsonObject cfg = configElement.getAsJsonObject();
                // "events" is checked before "Events", so when both arrays are present only the
                // lowercase one is read. Each element must be an object whose name and pattern
                // keys use the same case as the array key.
                if (cfg.has("events") && cfg.get("events").isJsonArray()) {

                    JsonArray eventResponses = cfg.getAsJsonArray("events");
                    profile.config = new ProfileConfig();
                    for (JsonElement eventElement : eventResponses) {
                        JsonObject eventObj = eventElement.getAsJsonObject();
                        profile.config.events.put(eventObj.get("name").getAsString(), eventObj.get("pattern").getAsString());
                    }
                } else if (cfg.has("Events") && cfg.get("Events").isJsonArray()) {

                    JsonArray eventResponses = cfg.getAsJsonArray("Events");
                    profile.config = new ProfileConfig();
                    for (JsonElement eventElement : eventResponses) {
                        JsonObject eventObj = eventElement.getAsJsonObject();
                        profile.config.events.put(eventObj.get("Name").getAsString(), eventObj.get("Pattern").getAsString());
                    }
                }
            }

            return  profile;
        }
    }

    /**
     * Returns null both when the profile has no config and when the event name is not in the map.
     */
    public String findEventPattern(String eventId) {
        if (config != null && config.events.containsKey(eventId)) {
            return config.events.get(eventId);
        }
        return null;
    }

}
