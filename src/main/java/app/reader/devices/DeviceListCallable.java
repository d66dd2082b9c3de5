/*
 * Wraps a device list in a Callable so it can seed a Single; call hands back the stored list
 * itself.
 */
package app.reader.devices;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class DeviceListCallable<V> implements Callable {
    public final ArrayList devices;

    public DeviceListCallable(ArrayList arrayList) {
        this.devices = arrayList;
    }

    @Override
    public Object call() {
        return this.devices;
    }
}
