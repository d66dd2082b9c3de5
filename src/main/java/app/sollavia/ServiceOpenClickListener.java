/*
 * Dialog button that dismisses the dialog, then asks the app's navigation controller to open the
 * billing screen for the stored service on the stored router, passing null and -1 as the remaining
 * arguments.
 */
package app.sollavia;

import android.content.DialogInterface;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import app.di.AppComponent2;

public final class ServiceOpenClickListener implements DialogInterface.OnClickListener {
    public final Router router;
    public final Service service;

    public ServiceOpenClickListener(Router router, Service service) {
        this.router = router;
        this.service = service;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        AppComponent2 locator = AppComponent2.getInstance();
        locator.getNavigationController().openBillingController(this.router, null, this.service, -1);
    }
}
