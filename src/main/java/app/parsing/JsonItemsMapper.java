package app.parsing;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.api.FeedItemParser;
import app.feed.items.FeedItem;
import feed.FeedProvider;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Turns article JSON into feed items. Built with a parser it maps an array of articles or feed entries to their
 * items (entries that give no item are left out); built with a feed provider it takes a whole
 * response (the array itself, or an object holding it under "Articles") and hands the articles
 * to that provider's mapToItems.
 */
public final class JsonItemsMapper implements Function {
    public final FeedItemParser parser;
    public final FeedProvider provider;

    public JsonItemsMapper(FeedItemParser parser) {
        this.parser = parser;
        this.provider = null;
    }

    public JsonItemsMapper(FeedProvider provider) {
        this.parser = null;
        this.provider = provider;
    }

    @Override
    public Object apply(Object value) {
        JsonArray articles = articlesOf((JsonElement) value);
        if (provider != null) {
            return provider.mapToItems(Single.just(articles));
        }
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
