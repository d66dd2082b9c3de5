package menu;

import app.menu.MenuItem2;

/**
 * The "Save to collection" row of the article menu: shown selected while the article is in one of
 * the user's collections.
 */
public class SaveMenuItem extends MenuItem2 {

    public SaveMenuItem(int id, int iconRes, String title, String subtitle, MenuItemClickListener listener) {
        super(id, iconRes, title, subtitle, false, listener);
    }

    public void setSaved(boolean saved) {
        this.selected = saved;
    }

    public boolean isSaved() {
        return selected;
    }
}
