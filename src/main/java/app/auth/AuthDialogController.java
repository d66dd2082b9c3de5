package app.auth;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import app.api.ServicePinger;
import app.catalog5.ServiceProvider;
import app.di.AppComponent2;
import app.service.BaseDialogController;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The first-launch authorization step: while the dialog shows, the server of the current service
 * (the default server when there is none yet) is pinged off the main thread. A reachable server
 * completes the step with the current service; an unreachable one is a connection error, which
 * the retry listener handles.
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
                    if (Boolean.TRUE.equals(reachable)) {
                        complete(service);
                    } else {
                        notifyConnectionError();
                    }
                }, error -> notifyConnectionError());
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
