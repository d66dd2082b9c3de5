package views;

import android.graphics.Rect;
import android.view.View;

/**
 * View geometry helpers.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Puts the view's rectangle in window coordinates into {@code out}, cut to {@code bounds}
     * (empty when the view lies outside them or there is no view).
     */
    public static void getLocationRect(View view, Rect out, Rect bounds) {
        if (view == null) {
            out.setEmpty();
            return;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        out.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        if (bounds != null && !out.intersect(bounds)) {
            out.setEmpty();
        }
    }
}
