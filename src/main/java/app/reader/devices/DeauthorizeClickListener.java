/*
 * Handles the confirm button of the deauthorize dialog: it sends a device removal request off the
 * main thread and dismisses the dialog. The request runs as a Completable on the io scheduler. On
 * success, RemoveDeviceTask drops the device from the view model's list on the main thread; on
 * error, DevicesErrorHandler posts a failure. The subscription is kept in the view model's
 * disposables.
 */
package app.reader.devices;

import android.content.DialogInterface;
import android.os.Bundle;

import devicedata.DeviceRepository;
import app.authorization.RemoveDeviceRequest;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class DeauthorizeClickListener implements DialogInterface.OnClickListener {
    public final String activationNumber;
    public final String clientNumber;
    public final DeviceManagementFragment.DeauthorizeAction action;

    public DeauthorizeClickListener(DeviceManagementFragment.DeauthorizeAction deauthorizeAction, String str, String str2, String str3) {
        this.action = deauthorizeAction;
        this.activationNumber = str2;
        this.clientNumber = str3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // DevicesObserver hides this progress dialog when the view model posts its next result.
        this.action.fragment.showProgressDialog(null);
        DeviceListViewModel viewModel = this.action.fragment.getViewModel2();
        String str = this.activationNumber;
        String clientNumber = this.clientNumber;
        Bundle bundle = this.action.bundle;
        Intrinsics.checkNotNullParameter(str, "activationNumber");
        Intrinsics.checkNotNullParameter(clientNumber, "clientNumber");
        io.reactivex.disposables.CompositeDisposable disposables = viewModel.disposables;
        DeviceRepository repository = viewModel.repository;
        // username comes from the fragment's arguments and is null when the fragment was built
        // without a bundle.
        String username = bundle != null ? bundle.getString("username") : null;
        Logger.debug("DeviceAuthorizationChecker", repository.serviceManager.getCurrentService() != null ? repository.serviceManager.getCurrentService().toString() : "Service is null.");
        Logger.debug("DeviceAuthorizationChecker", "mServiceManager.getServicesCount() == " + repository.serviceManager.services.size());
        RemoveDeviceRequest request = new RemoveDeviceRequest(repository, str, clientNumber, username);
        disposables.add(io.reactivex.Completable.fromAction(request).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new RemoveDeviceTask(viewModel, str), new DevicesErrorHandler<>(viewModel)));
        dialogInterface.dismiss();
    }
}
