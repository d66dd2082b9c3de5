package feed;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.HashMap;
import java.util.List;

import app.api.HomeFeedRequests;
import app.feed.items.FeedItem;
import io.reactivex.Observable;

/**
 * The home news feed (v1/homefeed/items): pages follow each other by the reply's tokens (direction 1
 * goes on after lastToken, -1 goes back before firstToken), FeedCallback reads each page and
 * ArticleMergeCallback turns it into items grouped by section. The feed ends on the first empty page
 * (exhausted).
 */
public class HomeFeedContent extends FeedProvider {
    /** Items asked for per page. */
    public static final int PAGE_SIZE = 20;

    /** The account chosen for the feed; reload() starts the feed over for it. */
    public Service selection;
    /** The page request in flight; FeedCallback clears it when the reply comes. */
    public Observable<List<FeedItem>> currentRequest;
    public String firstToken;
    public String lastToken;
    public boolean exhausted;
    /** Section bookkeeping of ArticleMergeCallback while it groups the items of the pages. */
    public HomeFeedSection currentSection;
    public HomeFeedSection firstSection;
    public HomeFeedSection lastSection;

    /**
     * Extra parameters of the home feed's article requests: a fresh map for each request, which
     * fetchArticles fills with the feed's language.
     */
    public static class HomeFeedParams extends HashMap<String, String> {
        public HomeFeedParams(HomeFeedContent feed) {
        }
    }

    public HomeFeedContent(Service service) {
        super(service);
        this.selection = service;
    }

    /**
     * One page: direction 1 (or 0 for the first page) after lastToken, -1 before firstToken;
     * injectArticleId puts that article first, include as the request's include flag. A failure with
     * a saved token starts again without it (FeedErrorHandler); any other failure ends the feed with
     * an empty page (FeedCallback status 1).
     */
    public Observable<List<FeedItem>> loadPage(int direction, String injectArticleId, boolean include) {
        String token = direction == -1 ? firstToken : lastToken;
        Observable<List<FeedItem>> page = HomeFeedRequests
                .fetchHomeFeed(direction == 0 ? 1 : direction, token, injectArticleId, PAGE_SIZE, include)
                .toObservable()
                .flatMap(new FeedCallback(this, direction, 0));
        if (token != null) {
            page = page.onErrorResumeNext(new FeedErrorHandler(this, direction, injectArticleId, include));
        } else {
            page = page.onErrorReturn(new FeedCallback(this, direction, 1));
        }
        currentRequest = page;
        return page;
    }

    /** The feed starts over for the selected account. */
    public void reload() {
        if (selection != null) {
            setService(selection);
        }
        resetState();
        items.clear();
        articles.clear();
    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        return loadPage(lastToken == null ? 0 : 1, null, true);
    }

    @Override
    public HashMap<String, String> createRequestParams() {
        return new HomeFeedParams(this);
    }

    @Override
    public boolean isFinished() {
        return exhausted;
    }

    @Override
    public void resetState() {
        firstToken = null;
        lastToken = null;
        exhausted = false;
        currentRequest = null;
        currentSection = null;
        firstSection = null;
        lastSection = null;
    }

    @Override
    public String getSectionName() {
        return "homefeed";
    }
}
