package app.tasks;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.CatalogManagers;
import io.reactivex.functions.Action;

/**
 * Reads the account's catalog again from the server (blocking), so that the subscription flags of
 * its titles are current. Run on a background thread.
 */
public final class ReloadTask implements Action {

    /** Told on the main thread how a change followed by a reload ended. */
    public interface Callback {
        /** The catalog was read again; cid is the title whose subscription changed. */
        void onReloaded(String cid);

        void onFailed();
    }

    public final Service service;

    public ReloadTask(Service service) {
        this.service = service;
    }

    @Override
    public void run() throws Exception {
        if (!CatalogManagers.get(service).load()) {
            throw new IllegalStateException("Catalog of " + service.getName() + " not reloaded");
        }
    }
}
