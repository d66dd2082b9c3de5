/*
 * Base for token-paged providers. pageToken starts as the string 0, and isFinished returns hasMore
 * as stored. resetState restores the token and leaves hasMore unchanged.
 */
package feed;

import com.evsanor.pressreader.android.core.Service;

public abstract class PagedFeed extends FeedProvider {
    public boolean hasMore;
    public String pageToken = "0";

    public PagedFeed(Service service) {
        super(service);
    }

    @Override
    public boolean isFinished() {
        return this.hasMore;
    }

    @Override
    public void resetState() {
        this.pageToken = "0";
    }
}
