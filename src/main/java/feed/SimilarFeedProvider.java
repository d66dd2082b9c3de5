package feed;

import app.article.Article;
import app.core.ServiceProvider;
import app.di.ServiceLocator;
import app.feed.items.FeedItem;
import app.parsing.JsonItemsMapper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.List;

/**
 * Responsible for parsing the raw response to required models
 */
public class SimilarFeedProvider extends PagedFeed implements Cloneable {

    public Article article;

    public int offset;

    /**
     * Starts with the current service; setService can replace it later.
     */
    public SimilarFeedProvider(final Article article) {
        super(ServiceProvider.getCurrentService());
        this.article = article;
    }

    public String getSimilarStoriesTitle() {
        return ServiceLocator.getInstance().appContext
                .getString(com.evsanor.lnc.android.R.string.similar_stories, Integer.valueOf(article.priority));
    }

    /**
     * Requests up to 20 similar articles from offset, with the article title as the path id. For
     * example, offset 40 gives "articles/<title>/similars?limit=20&offset=40".
     */
    @Override
    public ll.p_2<List<FeedItem>> createSource() {
        Service service = this.service;
        int offset = this.offset;
        String articleId = article.getTitle();
        String path = String.format("articles/%s/similars", articleId);
        ApiRequest request = new ApiRequest(service, path);
        String limit = String.valueOf(20);
        request.builder.appendQueryParameter("limit", limit == null ? "" : limit);
        String offsetValue = String.valueOf(offset);
        request.builder.appendQueryParameter("offset", offsetValue != null ? offsetValue : "");
        return request.execute()
                .u(3L)
                .r(hm.a_2.b)
                .m(new JsonItemsMapper(this))
                .C();
    }

    @Override
    public String getSectionName() {
        return "profile";
    }

}
