/*
 * Maps one latest-news response page to a stream of feed items for LatestNewsFeed, updating that
 * feed's lastToken and hasMore as it goes. LatestNewsFeed.createSource applies it through
 * flatMapObservable, so the next request uses the token saved here.
 */
package feed;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Function;
import app.feed.items.SeparatorItem;
import io.reactivex.internal.operators.observable.ObservableError;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.functions.Functions;
import java.util.concurrent.Callable;

import java.io.IOException;
import java.util.ArrayList;

public final class FeedPageMapper<T, R> implements Function {
    public final LatestNewsFeed feed;

    public FeedPageMapper(LatestNewsFeed feed) {
        this.feed = feed;
    }

    @Override
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        // Only a response containing items is handled; without it, the page fails with an
        // IOException.
        if (asJsonObject.has("items")) {
            // meta is expected whenever items exists. A missing meta makes the following null
            // check throw.
            JsonElement jsonElement2 = asJsonObject.get("meta");
            Intrinsics.checkNotNullExpressionValue(jsonElement2, "asJsonObject[\"meta\"]");
            JsonObject asJsonObject2 = jsonElement2.getAsJsonObject();
            if (asJsonObject2.has("lastToken")) {
                JsonElement jsonElement3 = asJsonObject2.get("lastToken");
                Intrinsics.checkNotNullExpressionValue(jsonElement3, "meta[\"lastToken\"]");
                // A JSON null token keeps the previous lastToken, so the next request sends that
                // token again.
                if (!jsonElement3.isJsonNull()) {
                    LatestNewsFeed latestNewsFeed = this.feed;
                    JsonElement jsonElement4 = asJsonObject2.get("lastToken");
                    Intrinsics.checkNotNullExpressionValue(jsonElement4, "meta[\"lastToken\"]");
                    String asString = jsonElement4.getAsString();
                    Intrinsics.checkNotNullExpressionValue(asString, "meta[\"lastToken\"].asString");
                    latestNewsFeed.lastToken = asString;
                }
            }
            JsonElement jsonElement5 = asJsonObject.get("items");
            Intrinsics.checkNotNullExpressionValue(jsonElement5, "items");
            if (jsonElement5.isJsonNull()) {
                // A null items value sets hasMore, which LatestNewsFeed.isFinished returns, so
                // paging stops. A single SeparatorItem closes the list.
                this.feed.hasMore = true;
                ArrayList arrayList = new ArrayList();
                arrayList.add(new SeparatorItem());
                return new ObservableJust(arrayList);
            } else if (jsonElement5.isJsonArray()) {
                JsonArray asJsonArray = jsonElement5.getAsJsonArray();
                if (asJsonArray.size() == 0) {
                    // An empty array ends paging the same way a null items value does.
                    this.feed.hasMore = true;
                    ArrayList arrayList2 = new ArrayList();
                    arrayList2.add(new SeparatorItem());
                    return new ObservableJust(arrayList2);
                }
                LatestNewsFeed latestNewsFeed2 = this.feed;
                // A non-empty array is resolved to items through the feed's fetchItems with its
                // request params.
                return latestNewsFeed2.fetchItems(asJsonArray, latestNewsFeed2.createRequestParams()).toObservable();
            }
        }
        // The error is returned as an ObservableError rather than thrown, so it travels down the
        // stream.
        IOException iOException = new IOException("Something went wrong");
        Callable<IOException> errorSupplier = Functions.justCallable(iOException);
        return new ObservableError(errorSupplier);
    }
}
