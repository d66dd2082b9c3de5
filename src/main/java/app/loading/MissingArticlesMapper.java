package app.loading;

import java.util.ArrayList;
import java.util.List;

import app.api.FeedItemParser;
import app.article.Article;
import app.article.FeedSection;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import feed.FeedProvider;
import io.reactivex.functions.Function;

/**
 * Second step of FeedProvider.loadMissingArticles: the reply of articles/GetItems for the page
 * sections that the feed's articles name but do not carry ({"Articles": [...]}) is parsed, and each
 * fetched article is added to the related articles of every article whose page sections name it
 * (by plain title). The page's items are returned unchanged otherwise.
 */
public final class MissingArticlesMapper implements Function<JsonElement, List<FeedItem>> {
    public final FeedProvider provider;
    public final List<FeedItem> feedItems;

    public MissingArticlesMapper(FeedProvider provider, List<FeedItem> feedItems) {
        this.provider = provider;
        this.feedItems = feedItems;
    }

    @Override
    public List<FeedItem> apply(JsonElement response) {
        List<Article> fetched = new ArrayList<>();
        JsonElement articles = response != null && response.isJsonObject()
                ? response.getAsJsonObject().get("Articles") : null;
        if (articles != null && articles.isJsonArray()) {
            FeedItemParser parser = new FeedItemParser(4);
            for (JsonElement element : articles.getAsJsonArray()) {
                if (!element.isJsonObject()) {
                    continue;
                }
                FeedItem item = parser.parseArticle((JsonObject) element, false);
                if (item instanceof ArticleItem && ((ArticleItem) item).article != null) {
                    fetched.add(((ArticleItem) item).article);
                }
            }
        }
        if (fetched.isEmpty()) {
            return feedItems;
        }
        for (FeedItem feedItem : feedItems) {
            if (!(feedItem instanceof ArticleItem)) {
                continue;
            }
            Article article = ((ArticleItem) feedItem).article;
            if (article == null || article.relatedArticles == null || article.pageSections == null) {
                continue;
            }
            for (FeedSection section : article.pageSections) {
                for (Article candidate : fetched) {
                    if (section.id != null && section.id.equals(candidate.plainTitle)
                            && !article.relatedArticles.contains(candidate)) {
                        article.relatedArticles.add(candidate);
                    }
                }
            }
        }
        return feedItems;
    }
}
