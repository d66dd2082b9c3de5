package app.feed.items;

/**
 * A section header of the flow with its own title and subtitle (shown large, with the subtitle
 * under it, by SectionHeaderViewHolder).
 */
public class SectionHeaderItem extends TypedItem {
    public final String title;
    public final String subtitle;

    public SectionHeaderItem(TypedItem.FeedSectionType type, String title, String subtitle) {
        super(type);
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /** The large section header row (BlockViewHolderFactory type 24, SectionHeaderViewHolder). */
    @Override
    public int getViewType() {
        return 24;
    }
}
