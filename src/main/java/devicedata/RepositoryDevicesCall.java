package devicedata;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads the device list of a DeviceRepository when called (off the main thread). The second
 * constructor argument is the call's kind; the device list (0) is the one the callers make.
 */
public final class RepositoryDevicesCall implements Callable<List<AccountDevice>> {
    public final DeviceRepository repository;
    public final int kind;

    public RepositoryDevicesCall(DeviceRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public List<AccountDevice> call() throws Exception {
        return repository.getDevices();
    }
}
