/*
 * Runs after a device removal succeeds and updates the list locally instead of reloading it. It
 * copies the current list without the entries whose activation number matches, then posts that
 * copy as a Success.
 */
package app.reader.devices;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import account.AccountDevice2;

import app.service.Resource;

import kotlin.jvm.internal.Intrinsics;

public final class RemoveDeviceTask implements io.reactivex.functions.Action {
    public final String activationNumber;
    public final DeviceListViewModel viewModel;

    public RemoveDeviceTask(DeviceListViewModel deviceListViewModel, String str) {
        this.viewModel = deviceListViewModel;
        this.activationNumber = str;
    }

    @Override
    public final void run() {
        MutableLiveData<Resource<List<AccountDevice2>>> result = this.viewModel.mutableResult;
        Resource<List<AccountDevice2>> d = result.getValue();
        // With no current result or a null list, a Success with a null list is posted. Example:
        // devices with activation numbers 1 and 2, after removing 2, leave only the device with 1.
        List iterable = d != null ? (List) d.getValue() : null;
        if (iterable != null) {
            ArrayList arrayList = new ArrayList();
            for (Object next : iterable) {
                if (!Intrinsics.areEqual(((AccountDevice2) next).activationNumber, this.activationNumber)) {
                    arrayList.add(next);
                }
            }
            iterable = arrayList;
        }
        result.postValue(new Resource.Success<>(iterable, false));
    }
}
