package app.catalog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

/**
 * One CatalogManager per account (keyed by service id), made on first use.
 */
public final class CatalogManagers {
    /**
     * Subscriptions that live as long as the process (AppComponent2 adds the event handlers).
     */
    public static final CompositeDisposable disposables = new CompositeDisposable();

    private static final Map<Long, CatalogManager> managers = new HashMap<>();

    private CatalogManagers() {
    }

    public static synchronized CatalogManager get(Service service) {
        // No account (a fresh install): the catalog without an account, kept under the null key.
        Long key = service != null ? service.serviceId : null;
        CatalogManager manager = managers.get(key);
        if (manager == null || manager.service != service) {
            manager = new CatalogManager(service);
            managers.put(key, manager);
        }
        return manager;
    }

    /**
     * The account's catalog; it is read again from the service on the IO scheduler when force is
     * set or when it is still empty (and no read is running). Returns at once.
     */
    public static CatalogManager load(Service service, boolean force) {
        final CatalogManager manager = get(service);
        if ((force || manager.isEmpty()) && !manager.isUpdating()) {
            manager.updating = true;
            final DisposableCompletableObserver observer = new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    disposables.delete(this);
                }

                @Override
                public void onError(Throwable e) {
                    disposables.delete(this);
                    RxJavaPlugins.onError(new OnErrorNotImplementedException(e));
                }
            };
            disposables.add(observer);
            Completable.fromAction(manager::load).subscribeOn(Schedulers.io()).subscribe(observer);
        }
        return manager;
    }
}
