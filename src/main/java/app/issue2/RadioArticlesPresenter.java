/*
 * Keeps an ordered list of ArticleInfo built from a FeedProvider and a cursor, position, into it,
 * and publishes a PageInfo with a step marker each time the cursor moves. The constructor
 * subscribes at once to the provider's already loaded items. It keeps only ArticleItem entries
 * that have subtitles, places the cursor on startArticleId (or on 0 if that id is absent), and
 * emits an EmptyIssueSource on issueEvents. Stepping into the last two slots appends a fresh
 * loadFeed result. Stepping to index 2 or below with a PagedArticleProvider prepends earlier items
 * and shifts position to match. Both later loads go through mapToArticles but not through
 * HasAudioFilter.
 */
package app.issue2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;
import app.article.Article;
import app.defaults.CurrentStep;
import app.defaults.NextStep;
import app.defaults.PageInfo;
import app.defaults.PreviousStep;
import app.di.AppComponent2;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import app.issue.ArticleInfo;
import app.issue.EmptyIssueSource;
import app.handlers.FeedResultHandler;
import app.newspaper.DispatchFunction;
import app.settings2.AppSettings;

import feed.FeedProvider;
import feed.PagedArticleProvider;

import kotlin.collections.CollectionsKt;

import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;

import io.reactivex.internal.functions.Functions;

import io.reactivex.internal.operators.single.SingleFromCallable;

public final class RadioArticlesPresenter extends BaseNavigator {
    /**
     * Read only once, in the constructor, to choose the starting position.
     */
    public final String startArticleId;
    public final FeedProvider provider;
    public final String language;
    /**
     * Grows at both ends after construction: appends in nextArticle, and inserts at index 0 in
     * previousArticle. Every index stored in position refers to this list.
     */
    public final List<ArticleInfo> articles;
    /**
     * Index of the current article. nextArticle and previousArticle keep it within 0..size-1, and
     * prepends shift it so it still points at the same article.
     */
    public int position;

