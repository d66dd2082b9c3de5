package clientinfo;

import com.google.gson.JsonObject;

/**
 * Names the screen that reports reading statistics (e.g. "Radio", or a smart flow mode name) and the
 * version of the report it sends, together with the device, OS and client descriptions
 * (tracking.AnalyticsClientInfo) known when the report is made.
 */
public final class AnalyticsClientInfo {
    public final String source;
    public final int version;

    public AnalyticsClientInfo(String source, int version) {
        this.source = source;
        this.version = version;
    }

    /** The description sent with a report: source, version and the device/os/client objects when known. */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("source", source);
        json.addProperty("version", version);
        if (tracking.AnalyticsClientInfo.device != null) json.add("device", tracking.AnalyticsClientInfo.device);
        if (tracking.AnalyticsClientInfo.os != null) json.add("os", tracking.AnalyticsClientInfo.os);
        if (tracking.AnalyticsClientInfo.client != null) json.add("client", tracking.AnalyticsClientInfo.client);
        return json;
    }
}
