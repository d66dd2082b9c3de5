/*
 * Holds a JSON element that Gson renders as pretty-printed text at construction. It uses the
 * largest int as its view type, no title, and an identity-hash id.
 */
package app.feed.items;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public class JsonItem implements FeedItem {

    public final String json;

    public JsonItem(JsonElement element) {
        json = new GsonBuilder().setPrettyPrinting().create().toJson(element);
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return Integer.MAX_VALUE;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