    public RadioArticlesPresenter(String articleId, FeedProvider provider, String language) {
        super();

        Intrinsics.checkNotNullParameter(provider, "provider");
        this.startArticleId = articleId;
        this.provider = provider;
        this.language = language;
        this.articles = new ArrayList<ArticleInfo>();
        this.disposables.add(new SingleFromCallable<List<ArticleInfo>>(new Callable() {
            @Override
            public Object call() {
                // Uses the items the provider already holds; no new load is started here.
                List feedItems = provider.items;
                Intrinsics.checkNotNullExpressionValue(feedItems, "provider.loadedData");
                return mapToArticles(RadioArticlesPresenter.this, feedItems);
            }
        }).map((Function) HasAudioFilter.instance).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                accept((List<ArticleInfo>) o);
            }

            public void accept(List<ArticleInfo> radioArticles) {
                // -1 marks "not found" until the loop matches an id.
                int foundIndex = -1;
                Intrinsics.checkNotNullParameter(radioArticles, "radioArticles");
                Iterator iterator = radioArticles.iterator();
                int index = 0;

                while (iterator.hasNext()) {
                    Article article = ((ArticleInfo) iterator.next()).article;
                    // Despite the variable name, this is the article id. A null article yields
                    // null, and Intrinsics.areEqual treats two nulls as equal, so a null
                    // startArticleId matches the first such entry.
                    String title = article != null ? article.id : null;
                    if (Intrinsics.areEqual(title, startArticleId)) {
                        foundIndex = index;
                        break;
                    }
                    ++index;
                }

                // If the start id is the third filtered entry, position becomes 2; if it is absent
                // or the list is empty, position becomes 0.
                position = foundIndex != -1 ? foundIndex : 0;
                articles.addAll(radioArticles);
                // On an empty result an error is sent on issueEvents, and the code then goes on to
                // the onNext call below.
                if (articles.isEmpty()) {
                    issueEvents.onError(new RuntimeException("Empty provider!"));
                }

                EmptyIssueSource event = new EmptyIssueSource();
                issueEvents.onNext(event);
            }
        }, Functions.ON_ERROR_MISSING));
    }

    /**
     * Drops every FeedItem that is not an ArticleItem, keeps the order, and wraps each article
     * with the presenter's language. The presenter is passed in explicitly because this method is
     * static and also runs from the anonymous mappers.
     */
    public static final List<ArticleInfo> mapToArticles(RadioArticlesPresenter radioArticlesPresenter, List<? extends FeedItem> list) {
        List<ArticleItem> arts = CollectionsKt.filterIsInstance(list, ArticleItem.class);
        Collection<ArticleInfo> articles = (List<ArticleInfo>) new ArrayList
                (CollectionsKt.collectionSizeOrDefault((List) arts, 10));
        for (Object elemObj : arts) {
            ArticleInfo ai = new ArticleInfo(radioArticlesPresenter.language, ((ArticleItem) elemObj).article);
            articles.add(ai);
        }
        return CollectionsKt.toList((List) articles);
    }

    @Override
    public boolean isSmartFlowEnabled() {
        // Smart flow is on exactly when the user setting for local TTS is on.
        AppSettings settings = AppComponent2.getInstance().getUserSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "ServiceLocator.getInstance().userSettings");
        return settings.isUseLocalTts();
    }

    @Override
    public void reloadArticle() {
        // Republishes the current article with CurrentStep. It needs a non-empty list, because
        // ArrayList.get throws on an empty one.
        publishEvent(new PageInfo(this.articles.get(this.position), CurrentStep.INSTANCE));
    }

    @Override
    public void nextArticle() {
        // Stops at the last article. On an empty list size-1 is -1, so position 0 also returns
        // here.
        if (this.position >= this.articles.size() - 1) {
            return;
        }

        this.position++;
        publishEvent(new PageInfo(this.articles.get(this.position), NextStep.INSTANCE));
        // With 10 articles, moving to position 8 or 9 starts a load. Each step inside that window
        // starts another load, and the results arrive later.
        if (this.position >= this.articles.size() - 2) {
            this.disposables.add(this.provider.loadFeed().map(new Function() {
                @Override
                public Object apply(Object o) {
                    return apply((List<? extends FeedItem>) o);
                }

                public List<ArticleInfo> apply(List<? extends FeedItem> flowObjects) {
                    Intrinsics.checkNotNullParameter(flowObjects, "flowObjects");
                    return mapToArticles(RadioArticlesPresenter.this, flowObjects);
                }
            }).subscribe(new Consumer() {
                @Override
                public void accept(Object radioArticles) {
                    List<ArticleInfo> articlesList = articles;
                    Intrinsics.checkNotNullExpressionValue(radioArticles, "radioArticles");
                    // Appending at the end leaves the indices of existing entries, and so
                    // position, unchanged.
                    articlesList.addAll((List) radioArticles);

                }
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        }
    }

    @Override
    public void nextArticleOrEnd() {
        // There is no separate end handling; at the last article this simply does nothing.
        nextArticle();
    }

    @Override
    public void previousArticle() {
        // Stops at the first article; position never goes below 0.
        if (this.position == 0) {
            return;
        }
        this.position--;
        publishEvent(new PageInfo(this.articles.get(this.position), PreviousStep.INSTANCE));
        // Moving to position 2, 1 or 0 starts loading earlier pages, but only when the provider
        // supports paging backwards.
        if (this.position <= 2) {
            FeedProvider feedProvider = this.provider;
            if (feedProvider instanceof PagedArticleProvider) {
                // Earlier items pass through DispatchFunction and FeedResultHandler with this
                // provider before being mapped to ArticleInfo.
                this.disposables.add(((PagedArticleProvider) feedProvider).loadPrevious()
                        .map(new DispatchFunction((PagedArticleProvider) feedProvider))
                        .map(new FeedResultHandler((PagedArticleProvider) feedProvider, false))
                        .map(new Function() {
                            @Override
                            public Object apply(Object o) {
                                return apply((List<? extends FeedItem>) o);
                            }

                            public List<ArticleInfo> apply(List<? extends FeedItem> flowObjects) {
                                Intrinsics.checkNotNullParameter(flowObjects, "flowObjects");
                                return mapToArticles(RadioArticlesPresenter.this, flowObjects);
                            }
                        })
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object radioArticles) {
                                // Inserting at the front moves every existing entry right by the
                                // inserted count.
                                articles.addAll(0, (List<ArticleInfo>) radioArticles);
                                // With position 1 and 5 items prepended, position becomes 6, so
                                // the same article stays current.
                                RadioArticlesPresenter.this.position += ((List) radioArticles).size();
                            }
                        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
            }
        }
    }

    /**
     * Sections are not used here, so the section navigation methods do nothing.
     */
    @Override
    public void openSection(int index) {

    }

    @Override
    public void nextSection() {

    }

    @Override
    public void previousSection() {

    }

    @Override
    public void saveProgress() {

    }

    @Override
    public int getSectionIndex() {
        // Always reports section 0.
        return 0;
    }

    @Override
    public String getLanguage() {
        return "";
    }

    /**
     * Returns null instead of a list, so callers must check for null.
     */
    @Override
    public List getArticles(int i) {
        return null;
    }

    @Override
    public List getSections() {
        // Returns null instead of a list of sections.
        return null;
    }

    @Override
    public int getArticleIndex() {
        // Returns the cursor into the articles list.
        return this.position;
    }
}
