/*
 * Publishes a fetched list of user bundle products as a Success in BundleManager.sectionsSubject.
 */
package app.bundles;

import app.service.Resource;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Objects;

public final class SectionsSuccessHandler<T> implements Consumer {
    public final BundleManager owner;
    public final Resource state;

    @Override
    public void accept(Object p1) {
        final List it = (List) p1;
        // Skipped when a newer refresh or a reset has replaced the state this fetch was started
        // with.
        if (Objects.equals(owner.sectionsSubject.getValue(), state)) {
            owner.sectionsSubject.onNext(new Resource.Success<>(it, false, 2));
        }
    }

    public SectionsSuccessHandler(final BundleManager owner, final Resource state) {
        this.owner = owner;
        this.state = state;
    }
    
}
