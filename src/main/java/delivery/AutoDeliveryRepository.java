package delivery;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;

import java.util.ArrayList;
import java.util.List;

import app.api.NewspaperSubscriptions;
import app.catalog.CatalogManagers;
import app.di.AppComponent2;
import app.filters.FilterRepository;
import app.service.ServiceRepository;
import app.tasks.ReloadTask;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The titles the accounts subscribe to (mynewspapers, the titles whose new issues are delivered to the device) and
 * their subscription switch, for the auto-delivery settings screen (app.lanlerix.IxnoTorViewModel).
 */
public final class AutoDeliveryRepository {

    private AutoDeliveryRepository() {
    }

    /**
     * The subscribed titles of every account (each item carries its account in serviceName), read on the IO
     * scheduler: each account's catalog is loaded when it is still empty, then its followed titles are read.
     */
    public static Single<List<CatalogItem>> getSubscriptions() {
        return Single.fromCallable(() -> {
            List<CatalogItem> subscribed = new ArrayList<>();
            ServiceRepository services = AppComponent2.getInstance().getServiceRepository();
            FilterRepository catalog = AppComponent2.getInstance().getFilterRepository();
            for (Service service : services.getAllServices()) {
                CatalogManager manager = CatalogManagers.get(service);
                if (manager.isEmpty()) {
                    manager.load();
                }
                catalog.readFavorites(service);
                for (CatalogItem item : manager.getCatalogItems()) {
                    if (item.isSubscribed) {
                        subscribed.add(item);
                    }
                }
            }
            return subscribed;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Subscribes the item's account to the title (subscribe true) or ends the subscription; blocking, a failed
     * request throws (unchecked). With reload the account's catalog is read again afterwards.
     */
    public static void update(CatalogItem item, boolean subscribe, boolean reload) {
        Service service = AppComponent2.getInstance().getServiceRepository().findServiceByKeyOrDefault(item.serviceName);
        if (service == null) {
            throw new IllegalStateException("No account for " + item.cid);
        }
        new NewspaperSubscriptions().subscribeByCid(service, item.cid, subscribe).blockingAwait();
        AppComponent2.getInstance().getFilterRepository().updateMembership(item.cid, service, subscribe);
        if (reload) {
            try {
                new ReloadTask(service).run();
            } catch (Exception e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
    }
}
