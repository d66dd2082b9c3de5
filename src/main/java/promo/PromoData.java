package promo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A promoted page set in a feed (PromoItem, shown by PageSetViewHolder): the promoted item's id,
 * the page set's id and pages (each with its label text), and the link the page set is fetched
 * from.
 */
public class PromoData {

    /** One page of the promoted page set. */
    public static class Page {
        public final String id;
        public final String text;

        public Page(String id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    public final String id;
    public final String pageSetId;
    public final String url;
    public final List<Page> pages = new ArrayList<>();

    public PromoData(JsonObject json, String url) {
        this.id = string(json, "id");
        this.pageSetId = string(json, "pageSetId");
        this.url = url;
        JsonElement pages = json.get("pages");
        if (pages != null && pages.isJsonArray()) {
            for (JsonElement page : (JsonArray) pages) {
                if (page.isJsonObject()) {
                    this.pages.add(new Page(string(page.getAsJsonObject(), "id"), string(page.getAsJsonObject(), "text")));
                }
            }
        }
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
