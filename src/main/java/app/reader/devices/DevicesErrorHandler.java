package app.reader.devices;

import app.service.Resource;

public final class DevicesErrorHandler<T> implements ol.e_2 {
    public final DeviceListViewModel viewModel;

    public DevicesErrorHandler(DeviceListViewModel deviceListViewModel) {
        this.viewModel = deviceListViewModel;
    }

    /**
     * Any error replaces the result with a failure carrying the view model's errorMessage. The
     * throwable is only printed.
     */
    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        this.viewModel.mutableResult.i(new Resource.Failure<>(this.viewModel.errorMessage, true, null, false, 12));
        th.printStackTrace();
    }
}
