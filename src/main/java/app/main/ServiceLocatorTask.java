/*
 * Callable that reloads the library provider from the app component with false as its flag; it
 * returns Unit because a Callable must return a value.
 */
package app.main;

import app.di.AppComponent2;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class ServiceLocatorTask<V> implements Callable<Object> {
    public static final ServiceLocatorTask INSTANCE = new ServiceLocatorTask();

    public final Object call() {
        AppComponent2 instance = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        instance.getLibraryProvider().reload(false);
        return Unit.INSTANCE;
    }
}
