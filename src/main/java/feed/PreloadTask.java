package feed;

import app.collections.ArticleListAdapter;

/**
 * Posted by the article pager when it binds one of the last articles of the list: asks the list
 * for its next pages (count pages, one request each while the feed has more).
 */
public final class PreloadTask implements Runnable {
    private final ArticleListAdapter adapter;
    private final int count;

    public PreloadTask(ArticleListAdapter adapter, int count) {
        this.adapter = adapter;
        this.count = count;
    }

    @Override
    public void run() {
        for (int i = 0; i < count; i++) {
            adapter.requestMoreArticles();
        }
    }
}
