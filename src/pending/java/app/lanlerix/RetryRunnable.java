package app.lanlerix;

import model.AccountItem;

// Retries disabling auto delivery for the item after a failed attempt.
public final class RetryRunnable implements Runnable {
    public final IxnoTorViewModel viewModel;
    public final AccountItem item;

    public RetryRunnable(IxnoTorViewModel viewModel, AccountItem item) {
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public final void run() {
        // Starts a complete new attempt: loading flag, update, and another dialog on failure.
        viewModel.disableIxnoTor(item);
    }
}
