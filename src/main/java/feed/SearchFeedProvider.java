/*
 * Feeds article search results page by page. When the network is connected and no reachable
 * offline service is reported, it requests 20 results for the current page sorted by relevance,
 * retries up to three times, and hands the response to ProfilePageParser. Otherwise
 * SearchFallbackSource supplies the items. fetchItems treats each result that has a RegionId as a
 * type-1 item with that id and fetches its article.
 */
package feed;

import app.api.ArticleSearch;
import app.di.AppComponent2;
import app.feed.items.FeedItem;
import app.search.SearchFallbackSource;
import app.service.NetworkUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.SortOrder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Responsible for parsing the raw response to required models
 */
public class SearchFeedProvider extends FeedProvider {
    public final search.SearchRequest params;

    /**
     * Page index sent with the search; resetState returns it to 0.
     */
    public int page;
    public boolean hasMore;

    public SearchFeedProvider(Service service, search.SearchRequest parameters) {
        super(service);
        this.params = parameters;
    }

    @Override
    public io.reactivex.Single<List<FeedItem>> fetchItems(JsonArray array, HashMap<String, String> additionalParams) {
        Set<String> ids = new HashSet<>();

        for (JsonElement element : array) {
            JsonObject item = element.getAsJsonObject();
            // Results without a RegionId are left as they are and not fetched.
            if (item.get("RegionId") != null && !item.get("RegionId").isJsonNull()) {
                String id = item.get("RegionId").getAsString();
                // Writes Id and Type into the result in place.
                item.addProperty("Id", id);
                item.addProperty("Type", Integer.valueOf(1));
                ids.add(id);
            }
        }
        // The Articles array of the response is parsed directly, rather than merged into the
        // result array.
        return mapToItems(fetchArticles(ids, additionalParams).observeOn(io.reactivex.schedulers.Schedulers.computation()).map((e) -> e.getAsJsonObject().get("Articles").getAsJsonArray()));
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> createSource() {
        if (NetworkUtils.isNetworkConnected() && !AppComponent2.getInstance().getServiceReachability().hasReachableOffline()) {
            return ArticleSearch.searchArticles(
                    params,
                    20,
                    page,
                    SortOrder.Relevance)
                    .retry(3L)
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .flatMapObservable(new ProfilePageParser(this));
        } else {
            return new io.reactivex.internal.operators.observable.ObservableFromCallable<>(new SearchFallbackSource(this));
        }
    }

    @Override
    public HashMap<String, String> createRequestParams() {
        // Article requests for search carry the fixed parameters from SearchParams.
        return new SearchParams(this);
    }

    @Override
    public boolean isFinished() {
        return hasMore;
    }

    @Override
    public void resetState() {
        hasMore = false;
        page = 0;
    }

    @Override
    public String getSectionName() {
        return "search";
    }
}
