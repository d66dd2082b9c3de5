/*
 * Retry button of the confirmation error dialog: cancels the dialog and calls confirmPayment again
 * on the fragment's view model, which onCreateView must already have set.
 */
package app.sollavia;

import android.content.DialogInterface;

import checkout.sollavia.SollaViaViewModel;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final SollaviaFragment fragment;

    public RetryClickListener(SollaviaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        SollaViaViewModel viewModel = this.fragment.viewModel;
        viewModel.confirmPayment();
    }
}
