/*
 * Stateless shared Callable that looks up the service locator at call time and returns the auth
 * provider's current account, so each call reads the latest value.
 */
package app.authorization;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;

public final class ServiceCallable implements Callable {
    public static final ServiceCallable INSTANCE = new ServiceCallable();

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        AppComponent2 serviceLocator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        return serviceLocator.getAuthProvider().getCurrentAccount();
    }
}
