/*
 * A newspaper cell that can open its issue through an order dialog instead of the inherited
 * action. When constructed with openViaService, it sends the dialog the issue id, the view model's
 * current service name, the issue date as yyyyMMdd, and the notify flag, with auto-download always
 * allowed. Otherwise it falls back to the inherited openIssue.
 */
package app.newspaper.cells;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import app.messages.ServiceLocatorKt;
import app.nav.ViewNavigator;
import app.search.PublicationDetailsContract;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;

public final class OpenNewspaperCell extends NewspaperCell {
    public final PublicationDetailsContract viewModel;
    public final CatalogItem newspaperFull;
    public final boolean openViaService;
    public final boolean notifyOnOpen;
    public OpenNewspaperCell(boolean openViaService, PublicationDetailsContract viewModel, CatalogItem newspaperFull,
                             CompositeDisposable subscription, String baseUrl, int width, int height,
                             boolean autoDownloadAllowed, boolean showServiceName, boolean notifyOnOpen) {
        // Mask 384 drops extraOption and sets filter mode All; the catalog item is also passed as
        // the superclass's newspaper argument.
        super(newspaperFull, subscription, baseUrl, width, height, autoDownloadAllowed, showServiceName, false, null, 384);
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(newspaperFull, "newspaperFull");
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");

        this.openViaService = openViaService;
        this.viewModel = viewModel;
        this.newspaperFull = newspaperFull;
        this.notifyOnOpen = notifyOnOpen;
    }

    @Override
    public void openIssue(Context context, boolean autoDownload) {
        if (this.openViaService) {
            final Router router = ViewNavigator.ContextHelper.findHostRouter(context);
            final ViewNavigator nav = ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()");

            final String issueGuid = this.newspaperFull.id;

            final Service service = this.viewModel.getService();
            // With no current service, a null service name is passed to the dialog.
            final String serviceToken = service != null ? service.getName() : null;

            final String date;
            // Locale.US keeps the digits ASCII whatever the device locale; a missing issue date is
            // passed as null.
            if (this.newspaperFull.issueDate != null)
                date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(this.newspaperFull.issueDate);
            else date = null;

            // On this path the autoDownload argument is ignored, and the dialog always receives
            // true.
            final boolean autoDownloadAllowed_ = true;

            final boolean notifyOnOpen = this.notifyOnOpen;

            nav.openOrderDialog(router, issueGuid, serviceToken, date, false, -1, null, autoDownloadAllowed_, notifyOnOpen);
        } else {
            // Without openViaService, both arguments go unchanged to the inherited behaviour.
            super.openIssue(context, autoDownload);
        }
    }
}
