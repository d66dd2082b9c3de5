/*
 * Zero-argument Kotlin function that pops the list fragment's current controller off its router.
 * Unlike the back button listener, it does not check the back stack size first.
 */
package app.publications;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class RouterBackAction extends Lambda implements Function0 {
    public final PublicationsListFragment fragment;

    @Override
    public Object invoke() {
        this.fragment.getRouter().popCurrentController();
        return Unit.INSTANCE;
    }

    public RouterBackAction(PublicationsListFragment publicationsListFragment) {
        super(0);
        this.fragment = publicationsListFragment;
    }
}
