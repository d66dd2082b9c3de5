package tracking;

import com.google.gson.JsonObject;

/**
 * The device, operating system and client descriptions sent with analytics events. AppConfig
 * fills them when it is built (each AppConfig replaces the values of the one before); null until
 * then.
 */
public final class AnalyticsClientInfo {
    public static JsonObject device;
    public static JsonObject os;
    public static JsonObject client;

    private AnalyticsClientInfo() {
    }
}
