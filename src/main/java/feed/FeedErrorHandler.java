/*
 * Recovers a failed home feed load by clearing the stored last token, on the feed and in user
 * settings. It then loads the same page again with the original section name and refresh flag,
 * ignoring the error passed in.
 */
package feed;

import app.di.AppComponent2;

public final class FeedErrorHandler implements io.reactivex.functions.Function {

    public final HomeFeedContent feed;
    public final int page;
    public final String sectionName;
    public final boolean refresh;

    @Override
    public Object apply(Object u) {
        HomeFeedContent feed = this.feed;
        int page = this.page;
        String position = this.sectionName;
        boolean direction = refresh;

        feed.lastToken = null;
        AppComponent2.getInstance().getUserSettings().setLastHomeFeedToken(null);
        return feed.loadPage(page, position, direction);
    }

    public FeedErrorHandler(HomeFeedContent feed, int page, String sectionName, boolean refresh) {
        this.feed = feed;
        this.page = page;
        this.sectionName = sectionName;
        this.refresh = refresh;
    }
}
