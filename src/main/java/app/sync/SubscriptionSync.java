package app.sync;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

import app.api.NewspaperSubscriptions;
import app.catalog.CatalogManagers;
import app.tasks.ReloadTask;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;

/**
 * Subscription switch of the order screen: subscribes the account to a title (mynewspapers) or
 * ends it, then reads the catalog again so the screen shows the server's state.
 */
public final class SubscriptionSync {
    static final String TAG = "SubscriptionSync";

    private SubscriptionSync() {
    }

    /**
     * Subscribes (subscribe true) or unsubscribes cid; with includeSupplements its supplements go
     * the same way. With reload the catalog is read again before the callback hears of it. The
     * callback is called on the main thread: onReloaded(cid), or onFailed() when a request failed.
     */
    public static void update(final String cid, boolean includeSupplements, boolean subscribe, boolean reload,
                              Service service, final ReloadTask.Callback callback) {
        List<String> cids = new ArrayList<>();
        cids.add(cid);
        if (includeSupplements) {
            for (CatalogItem item : CatalogManagers.get(service).getCatalogItems()) {
                if (cid.equals(item.parentCid) && item.isFavorite != subscribe) {
                    cids.add(item.cid);
                }
            }
        }
        NewspaperSubscriptions subscriptions = new NewspaperSubscriptions();
        List<Completable> updates = new ArrayList<>();
        for (String each : cids) {
            updates.add(subscriptions.subscribeByCid(service, each, subscribe));
        }
        if (reload) {
            updates.add(Completable.fromAction(new ReloadTask(service)));
        }
        Completable.concat(updates)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> callback.onReloaded(cid), error -> {
                    Logger.error(TAG, "Subscription of " + cid + " not changed", error);
                    callback.onFailed();
                });
    }
}
