/*
 * Shared state and plumbing for navigators: subclasses decide positions, and each page they
 * publish goes through publishEvent. publishEvent cancels the previous thumbnail load, starts a
 * new one on the io scheduler and then emits the page on articleEvents. The thumbnail comes back
 * on the main thread to ThumbnailSubscriber, which feeds bitmaps, while failures only reach
 * ErrorLogger. Every load is tracked in disposables, so disposing that container stops pending
 * work.
 */
package app.issue2;

import android.graphics.Bitmap;

import app.issue.ArticleInfo;
import app.issue.IssueSection;
import app.issue.PlaybackInfo;
import app.di.AppComponent2;
import app.preview.ArticlePreviewLayoutManager;
import app.defaults.PageInfo;

import java.util.List;

import io.reactivex.Single;

import io.reactivex.internal.operators.single.SingleFromCallable;

public abstract class BaseNavigator {
    /**
     * Issue-level payloads, raw-cast on emission: a loaded IssueCatalog, or ArticleNavigator's
     * placeholder. As a BehaviorSubject it replays the latest one to new subscribers.
     */
    public io.reactivex.subjects.BehaviorSubject<PlaybackInfo> issueEvents = io.reactivex.subjects.BehaviorSubject.create();
    public io.reactivex.subjects.BehaviorSubject<PageInfo> articleEvents = io.reactivex.subjects.BehaviorSubject.create();
    /**
     * ThumbnailLoader reads articles and previewWidth from this store for offline thumbnails.
     */
    public ArticlePreviewLayoutManager documentStore;
    public io.reactivex.subjects.BehaviorSubject<Bitmap> bitmaps = io.reactivex.subjects.BehaviorSubject.create();
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Observer of the newest thumbnail load, kept only so the next publishEvent can cancel it.
     */
    private io.reactivex.disposables.Disposable thumbnailLoad;

    public BaseNavigator() {
        this.documentStore = AppComponent2.getInstance().articlePreviewLayoutManagerProvider.get();
    }

    public abstract String getLanguage();

    public abstract int getArticleIndex();

    public abstract List<ArticleInfo> getArticles(int i);

    public abstract int getSectionIndex();

    public abstract List<IssueSection> getSections();

    public abstract boolean isSmartFlowEnabled();

    public abstract void nextArticle();

    public abstract void nextArticleOrEnd();

    public abstract void nextSection();

    public abstract void openSection(int i);

    public abstract void previousArticle();

    public abstract void previousSection();

    public abstract void reloadArticle();

    public abstract void saveProgress();

    public void publishEvent(PageInfo pageInfo) {
        ArticleInfo articleInfo = pageInfo.article;
        io.reactivex.disposables.CompositeDisposable subscription2 = this.disposables;
        if (this.thumbnailLoad != null) {
            // CompositeDisposable.remove also disposes, so a slower earlier load cannot deliver an
            // outdated bitmap after the page has changed.
            subscription2.remove(this.thumbnailLoad);
        }
        ThumbnailLoader thumbnailLoader = new ThumbnailLoader(this, articleInfo);
        // Load the article thumbnail in the background and deliver it on the main thread
        Single single = new SingleFromCallable<>(thumbnailLoader).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        ThumbnailSubscriber thumbnailSubscriber = new ThumbnailSubscriber(this);
        ErrorLogger errorLogger = new ErrorLogger(this);
        io.reactivex.internal.observers.ConsumerSingleObserver consumerObserver = new io.reactivex.internal.observers.ConsumerSingleObserver<>(thumbnailSubscriber, errorLogger);
        single.subscribe(consumerObserver);
        subscription2.add(consumerObserver);
        this.thumbnailLoad = consumerObserver;
        // The page goes out without waiting; its bitmap follows later, or never if loading fails
        // or finds no image.
        this.articleEvents.onNext(pageInfo);
    }

    public io.reactivex.disposables.Disposable subscribeEvents(io.reactivex.functions.Consumer<PageInfo> consumer) {
        // Delivers on the Android main thread; no error handler is supplied, so any error takes
        // RxJava's missing-handler path.
        return this.articleEvents.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(consumer, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
    }
}
