/*
 * Holds the analytics settings for one service as read by Gson: an optional default switch and a
 * map of per-event switches keyed by event name. Either field is null when the JSON omits it.
 * equals, hashCode and toString treat a null field as an ordinary value.
 */
package app.analytics3;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceConfiguration {
    @SerializedName("defaultEnabled")
    private Boolean defaultEnabled;
    @SerializedName("events")
    private HashMap<String, EventConfiguration> events;

    public final Boolean getDefaultEnabled() {
        return this.defaultEnabled;
    }

    public final HashMap<String, EventConfiguration> getEvents() {
        return this.events;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ServiceConfiguration) {
                ServiceConfiguration serviceConfiguration = (ServiceConfiguration) o;
                if (Intrinsics.areEqual(this.defaultEnabled, serviceConfiguration.defaultEnabled)
                        && Intrinsics.areEqual(this.events, serviceConfiguration.events)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Boolean bool = this.defaultEnabled;
        int i = 0;
        // Hash is defaultEnabled's hash times 31 plus the events map's hash, with 0 for a null
        // field; for example, a null default with null events hashes to 0.
        int hashCode = (bool != null ? bool.hashCode() : 0) * 31;
        HashMap<String, EventConfiguration> hashMap = this.events;
        if (hashMap != null) {
            i = hashMap.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("ServiceConfiguration(defaultEnabled=");
        builder.append(this.defaultEnabled);
        builder.append(", events=");
        builder.append(this.events);
        builder.append(")");
        return builder.toString();
    }
}
