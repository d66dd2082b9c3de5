package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.article.Article;
import app.article.LinkParser;
import app.article.ReaderPage;
import app.article.RectParser;
import app.article.TextBlock;
import app.odyssey.Odyssey;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import ep.odyssey.PdfDocument;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The issue reader's page view: shows the page pictures of the current page (one page, or a
 * spread of two in the double page view), fitted into the view between the top and bottom insets.
 * A picture comes from the issue's PDF through its controller when the issue has one, else from
 * the largest saved page image of the page. A tap on a link of a page highlights it and reports
 * it, a tap on an article reports the article (a long press too), a tap elsewhere on a page reports
 * the page, a tap beside the pages reports an empty tap; a horizontal fling turns to the next or
 * previous page (spread). The articles of a shown page whose title or text holds the highlighted
 * text (the in-issue search) are drawn marked.
 */
public abstract class BaseRenderView extends View {

    /** What a render view shows, kept across a switch between the single and double views. */
    public static class RenderState {
        public ReaderPage mPage;

        public RenderState() {
        }
    }

    /** Told when the reading map (the pages being read) changes. */
    public interface ReadingMapListener {
        void onReadingMapChanged();
    }

    /** The reader's callbacks. */
    public interface RenderViewCallbacks {
        void onPageDisplayed(PageDisplay displayedPage, boolean displayed, boolean current, boolean completely, boolean isvisible);

        void onLinkClicked(Article link);

        void onLinkLongPress(Article link, PointF point, int code);

        void onPageTouched(ReaderPage page);

        void onPageChanged(ReaderPage page);

        void onScaleChanged(float scale);

        void onEmptyTap();

        void onHighlightClicked(Object link);
    }

    /** The pages on screen. */
    public class DisplayBox {
        public PageDisplay[] pageDisplays = new PageDisplay[0];

        /** Removes the highlight of a tapped link. */
        public void clearSelection() {
            for (PageDisplay display : pageDisplays) {
                if (display != null) {
                    display.selectedLink = null;
                }
            }
            invalidate();
        }
    }

    private final DisplayBox displayBox = new DisplayBox();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint blankPaint = new Paint();
    private final Paint selectionPaint = new Paint();
    private final Paint highlightPaint = new Paint();
    private final GestureDetector gestures;
    private RenderViewCallbacks listener;
    private ReadingMapListener readingMapListener;
    private Odyssey controller;
    private boolean pdf;
    private boolean rightToLeft;
    private int insetTop;
    private int insetBottom;
    private ReaderPage currentPage;
    private Disposable loading;
    private String highlight;

