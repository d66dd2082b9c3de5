/*
 * Builds a feed from one library issue's articles, grouped under section headings. When a language
 * is set, the issue's article ids are requested in batches with retries, and ArticleListMapper
 * turns the zipped responses into an article list. With no language, the issue's own articles are
 * used through LayoutLoader. Either list is walked in order: a TextItem is added whenever the
 * section name changes, and an ArticleItem for each article, skipping repeated display titles
 * within a section. hasLoaded marks the feed finished once a load has run, and resetState clears
 * it.
 */
package feed;

import android.text.TextUtils;
import app.api.ArticleApi;
import app.article.Article;
import app.article.ArticleIssue;
import app.article.ReaderPage;
import app.di.ProviderGraph;
import app.di.AppComponent2;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import app.feed.items.TextItem;
import app.preview.ArticlePreviewLayoutManager;
import app.rx.RetryWithDelay;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Responsible for parsing the raw response to required models
 */
public final class MyLibraryFeedProvider extends FeedProvider {

    public boolean hasLoaded;
    public final LibraryItem myLibraryItem;
    public final ArticleIssue layout;
    public ArticlePreviewLayoutManager mLayoutManager;

    public MyLibraryFeedProvider(Service service, LibraryItem myLibraryItem) {
        super(service);
        this.myLibraryItem = myLibraryItem;
        layout = myLibraryItem.articleIssue;
        AppComponent2 serviceLocator = AppComponent2.getInstance();
        mLayoutManager = ((ProviderGraph) serviceLocator.appComponent).eventProvider.get();
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> createSource() {
        io.reactivex.Single source;
        if (language != null) {
            ArrayList requests = new ArrayList<>();
            // article ids are requested in batches of 40
            for (int i = 0; i < layout.getAllArticleIds().size(); i += 40) {
                Set<String> ids = new HashSet<>();
                // For 95 ids the loop runs with i = 0, 40 and 80, so three requests are made.
                ids.addAll(layout.getArticleIds(i));
                // The service is looked up by the issue's newspaper service name, not taken from
                // the provider's own service.
                Service s = AppComponent2.getInstance().getServiceManager()
                        .findServiceByKey(layout.getNewspaper().getServiceName());
                HashMap<String, String> params = new HashMap<>();
                params.put("language", language);
                // Each batch is retried through RetryWithDelay with 3 and 2000; a batch that still
                // fails fails the whole zip.
                requests.add(ArticleApi.getItems(s, ids, "text", params).retryWhen(new RetryWithDelay(3, 2000)));
            }
            ArticleListMapper m = new ArticleListMapper<>(this);
            source = new io.reactivex.internal.operators.single.SingleZipIterable<>(requests, m);
        } else {
            LayoutLoader m = new LayoutLoader<>(this);
            source = new io.reactivex.internal.operators.single.SingleFromCallable<>(m);
        }
        return source
                .flatMapObservable((result) -> {
                    List<Article> articles = (List<Article>) result;
                    // Set before the items are built, so isFinished reports true for this load
                    // even if building throws.
                    hasLoaded = true;
                    LinkedList<FeedItem> items = new LinkedList<>();
                    Set<String> addedArticles = new HashSet<>();
                    String currentSection = null;
                    for (Article a : articles) {
                        ReaderPage readerPage = a.preview;
                        // TextUtils.equals treats two nulls as equal, so if the first section name
                        // is null, no heading is added for it.
                        if (!TextUtils.equals(currentSection, readerPage.sectionName)) {
                            currentSection = readerPage.sectionName;
                            items.add(new TextItem(readerPage.pageIndex, currentSection));
                            // Duplicate titles are suppressed only within one section run; the
                            // same title can appear again under a later heading.
                            addedArticles.clear();
                        }

                        String key = a.getDisplayTitle();
                        if (addedArticles.contains(key)) continue;
                        if (a.coverImage == null) {
                            // Fills a missing cover image from the layout manager, which changes
                            // the shared Article.
                            a.coverImage = mLayoutManager.buildCoverImage(a);
                        }
                        ArticleItem.Config config = new ArticleItem.Config(true, true, true, true, false, false, 48);
                        items.add(new ArticleItem(a, config));
                        addedArticles.add(key);
                    }

                    return new io.reactivex.internal.operators.observable.ObservableJust<>(items);
                });
    }

    @Override
    public boolean isFinished() {
        return hasLoaded;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadMissingArticles(List<FeedItem> data) {
        return new io.reactivex.internal.operators.observable.ObservableJust<>(data);
    }

    @Override
    public void resetState() {
        hasLoaded = false;
    }

    @Override
    public String getSectionName() {
        return "";
    }
}
