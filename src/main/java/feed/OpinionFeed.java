/*
 * Feed for a single opinion, paged by articleOffset. With an offset of 0, createSource fetches the
 * opinion by web name, and OpinionsMapper with OpinionArticlesLoader produce the header and the
 * first articles. After that, it requests further article ids from the opinion's articles
 * endpoint, 20 at a time from startIndex, and ArticleIdsMapper turns them into items. fetchItems
 * resolves id arrays into items, and -1 in articleOffset marks the end.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import io.reactivex.functions.Function;
import app.feed.items.FeedItem;
import opinion.Opinion;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import app.catalog5.ServiceProvider;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class OpinionFeed extends FeedProvider {
    /**
     * 0 before the first page, -1 when no more articles remain, and otherwise the next startIndex.
     */
    public long articleOffset;
    public Opinion opinion;
    /**
     * Set from the first response's OpinionId and read when articleOffset is non-zero.
     */
    public long opinionId;

    public OpinionFeed(Opinion opinion, Service service) {
        super(service);
        this.opinion = opinion;
    }

    @Override
    public Single<List<FeedItem>> fetchItems(JsonArray jsonArray, HashMap<String, String> hashMap) {
        HashSet<String> hashSet = new HashSet<>();
        Iterator<JsonElement> it = jsonArray.iterator();
        while (it.hasNext()) {
            hashSet.add(it.next().getAsString());
        }
        return mapToItems(fetchArticles(hashSet, hashMap).observeOn(Schedulers.io()).map(new Function() {
            @Override
            public Object apply(Object obj) throws Exception {
                return ((JsonElement) obj).getAsJsonObject().get("Articles").getAsJsonArray();
            }
        }));
    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        long offset = this.articleOffset;
        String empty = "";
        // The first page goes through the Opinions endpoint by web name, and a null webName is
        // sent as empty.
        if (offset == 0L) {
            String str = this.opinion.webName;
            ApiRequest request = new ApiRequest(ServiceProvider.getService("ServiceLocator.getInstance()"), "Opinions");
            request.uriBuilder.appendQueryParameter("webname", str != null ? str : empty);
            return request.execute().retry(3L).observeOn(Schedulers.io()).flatMapObservable(new OpinionsMapper(this));
        }
        long id = this.opinionId;
        ApiRequest request2 = new ApiRequest(ServiceProvider.getService("ServiceLocator.getInstance()"),
                new StringBuilder("Opinions/").append(URLEncoder.encode(String.valueOf(id))).append("/articles").toString());
        request2.uriBuilder.appendQueryParameter("useContentProxy", "true");
        String startIndex = String.valueOf(offset);
        request2.uriBuilder.appendQueryParameter("startIndex", startIndex != null ? startIndex : empty);
        request2.uriBuilder.appendQueryParameter("pageSize", "20");
        return request2.execute().retry(3L).observeOn(Schedulers.io()).flatMap(new ArticleIdsMapper(this)).toObservable();
    }

    @Override
    public HashMap<String, String> createRequestParams() {
        return new OpinionParams(this);
    }

    @Override
    public String getSectionName() {
        return "opinion";
    }

    @Override
    public boolean isFinished() {
        // -1 is set by ArticleIdsMapper or OpinionArticlesLoader when a page has no articles.
        return this.articleOffset == -1L;
    }

    @Override
    public void resetState() {
        // Returning to 0 makes the next createSource call reload the opinion header and the first
        // page.
        this.articleOffset = 0L;
    }
}
