/*
 * Action run once on the io thread by the view model's constructor. For the active service it
 * loads the catalog managers, then sets the view model's regionCode and isLatestMode. With no
 * active service, both fields keep their values.
 */
package app.hub2;

import app.catalog.CatalogManagers;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.rxjava3.functions.Action;

import app.di.AppComponent2;
import app.api.PublicationHelper;
import util.ServiceUtils;

public final class ServiceRefreshTask implements Action {
    public final HubViewModel viewModel;

    @Override
    public final void run() {
        Service currentService = AppComponent2.getInstance().getActiveService();
        if (currentService != null) {
            CatalogManagers.load(currentService, false);
            viewModel.regionCode = (String) PublicationHelper.getFirstIssueCiD(currentService).getValue();
            // Latest mode applies offline, or when exactly one issue is counted for this service's
            // cid key.
            viewModel.isLatestMode = AppComponent2.getInstance().getAppConfig().getAppMode().isOfflineMode() ||
            AppComponent2.getInstance().getIssueCounter().getIssueCount(ServiceUtils.buildCidKey(currentService)) == 1;
        }
    }

    public ServiceRefreshTask(HubViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
