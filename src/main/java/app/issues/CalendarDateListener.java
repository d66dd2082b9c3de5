/*
 * Reacts to dates chosen in the issue calendar. A chosen date becomes the selected issue date, is
 * copied onto the newspaper item and starts loading its issues, and then the new date is published
 * on issueDateChanges. isSelectable returns the issues repository's loadIssuesIfNeeded answer for
 * the stored pair.
 */
package app.issues;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class CalendarDateListener implements CalendarView.OnDateSelectedListener {

    public final OrderViewModel viewModel;
    public final kotlin.Pair pair;

    public CalendarDateListener(OrderViewModel issuesViewModel, kotlin.Pair pair) {
        this.viewModel = issuesViewModel;
        this.pair = pair;
    }

    @Override
    public void onDateSelected(Date date) {
        // The calendar state is updated before the newspaper check, so it already holds the new
        // date if the exception below is thrown.
        this.viewModel.getCalendarState().issueDate = new IssueDateInfo(date);
        OrderViewModel issuesViewModel = this.viewModel;
        CatalogItem catalogItem = issuesViewModel.newspaper;
        if (catalogItem != null) {
            catalogItem.issueDate = date;
            issuesViewModel.loadIssues();
            this.viewModel.issueDateChanges.onNext(this.viewModel.getCalendarState().issueDate);
            return;
        }
        // An unset newspaper throws UninitializedPropertyAccessException naming newspaper; nothing
        // is loaded or published in that case.
        Intrinsics.throwUninitializedPropertyAccessException("newspaper");
        throw null;
    }

    @Override
    public boolean isSelectable() {
        return this.viewModel.issuesRepository.loadIssuesIfNeeded(this.pair);
    }
}
