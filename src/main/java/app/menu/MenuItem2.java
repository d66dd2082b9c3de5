package app.menu;

import android.view.View;

/**
 * One row of a popup menu: icon, title, optional subtitle, and the action run on a click.
 * A row is enabled unless its owner turns it off; a chevron is shown only when asked for.
 */
public class MenuItem2 {

    /**
     * Called when the row is clicked, with the row's view, the item and its position.
     */
    public interface MenuItemClickListener {
        void onItemClick(View view, MenuItem2 menuItem, int position);
    }

    public int id;
    public final int iconRes;
    public final String title;
    public final String subtitle;
    /**
     * Marks the row as the current choice (for example the section being played).
     */
    public boolean selected;
    public final MenuItemClickListener listener;
    public boolean enabled = true;
    public boolean chevronVisible;
    /**
     * Row layout; 0 means the menu's default row layout.
     */
    public int layoutId;
    public String description;
    /**
     * A row that handles its own click (for example a row of buttons): when set, a click on the row
     * goes here instead of to {@link #listener}.
     */
    public ActionMenu.ClickListener clickListener;

    /** A row a subclass fills in itself: id 0, no icon, title or listener. */
    protected MenuItem2() {
        this(0, 0, null, null, false, null);
    }

    public MenuItem2(int id, int iconRes, String title, String subtitle, boolean selected, MenuItemClickListener listener) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.listener = listener;
    }

    public MenuItem2(int id, int iconRes, String title, String subtitle, MenuItemClickListener listener) {
        this(id, iconRes, title, subtitle, false, listener);
    }

    public MenuItem2(int id, int iconRes, String title, MenuItemClickListener listener) {
        this(id, iconRes, title, null, false, listener);
    }
}
