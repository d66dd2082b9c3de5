/*
 * One-argument Kotlin function that, given a view, reads the publications start-section spacing
 * from that view's resources. It applies that value as the issues fragment's list-view top offset
 * and as its issues-list top padding, skipping whichever of the two is null.
 */
package app.publications;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;

public final class IssuesTopOffsetAction extends Lambda implements Function1 {

    public final PublicationsIssuesFragment viewController;

    public IssuesTopOffsetAction(PublicationsIssuesFragment publicationsIssuesFragment) {
        super(1);
        this.viewController = publicationsIssuesFragment;
    }

    @Override
    public Object invoke(Object view) {
        View view2 = (View) view;
        Intrinsics.checkNotNullParameter(view2, "it");
        // The dimension is resolved from the passed view's resources, so the view must be able to
        // reach resources when this runs.
        int dimensionPixelOffset = view2.getResources().getDimensionPixelOffset(R.dimen.publications_start_section_spacing);
        PublicationsListView publicationsListView = this.viewController.listView;
        if (publicationsListView != null) {
            publicationsListView.setTopOffset(dimensionPixelOffset);
        }
        View view3 = this.viewController.issuesList;
        if (view3 != null) {
            // Only the top padding is replaced; left, right and bottom keep their current values.
            view3.setPadding(view3.getPaddingLeft(), dimensionPixelOffset, view3.getPaddingRight(), view3.getPaddingBottom());
        }
        return Unit.INSTANCE;
    }
}
