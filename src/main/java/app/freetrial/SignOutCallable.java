package app.freetrial;

import java.util.concurrent.Callable;

import app.di.AppComponent2;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.AuthService;

/**
 * Signs the More screen's user out (runs off the main thread): the current account is removed,
 * and the default account becomes the active one so that one stays active.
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
        if (auth.getCurrentAccount() == null) {
            auth.activateDefaultService();
        }
        return Boolean.TRUE;
    }
}
