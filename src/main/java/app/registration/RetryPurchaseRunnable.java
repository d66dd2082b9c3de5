/*
 * Retry action for a failed bundle request: calls subscribeBundle again with the captured view
 * model, bundle and composite state.
 */
package app.registration;

public final class RetryPurchaseRunnable implements Runnable {

    public final ServiceViewModel.SubscribeBundleConsumer target;

    @Override
    public final void run() {
        this.target.viewModel.subscribeBundle(this.target.userBundle, this.target.composite);
    }
    public RetryPurchaseRunnable(ServiceViewModel.SubscribeBundleConsumer target) {
        this.target = target;
    }
}
