/*
 * Turns one bookmark-collection reply into feed items for BookmarksFeed and updates the feed's
 * paging state along the way. LastToken from Meta becomes the feed's next startToken, and an empty
 * Items array marks the end. A non-empty Items array is resolved by the feed's fetchItems and then
 * passed through BlockFilter.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import io.reactivex.functions.Function;
import app.feed.items.SeparatorItem;
import io.reactivex.internal.operators.observable.ObservableError;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.functions.Functions;

public final class PagedItemsParser<T, R> implements Function {
    public final BookmarksFeed owner;

    public PagedItemsParser(BookmarksFeed owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        if (asJsonObject.has("Items")) {
            JsonElement jsonElement2 = asJsonObject.get("Meta");
            JsonObject asJsonObject2 = jsonElement2.getAsJsonObject();
            // The token is saved before Items is checked, and a null or absent LastToken keeps the
            // previous token.
            if (asJsonObject2.has("LastToken")) {
                JsonElement jsonElement3 = asJsonObject2.get("LastToken");
                if (!jsonElement3.isJsonNull()) {
                    BookmarksFeed bookmarksFeed = this.owner;
                    JsonElement jsonElement4 = asJsonObject2.get("LastToken");
                    String asString = jsonElement4.getAsString();
                    bookmarksFeed.startToken = asString;
                }
            }
            JsonElement jsonElement5 = asJsonObject.get("Items");
            if (jsonElement5.isJsonArray()) {
                JsonArray asJsonArray = jsonElement5.getAsJsonArray();
                boolean z = asJsonArray.size() == 0;
                if (z) {
                    this.owner.endReached = true;
                    ArrayList arrayList = new ArrayList<>();
                    // Both BookmarksFeed constructors set paginated, so the empty last page
                    // carries one SeparatorItem.
                    if (this.owner.isPaginated()) {
                        arrayList.add(new SeparatorItem());
                    }
                    return new ObservableJust<>(arrayList);
                }
                BookmarksFeed bookmarksFeed2 = this.owner;
                // BlockFilter receives this parser so it can reach owner.showHidden.
                return bookmarksFeed2.fetchItems(asJsonArray, bookmarksFeed2.createRequestParams()).map(new BlockFilter<>(this)).toObservable();
            }
        }
        // This is reached when Items is absent or is not an array, and the error takes the place
        // of the page.
        IOException e = new IOException("Something went wrong");
        java.util.concurrent.Callable supplier = Functions.justCallable(e);
        return new ObservableError<>(supplier);
    }
}
