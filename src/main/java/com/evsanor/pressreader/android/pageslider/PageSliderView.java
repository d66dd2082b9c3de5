package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.article.ReaderPage;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import logging.Logger;
import slider.SliderItem;

/**
 * The strip of page thumbnails over the issue reader: one thumbnail per page or spread, the
 * current one marked; a tap opens that page (listener). Page images come from the page
 * image files, rendered from the PDF by the controller where missing.
 */
public class PageSliderView extends FrameLayout {
    static final String TAG = "PageSliderView";

    /** Told which page the reader picked. */
    public interface Listener {
        void onPageSelected(ReaderPage page);
    }

    public static final class State {
        public boolean isOpen;
    }

    /** The slider's state and page loading, bound to the view that shows it. */
    public static class SliderController extends PageSliderController {
        public final PageSliderView view;

        public SliderController(PageSliderView view) {
            this.view = view;
        }
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final State state = new State();
    public final SliderController controller = new SliderController(this);
    public Listener listener;

    protected final HorizontalScrollView scroller;
    protected final LinearLayout strip;
    /** The image view of each page, by page index. */
    protected final Map<Integer, ImageView> pageViews = new HashMap<>();
    protected final Map<SliderItem, View> cells = new HashMap<>();
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = () -> {
        if (state.isOpen) {
            controller.loadVisiblePages();
        }
    };

    public PageSliderView(Context context) {
        this(context, null);
    }

    public PageSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new HorizontalScrollView(context);
        scroller.setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        scroller.addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setVisibility(View.GONE);
    }

    /** Height of a page image in the strip. */
    protected int getThumbnailHeight() {
        return controller.itemImageHeight;
    }

    /** Shows the pages of this library item; its thumbnails are built off the main thread. */
    public void setItem(LibraryItem item) {
        controller.disposables.clear();
        controller.subscriptions.clear();
        synchronized (controller.requestedPages) {
            controller.requestedPages.clear();
        }
        synchronized (controller.failedPages) {
            controller.failedPages.clear();
        }
        synchronized (controller.bitmapCache) {
            controller.bitmapCache.evictAll();
        }
        controller.library = item;
        controller.currentPage = null;
        controller.released = false;
        controller.loading = true;
        controller.disposables.add(controller.loadPages());
    }

    public void show(boolean animated) {
        state.isOpen = true;
        setVisibility(View.VISIBLE);
        if (animated) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200L).start();
        }
        refresh();
        controller.loadVisiblePages();
    }

    public void hide() {
        state.isOpen = false;
        setVisibility(View.GONE);
        controller.subscriptions.clear();
    }

    public void pause() {
        controller.subscriptions.clear();
    }

    public void resume() {
        if (state.isOpen) {
            controller.loadVisiblePages();
        }
    }

    /** Marks the current page's thumbnail and scrolls it into view. */
    public void refresh() {
        SliderItem current = controller.findItemFor(controller.getCurrentPage());
        for (Map.Entry<SliderItem, View> cell : cells.entrySet()) {
            cell.getValue().setSelected(cell.getKey() == current);
        }
        View cell = current != null ? cells.get(current) : null;
        if (cell != null) {
            scroller.post(() -> scroller.smoothScrollTo(Math.max(0, cell.getLeft() - (scroller.getWidth() - cell.getWidth()) / 2), 0));
        }
    }

    /** Builds a thumbnail per slider item of the controller, then loads the page images there are. */
    public void bindItems() {
        strip.removeAllViews();
        pageViews.clear();
        cells.clear();
        int height = getThumbnailHeight();
        int margin = Math.max(1, height / 20);
        List<ReaderPage> all = new ArrayList<>();
        for (final SliderItem item : controller.sliderItems) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            LinearLayout images = new LinearLayout(getContext());
            images.setOrientation(LinearLayout.HORIZONTAL);
            for (ReaderPage page : item.pages) {
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setMinimumWidth(height * 2 / 3);
                images.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
                pageViews.put(page.pageIndex, image);
                all.add(page);
            }
            cell.addView(images);
            TextView label = new TextView(getContext());
            label.setText(item.getLabel());
            label.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.setOnClickListener(v -> select(item.pages.get(0)));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            strip.addView(cell, params);
            cells.put(item, cell);
        }
        loadImages(all);
        refresh();
    }

    /** Shows the images of these pages: cached ones at once, the others read from their files. */
    public void showPages(List<ReaderPage> pages) {
        List<ReaderPage> missing = new ArrayList<>();
        for (ReaderPage page : pages) {
            PageSliderController.CachedPage cached;
            synchronized (controller.bitmapCache) {
                cached = controller.bitmapCache.get(page);
            }
            if (cached != null && cached.bitmap != null) {
                setImage(page, cached.bitmap);
            } else {
                missing.add(page);
            }
        }
        if (!missing.isEmpty()) {
            loadImages(missing);
        }
    }

    void select(ReaderPage page) {
        controller.setCurrentPage(page);
        refresh();
        Listener l = listener;
        if (l != null) {
            l.onPageSelected(page);
        }
    }

    void setImage(ReaderPage page, Bitmap bitmap) {
        ImageView image = pageViews.get(page.pageIndex);
        if (image != null) {
            image.setImageBitmap(bitmap);
        }
    }

    /** Reads the page image files that exist (full size first, else the downloaded thumbnail) on the load thread. */
    void loadImages(List<ReaderPage> pages) {
        final LibraryItem library = controller.library;
        if (library == null || pages.isEmpty()) {
            return;
        }
        final int height = controller.itemImageHeight;
        controller.disposables.add(Observable.fromIterable(new ArrayList<>(pages))
                .subscribeOn(PageSliderController.LOAD_SCHEDULER)
                .filter(page -> {
                    PageSliderController.CachedPage cached = read(library, page, height);
                    if (cached.bitmap == null) {
                        return false;
                    }
                    synchronized (controller.bitmapCache) {
                        controller.bitmapCache.put(page, cached);
                    }
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    PageSliderController.CachedPage cached;
                    synchronized (controller.bitmapCache) {
                        cached = controller.bitmapCache.get(page);
                    }
                    if (cached != null && cached.bitmap != null) {
                        setImage(page, cached.bitmap);
                    }
                }, error -> Logger.error(TAG, error)));
    }

    static PageSliderController.CachedPage read(LibraryItem library, ReaderPage page, int height) {
        PageSliderController.CachedPage cached = new PageSliderController.CachedPage();
        cached.page = page;
        File file = library.getPageImageFile(true, page.pageIndex, 0, height);
        if (!file.exists() || file.length() == 0) {
            file = library.getPageImageFile(false, page.pageIndex, 0, height);
        }
        if (file.exists() && file.length() > 0) {
            cached.bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        cached.ready = cached.bitmap != null;
        return cached;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
        controller.released = true;
        controller.disposables.clear();
        controller.subscriptions.clear();
    }
}
