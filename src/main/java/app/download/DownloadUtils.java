package app.download;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.catalog.CatalogManagers;
import app.sync.SubscriptionSync;
import app.tasks.ReloadTask;

/**
 * Auto-download of a title: new issues of the titles an account subscribes to (mynewspapers) are
 * delivered to the device, so a title auto-downloads when its account's catalog marks it subscribed.
 */
public final class DownloadUtils {

    private DownloadUtils() {
    }

    /** The subscribed catalog entry of cid in the service's catalog, or null when cid does not auto-download. */
    public static CatalogItem findAutoDownload(String cid, Service service) {
        if (cid == null || service == null) {
            return null;
        }
        for (CatalogItem item : CatalogManagers.get(service).getCatalogItems()) {
            if (cid.equals(item.cid) && item.isSubscribed) {
                return item;
            }
        }
        return null;
    }

    /**
     * Turns auto-download of cid on (enabled) or off for the service's account, its supplements too with
     * includeSupplements; with reload the catalog is read again first. The callback hears of it on the
     * main thread (ReloadTask.Callback).
     */
    public static void setAutoDownload(String cid, boolean reload, boolean enabled, boolean includeSupplements,
                                       Service service, ReloadTask.Callback callback) {
        SubscriptionSync.update(cid, includeSupplements, enabled, reload, service, callback);
    }
}
