package app.library.sync;

import android.sax.EndTextElementListener;

/**
 * End text element listener that enables the item when the text is "true".
 */
public class ItemEnabledListener implements EndTextElementListener {
    /**
     * This listener holds one fixed item, not the shared current-item reference.
     */
    public final NewspaperItem item;

    public ItemEnabledListener(NewspaperItem item) {
        this.item = item;
    }

    @Override
    public void end(String body) {
        // Only exactly "true" enables the item; "1", "TRUE" or null disables it.
        item.enabled = "true".equals(body);
    }
}
