/*
 * Fills the issue calendar from a loaded list of catalog items. Each item becomes an
 * IssueDateInfo, and the calendar gets that list together with the date selected in the view
 * model's calendar state, then redraws. Resources other than Success are ignored and leave the
 * calendar as it was.
 */
package app.issues;

import app.service.Resource;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.ArrayList;

public final class CalendarDataConsumer<T> implements io.reactivex.functions.Consumer {

    public final OrderViewModel viewModel;
    public final CalendarView calendarView;

    public CalendarDataConsumer(OrderViewModel issuesViewModel, CalendarView calendarView) {
        this.viewModel = issuesViewModel;
        this.calendarView = calendarView;
    }

    @Override
    public void accept(Object o) {
        Resource result = (Resource) o;
        if (result instanceof Resource.Success) {
            Iterable items = (Iterable) ((Resource.Success) result).getValue();
            // Presized to the item count when the value is a Collection, and to 10 otherwise.
            ArrayList arrayList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));
            for (CatalogItem item : (Iterable<CatalogItem>) items) {
                arrayList.add(new IssueDateInfo(item));
            }
            this.calendarView.setData(this.viewModel.getCalendarState().issueDate.date, arrayList, "", false);
            this.calendarView.refresh();
        }
    }
}
