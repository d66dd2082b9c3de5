package app.handlers;

import java.util.List;

import app.article.Article;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import feed.FeedProvider;
import io.reactivex.functions.Function;

/**
 * Last step of FeedProvider.loadFeed: the articles of a loaded page (after their missing related
 * articles were fetched) join the provider's article list, which the article pager and
 * removeItemById work on. With append off the list is replaced by the page's articles.
 */
public final class FeedResultHandler implements Function<List<FeedItem>, List<FeedItem>> {
    public final FeedProvider provider;
    public final boolean append;

    public FeedResultHandler(FeedProvider provider, boolean append) {
        this.provider = provider;
        this.append = append;
    }

    @Override
    public List<FeedItem> apply(List<FeedItem> page) {
        if (!append) {
            provider.articles.clear();
        }
        for (FeedItem item : page) {
            if (item instanceof ArticleItem) {
                Article article = ((ArticleItem) item).article;
                if (article != null && !provider.articles.contains(article)) {
                    provider.articles.add(article);
                }
            }
        }
        return page;
    }
}
