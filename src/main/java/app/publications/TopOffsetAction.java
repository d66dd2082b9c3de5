/*
 * One-argument Kotlin function, run with a view, that reads the start section spacing dimension
 * from that view's resources. It applies the value as the top offset of the list view and as the
 * top padding of the books view.
 */
package app.publications;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class TopOffsetAction extends Lambda implements Function1 {
    public final PublicationsListFragment owner;

    public TopOffsetAction(PublicationsListFragment publicationsListFragment) {
        super(1);
        this.owner = publicationsListFragment;
    }

    @Override
    public Object invoke(Object p1) {
        View it = (View) p1;
        Intrinsics.checkNotNullParameter(it, "it");
        int verticalOffset = it.getResources().getDimensionPixelOffset(R.dimen.publications_start_section_spacing);
        PublicationsListView publicationsListView = this.owner.listView;
        if (publicationsListView != null) {
            publicationsListView.setTopOffset(verticalOffset);
        }
        View view = this.owner.booksView;
        if (view != null) {
            // Only the top padding changes and the other sides keep their values. Either view may
            // be absent, and an absent view is skipped.
            view.setPadding(view.getPaddingLeft(), verticalOffset, view.getPaddingRight(), view.getPaddingBottom());
        }
        return Unit.INSTANCE;
    }
}
