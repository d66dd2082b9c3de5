/*
 * Zero-argument function behind the view model's lazy filter service. Each invoke asks
 * AppComponent2 for its newspaper provider, which the caller casts to FilterRepository.
 */
package app.collection2;

import app.catalog5.ServiceProvider;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class ServiceLocatorFactory extends Lambda implements Function0 {
    public static final ServiceLocatorFactory instance = new ServiceLocatorFactory();

    public ServiceLocatorFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return app.di.AppComponent2.getInstance().getNewspaperProvider();
    }
}
