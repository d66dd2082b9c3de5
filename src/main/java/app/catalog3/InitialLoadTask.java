package app.catalog3;

import app.catalog.CatalogManagers;
import app.catalog5.ServiceProvider;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Action;

/**
 * Runs on an io thread before the issues screen's first refresh: loads the current service's catalog,
 * so the refresh finds the newspapers of the requested cids. With no current service it does nothing.
 */
public final class InitialLoadTask implements Action {
    public final IssuesViewModel viewModel;

    public InitialLoadTask(IssuesViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        if (service != null) {
            CatalogManagers.load(service, false);
        }
    }
}
