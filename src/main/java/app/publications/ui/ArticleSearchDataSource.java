/*
 * Turns the view model's article search LiveData into a paged feed. The constructor observes that
 * LiveData for the lifecycle owner, and createSource hands out a fresh PublishSubject. Each
 * successful result pushes the items past its start offset into that subject and completes it,
 * while an empty slice marks the feed finished instead. getItems and getArticles read the
 * LiveData's current value, not the emitted pages. The view model and owner are held weakly, so if
 * they are gone the observer is neither registered nor removed.
 */
package app.publications.ui;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.article.Article;
import app.feed.items.FeedItem;
import app.search.HomeScreenContract;
import app.service.Resource;

import kotlin.collections.CollectionsKt;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import feed.FeedProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import kotlin.sequences.SequencesKt;

import io.reactivex.subjects.PublishSubject;

/**
 * Feed provider backed by the article search results of the view model.
 */
public final class ArticleSearchDataSource extends FeedProvider {
    /**
     * Set once a success brings no new items; nothing in this class clears it, since resetState is
     * empty.
     */
    public boolean endReached;
    /**
     * Stays null until createSource runs, so a result that arrives earlier is dropped.
     */
    public PublishSubject<List<FeedItem>> itemsEmitter;
    public final WeakReference<HomeScreenContract> viewModelRef;
    public final Observer<Resource<ArticlesSearchResult>> observer;

    public ArticleSearchDataSource(Service service, WeakReference<LifecycleOwner> lifecycleOwner, WeakReference<HomeScreenContract> viewModelRef) {
        super(service);
        this.viewModelRef = viewModelRef;
        observer = new Observer() {
            @Override
            public void onChanged(Object o) {
                Resource resource = (Resource) o;
                // Non-success resources are ignored, which leaves the current subject open.
                if (resource instanceof Resource.Success) {
                    Resource.Success success = (Resource.Success) resource;
                    List<FeedItem> items = ((ArticlesSearchResult) success.getValue()).getItems();
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    // Only the items after the previous page's offset are new
                    List<FeedItem> nextItems = items.subList(((ArticlesSearchResult) success.getValue()).getStartOffset(), items.size());
                    // Example: 30 items with start offset 20 emits the last 10; an offset equal to
                    // the size gives an empty slice and ends the feed.
                    if (nextItems.isEmpty()) {
                        ArticleSearchDataSource.this.endReached = true;
                    } else {
                        PublishSubject<List<FeedItem>> emitter = ArticleSearchDataSource.this.itemsEmitter;
                        if (emitter != null) {
                            emitter.onNext(nextItems);
                        }
                        // Completing after the single onNext means each subject carries one page,
                        // so every load needs a new subject from createSource.
                        PublishSubject<List<FeedItem>> emitter1 = ArticleSearchDataSource.this.itemsEmitter;
                        if (emitter1 != null) {
                            emitter1.onComplete();
                        }
                    }
                }
            }
        };
        LifecycleOwner owner = lifecycleOwner.get();
        if (owner != null) {
            HomeScreenContract viewModel = viewModelRef.get();
            if (viewModel != null) {
                LiveData<Resource<ArticlesSearchResult>> data = viewModel.getArticlesSearchResult();
                if (data != null) {
                    data.observe(owner, observer);
                }
            }
        }
    }

    /**
     * Returns null as soon as any link from view model to result is missing; the list is the whole
     * result, not only the newest page.
     */
    public final List<FeedItem> getCurrentItems() {
        HomeScreenContract viewModel = viewModelRef.get();
        if (viewModel != null) {
            LiveData<Resource<ArticlesSearchResult>> data = viewModel.getArticlesSearchResult();
            if (data != null) {
                Resource<ArticlesSearchResult> resource = data.getValue();
                if (resource != null) {
                    ArticlesSearchResult result = resource.getValue();
                    if (result != null) {
                        return result.getItems();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void reset() {
        HomeScreenContract viewModel = viewModelRef.get();
        if (viewModel != null) {
            LiveData<Resource<ArticlesSearchResult>> data = viewModel.getArticlesSearchResult();
            if (data != null) {
                data.removeObserver(observer);
            }
        }
    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        // Replaces any earlier subject, so later results go only to the newest one.
        PublishSubject subject = itemsEmitter = PublishSubject.create();
        HomeScreenContract viewModel = viewModelRef.get();
        if (viewModel != null) {
            viewModel.clearSelection();
        }
        return subject;
    }

    @Override
    public List<Article> getArticles() {
        List<FeedItem> items = getCurrentItems();
        // Keeps the ArticleItem entries in order and maps each to its article; with no current
        // items an empty list comes back instead of null.
        return items != null
                ? SequencesKt.toList(SequencesKt.map(SequencesKt.filter(CollectionsKt.asSequence(items), ArticleItemFilter.INSTANCE), ArticleItemSelector.INSTANCE))
                : new ArrayList<>();
    }

    @Override
    public List<FeedItem> getItems() {
        List<FeedItem> items = getCurrentItems();
        return items == null ? new ArrayList<>() : items;
    }

    @Override
    public boolean isFinished() {
        return endReached;
    }

    @Override
    public String getSectionName() {
        return "search_article_list";
    }

    @Override
    public void resetState() {}
}
