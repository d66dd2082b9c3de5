/*
 * Retry button handler that asks the fragment's view model to load the devices again with the
 * fragment's arguments.
 */
package app.reader.devices;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final DevicesObserver observer;

    public RetryClickListener(DevicesObserver devicesObserver) {
        this.observer = devicesObserver;
    }

    @Override
    public final void onClick(View view) {
        this.observer.fragment.getViewModel2().loadDevices(this.observer.fragment.getArgs());
    }
}
