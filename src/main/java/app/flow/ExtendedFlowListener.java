package app.flow;

import android.view.View;

import java.util.Date;

import app.feed.items.TypedItem;

/**
 * A flow listener that also answers the section headers of a feed: the "see all" label and the
 * header icon (FeedSectionHeaderViewHolder casts its listener to this on click).
 */
public interface ExtendedFlowListener extends FlowListener {
    /**
     * "See all" of a section header. A dated header passes its subtitle, title and date; a plain one
     * passes nulls.
     */
    void onSeeAllClicked(TypedItem.FeedSectionType type, View view, String subtitle, String title, Date date);

    /** The icon of a section header (the interests header has one). */
    void onIconClicked(TypedItem.FeedSectionType type, View view);
}
