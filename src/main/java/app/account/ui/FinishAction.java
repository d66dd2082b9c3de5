package app.account.ui;

import app.base.LambdaBase;
import app.functions.Action;
import app.lang.VoidValue;

/**
 * Negative action of the network error dialog. It finishes with code 0 and no data.
 */
public final class FinishAction extends LambdaBase implements Action {

    public final BundlePaymentOptionsFragment fragment;

    @Override
    public Object invoke() {
        this.fragment.finish(0, null);
        return VoidValue.INSTANCE;
    }

    public FinishAction(BundlePaymentOptionsFragment bundlePaymentOptionsFragment) {
        super(0);
        this.fragment = bundlePaymentOptionsFragment;
    }
}
