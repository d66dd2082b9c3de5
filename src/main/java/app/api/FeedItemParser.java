package app.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.article2.ArticleParser;
import app.feed.items.AdBlockItem;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import app.feed.items.JsonItem;
import app.feed.items.OnboardingItem;

/**
 * Turns feed entries into feed items. kind tells which graph part or feed made the parser; all
 * kinds parse the same way.
 */
public final class FeedItemParser {
    /**
     * Home feed item type of an article entry (its article in "data").
     */
    public static final int TYPE_ARTICLE = 1;

    public final int kind;

    public FeedItemParser(int kind) {
        this.kind = kind;
    }

    /**
     * A home feed entry {id, type, data}: an article entry gives an ArticleItem (null while its
     * data is missing), an ad block (data.adBlockType) an AdBlockItem, an onboarding entry an
     * OnboardingItem; any other entry is kept as a JsonItem. The flag is passed on to
     * parseArticle.
     */
    public FeedItem parseItem(JsonObject item, boolean flag) {
        JsonElement typeElement = item.has("type") ? item.get("type") : item.get("Type");
        int type = typeElement != null && !typeElement.isJsonNull() ? typeElement.getAsInt() : -1;
        // FeedProvider.fetchItems merges fetched articles in as "Data".
        JsonElement data = item.has("data") ? item.get("data") : item.get("Data");
        if (type == TYPE_ARTICLE) {
            if (data == null || !data.isJsonObject()) {
                return null;
            }
            return parseArticle(data.getAsJsonObject(), flag);
        }
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("adBlockType")) {
            return new AdBlockItem(item);
        }
        if (item.has("token") && (data == null || data.isJsonNull())) {
            return new OnboardingItem(item);
        }
        return new JsonItem(item);
    }

    /**
     * An article object (either schema of ArticleParser) as an ArticleItem. The callers' flag
     * (true from search, false from feeds) does not change the parsing.
     */
    public FeedItem parseArticle(JsonObject article, boolean flag) {
        return new ArticleItem(ArticleParser.parseArticle(article));
    }
}
