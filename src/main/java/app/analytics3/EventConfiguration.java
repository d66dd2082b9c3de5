/*
 * Holds one per-event analytics switch that Gson reads from the isEnabled JSON field, with value
 * equality, hashing and a readable string over that single flag.
 */
package app.analytics3;

import com.google.gson.annotations.SerializedName;


public final class EventConfiguration {
    @SerializedName("isEnabled")
    private boolean enabled;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof EventConfiguration) {
                if (this.enabled == ((EventConfiguration) o).enabled) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Hash is 1 when enabled and 0 when disabled, which matches equals because it compares
        // only the flag.
        int value = this.enabled ? 1 : 0;
        if (value != 0) {
            return 1;
        }
        return value;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("EventConfiguration(enabled=");
        return builder.append(this.enabled).append(")").toString();
    }
}
