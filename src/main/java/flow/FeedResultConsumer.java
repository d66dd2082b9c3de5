package flow;

import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

import app.collections.ArticleListAdapter;
import feed.HomeFeedContent;
import io.reactivex.functions.Consumer;

/**
 * Receives the home feed's start token and (re)starts the home feed list from it: a new feed
 * over the flow's service whose first page follows the token; the list shows it from its top.
 */
public class FeedResultConsumer implements Consumer<Object> {
    public final HomeFeedView view;
    /** Pages to load at once when the feed starts (the first page and the one after). */
    public final int pages;

    public FeedResultConsumer(HomeFeedView view, int pages) {
        this.view = view;
        this.pages = pages;
    }

    @Override
    public void accept(Object token) {
        HomeFeedContent feed = new HomeFeedContent(view.flowView.service);
        feed.firstToken = feed.lastToken = token != null ? token.toString() : null;
        ArticleListAdapter adapter = view.adapter = view.createAdapter(feed, view.wrapListener(view.imageLoader),
                view.pageLoader, view.tileLoader, view.scroller, true, null);
        view.recyclerView.setAdapter(adapter);
        for (int i = 1; i < pages; i++) {
            adapter.requestMoreArticles();
        }
    }
}
