/*
 * Rx action that, when run, sends a "cancel-bundle" device-list request to the given service, with
 * the user product id as the "user-product-id" parameter.
 */
package app.api;

import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;
import io.reactivex.functions.Action;

public final class CancelBundleAction implements Action {
    public final int userProductId;
    public final Service service;

    @Override
    public final void run() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("user-product-id", this.userProductId);
        DeviceListResponse deviceListResponse = new DeviceListResponse("cancel-bundle", false, false);
        deviceListResponse.setParams(bundle);
        // Nothing from the response is read; any exception from execute leaves run, and Rx reports
        // it as the action's error.
        deviceListResponse.execute(this.service);
    }

    public CancelBundleAction(int n, Service service) {
        this.userProductId = n;
        this.service = service;
    }
}
