/*
 * Parses one search-feed reply for a SearchFeedProvider. A non-empty Items array counts as a page
 * and is resolved through fetchItems with SearchParams. An empty or non-array value ends the list
 * with a marker, and a reply without Items becomes an IOException error.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import io.reactivex.functions.Function;
import app.feed.items.SeparatorItem;
import app.feed.items.SpacerItem;
import io.reactivex.internal.operators.observable.ObservableError;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;

public class ProfilePageParser implements Function {
    public final SearchFeedProvider provider;

    public ProfilePageParser(SearchFeedProvider searchFeedProvider) {
        this.provider = searchFeedProvider;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
        Observable observable;
        if (asJsonObject.has("Items")) {
            JsonElement jsonElement = asJsonObject.get("Items");
            if (jsonElement.isJsonArray() && jsonElement.getAsJsonArray().size() > 0) {
                // page is raised before the items are resolved, so it counts the replies that held
                // items.
                this.provider.page++;
                JsonArray asJsonArray = jsonElement.getAsJsonArray();
                SearchFeedProvider provider = this.provider;
                observable = provider.fetchItems(asJsonArray, new SearchParams(provider)).toObservable();
            } else {
                this.provider.hasMore = true;
                ArrayList arrayList = new ArrayList<>();
                // For example, an empty first reply (page 0) shows a SpacerItem, while an empty
                // reply after two filled pages (page 2) shows a SeparatorItem.
                if (this.provider.page == 0) {
                    arrayList.add(new SpacerItem());
                } else {
                    arrayList.add(new SeparatorItem());
                }
                observable = new ObservableJust<>(arrayList);
            }
        } else {
            IOException e = new IOException("Something went wrong");
            java.util.concurrent.Callable supplier = Functions.justCallable(e);
            observable = new ObservableError<>(supplier);
        }
        return observable;
    }
}
