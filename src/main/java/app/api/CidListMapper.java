package app.api;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * Reads the reply of mynewspapers/GetMyNewspapers (a JSON array of cids) as a list of cids, in reply
 * order; any other reply gives an empty list.
 */
public final class CidListMapper implements Function<JsonElement, List<String>> {
    public static final CidListMapper INSTANCE = new CidListMapper();

    private CidListMapper() {
    }

    @Override
    public List<String> apply(JsonElement reply) {
        List<String> cids = new ArrayList<>();
        if (reply != null && reply.isJsonArray()) {
            for (JsonElement cid : reply.getAsJsonArray()) {
                if (cid != null && !cid.isJsonNull()) {
                    cids.add(cid.getAsString());
                }
            }
        }
        return cids;
    }
}