    protected BaseRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        blankPaint.setColor(Color.WHITE);
        selectionPaint.setColor(0x400077FF);
        highlightPaint.setColor(0x66FFD600);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onLongTap(e.getX(), e.getY());
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // Towards the left shows the next page, unless the issue reads right to left.
                boolean forward = (velocityX < 0) != rightToLeft;
                turnPage(forward);
                return true;
            }
        });
    }

    /** True for the view that shows one page at a time. */
    public abstract boolean isSinglePage();

    /** The pages this view shows when page is the current page. */
    protected abstract List<ReaderPage> pagesFor(ReaderPage page);

    /** Readies the view for a (new) issue: focusable, nothing shown yet. */
    public void initialize() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        resetForSwitch();
    }

    public void setPdf(boolean pdf) {
        this.pdf = pdf;
    }

    public void setController(Odyssey controller) {
        this.controller = controller;
    }

    public void setRightToLeftOrientation(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    public void setReadingMapListener(ReadingMapListener readingMapListener) {
        this.readingMapListener = readingMapListener;
    }

    public RenderViewCallbacks getListener() {
        return listener;
    }

    public void setListener(RenderViewCallbacks listener) {
        this.listener = listener;
    }

    /** Keeps the pages clear of the bars above and below the view. */
    public void setPaddingTop(int top, int bottom) {
        insetTop = top;
        insetBottom = bottom;
        layoutPages();
        invalidate();
    }

    /** Marks the articles whose title or text holds text (any case); null or empty marks none. */
    public void setHighlight(String text) {
        highlight = TextUtils.isEmpty(text) ? null : text;
        invalidate();
    }

    public String getHighlight() {
        return highlight;
    }

    /** The articles of the page that the highlighted text marks. */
    private List<Article> highlightedArticles(ReaderPage page) {
        List<Article> marked = new ArrayList<>();
        if (highlight == null || page.sections == null) {
            return marked;
        }
        String text = highlight.toLowerCase(Locale.ROOT);
        for (Article article : page.sections) {
            String title = article.getTitle();
            if (title != null && title.toLowerCase(Locale.ROOT).contains(text) || textHolds(article, text)) {
                marked.add(article);
            }
        }
        return marked;
    }

    /** Whether a paragraph of the article's text (as the download kept it) holds the lower-case text. */
    private static boolean textHolds(Article article, String text) {
        if (article.blocks != null) {
            for (TextBlock block : article.blocks) {
                if (block.text != null && block.text.toLowerCase(Locale.ROOT).contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public DisplayBox getDisplayBox() {
        return displayBox;
    }

    public boolean hasState() {
        return currentPage != null;
    }

    public RenderState getRenderViewState() {
        RenderState state = new RenderState();
        state.mPage = currentPage;
        return state;
    }

    public void restoreState(RenderState state) {
        if (state != null && state.mPage != null && state.mPage != currentPage) {
            setCurrentPage(state.mPage);
        }
    }

    public void setCurrentPage(ReaderPage page) {
        setCurrentPage(page, false);
    }

    /** Shows page (with its spread partner in the double view); reload reads the pictures again. */
    public void setCurrentPage(ReaderPage page, boolean reload) {
        if (page == null) {
            return;
        }
        boolean changed = page != currentPage;
        if (!changed && !reload) {
            return;
        }
        currentPage = page;
        if (loading != null) {
            loading.dispose();
        }
        releaseDisplays();
        List<ReaderPage> pages = pagesFor(page);
        PageDisplay[] displays = new PageDisplay[pages.size()];
        for (int i = 0; i < displays.length; i++) {
            displays[i] = new PageDisplay(pages.get(i));
        }
        if (rightToLeft && displays.length == 2) {
            PageDisplay first = displays[0];
            displays[0] = displays[1];
            displays[1] = first;
        }
        displayBox.pageDisplays = displays;
        layoutPages();
        invalidate();
        loadBitmaps(displays);
        if (changed) {
            if (listener != null) {
                listener.onPageChanged(page);
            }
            if (readingMapListener != null) {
                readingMapListener.onReadingMapChanged();
            }
        }
    }

    /** Drops what is shown (before the view is switched for its sibling or closed). */
    public void resetForSwitch() {
        if (loading != null) {
            loading.dispose();
            loading = null;
        }
        releaseDisplays();
        displayBox.pageDisplays = new PageDisplay[0];
        currentPage = null;
        invalidate();
    }

    private void releaseDisplays() {
        for (PageDisplay display : displayBox.pageDisplays) {
            if (display != null) {
                display.release();
            }
        }
    }

    private void turnPage(boolean forward) {
        PageDisplay[] displays = displayBox.pageDisplays;
        if (currentPage == null || displays.length == 0) {
            return;
        }
        int first = Integer.MAX_VALUE;
        int last = Integer.MIN_VALUE;
        for (PageDisplay display : displays) {
            first = Math.min(first, display.mPage.pageIndex);
            last = Math.max(last, display.mPage.pageIndex);
        }
        // pageAt takes a list index; the page with pageIndex n sits at n - 1.
        ReaderPage target = forward ? currentPage.pageAt(last) : currentPage.pageAt(first - 2);
        if (target != null) {
            setCurrentPage(target);
        }
    }

    private void onTap(float x, float y) {
        for (PageDisplay display : displayBox.pageDisplays) {
            float[] point = display.toPagePoint(x, y);
            if (point == null) {
                continue;
            }
            LinkParser link = findLink(display.mPage, point[0], point[1]);
            Article article = link == null ? display.mPage.findSectionAt(point[0], point[1]) : null;
            if (link != null) {
                display.selectedLink = link;
                invalidate();
                if (listener != null) {
                    listener.onHighlightClicked(link);
                }
            } else if (article != null) {
                if (listener != null) {
                    listener.onLinkClicked(article);
                }
            } else if (listener != null) {
                listener.onPageTouched(display.mPage);
            }
            return;
        }
        if (listener != null) {
            listener.onEmptyTap();
        }
    }

    /** A long press on an article of a page reports the article and where it was pressed. */
    private void onLongTap(float x, float y) {
        for (PageDisplay display : displayBox.pageDisplays) {
            float[] point = display.toPagePoint(x, y);
            if (point == null) {
                continue;
            }
            Article article = display.mPage.findSectionAt(point[0], point[1]);
            if (article != null && listener != null) {
                listener.onLinkLongPress(article, new PointF(x, y), 0);
            }
            return;
        }
    }

    private static LinkParser findLink(ReaderPage page, float x, float y) {
        if (page.links == null) {
            return null;
        }
        for (LinkParser link : page.links) {
            for (RectParser area : link.areas) {
                if (x >= area.left && x < area.left + area.width && y >= area.top && y < area.top + area.height) {
                    return link;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutPages();
        // Pictures are made for the view's size, so a new size needs new ones.
        if (currentPage != null && (w != oldw || h != oldh)) {
            setCurrentPage(currentPage, true);
        }
    }

    /** Fits the shown pages, side by side at one scale, centred in the view between the insets. */
    private void layoutPages() {
        PageDisplay[] displays = displayBox.pageDisplays;
        int width = getWidth();
        int height = getHeight() - insetTop - insetBottom;
        if (displays.length == 0 || width <= 0 || height <= 0) {
            return;
        }
        float totalWidth = 0;
        float maxHeight = 0;
        for (PageDisplay display : displays) {
            RectParser size = pageSize(display.mPage);
            totalWidth += size.width;
            maxHeight = Math.max(maxHeight, size.height);
        }
        float scale = Math.min(width / totalWidth, height / maxHeight);
        float left = (width - totalWidth * scale) / 2f;
        for (PageDisplay display : displays) {
            RectParser size = pageSize(display.mPage);
            float w = size.width * scale;
            float h = size.height * scale;
            float top = insetTop + (height - h) / 2f;
            display.bounds.set(left, top, left + w, top + h);
            left += w;
        }
    }

    private static RectParser pageSize(ReaderPage page) {
        RectParser size = page.pageSize;
        if (size == null || size.width <= 0 || size.height <= 0) {
            // A page without a size is drawn in the proportions of a printed page.
            return new RectParser(0, 0, 1000, 1414);
        }
        return size;
    }

    private void loadBitmaps(PageDisplay[] displays) {
        final int targetWidth = Math.max(1, getWidth() / Math.max(1, displays.length));
        loading = Single.fromCallable(() -> {
            List<Bitmap> bitmaps = new ArrayList<>(displays.length);
            for (PageDisplay display : displays) {
                Bitmap bitmap = loadBitmap(display.mPage, targetWidth);
                // A missing picture is kept as an empty slot: the page is drawn blank.
                bitmaps.add(bitmap != null ? bitmap : Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565));
            }
            return bitmaps;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmaps -> {
                    boolean current = true;
                    for (int i = 0; i < displays.length; i++) {
                        Bitmap bitmap = bitmaps.get(i);
                        boolean loaded = bitmap.getWidth() > 1;
                        displays[i].bitmap = loaded ? bitmap : null;
                        if (listener != null) {
                            listener.onPageDisplayed(displays[i], loaded, current, loaded, true);
                        }
                        current = false;
                    }
                    invalidate();
                }, error -> invalidate());
    }

    /** The page's picture at about the given width, or null when there is none. */
    private Bitmap loadBitmap(ReaderPage page, int targetWidth) {
        RectParser size = pageSize(page);
        if (pdf && controller != null) {
            // PDF pages count from 0, the issue's pages from 1.
            PdfDocument document = controller.getDocument(page.pageIndex - 1);
            if (document != null) {
                float scale = (float) targetWidth / size.width;
                Bitmap bitmap = Bitmap.createBitmap(targetWidth, Math.max(1, Math.round(size.height * scale)), Bitmap.Config.ARGB_8888);
                if (document.renderPageToBitmap(bitmap, page.pageIndex - 1, scale, scale)) {
                    return bitmap;
                }
                bitmap.recycle();
            }
        }
        File file = largestPageImage(page);
        if (file == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The largest saved full-size image of the page (LibraryItem.getPageImageFile names them). */
    private static File largestPageImage(ReaderPage page) {
        LibraryItem item = page.issue;
        if (item == null) {
            return null;
        }
        File folder = item.getPageImageFile(true, page.pageIndex, 0, 0).getParentFile();
        File[] files = folder != null ? folder.listFiles() : null;
        if (files == null) {
            return null;
        }
        File best = null;
        String prefix = page.pageIndex + "_";
        for (File file : files) {
            if (file.getName().startsWith(prefix) && (best == null || file.length() > best.length())) {
                best = file;
            }
        }
        return best;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect source = new Rect();
        for (PageDisplay display : displayBox.pageDisplays) {
            RectF bounds = display.bounds;
            if (display.bitmap != null) {
                source.set(0, 0, display.bitmap.getWidth(), display.bitmap.getHeight());
                canvas.drawBitmap(display.bitmap, source, bounds, bitmapPaint);
            } else {
                canvas.drawRect(bounds, blankPaint);
            }
            if (display.mPage.pageSize == null || display.mPage.pageSize.width <= 0) {
                continue;
            }
            float scale = bounds.width() / display.mPage.pageSize.width;
            for (Article article : highlightedArticles(display.mPage)) {
                drawAreas(canvas, bounds, scale, article.regions, highlightPaint);
            }
            LinkParser link = display.selectedLink;
            if (link != null) {
                drawAreas(canvas, bounds, scale, link.areas, selectionPaint);
            }
        }
    }

    /** Draws page areas (in page units) over the page drawn in bounds at scale. */
    private static void drawAreas(Canvas canvas, RectF bounds, float scale, List<RectParser> areas, Paint paint) {
        for (RectParser area : areas) {
            canvas.drawRect(bounds.left + area.left * scale, bounds.top + area.top * scale,
                    bounds.left + (area.left + area.width) * scale, bounds.top + (area.top + area.height) * scale,
                    paint);
        }
    }
}
