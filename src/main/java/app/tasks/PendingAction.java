package app.tasks;

import android.view.View;

import app.menu.MenuItem2;

/**
 * A menu action bound to up to three values when the menu is built (for example an article,
 * its page set and the selected ids), performed when its item is clicked.
 */
public abstract class PendingAction implements MenuItem2.MenuItemClickListener {
    public final Object first;
    public final Object second;
    public final Object third;

    protected PendingAction(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public abstract void perform();

    @Override
    public void onItemClick(View view, MenuItem2 menuItem, int position) {
        perform();
    }
}
