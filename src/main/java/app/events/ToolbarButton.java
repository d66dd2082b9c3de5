/*
 * Pairs a toolbar action kind with an optional Android View. The one-argument constructor leaves
 * view null, and view stays assignable while type is fixed.
 */
package app.events;

import android.view.View;

public class ToolbarButton {
    final public ToolbarAction type;
    public android.view.View view;

    public ToolbarButton(ToolbarAction type) {
        this.type = type;
    }

    public ToolbarButton(ToolbarAction type, View view) {
        this.type = type;
        this.view = view;
    }

    /**
     * Closed set of fourteen toolbar actions that type can name.
     */
    public enum ToolbarAction {
        Title,
        PageSlider,
        SetCurrentPage,
        PageMode,
        PageView,
        TextView,
        Radio,
        Font,
        FontIncrease,
        FontDecrease,
        More,
        Favorites,
        Share,
        Bookmarks
    }
}
