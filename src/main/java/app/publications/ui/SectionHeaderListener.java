/*
 * Created for each bound row with that row's tag and excluded tag. A see-all click on the header
 * passes both values, in that order, to the adapter's section listener.
 */
package app.publications.ui;

import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

public final class SectionHeaderListener implements PublicationsHeaderView.PublicationsHeaderListener {
    public final PublicationsSectionAdapter adapter;
    public final String sectionKey;
    public final String sectionTitle;

    public SectionHeaderListener(PublicationsSectionAdapter publicationsSectionAdapter, String str, String str2) {
        this.adapter = publicationsSectionAdapter;
        this.sectionKey = str;
        this.sectionTitle = str2;
    }

    @Override
    public void onSeeAllClick() {
        this.adapter.listener.onSectionSelected(this.sectionKey, this.sectionTitle);
    }
}
