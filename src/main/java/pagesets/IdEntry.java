package pagesets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One bookmark collection an article or page set belongs to: its "id" from the server entry and
 * the collection's display name, which the caller fills in from the collections list.
 */
public class IdEntry {
    public String id;
    public String name;

    public IdEntry(JsonObject json) {
        JsonElement value = json.get("id");
        this.id = value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
