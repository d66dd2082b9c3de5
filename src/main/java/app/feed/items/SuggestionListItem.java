/*
 * Feed row holding a list of interests as suggestions, with view type 25, no title, and an id
 * taken from the instance's identity hash.
 */
package app.feed.items;

import java.util.List;

import app.model.Interest;

public final class SuggestionListItem implements FeedItem {
    public final List<Interest> items;

    public SuggestionListItem(List<Interest> items) {
        this.items = items;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 25;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
