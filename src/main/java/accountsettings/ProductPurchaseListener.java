/*
 * Dialog-button listener that closes the dialog and then asks the service view model to subscribe
 * the chosen bundle product with the current composite state.
 */
package accountsettings;

import android.content.DialogInterface;

import app.bundles2.UserBundleProduct;
import app.registration.ServiceViewModel;
import app.service.Resource;

public final class ProductPurchaseListener implements DialogInterface.OnClickListener {
    public final SettingsFragment host;
    public final UserBundleProduct product;

    public ProductPurchaseListener(SettingsFragment settingsFragment, UserBundleProduct userBundleProduct) {
        this.host = settingsFragment;
        this.product = userBundleProduct;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ServiceViewModel serviceViewModel = this.host.getServiceViewModel();
        UserBundleProduct userBundleProduct = this.product;
        Resource<ServiceViewModel.CompositeState> resource = serviceViewModel.compositeState.getValue();
        // The dialog is dismissed first in every case. The subscription request is made only when
        // both the state holder and its value are present; otherwise the click only closes the
        // dialog.
        if (resource != null) {
            ServiceViewModel.CompositeState compositeState = resource.getValue();
            if (compositeState != null) {
                serviceViewModel.subscribeBundle(userBundleProduct, compositeState);
            }
        }
    }
}
