/*
 * When called, passes the controller's selected service to the locator's auth provider and returns
 * the provider's fetched state.
 */
package app.freetrial;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import app.di.AppComponent2;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceLoadCallable<V> implements Callable {
    public final MoreController controller;

    public ServiceLoadCallable(MoreController moreController) {
        this.controller = moreController;
    }

    @Override
    public Object call() throws Exception {
        Service service = this.controller.getSelectedService();
        AppComponent2 instance = AppComponent2.getInstance();
        // The locator is looked up anew on each call; a null instance throws NullPointerException
        // before any work is done.
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        // The update runs before fetchState within the same call, with false passed as its second
        // argument.
        instance.getAuthProvider().update(service, false);
        AppComponent2 instance2 = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance2, "ServiceLocator.getInstance()");
        // Whatever fetchState returns is the call's result.
        return instance2.getAuthProvider().fetchState();
    }
}
