package account;

import app.api.NewspaperSubscriptions;
import app.catalog.CatalogManagers;
import app.di.AppComponent2;
import app.filters.FilterRepository;
import app.tasks.ReloadTask;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;

/**
 * Following (mynewspapers) of a publication and its supplements, as the publication details
 * screen asks for it.
 */
public final class AccountFlow {
    static final String TAG = "AccountFlow";

    public interface Callback {
        void onError(String message);

        void onSuccess();
    }

    private AccountFlow() {
    }

    /**
     * Follows (follow true) or unfollows the publication cid; withSupplements its supplements go
     * the same way. With reload the catalog and the followed titles are read again before the
     * callback hears of it (as app.sync.SubscriptionSync does for the order screen). The callback
     * is called on the main thread.
     */
    public static void updateFollowing(String cid, boolean withSupplements, boolean follow, boolean reload, final Service service, final Callback callback) {
        List<String> cids = new ArrayList<>();
        cids.add(cid);
        if (withSupplements) {
            for (CatalogItem item : CatalogManagers.get(service).getCatalogItems()) {
                if (cid.equals(item.parentCid) && item.isFavorite != follow) {
                    cids.add(item.cid);
                }
            }
        }
        NewspaperSubscriptions subscriptions = new NewspaperSubscriptions();
        List<Completable> updates = new ArrayList<>();
        for (String each : cids) {
            updates.add(subscriptions.subscribeByCid(service, each, follow));
        }
        if (reload) {
            updates.add(Completable.fromAction(new ReloadTask(service)));
            updates.add(Completable.fromAction(() -> new FilterRepository(AppComponent2.getInstance().getServiceReachability()).readFavorites(service)));
        }
        Completable.concat(updates)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> {
                    Logger.error(TAG, "Following of " + cid + " not changed", error);
                    callback.onError(error.getMessage());
                });
    }

    /** The publication when the account follows it, else null. */
    public static CatalogItem findFollowed(String cid, Service service) {
        if (cid == null || service == null) {
            return null;
        }
        for (CatalogItem item : CatalogManagers.get(service).getCatalogItems()) {
            if (cid.equals(item.cid) && item.isFavorite) {
                return item;
            }
        }
        return null;
    }
}
