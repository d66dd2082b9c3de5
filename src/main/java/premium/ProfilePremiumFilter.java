package premium;

import java.util.ArrayList;
import java.util.List;

import app.article.Article;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import feed.FeedProvider;
import io.reactivex.functions.Function;

/**
 * Last step of a profile or category feed page: articles whose content is withheld from the
 * reader (hidden) are taken out of the page, and out of the feed's stored items, which already
 * hold the page. Every other item keeps its place.
 */
public final class ProfilePremiumFilter implements Function<List<FeedItem>, List<FeedItem>> {
    public final FeedProvider feed;
    public final List<FeedItem> page;

    public ProfilePremiumFilter(FeedProvider feed, List<FeedItem> page) {
        this.feed = feed;
        this.page = page;
    }

    @Override
    public List<FeedItem> apply(List<FeedItem> loaded) {
        List<FeedItem> source = loaded != null ? loaded : page;
        List<FeedItem> shown = new ArrayList<>(source.size());
        for (FeedItem item : source) {
            Article article = item instanceof ArticleItem ? ((ArticleItem) item).article : null;
            if (article != null && article.hidden) {
                feed.items.remove(item);
                feed.articles.remove(article);
                continue;
            }
            shown.add(item);
        }
        return shown;
    }
}
