/*
 * Retries a failed membership change by calling updatePublication again with the ErrorCallback's
 * newspaper and selected flag. updatePublication toggles from the restored membership, so the same
 * change is attempted again.
 */
package app.catalog2;

public final class RetryRunnable implements Runnable {
    public final PublicationsViewModel.ErrorCallback callback;

    public RetryRunnable(PublicationsViewModel.ErrorCallback errorCallback) {
        this.callback = errorCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PublicationsViewModel.ErrorCallback callback = this.callback;
        callback.viewModel.updatePublication(callback.selected, callback.newspaper);
    }
}
