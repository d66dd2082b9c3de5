/*
 * Pages through articles similar to one given article. Each createSource call requests one page at
 * the current offset, retries the request up to three times, and passes the response to
 * DispatchFunction on the computation scheduler. Paging state lives in offset, which this class
 * only reads. The similar-stories title is formatted with the article's priority.
 */
package feed;

import app.article.Article;
import app.catalog5.ServiceProvider;
import app.di.AppComponent2;
import app.feed.items.FeedItem;
import app.newspaper.DispatchFunction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.List;

/**
 * Responsible for parsing the raw response to required models
 */
public class SimilarFeedProvider extends PagedFeed implements Cloneable {

    public Article article;

    /**
     * Start index of the page to request, sent as the offset query parameter.
     */
    public int offset;

    public SimilarFeedProvider(final Article article) {
        super(ServiceProvider.getService("ServiceLocator.getInstance()"));
        this.article = article;
    }

    public String getSimilarStoriesTitle() {
        return AppComponent2.getInstance().appContext
                .getString(com.evsanor.lnc.android.R.string.similar_stories, Integer.valueOf(article.priority));
    }

    /**
     * Requests up to 20 similar articles from offset, with the article id in the path. For
     * example, offset 40 gives "articles/<id>/similars?limit=20&offset=40".
     */
    @Override
    public io.reactivex.Observable<List<FeedItem>> createSource() {
        Service service = this.service;
        int offset = this.offset;
        String articleId = article.id;
        String path = String.format("articles/%s/similars", articleId);
        ApiRequest request = new ApiRequest(service, path);
        String limit = String.valueOf(20);
        request.uriBuilder.appendQueryParameter("limit", limit == null ? "" : limit);
        String offsetValue = String.valueOf(offset);
        request.uriBuilder.appendQueryParameter("offset", offsetValue != null ? offsetValue : "");
        // If the request still fails after three retries, the Observable ends with that error.
        return request.execute()
                .retry(3L)
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .flatMap(new DispatchFunction(this))
                .toObservable();
    }

    @Override
    public String getSectionName() {
        return "profile";
    }

}
