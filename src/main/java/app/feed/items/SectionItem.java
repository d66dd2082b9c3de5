/*
 * Feed row wrapping a home feed section, shown as view type 11 with no title. Its id is the
 * identity hash, tied to the instance rather than the section.
 */
package app.feed.items;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

public class SectionItem implements FeedItem {
    public final HomeFeedSection section;

    public SectionItem(HomeFeedSection section) {
        this.section = section;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 11;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
