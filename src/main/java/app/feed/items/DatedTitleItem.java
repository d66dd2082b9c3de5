/*
 * TypedItem carrying a title, subtitle, date and boolean flag for a feed section type. It
 * overrides only the view type, returning 15, so getTitle still returns null and callers read the
 * title field directly.
 */
package app.feed.items;

import java.util.Date;

public final class DatedTitleItem extends TypedItem {
    public final Date date;
    public final boolean flag;
    public final String subtitle;
    public final String title;

    public DatedTitleItem(TypedItem.FeedSectionType feedSectionType, String title, String subtitle, Date date, boolean flag) {
        super(feedSectionType);
        this.title = title;
        this.subtitle = subtitle;
        this.date = date;
        this.flag = flag;
    }

    @Override
    public int getViewType() {
        return 15;
    }
}
