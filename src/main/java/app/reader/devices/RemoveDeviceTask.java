package app.reader.devices;

import androidx.lifecycle.r_2;

import java.util.ArrayList;
import java.util.List;

import account.AccountDevice2;

import app.service.Resource;

import app.api.o1_2;

public final class RemoveDeviceTask implements ol.a_2 {
    public final String activationNumber;
    public final DeviceListViewModel viewModel;

    public RemoveDeviceTask(DeviceListViewModel deviceListViewModel, String str) {
        this.viewModel = deviceListViewModel;
        this.activationNumber = str;
    }

    /**
     * Drops every device whose activation number equals the removed one, keeping the order,
     * without refetching. With no current list, a success holding null is posted.
     */
    @Override
    public final void run() {
        r_2<Resource<List<AccountDevice2>>> result = this.viewModel.mutableResult;
        Resource<List<AccountDevice2>> d = result.d();
        List iterable = d != null ? (List) d.getValue() : null;
        if (iterable != null) {
            ArrayList arrayList = new ArrayList();
            for (Object next : iterable) {
                if (!o1_2.a(((AccountDevice2) next).activationNumber, this.activationNumber)) {
                    arrayList.add(next);
                }
            }
            iterable = arrayList;
        }
        result.i(new Resource.Success<>(iterable, false, 2));
    }
}
