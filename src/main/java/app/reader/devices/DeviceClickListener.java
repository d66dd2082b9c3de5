/*
 * Forwards a click on a row's deauthorize button to the adapter's callback, passing the bound
 * device's activation number, client number and client name in that order.
 */
package app.reader.devices;

import android.view.View;

import account.AccountDevice2;

public final class DeviceClickListener implements View.OnClickListener {
    public final AccountDevice2 device;
    public final DeviceAdapter.DeviceViewHolder holder;

    public DeviceClickListener(DeviceAdapter.DeviceViewHolder deviceViewHolder, AccountDevice2 accountDevice) {
        this.holder = deviceViewHolder;
        this.device = accountDevice;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.onDeviceAction.invoke(this.device.activationNumber, this.device.clientNumber, this.device.clientName);
    }
}
