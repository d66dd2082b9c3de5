package app.reader.devices;

import android.content.DialogInterface;
import android.os.Bundle;

import app.authorization.DeviceAuthorizationChecker;
import app.authorization.RemoveDeviceRequest;

import app.logging.Logger;

import app.api.o1_2;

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
        // This progress dialog is hidden by DevicesObserver when the view model posts its next
        // result.
        this.action.fragment.showProgressDialog(null);
        DeviceListViewModel viewModel = this.action.fragment.getViewModel2();
        String str = this.activationNumber;
        String clientNumber = this.clientNumber;
        Bundle bundle = this.action.bundle;
        o1_2.e(str, "activationNumber");
        o1_2.e(clientNumber, "clientNumber");
        nl.a_2 disposables = viewModel.disposables;
        DeviceAuthorizationChecker repository = viewModel.repository;
        // username is null when the fragment was created without a bundle.
        String username = bundle != null ? bundle.getString("username") : null;
        Logger.debug("DeviceAuthorizationChecker", repository.serviceManager.getCurrentService() != null ? repository.serviceManager.getCurrentService().toString() : "Service is null.");
        Logger.debug("DeviceAuthorizationChecker", "mServiceManager.getServicesCount() == " + repository.serviceManager.services.size());
        RemoveDeviceRequest request = new RemoveDeviceRequest(repository, str, clientNumber, username);
        // The subscription is held by the view model's disposables, not the dialog. Success runs
        // RemoveDeviceTask and failure runs DevicesErrorHandler.
        disposables.a(new tl.f_2(request).m(ml.a_2.a()).t(hm.a_2.c).r(new RemoveDeviceTask(viewModel, str), new DevicesErrorHandler<>(viewModel)));
        dialogInterface.dismiss();
    }
}
