package app.parsing;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.api.FeedItemParser;
import app.feed.items.FeedItem;
import io.reactivex.functions.Function;

/**
 * Turns article JSON into feed items: an array of articles or feed entries (or an object holding the array under
 * "Articles") mapped by the parser to their items; entries that give no item are left out.
 */
public final class JsonItemsMapper implements Function {
    public final FeedItemParser parser;

    public JsonItemsMapper(FeedItemParser parser) {
        this.parser = parser;
    }

    @Override
    public Object apply(Object value) {
        JsonArray articles = articlesOf((JsonElement) value);
        List<FeedItem> items = new ArrayList<>();
        for (JsonElement article : articles) {
            if (article != null && article.isJsonObject()) {
                // Feed entries ({type, id, data}: the feeds' pages) go through parseItem, bare article objects
                // (the "Articles" of a reply) through parseArticle.
                JsonObject object = article.getAsJsonObject();
                FeedItem item = object.has("type") || object.has("Type")
                        ? parser.parseItem(object, false) : parser.parseArticle(object, false);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    private static JsonArray articlesOf(JsonElement response) {
        if (response == null || response.isJsonNull()) {
            return new JsonArray();
        }
        if (response.isJsonArray()) {
            return response.getAsJsonArray();
        }
        if (response.isJsonObject()) {
            JsonElement articles = response.getAsJsonObject().get("Articles");
            if (articles != null && articles.isJsonArray()) {
                return articles.getAsJsonArray();
            }
        }
        return new JsonArray();
    }
}
