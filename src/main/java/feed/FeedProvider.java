/*
 * Base class for feed sources that turn raw JSON into FeedItem lists. Subclasses supply
 * createSource, the section name, the finished check and state reset, and loadFeed chains that
 * source through two FeedStepMapper steps and a FeedResultHandler. fetchItems requests article
 * data that items lack through fetchArticles, merges it, and parses the array with mapToItems.
 * loadMissingArticles fetches articles named by page sections but absent from related articles.
 * items and articles are shared mutable lists that the public methods read and change.
 */
package feed;

import app.api.ArticleApi;
import app.api.FeedItemParser;
import app.article.Article;
import app.article.FeedSection;
import app.core.FeedSourceCallable;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import app.feed.items.PromoItem;
import app.handlers.FeedResultHandler;
import json.JsonUtils;
import app.loading.MissingArticlesMapper;
import app.parsing.JsonItemsMapper;
import app.service.NetworkUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Responsible for parsing the raw response to required models
 */
public abstract class FeedProvider {
    /**
     * Called with the item array, a direction value and an offset; notifyListener catches and
     * prints any exception it throws.
     */
    public io.reactivex.functions.Function3<JsonArray, Integer, Integer, kotlin.Unit> progressListener;
    /**
     * Sent as the language parameter with every article request made by fetchArticles.
     */
    public String language;

    /**
     * Each listener is given every article item's article in loadMissingArticles.
     */
    public List<ArticleProcessor> listeners = new ArrayList<>();
    public List<FeedItem> items = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public Service service;

    public FeedProvider(Service s) {
        service = s;
    }

    public void addItems(List<FeedItem> items) {
        this.items.addAll(items);
    }

    public abstract String getSectionName();

    public abstract boolean isFinished();

    /**
     * Collects the ids of type-1 items without data; if there are none, the array is parsed as it
     * is, otherwise the articles are fetched and merged first, and both paths end in mapToItems.
     */
    public io.reactivex.Single<List<FeedItem>> fetchItems(JsonArray array, HashMap<String, String> additionalParams) {
        Set<String> ids = new HashSet<>();

        for (JsonElement element : array) {
            JsonObject item = element.getAsJsonObject();
            String id = getItemId(item);
            int type = getItemType(item);
            JsonObject data = JsonUtils.getJsonObject(item, "Data", "data");
            // A non-type-1 item, or one that already has data, needs no fetch.
            if (type != 1 || data != null) {
                continue;
            }
            ids.add(id);
        }

        io.reactivex.Single source;
        if (ids.size() == 0) {
            FeedSourceCallable callable = new FeedSourceCallable(this, array);
            source = new io.reactivex.internal.operators.single.SingleFromCallable<>(callable);
        } else {
            source = fetchArticles(ids, additionalParams)
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(response -> { // merge fetched article data into items that have none
                        JsonElement articlesElement = response.getAsJsonObject().get("Articles");
                        if (articlesElement.isJsonArray()) {
                            JsonArray articles = articlesElement.getAsJsonArray();
                            if (articles.size() > 0) {
                                HashMap<String, JsonElement> map = new HashMap<>(articles.size());
                                for (JsonElement article : articles) {
                                    String te = article.getAsJsonObject().get("Id").getAsString();
                                    map.put(te, article);
                                }
                                for (JsonElement element : array) {
                                    JsonObject item = element.getAsJsonObject();
                                    String id = getItemId(item);
                                    // Items missing Data get the article whose Id matches theirs;
                                    // items with unmatched ids stay without data.
                                    boolean hasData = item.has("Data") && !item.get("Data").isJsonNull();
                                    if (getItemType(item) == 1 && !hasData && map.containsKey(id)) {
                                        JsonElement a = map.get(id);
                                        item.add("Data", a);
                                    }
                                }
                            }
                        }
                        // Reports the merged array with direction 1 and offset 0 before it is
                        // parsed.
                        notifyListener(array, 1, 0);
                        return array;
                    });
        }
        return mapToItems(source);
    }

    public final String getItemId(JsonObject item) {
        // Prefers the Id key and falls back to id, so either casing works; if neither exists, get
        // returns null and the call throws.
        return item.get(item.has("Id") ? "Id" : "id").getAsString();
    }

