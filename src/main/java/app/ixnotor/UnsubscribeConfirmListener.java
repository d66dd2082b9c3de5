/*
 * Runs when the user confirms an unsubscribe. It builds a Page on the fragment's activity and
 * registers a finish callback that passes the stored item to the view model's disableIxnoTor. It
 * then calls retry on the page. The unsubscribe itself happens only inside that callback, not at
 * the moment of the click.
 */
package app.ixnotor;

import android.content.DialogInterface;

import app.lanlerix.IxnoTorViewModel;
import app.service.ReaderComponent;
import app.service.Page;
import kotlin.jvm.internal.Intrinsics;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public final class UnsubscribeConfirmListener implements DialogInterface.OnClickListener {
    public final IxnotorFragment fragment;
    public final CatalogItem subscription;

    public UnsubscribeConfirmListener(IxnotorFragment ixnotorFragment, CatalogItem accountItem) {
        this.fragment = ixnotorFragment;
        this.subscription = accountItem;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Page retryErrorDialog = new Page(this.fragment.getActivity());
        retryErrorDialog.shownListener = new ReaderComponent.FinishListener() {

            @Override // app.service.ReaderComponent.FinishListener
            public final void onResult() {
                // The view model is read when the callback fires, not when the dialog button was
                // pressed.
                IxnoTorViewModel ixnoTorViewModel = UnsubscribeConfirmListener.this.fragment.viewModel;
                if (ixnoTorViewModel != null) {
                    CatalogItem accountItem = UnsubscribeConfirmListener.this.subscription;
                    // The item captured from the tapped row must be non-null, or this check throws
                    // before disableIxnoTor is called.
                    Intrinsics.checkNotNullParameter(accountItem, "subscription");
                    ixnoTorViewModel.disableIxnoTor(accountItem);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        };
        retryErrorDialog.retry();
    }
}
