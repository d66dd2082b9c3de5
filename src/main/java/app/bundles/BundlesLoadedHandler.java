/*
 * Forwards each combined pairs state into BundleManager.pairsSubject for the service this handler
 * was created with.
 */
package app.bundles;

import com.evsanor.pressreader.android.core.Service;

import app.service.Resource;
import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class BundlesLoadedHandler<T> implements Consumer {
    public final BundleManager owner;
    public final Service service;

    @Override
    public void accept(Object p1) {
        final Resource it = (Resource) p1;
        // Emissions are ignored once the manager has moved to another service or been reset.
        if (Objects.equals(owner.currentService, service)) {
            owner.pairsSubject.onNext(it);
        }
    }

    public BundlesLoadedHandler(BundleManager owner, Service service) {
        this.owner = owner;
        this.service = service;
    }
}
