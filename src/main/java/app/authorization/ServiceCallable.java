package app.authorization;

import java.util.concurrent.Callable;

import app.api.Intrinsics;
import app.di.ServiceLocator;

public final class ServiceCallable<V> implements Callable {
    /**
     * A shared instance. The current account is read when call() runs, not when the instance is
     * created.
     */
    public static final ServiceCallable INSTANCE = new ServiceCallable<>();

    @Override // java.util.concurrent.Callable
    public Object call() throws Exception {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        Intrinsics.checkNotNullValue(serviceLocator, "ServiceLocator.getInstance()");
        return serviceLocator.getAuthProvider().getCurrentAccount();
    }
}
