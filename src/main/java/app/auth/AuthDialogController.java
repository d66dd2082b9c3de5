package app.auth;

import smartflow.SmartFlowConfig;
import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.api.ServicePinger;
import app.catalog5.ServiceProvider;
import app.di.AppComponent2;
import app.service.BaseDialogController;
import app.service.ServiceRepository;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The first-launch authorization step: while the dialog shows, the server of the current service
 * (the default server when there is none yet) is pinged off the main thread. A reachable server
 * completes the step with the current service (on a first launch, with the anonymous device
 * account auth/RegisterDevice gives); an unreachable one is a connection error, which the retry
 * listener handles.
 */
public class AuthDialogController extends BaseDialogController {

    public interface Callback {
        void onComplete(boolean authorized, Service service);
    }

    /** Ping timeout, as for the general reachability check. */
    public static final int TIMEOUT_MS = 10000;

    /** With silent set, no dialog is shown while the check runs. */
    public final boolean silent;
    public Callback callback;
    public Disposable check;

    public AuthDialogController(Activity activity, boolean cancelable, boolean silent) {
        super(activity, cancelable);
        this.silent = silent;
    }

    @Override
    public void show() {
        if (silent) {
            start();
        } else {
            super.show();
        }
    }

    @Override
    protected void start() {
        // A check still running is not started twice.
        if (check != null && !check.isDisposed()) {
            return;
        }
        final Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        final ServicePinger pinger = new ServicePinger(AppComponent2.getInstance().getConfig());
        check = Single.fromCallable(() -> pinger.isReachable(service, TIMEOUT_MS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reachable -> {
                    if (!Boolean.TRUE.equals(reachable)) {
                        notifyConnectionError();
                    } else if (service == null) {
                        // First launch: the device is authorized as an anonymous device account.
                        check = registerDevice().subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::complete, error -> notifyConnectionError());
                    } else {
                        complete(service);
                    }
                }, error -> notifyConnectionError());
    }

    /** auth/RegisterDevice: emits the device account it stored as the current service. */
    public static Single<Service> registerDevice() {
        ApiRequest request = new ApiRequest((Service) null, "auth/RegisterDevice");
        request.withAuthorization = false;
        request.setBody(new JsonObject());
        return request.post().map(reply -> addDeviceAccount(reply.getAsJsonObject()));
    }

    /** Stores the device account of the reply in the services table (activation type 0) and activates it. */
    public static Service addDeviceAccount(JsonObject reply) {
        ServiceRepository repository = AppComponent2.getInstance().getServiceRepository();
        Service service = new Service();
        service.setName(reply.get("serviceName").getAsString());
        service.setDisplayName(service.getName());
        service.username = reply.get("userName").getAsString();
        service.password = reply.get("activationNumber").getAsString();
        service.type = Service.AccountType.DeviceAccount;
        service.setActivationId(service.password);
        service.enabled = true;
        SQLiteDatabase db = AppComponent2.getInstance().databaseHelper.getDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("name", service.getName());
            values.put("display_name", service.getDisplayName());
            values.put("user_name", service.username);
            values.put("activation_number", service.password);
            values.put("activation_type", 0);
            values.put("activation_id", service.getActivationId());
            db.delete("services", "name = ?", new String[]{service.getName()});
            service.serviceId = db.insert("services", null, values);
        }
        repository.services.put(service.getName(), service);
        repository.updateServiceNames();
        AppComponent2.getInstance().getAuthProvider().switchService(service, true);
        // The switch is silent, so the reachability list learns of the new account by a check.
        AppComponent2.getInstance().getServiceReachability().requestCheck();
        // A first start had no account to read the images root for (App.onCreate): read it for this one.
        SmartFlowConfig.setup();
        return service;
    }

    public void complete(Service service) {
        dismiss();
        if (callback != null) {
            callback.onComplete(service != null && service.isAuthorized(), service);
        }
    }

    @Override
    public void onClose() {
        if (check != null) {
            check.dispose();
        }
        super.onClose();
    }
}
