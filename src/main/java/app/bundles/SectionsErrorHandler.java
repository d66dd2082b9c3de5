/*
 * Turns a failed sections fetch into an error state in BundleManager.sectionsSubject.
 */
package app.bundles;

import app.service.Resource;
import io.reactivex.functions.Consumer;
import app.messages.ViewHelpers;

import java.util.Objects;

public final class SectionsErrorHandler<T> implements Consumer {
    public final BundleManager owner;
    public final Resource state;

    @Override
    public void accept(Object p1) {
        final Throwable it = (Throwable) p1;
        // Written only if the subject still equals the state refresh pushed for this fetch, so a
        // failure from a superseded fetch or after a reset is ignored.
        if (Objects.equals(owner.sectionsSubject.getValue(), state)) {
            owner.sectionsSubject.onNext(ViewHelpers.errorState(it, owner.context));
        }
    }

    public SectionsErrorHandler(BundleManager owner, final Resource state) {
        this.owner = owner;
        this.state = state;
    }
}
