/*
 * Refreshes the order screen's issue widgets whenever an issue date is emitted: it redraws the
 * calendar, rebinds the thumbnail to an item the view model builds from the controller's
 * subscription, and resets the issue date label from the view model's text. Each widget is looked
 * up by id on the controller's current view, and a missing view or widget only skips that one
 * step.
 */
package app.freetrial;

import android.view.View;
import android.widget.TextView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView;
import com.evsanor.pressreader.android.view.CalendarView;

import vellalio.VellaLioCatalogItem;
import app.issues.OrderViewModel;

public final class IssueDateUpdateConsumer<T> implements io.reactivex.functions.Consumer {
    public final OemOrderViewController controller;
    public final OrderViewModel presenter;

    public IssueDateUpdateConsumer(OemOrderViewController oemOrderViewController, OrderViewModel issuesPresenter) {
        this.controller = oemOrderViewController;
        this.presenter = issuesPresenter;
    }

    @Override
    public void accept(Object obj) {
        CalendarView calendarView;
        OrderThumbnailView orderThumbnailView;
        TextView textView;
        IssueDateInfo issueDateInfo = (IssueDateInfo) obj;
        View view = this.controller.getView();
        if (!(view == null || (calendarView = (CalendarView) view.findViewById(R.id.calendar_view)) == null)) {
            calendarView.refresh();
        }
        // The thumbnail item is built even when the view is gone, since the view is only checked
        // afterward.
        VellaLioCatalogItem thumbnailItem = this.presenter.createThumbnailItem(this.controller.getSubscription());
        View view2 = this.controller.getView();
        if (!(view2 == null || (orderThumbnailView = (OrderThumbnailView) view2.findViewById(R.id.thumbnailView)) == null)) {
            orderThumbnailView.bind(thumbnailItem);
        }
        View view3 = this.controller.getView();
        if (!(view3 == null || (textView = (TextView) view3.findViewById(R.id.issue_date)) == null)) {
            textView.setText(this.presenter.getIssueDateText());
        }
    }
}
