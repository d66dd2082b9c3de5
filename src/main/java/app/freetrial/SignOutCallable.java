package app.freetrial;

import java.util.concurrent.Callable;

import app.di.AppComponent2;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.AuthService;

/**
 * Signs the More screen's user out (runs off the main thread): the current account is removed.
 * Another account left signed in becomes the current one and is announced as such; with none
 * left, the default account becomes the active one so that one stays active.
 */
public final class SignOutCallable implements Callable<Boolean> {
    public final MoreController controller;

    public SignOutCallable(MoreController controller) {
        this.controller = controller;
    }

    @Override
    public Boolean call() {
        AuthService auth = AppComponent2.getInstance().getAuthProvider();
        Service service = auth.getCurrentAccount();
        if (service != null) {
            auth.remove(service, false);
        }
        Service current = auth.getCurrentAccount();
        if (current == null) {
            auth.activateDefaultService();
        } else {
            auth.switchService(current, false);
        }
        return Boolean.TRUE;
    }
}
