/*
 * On a failed bundle load, sets the owner's bundlesSubject to an error state built from the
 * throwable and the owner's context. It does so only while the subject still equals the captured
 * state, so a late failure cannot overwrite a newer value.
 */
package app.bundles;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import app.messages.ViewHelpers;
import app.service.Resource;
import io.reactivex.subjects.BehaviorSubject;

public final class BundlesErrorConsumer<T> implements Consumer<Throwable> {
    public final BundleManager owner;
    public final Resource expectedState;

    @Override
    public void accept(Throwable th) {
        Throwable th2 = th;
        boolean predicate = Intrinsics.areEqual(
                this.expectedState,
                this.owner.bundlesSubject.getValue()
        );
        if (predicate) {
            BehaviorSubject reference = this.owner.bundlesSubject;
            reference.onNext(ViewHelpers.errorState(th2, this.owner.context));
        }
    }

    public BundlesErrorConsumer(BundleManager bundleManager, Resource resource) {
        this.owner = bundleManager;
        this.expectedState = resource;
    }
}
