/*
 * Holds the page-slider state for one library item and loads page images in the background.
 * loadVisiblePages collects the pages the renderer has and reports newly requested ones that are
 * already cached. It then drops those already in failedPages and runs a PageBitmapLoader for each
 * page left on the shared single-thread LOAD_SCHEDULER. The loaders fill failedPages, which also
 * serves as the lock for building a load batch.
 */
package com.evsanor.pressreader.android.pageslider;

import io.reactivex.internal.schedulers.ExecutorScheduler;

import android.graphics.Bitmap;

import app.article.ArticleIssue;
import app.article.ReaderPage;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import app.di.AppComponent2;

import flow.ArticleFlowViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import io.reactivex.Scheduler;

import io.reactivex.functions.Function;

import androidx.collection.LruCache;

import reader.PagesLoadedConsumer;

import app.service.TaskExecutor;

import slider.PageItem;
import slider.SliderItem;

import sync.HomefeedCompactViewHolder;

import io.reactivex.internal.operators.observable.ObservableFromIterable;

public class PageSliderController {

    /**
     * One worker thread serves every instance, so page loads run one at a time; the false flag
     * keeps disposal from interrupting a running task.
     */
    public static final Scheduler LOAD_SCHEDULER;
    /**
     * Pixel height of slider thumbnails, read once per instance from the slider_item_image_height
     * dimension and passed to every render.
     */
    public final int itemImageHeight = AppComponent2.getInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);

    public LibraryItem library;
    public ZipFile zipFile;
    public app.odyssey.Odyssey renderer;
    public ReaderPage currentPage;
    public boolean released, loading;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public HashMap<Integer, List<ReaderPage>> pageGroups = new HashMap<>();

    /**
     * Holds at most 20 entries, because LruCache counts each entry as one by default; access is
     * synchronized on the cache itself.
     */
    public final LruCache<ReaderPage, CachedPage> bitmapCache = new LruCache<>(20);
    /**
     * Page indexes whose image file a loader found non-empty. Also the lock held while a load
     * batch is built.
     */
    public final HashSet<Integer> failedPages = new HashSet<>();
    /**
     * Page indexes already passed to notifyPagesLoaded; an index found here is not reported again.
     */
    public final HashSet<Integer> requestedPages = new HashSet<>();

    /**
     * Holds the running load pipeline. It is cleared at the start of each loadVisiblePages call,
     * which disposes the previous batch.
     */
    public final io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();
    public List<PageItem> pageItems = new ArrayList<>();
    public List<SliderItem> sliderItems = new ArrayList<>();

    static {
        // single worker thread that stops after one idle second
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new TaskExecutor.NamedThreadFactory("PageSliderController"));
        LOAD_SCHEDULER = new ExecutorScheduler(executor, false);
    }

    public final void loadVisiblePages() {
        subscriptions.clear();
        try {
            if (released || library == null)
                return;

            LibraryItem lib = library;
            final ArticleIssue issue = lib.articleIssue;
            if (issue == null || renderer == null) {
                return;
            }

            final int pagesCount = lib.getPageCount();

            synchronized (failedPages) {
                final ArrayList<ReaderPage> pagesToLoad = new ArrayList<>();

                // Page numbers run from 1 to getPageCount inclusive; pages the renderer lacks or
                // the issue cannot resolve are skipped.
                for (int i = 1; i <= pagesCount; i++) {
                    if (renderer.hasPage(i)) {
                        final ReaderPage readerPage = lib.articleIssue.getPage(i);
                        if (readerPage != null)
                            pagesToLoad.add(readerPage);
                    }
                }

                // update loading state in cache first
                if (!pagesToLoad.isEmpty()) {
                    synchronized (requestedPages) {
                        ArrayList<ReaderPage> newPages = new ArrayList<>();
                        for (ReaderPage request : pagesToLoad) {
                            if (!requestedPages.contains(request.pageIndex)) {
                                requestedPages.add(request.pageIndex);
                                newPages.add(request);
                            }
                        }
                        notifyPagesLoaded(newPages);
                    }
                }

                // Re-entering a lock the thread already holds is allowed in Java. A removal leaves
                // i unchanged so the shifted element is checked next: for [3, 4, 5] with 4
                // recorded, i=0 keeps 3, i=1 removes 4, then i=1 keeps 5.
                synchronized (failedPages){
                    for (int i = 0; i < pagesToLoad.size(); ) {
                        if (failedPages.contains(pagesToLoad.get(i).pageIndex)) {
                            pagesToLoad.remove(i);
                        } else {
                            i++;
                        }
                    }
                }

                if (!pagesToLoad.isEmpty()) {
                    // Each page is delayed one second on LOAD_SCHEDULER and then mapped to a
                    // Single around a PageBitmapLoader. That scheduler has one thread, so the
                    // loaders run one after another. Results are discarded, and an error goes to
                    // RxJavaPlugins.onError.
                    subscriptions.add(new io.reactivex.internal.operators.observable.ObservableFlatMapSingle<>(new ObservableFromIterable<>(pagesToLoad).delay(1L, TimeUnit.SECONDS, LOAD_SCHEDULER),
                            new Function() {
                                @Override
                                public Object apply(Object o) throws Exception {
                                    ReaderPage pageRequest = (ReaderPage) o;
                                    return new io.reactivex.internal.operators.single.SingleCreate<>(new PageBitmapLoader(PageSliderController.this, pageRequest, renderer));
                                }
                            }, false)
                            .subscribeOn(LOAD_SCHEDULER)
                            .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                            io.reactivex.internal.functions.Functions.emptyConsumer()));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * On first use, resolves the page from the library's stored page number and caches it. Returns
     * null until a library with an issue is set.
     */
    public ReaderPage getCurrentPage() {
        if (currentPage == null && library != null && library.articleIssue != null) {
            currentPage = library.articleIssue.getPage(library.currentPage);
        }
        return currentPage;
    }

    /**
     * Returns the group's first and last page indexes, low to high, as a single element when they
     * are equal: a group [4, 5] gives {4, 5} and a lone page 7 gives {7}. Returns null for a null
     * page or one in no group. If several groups hold the page, HashMap iteration order decides
     * which one is used.
     */
    public int[] getPageRange(ReaderPage page) {
        int[] result = null;
        List<ReaderPage> group = null;

        if (page != null && pageGroups != null) {
            for (List<ReaderPage> value : pageGroups.values()) {
                if (value.contains(page)) {
                    group = value;
                    break;
                }
            }
        }
        if (group != null && !group.isEmpty()) {
            int startIndex = group.get(0).pageIndex;
            int endIndex = startIndex;
            if (group.size() > 1) {
                endIndex = group.get(group.size() - 1).pageIndex;
            }

            int minIndex = Math.min(startIndex, endIndex);
            int maxIndex = Math.max(startIndex, endIndex);
            if (minIndex == maxIndex) {
                result = new int[]{minIndex};
            } else {
                result = new int[]{minIndex, maxIndex};
            }
        }
        return result;
    }

    public SliderItem findItemFor(ReaderPage readerPage) {
        if (readerPage == null) return null;

        SliderItem item = null;
        for (SliderItem pageItem : sliderItems) {
            if (pageItem.contains(readerPage)) {
                item = pageItem;
                break;
            }
        }
        return item;
    }

    /**
     * Runs the HomefeedCompactViewHolder job on the io scheduler and delivers its result to
     * PagesLoadedConsumer on the main thread; the caller owns the returned Disposable.
     */
    public final io.reactivex.disposables.Disposable loadPages() {
        return new io.reactivex.internal.operators.single.SingleCreate<>(new HomefeedCompactViewHolder(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PagesLoadedConsumer(PageSliderController.this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
    }

    /**
     * Posts an ArticleFlowViewHolder task to the view's handler for the requested pages that
     * already have a bitmapCache entry. LruCache.get also marks each hit as recently used. The
     * cast requires this to be a PageSliderView.SliderController, or a ClassCastException is
     * thrown.
     */
    public final void notifyPagesLoaded(List<ReaderPage> requests) {
        if (requests.isEmpty()) return;

        final ArrayList<ReaderPage> pages = new ArrayList<>();
        synchronized (bitmapCache) {
            for (ReaderPage request : requests) {
                CachedPage cachedPage = bitmapCache.get(request);
                if (cachedPage != null) {
                    pages.add(request);
                }
            }
        }

        if (!pages.isEmpty()) {
            PageSliderView.SliderController controller = (PageSliderView.SliderController) this;
            controller.view.handler.post(new ArticleFlowViewHolder(controller, pages));
        }
    }

    /**
     * Null only clears the field. Otherwise the library's page number is written only when the
     * index differs from the previous page, which getCurrentPage resolves; library must then be
     * non-null.
     */
    public void setCurrentPage(ReaderPage readerPage) {
        if (readerPage == null) {
            currentPage = null;
            return;
        }
        ReaderPage prevPage = getCurrentPage();
        currentPage = readerPage;
        if (prevPage == null || prevPage.pageIndex != readerPage.pageIndex) {
            library.setCurrentPageNumber(readerPage.pageIndex);
        }
    }

    /**
     * Mutable holder for a page's bitmap and its load flags, kept as bitmapCache values.
     */
    public static class CachedPage {
        public ReaderPage page;
        public Bitmap bitmap;
        public boolean loading;
        public boolean ready;
    }

}
