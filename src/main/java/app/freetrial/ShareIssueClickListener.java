/*
 * On click, opens a collection screen for the current issue in the host router of the controller's
 * activity. It gathers the newspaper title from the view model, the cid and issue date from the
 * controller, and the current service name, then has the navigator build issue arguments and open
 * them. The first three must already be set; the first one missing throws
 * UninitializedPropertyAccessException and nothing opens.
 */
package app.freetrial;

import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.di.AppComponent2;
import app.issues.OrderViewModel;
import app.messages.ServiceLocatorKt;
import app.nav.ViewNavigator;
import kotlin.jvm.internal.Intrinsics;

public final class ShareIssueClickListener implements View.OnClickListener {
    public final OemOrderViewController controller;
    public final OrderViewModel presenter;

    public ShareIssueClickListener(OemOrderViewController oemOrderViewController, OrderViewModel issuesPresenter) {
        this.controller = oemOrderViewController;
        this.presenter = issuesPresenter;
    }

    @Override
    public final void onClick(View view) {
        // The navigator and host router are resolved before any check, so they are looked up even
        // when the click ends in an exception.
        ViewNavigator serviceLocator = ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()");
        Router findHostRouter = ViewNavigator.ContextHelper.findHostRouter(this.controller.getActivity());
        CatalogItem catalogItem = this.presenter.newspaper;
        if (catalogItem != null) {
            String str = catalogItem.title;
            OemOrderViewController oemOrderViewController = this.controller;
            String str2 = oemOrderViewController.newspaperCid;
            if (str2 != null) {
                // The date is formatted as eight digits, year then month then day, and the US
                // locale keeps device locale settings from changing the digits or calendar.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                Date issueDate = oemOrderViewController.issueDate;
                if (issueDate != null) {
                    String format = dateFormat.format(issueDate);
                    AppComponent2 instance = AppComponent2.getInstance();
                    Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
                    Service service = instance.getServiceRepository().getCurrentService();
                    // With no current service, a NullPointerException is thrown here.
                    Intrinsics.checkNotNull(service);
                    // The trailing -1 is passed unchanged to openCollectionController, and the
                    // return skips the throws below.
                    serviceLocator.openCollectionController(findHostRouter, serviceLocator.createIssueArgs(str, str2, format, service.getName(), false), -1);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("issueDate");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("cid");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("newspaper");
        throw null;
    }
}
