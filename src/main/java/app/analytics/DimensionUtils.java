package app.analytics;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Screen metrics and unit conversions. The static fields describe the device screen; they start
 * from the system resources and are refreshed from the application by initialize(context).
 */
public final class DimensionUtils {
    /** Logical density of the display (1 for mdpi, 2 for xhdpi, ...). */
    public static float density;
    /** Density used for sp (text) sizes; follows the user's font scale. */
    public static float scaledDensity;
    /** True on tablets: the smallest screen side is at least 600dp. */
    public static boolean isTablet;
    /** Configuration screen size bucket: 1 small, 2 normal, 3 large, 4 xlarge (0 undefined). */
    public static int screenSizeCategory;
    /** Same bucket as screenSizeCategory, read by the settings defaults. */
    public static int sizeClass;
    /** Current screen width in dp. */
    public static int screenWidthDp;

    private static Resources resources = Resources.getSystem();

    static {
        update(Resources.getSystem());
    }

    private DimensionUtils() {
    }

    /** Takes the metrics from the application's resources; called once at start. */
    public static void initialize(Context context) {
        resources = context.getApplicationContext() != null ? context.getApplicationContext().getResources() : context.getResources();
        update(resources);
    }

    private static void update(Resources res) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        Configuration configuration = res.getConfiguration();
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        screenWidthDp = configuration.screenWidthDp;
        screenSizeCategory = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        sizeClass = screenSizeCategory;
        int smallestWidth = configuration.smallestScreenWidthDp != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED
                ? configuration.smallestScreenWidthDp
                : (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density);
        isTablet = smallestWidth >= 600;
    }

    public static boolean isTablet() {
        return isTablet;
    }

    /** Large or extra-large screen bucket. */
    public static boolean isLargeScreen() {
        return screenSizeCategory >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Wide enough for the two-column layouts: at least 600dp across right now. */
    public static boolean isWideLayout() {
        return resources.getConfiguration().screenWidthDp >= 600;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    /** Pixels to density-independent pixels (px / density, rounded). */
    public static int pxToDp(int px) {
        return Math.round(px / density);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int toPx(int dp) {
        return dpToPx(dp);
    }

    public static int pxFromDp(int dp) {
        return dpToPx(dp);
    }

    public static float dpToPxFloat(float dp) {
        return dp * density;
    }

    public static float dpToPxF(float dp) {
        return dpToPxFloat(dp);
    }

    public static int spToPx(int sp) {
        return Math.round(sp * scaledDensity);
    }

    /** A text size given in sp, in pixels. */
    public static float toSp(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    /** Full size of the default display in pixels (status and navigation bars included). */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = context != null ? (WindowManager) context.getSystemService(Context.WINDOW_SERVICE) : null;
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            display.getRealSize(size);
        } else {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            size.set(metrics.widthPixels, metrics.heightPixels);
        }
        return size;
    }

    public static Point screenSize(Context context) {
        return getScreenSize(context);
    }

    public static Point getDisplaySize(Context context) {
        return getScreenSize(context);
    }

    public static int statusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : resources;
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Height of an action bar (the theme's actionBarSize), 56dp when the theme has none. */
    public static int getToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context != null && context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return dpToPx(56);
    }

    /**
     * How far the list has scrolled relative to a height, from 0 (top) to 1 (scrolled by the
     * height or more). Toolbars fade their background with it.
     */
    public static float getScrollFraction(RecyclerView recyclerView, int height) {
        int offset = recyclerView.computeVerticalScrollOffset();
        if (height <= 0) {
            return offset > 0 ? 1f : 0f;
        }
        return Math.max(0f, Math.min(1f, offset / (float) height));
    }

    public static float computeScrollFraction(RecyclerView recyclerView, int height) {
        return getScrollFraction(recyclerView, height);
    }

    public static float computeScrollOffset(RecyclerView recyclerView, int height) {
        return getScrollFraction(recyclerView, height);
    }

    public static float getScrollAlpha(RecyclerView recyclerView, int height) {
        return getScrollFraction(recyclerView, height);
    }

    public static float getScrollProgress(RecyclerView recyclerView, int height) {
        return getScrollFraction(recyclerView, height);
    }

    /**
     * Items after the last visible one; -1 when it can't be told (no adapter, or not a linear or
     * grid layout).
     */
    public static int remainingItemCount(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (adapter == null || !(layoutManager instanceof LinearLayoutManager)) {
            return -1;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (last < 0) {
            return -1;
        }
        return adapter.getItemCount() - last - 1;
    }

    public static int getItemsLeft(RecyclerView recyclerView) {
        return remainingItemCount(recyclerView);
    }

    /** Position of the last visible item counted from the end of the list (0 = the last item). */
    public static int getPosition(RecyclerView recyclerView) {
        return remainingItemCount(recyclerView);
    }

    /** Lists rebuilt from whole new item lists show the new items at once, without change animations. */
    public static void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(null);
    }

    /** The image sizes thumbnails are asked for, so that near sizes share one cached image. */
    private static final int[] THUMBNAIL_SIZES = {100, 200, 400, 800, 1200};

    /**
     * The width (px) asked from the server for an image shown px wide: px rounded up to a multiple of
     * 10, so cells of nearly the same width share one image.
     */
    public static int scale(int px) {
        return px <= 0 ? 0 : ((px + 9) / 10) * 10;
    }

    /** The thumbnail size asked for an image shown px wide: the next of 100/200/400/800/1200, at most 1200. */
    public static int toThumbnailSize(int px) {
        for (int size : THUMBNAIL_SIZES) {
            if (px <= size) {
                return size;
            }
        }
        return THUMBNAIL_SIZES[THUMBNAIL_SIZES.length - 1];
    }

    /**
     * The room an article card's title takes in the feed layout rules: its characters weigh 1.5
     * against description characters (as FlowRuleSetA weighs them inline); no title counts as 0.
     */
    public static double titleSpace(app.feed.items.ArticleItem item) {
        app.article.TextBlock title = item.article.title();
        return (title != null && title.text != null ? title.text.length() : 0) * 1.5d;
    }
}