    public final int getItemType(JsonObject item) {
        return item.get(item.has("Type") ? "Type" : "type").getAsInt();
    }

    public io.reactivex.Single<JsonElement> fetchArticles(Set<String> ids, HashMap<String, String> additionalParams) {
        // Writes language into the caller's map, so the map passed in is modified.
        additionalParams.put("language", language);
        return ArticleApi.getItems(service, ids, getSectionName(), additionalParams);
    }

    /**
     * Removes at most one item, the first match, and then stops.
     */
    public void removeItemById(String articleId) {
        for (int i = 0; i < items.size(); i++) {
            FeedItem feedItem = items.get(i);

            if (feedItem instanceof ArticleItem) {
                Article article = ((ArticleItem) feedItem).article;
                if (articleId.equals(article.getTitle())) {
                    articles.remove(article);
                    items.remove(i);
                    break;
                }

            }
            if (feedItem instanceof PromoItem && ((PromoItem) feedItem).data.id.equals(articleId)) {
                items.remove(i);
                break;
            }

        }
    }

    public io.reactivex.Single<List<FeedItem>> mapToItems(io.reactivex.Single<JsonArray> articleData) {
        FeedItemParser parser = new FeedItemParser(4);
        return articleData.map(new JsonItemsMapper(parser));
    }

    /**
     * Mapper 0 runs on each emitted list, mapper 1 is flat-mapped over its result, and the handler
     * maps the final lists.
     */
    public io.reactivex.Observable<List<FeedItem>> loadFeed() {
        io.reactivex.Observable<List<FeedItem>> source = createSource();
        FeedStepMapper first = new FeedStepMapper(this, 0);
        io.reactivex.Observable mapped = new io.reactivex.internal.operators.observable.ObservableMap<>(source, first).flatMap(new FeedStepMapper(this, 1));
        FeedResultHandler handler = new FeedResultHandler(this, true);
        return new io.reactivex.internal.operators.observable.ObservableMap<>(mapped, handler);
    }

    public abstract io.reactivex.Observable<List<FeedItem>> createSource();

    /**
     * Default extra parameters are an empty map; subclasses return their own.
     */
    public HashMap<String, String> createRequestParams() {
        return new HashMap<>();
    }

    public List<Article> getArticles() {
        return articles;
    }

    public List<FeedItem> getItems() {
        return items;
    }

    /**
     * Runs every listener on each article item, then collects page section ids that match no
     * related article's plainTitle; articles without related articles are skipped for this check.
     */
    public io.reactivex.Observable<List<FeedItem>> loadMissingArticles(List<FeedItem> feedItems) {
        Set<String> articlesIds = new HashSet<>();

        for (FeedItem feedItem : feedItems) {
            if (!(feedItem instanceof ArticleItem))
                continue;
            Article article = ((ArticleItem) feedItem).article;

            for (ArticleProcessor listener : listeners) {
                listener.process(article);
            }

            List<Article> r = article.relatedArticles;
            if (r == null)
                continue;

            for (FeedSection feedSection : article.pageSections) {
                boolean hasArticle = false;
                if (r != null) {
                    for (Article m : r) {
                        if (feedSection.id.equals(m.plainTitle)) {
                            hasArticle = true;
                            break;
                        }
                    }
                }
                if (!hasArticle) {
                    articlesIds.add(feedSection.id);
                }
            }
        }

        // With nothing missing or no network, the input list is emitted unchanged.
        if (articlesIds.isEmpty() || !NetworkUtils.isNetworkConnected()) {
            return new io.reactivex.internal.operators.observable.ObservableJust<>(feedItems);
        }

        return fetchArticles(articlesIds, createRequestParams())
                .map(new MissingArticlesMapper(this, feedItems))
                .toObservable();
    }

    /**
     * With no listener set, this does nothing.
     */
    public void notifyListener(JsonArray array, int referenceId, int offsetError) {
        io.reactivex.functions.Function3<JsonArray, Integer, Integer, kotlin.Unit> progressListener = this.progressListener;
        if (progressListener != null) {
            try {
                progressListener.apply(array, referenceId, offsetError);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always reports true, whether or not the article was in the list.
     */
    public boolean removeArticle(Article article) {
        articles.remove(article);
        return true;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public void reset() {
    }

    public abstract void resetState();
}
