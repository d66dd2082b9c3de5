package app.main;

import app.di.ServiceLocator;

import java.util.concurrent.Callable;

import app.api.Intrinsics;

import lang.Unit;

/**
 * Callable that reloads the library provider and returns Unit as its result.
 */
public final class ServiceLocatorTask<V> implements Callable<Object> {
    public static final ServiceLocatorTask INSTANCE = new ServiceLocatorTask();

    public final Object call() {
        ServiceLocator instance = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        instance.getLibraryProvider().reload(false);
        return Unit.INSTANCE;
    }
}
