package app.search;

import app.catalog.CatalogManagers;
import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import io.reactivex.functions.Function;

/**
 * Reads one account's catalog again (pull to refresh of the publications hub), blocking; true
 * when it was read. owner is the step of the refresh that made it.
 */
public final class ServiceReloadCallable<V> implements Callable<Boolean> {
    public final Function owner;
    public final Service service;

    public ServiceReloadCallable(Function owner, Service service) {
        this.owner = owner;
        this.service = service;
    }

    @Override
    public Boolean call() {
        return CatalogManagers.get(service).load();
    }
}
