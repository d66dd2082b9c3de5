/*
 * Text row whose text is the section's title, shown as view type 10 instead of TextItem's 1, with
 * the section kept alongside; section must be non-null.
 */
package app.feed.items;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

public class SectionTitleItem extends TextItem {
    public final HomeFeedSection section;

    public SectionTitleItem(HomeFeedSection section) {
        super(section.title);
        this.section = section;
    }

    @Override
    public int getViewType() {
        return 10;
    }
}
