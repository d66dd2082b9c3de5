package app.menu;

import android.view.View;

/**
 * Actions of a menu row that handles its own clicks (MenuItem2.clickListener).
 */
public final class ActionMenu {
    private ActionMenu() {
    }

    /** Called with the clicked row's view, to anchor what the action opens. */
    public interface ClickListener {
        void onClick(View anchor);
    }
}
