/*
 * Forwards each scroll state change and each scroll movement of a RecyclerView to
 * PublicationsSectionView.notifyListener, along with the owning section view. This is the same
 * pattern the publications list scroll listener uses for its load-more check.
 */
package app.details;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

import kotlin.jvm.internal.Intrinsics;

public final class SectionScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsSectionView sectionView;

    public SectionScrollListener(PublicationsSectionView sectionView) {
        this.sectionView = sectionView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        PublicationsSectionView.notifyListener(sectionView, recyclerView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only the onScrolled path null-checks recyclerView before forwarding it.
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        PublicationsSectionView.notifyListener(this.sectionView, recyclerView);
    }
}
