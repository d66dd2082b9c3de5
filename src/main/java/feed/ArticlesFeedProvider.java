package feed;

import com.evsanor.pressreader.android.core.Service;

/**
 * A feed whose pages come as {"Articles": [...], "Token": next page} (app.newspaper.DispatchFunction
 * kind 6 reads them): pageToken asks for the next page, and an empty page ends the feed (endReached).
 */
public abstract class ArticlesFeedProvider extends FeedProvider {
    public boolean endReached;
    public String pageToken = "0";

    public ArticlesFeedProvider(Service service) {
        super(service);
    }

    @Override
    public boolean isFinished() {
        return endReached;
    }

    @Override
    public void resetState() {
        endReached = false;
        pageToken = "0";
    }
}
