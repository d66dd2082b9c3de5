package app.catalog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;

import app.service.ServiceRepository;

/**
 * Counts the titles of an account's catalog by the account's key (util.ServiceUtils.buildCidKey).
 * The publications hub shows a catalog of exactly one title in its latest-issues mode
 * (app.hub2.ServiceRefreshTask, which runs on an IO thread).
 */
public final class IssueCounter {
    private final ServiceRepository services;

    public IssueCounter(ServiceRepository services) {
        this.services = services;
    }

    /**
     * The number of titles in the catalog of the account kept under the key; 0 for an unknown key.
     * A catalog not read yet is read first (blocking), so call it off the main thread.
     */
    public int getIssueCount(String cidKey) {
        Service service = services.findServiceByKey(cidKey);
        if (service == null) {
            return 0;
        }
        CatalogManager manager = CatalogManagers.get(service);
        if (manager.isEmpty()) {
            // Also when a read started just before is still running: its titles are not there yet.
            manager.load();
        }
        return manager.getCatalogItems().size();
    }
}
