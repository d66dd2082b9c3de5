package accounts;

import android.content.DialogInterface;
import android.widget.Toast;

import app.api.CancelBundleAction;
import app.bundles2.UserBundleProduct;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The confirmed "cancel bundle" of an account's settings: sends cancel-bundle for the product of
 * the controller's account off the main thread; a failure is shown as a toast.
 */
public class BundleCancelListener implements DialogInterface.OnClickListener {
    public final ServiceSettingsController controller;
    public final UserBundleProduct product;

    public BundleCancelListener(ServiceSettingsController controller, UserBundleProduct product) {
        this.controller = controller;
        this.product = product;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.getSubscription().add(Completable.fromAction(new CancelBundleAction(product.userProductId, controller.service))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                }, error -> {
                    if (controller.getActivity() != null) {
                        Toast.makeText(controller.getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }));
    }
}
