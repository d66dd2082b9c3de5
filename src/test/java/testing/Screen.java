package testing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;

import app.publications.LocalStoreHubFragment;

/**
 * Test helper for a user's path over laid-out screens: the view showing a text, a finger's drag that scrolls the
 * lists holding a view until it is inside them, and the top screen of a router.
 */
public final class Screen {
    private Screen() {
    }

    /** The shown text view whose text is this one, depth first from the root; null when none. */
    public static TextView text(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The shown text view with this text, brought into view by a finger: the list dragged up half its height at a
     * time, and at each place each horizontal list in it dragged along, up to twenty times each; null when none comes.
     */
    public static TextView scrollTo(View root, RecyclerView list, String text) {
        for (int step = 0; step < 20 && text(root, text) == null; step++) {
            for (int i = 0; i < list.getChildCount() && text(root, text) == null; i++) {
                List<RecyclerView> rows = new ArrayList<>();
                rows(list.getChildAt(i), rows);
                for (RecyclerView row : rows) {
                    for (int move = 0; move < 20 && text(root, text) == null && row.isShown(); move++) {
                        drag(row, -row.getWidth() / 2, 0);
                    }
                }
            }
            if (text(root, text) == null) drag(list, 0, -list.getHeight() / 2);
        }
        return text(root, text);
    }

    private static void rows(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getLayoutManager() != null
                && ((RecyclerView) view).getLayoutManager().canScrollHorizontally()) {
            out.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rows(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The nearest ancestor of the view that is of this type, or null. */
    public static <T> T ancestor(View view, Class<T> type) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (type.isInstance(parent)) return type.cast(parent);
        }
        return null;
    }

    /** The child of the group that holds the view (or is it), or null. */
    public static View ancestorIn(View view, ViewGroup group) {
        View child = view;
        while (child != null && child.getParent() != group) {
            child = child.getParent() instanceof View ? (View) child.getParent() : null;
        }
        return child;
    }

    /** Drags each list that holds the view, innermost first, until the view's middle lies inside it. */
    public static void reveal(View view) {
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) parent;
                for (int step = 0; step < 40; step++) {
                    Rect inList = rect(list);
                    Rect at = rect(view);
                    int dx = inList.contains(at.centerX(), inList.centerY()) ? 0 : at.centerX() - inList.centerX();
                    int dy = inList.contains(inList.centerX(), at.centerY()) ? 0 : at.centerY() - inList.centerY();
                    if (dx == 0 && dy == 0) break;
                    drag(list, -Math.max(-inList.width() / 2, Math.min(inList.width() / 2, dx)),
                            -Math.max(-inList.height() / 2, Math.min(inList.height() / 2, dy)));
                }
            }
        }
    }

    /**
     * A finger put down at the middle of what shows of the view, moved by (dx, dy) in a few steps, held still and
     * lifted, so the list stops there.
     */
    public static void drag(View view, int dx, int dy) {
        Rect at = new Rect();
        if (!view.getGlobalVisibleRect(at)) at = rect(view);
        float x = at.exactCenterX();
        float y = at.exactCenterY();
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y + dy * i / 5f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 310, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until it has stayed idle for a second (screens that load in steps have settled). */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        int quiet = 0;
        while (quiet < 10 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** The top screen of the router, or null. */
    public static Controller top(Router router) {
        int size = router.getBackstackSize();
        return size > 0 ? router.getBackstack().get(size - 1).controller() : null;
    }

    /** The screen shown on the router: its top one, or the top one of the Catalog tab's own stack. */
    public static Controller shown(Router router) {
        Controller top = top(router);
        return top instanceof LocalStoreHubFragment ? top(((LocalStoreHubFragment) top).getStackRouter()) : top;
    }

    private static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
