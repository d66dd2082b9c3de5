package feed;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.feed.items.FeedItem;
import io.reactivex.Observable;

/**
 * An article feed read in pages in both directions: besides the next pages (loadFeed) it can read
 * the page before the first one loaded, so a reader that started in the middle can step back.
 * The caller puts the page in front of items and loads its missing articles.
 */
public abstract class PagedArticleProvider extends FeedProvider {

    public PagedArticleProvider(Service service) {
        super(service);
    }

    /** The page of items before the first loaded item; an empty list at the start of the feed. */
    public abstract Observable<List<FeedItem>> loadPrevious();
}
