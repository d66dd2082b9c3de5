/*
 * Loads the account's devices and publishes them as Resource states through LiveData. loadDevices
 * first posts a Cached resource with no value, then takes a list supplied in the Bundle or queries
 * DeviceRepository on an IO thread. It maps each entry to AccountDevice2 and posts Success, or on
 * error posts Failure carrying the localized server-error message. Every load subscription goes
 * into one CompositeDisposable, which onCleared clears so a finished screen receives no late
 * results.
 */
package app.reader.devices;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import account.AccountDevice2;

import app.catalog5.ServiceProvider;

import kotlin.collections.CollectionsKt;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import devicedata.DeviceRepository;
import devicedata.RepositoryDevicesCall;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.operators.single.SingleFromCallable;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.schedulers.Schedulers;

import app.service.Resource;

public final class DeviceListViewModel extends ViewModel {
    public final DeviceRepository repository;
    /**
     * Resolved once at construction, so the error handler needs no Context.
     */
    public final String errorMessage;
    public final CompositeDisposable disposables;
    public final MutableLiveData<Resource<List<AccountDevice2>>> mutableResult;
    /**
     * The same object as mutableResult, exposed read-only so observers cannot post values.
     */
    public final LiveData<Resource<List<AccountDevice2>>> result;

    public DeviceListViewModel(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.repository = new DeviceRepository(context, false, false);
        String string = context.getString(R.string.error_contacting_server);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri….error_contacting_server)");
        this.errorMessage = string;
        this.disposables = new CompositeDisposable();

        MutableLiveData<Resource<List<AccountDevice2>>> liveData = new MutableLiveData<>();
        this.mutableResult = liveData;
        this.result = liveData;
    }

    @Override
    public void onCleared() {
        // Disposes every pending load, so its callbacks never post into a cleared view model.
        this.disposables.clear();
    }

    public final void loadDevices(Bundle bundle) {
        // Posted before the source is chosen, so observers see a value-less state first; postValue
        // may be called from any thread.
        this.mutableResult.postValue(new Resource.Cached<>(null, false));
        CompositeDisposable subscription2 = this.disposables;
        ArrayList parcelableArrayList;
        Single observableCreate;
        // Devices passed in the arguments are used as is, otherwise they are loaded from the repository
        if (bundle != null && (parcelableArrayList = bundle.getParcelableArrayList("devices")) != null) {
            // No schedulers on this path, so the callable and the mapping run on the subscribing
            // thread as soon as subscribe is called.
            observableCreate = new SingleFromCallable<>(new DeviceListCallable<>(parcelableArrayList));
        } else {
            // subscribeOn moves the repository call off the main thread, and observeOn delivers
            // the mapping and the post back on the main thread.
            observableCreate = new SingleFromCallable<>(new RepositoryDevicesCall(this.repository, 0)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        }
        subscription2.add(observableCreate.subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) {
                Iterable list = (List) obj;
                MutableLiveData<Resource<List<AccountDevice2>>> mutableResult = DeviceListViewModel.this.mutableResult;
                Intrinsics.checkNotNullExpressionValue(list, "it");
                // Presized to the list's size when it is a Collection, otherwise to 10.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                for (AccountDevice device : (Iterable<AccountDevice>) list) {
                    Service service;
                    AccountDevice2 accountDevice;
                    // lastActiveAt is scaled by 1000, e.g. 1000 becomes a Date at 1,000,000 ms.
                    // The flag compares the service's password with the activation number; with no
                    // service the comparison is against null. getService is called once per
                    // device.
                    accountDevice = new AccountDevice2(device.getActivationNumber(), device.getClientNumber(), device.getClientName(), new Date(device.getLastActiveAt() * 1000), Intrinsics.areEqual((service = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()")) != null ? service.password : null, device.getActivationNumber()));
                    arrayList.add(accountDevice);
                }
                // Posted only after the whole list is mapped, so observers never see a partial
                // list.
                mutableResult.postValue(new Resource.Success<>(arrayList, false));
            }
        }, new Consumer() {
            @Override
            public final void accept(Object obj) {
                Throwable th = (Throwable) obj;
                DeviceListViewModel deviceListViewModel = DeviceListViewModel.this;
                // The throwable does not reach observers: they always get the same fixed message,
                // and the error is only printed.
                deviceListViewModel.mutableResult.postValue(new Resource.Failure<>(deviceListViewModel.errorMessage, true, null, false));
                th.printStackTrace();
            }
        }));
    }
}
