package ui;

import android.view.View;

/**
 * Shows or hides toolbar parts and other views.
 */
public final class ToolbarUtils {
    private ToolbarUtils() {
    }

    /** VISIBLE when visible, else GONE. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows or hides a toolbar's menu button. */
    public static void setMenuVisible(View menuButton, boolean visible) {
        setVisible(menuButton, visible);
    }
}
