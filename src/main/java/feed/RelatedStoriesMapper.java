package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.FeedItemParser;
import app.article.Article;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import io.reactivex.functions.Function;

/**
 * Last step of a home feed page read from a reply that carries "relatedStories" (FeedCallback
 * status 2): those are the stories related to the page's first article, given by article id (an
 * article of the page) or as article JSON. They are added to that article's related articles; the
 * items go on unchanged.
 */
public final class RelatedStoriesMapper implements Function<List<FeedItem>, List<FeedItem>> {
    public final HomeFeedContent feed;
    public final JsonArray relatedStories;

    public RelatedStoriesMapper(HomeFeedContent feed, JsonArray relatedStories) {
        this.feed = feed;
        this.relatedStories = relatedStories;
    }

    @Override
    public List<FeedItem> apply(List<FeedItem> items) {
        Article first = null;
        Map<String, Article> byId = new HashMap<>();
        for (FeedItem item : items) {
            if (item instanceof ArticleItem && ((ArticleItem) item).article != null) {
                Article article = ((ArticleItem) item).article;
                if (first == null) {
                    first = article;
                }
                if (article.id != null) {
                    byId.put(article.id, article);
                }
            }
        }
        if (first == null || relatedStories.size() == 0) {
            return items;
        }
        if (first.relatedArticles == null) {
            first.relatedArticles = new ArrayList<>();
        }
        FeedItemParser parser = new FeedItemParser(4);
        for (JsonElement story : relatedStories) {
            Article related = null;
            if (story.isJsonPrimitive()) {
                related = byId.get(story.getAsString());
            } else if (story.isJsonObject()) {
                FeedItem parsed = parser.parseArticle(story.getAsJsonObject(), false);
                if (parsed instanceof ArticleItem) {
                    related = ((ArticleItem) parsed).article;
                }
            }
            if (related != null && related != first && !first.relatedArticles.contains(related)) {
                first.relatedArticles.add(related);
            }
        }
        return items;
    }
}
