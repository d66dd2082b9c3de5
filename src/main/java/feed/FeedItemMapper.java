/*
 * Provides two steps of CategoryFeed's source chain, selected by mode. Mode 0 turns a server reply
 * into a Single of feed items and moves the feed's offset. Any other mode attaches the feed's
 * section to each article item and passes the list on. CategoryFeed chains mode 1 after either the
 * request or the replayed items, so held items also get their section.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Function;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import app.feed.items.SeparatorItem;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleError;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.functions.Functions;

public final class FeedItemMapper implements Function {
    /**
     * A value of 0 selects reply parsing, and every other value selects section binding.
     */
    public final int mode;
    public final CategoryFeed feed;

    public FeedItemMapper(CategoryFeed feed, int mode) {
        this.mode = mode;
        this.feed = feed;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                {
                    // Parses one page of category items from the server response
                    CategoryFeed feed = this.feed;
                    JsonElement jsonElement = (JsonElement) obj;
                    Single<List<FeedItem>> result;
                    // A JSON null reply yields an empty page instead of an error.
                    if (jsonElement.isJsonNull()) {
                        feed.hasMore = true;
                        ArrayList arrayList = new ArrayList<>();
                        result = new SingleJust<>(arrayList);
                    } else {
                        JsonObject asJsonObject = jsonElement.getAsJsonObject();
                        if (asJsonObject.has("items") && asJsonObject.get("items").isJsonArray()) {
                            JsonArray asJsonArray = asJsonObject.get("items").getAsJsonArray();
                            if (asJsonArray.size() == 0) {
                                feed.hasMore = true;
                                ArrayList arrayList = new ArrayList<>();
                                List<FeedItem> items = feed.items;
                                // An end marker is added only when the held items do not already
                                // end with one, so repeated empty replies leave a single
                                // SeparatorItem.
                                if (items.isEmpty() || !(items.get(items.size() - 1) instanceof SeparatorItem)) {
                                    arrayList.add(new SeparatorItem());
                                }
                                result = new SingleJust<>(arrayList);
                            } else {
                                int offset = feed.offset;
                                // The offset advances by the raw item count before the items are
                                // resolved; for example, offset 20 with 20 returned items gives 40
                                // for the next request.
                                feed.offset = asJsonArray.size() + offset;
                                result = feed.fetchItems(asJsonArray, new HashMap<>());
                            }
                        } else {
                            // A reply without an items array fails the Single with an IOException.
                            feed.hasMore = true;
                            IOException e = new IOException("Something went wrong");
                            java.util.concurrent.Callable supplier = Functions.justCallable(e);
                            result = new SingleError<>(supplier);
                        }
                    }
                    return result;
                }
            default:
                {
                    CategoryFeed feed = this.feed;
                    List list = (List) obj;
                    if (feed.section != null) {
                        for (FeedItem feedItem : (List<FeedItem>) list) {
                            // View type 2 is cast to ArticleItem, and its article receives the
                            // section; other items pass through unchanged.
                            if (feedItem.getViewType() == 2) {
                                ((ArticleItem) feedItem).article.setSection(feed.section);
                            }
                        }
                    }
                    Objects.requireNonNull(list, "item is null");
                    return new SingleJust<>(list);
                }
        }
    }
}
