package app.lanlerix;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

// Retries disabling auto delivery for the item after a failed attempt.
public final class RetryRunnable implements Runnable {
    public final IxnoTorViewModel viewModel;
    public final CatalogItem item;

    public RetryRunnable(IxnoTorViewModel viewModel, CatalogItem item) {
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public final void run() {
        // Starts a complete new attempt: loading flag, update, and another dialog on failure.
        viewModel.disableIxnoTor(item);
    }
}
