package app.authorization;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.catalog5.ServiceProvider;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

/**
 * Watches the dialog router after the sign-up dialog was opened from the sign-in screen (builds
 * without a trial step): once that dialog is closed and an account is signed in, the listener
 * removes itself and the sign-in screen finishes as done. Two listeners for the same screen and
 * router are equal, so the router keeps only one.
 */
public final class DialogRouterListener implements ControllerChangeHandler.ControllerChangeListener {
    public final AuthorizationController controller;
    public final Router router;

    public DialogRouterListener(AuthorizationController controller, Router router) {
        this.controller = controller;
        this.router = router;
    }

    @Override
    public void onChangeStarted(@Nullable Controller to, @Nullable Controller from, boolean isPush,
                                @NonNull ViewGroup container, @NonNull ControllerChangeHandler handler) {
    }

    @Override
    public void onChangeCompleted(@Nullable Controller to, @Nullable Controller from, boolean isPush,
                                  @NonNull ViewGroup container, @NonNull ControllerChangeHandler handler) {
        if (isPush) {
            return;
        }
        Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        if (service != null && !service.isDeviceAccount()) {
            this.router.removeChangeListener(this);
            this.controller.finishWithResult(Activity.RESULT_OK, false);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DialogRouterListener)) {
            return false;
        }
        DialogRouterListener listener = (DialogRouterListener) other;
        return this.controller == listener.controller && this.router == listener.router;
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(this.controller), System.identityHashCode(this.router));
    }
}
