package ui;

import android.content.res.Resources;

/**
 * The insets that full-screen page views keep clear: the system status bar above and the
 * navigation bar below, from the system's own dimensions.
 */
public final class ChannelHeaderViewHolder {

    private ChannelHeaderViewHolder() {
    }

    /** Height of the status bar in pixels (0 when the system names none). */
    public static int getTopInset() {
        return systemDimension("status_bar_height");
    }

    /** Height of the navigation bar in pixels (0 when the system names none). */
    public static int getBottomInset() {
        return systemDimension("navigation_bar_height");
    }

    private static int systemDimension(String name) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
