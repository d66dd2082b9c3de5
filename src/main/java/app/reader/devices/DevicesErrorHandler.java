/*
 * Handles a failed device removal: it posts a Failure carrying the view model's error message to
 * the observed result, then prints the stack trace.
 */
package app.reader.devices;

import app.service.Resource;

public final class DevicesErrorHandler<T> implements io.reactivex.functions.Consumer {
    public final DeviceListViewModel viewModel;

    public DevicesErrorHandler(DeviceListViewModel deviceListViewModel) {
        this.viewModel = deviceListViewModel;
    }

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        this.viewModel.mutableResult.postValue(new Resource.Failure<>(this.viewModel.errorMessage, true, null, false));
        th.printStackTrace();
    }
}
