/*
 * Tells the section adapter's view model that a section was scrolled whenever the section view's
 * visible items change, passing along the section id this listener was created with.
 */
package app.publications.ui;

import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

public final class SectionViewListener implements PublicationsSectionView.ScrollListener {

    public final PublicationsSectionAdapter adapter;

    public final String sectionId;

    public SectionViewListener(PublicationsSectionAdapter publicationsSectionAdapter, String str) {
        this.adapter = publicationsSectionAdapter;
        this.sectionId = str;
    }

    @Override
    public void onVisibleItemsChanged(PublicationsSectionView publicationsSectionView) {
        this.adapter.viewModel.onSectionScrolled(this.sectionId);
    }

}
