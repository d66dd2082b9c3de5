package app.sollavia;

import android.content.DialogInterface;

import com.bluelinelabs.conductor.i_2;
import com.evsanor.pressreader.android.core.Service;

import di.ServiceLocator;

/**
 * Dialog button that dismisses the dialog, then opens the given service through the app
 * navigation. It passes null and -1 as the other arguments.
 */
public final class ServiceOpenClickListener implements DialogInterface.OnClickListener {
    public final i_2 router;
    public final Service service;

    public ServiceOpenClickListener(i_2 router, Service service) {
        this.router = router;
        this.service = service;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ServiceLocator locator = ServiceLocator.getInstance();
        locator.getNavigation().openService(this.router, null, this.service, -1);
    }
}
