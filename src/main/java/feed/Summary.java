package feed;

import com.google.gson.JsonObject;

/**
 * A summary reply (ApiMapper.parseSummary) as the server sent it; readers take the members they
 * need from {@link #json}.
 */
public final class Summary {
    public final JsonObject json;

    public Summary(JsonObject json) {
        this.json = json;
    }
}
