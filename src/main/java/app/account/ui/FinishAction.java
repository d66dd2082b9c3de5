/*
 * No-argument Kotlin function that finishes the fragment with result code 0 and no data; it serves
 * as the cancel action of the network error dialog.
 */
package app.account.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class FinishAction extends Lambda implements Function0 {

    public final BundlePaymentOptionsFragment fragment;

    @Override
    public Object invoke() {
        this.fragment.finish(0, null);
        return Unit.INSTANCE;
    }

    public FinishAction(BundlePaymentOptionsFragment bundlePaymentOptionsFragment) {
        super(0);
        this.fragment = bundlePaymentOptionsFragment;
    }
}
