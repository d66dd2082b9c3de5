/*
 * A shared no-argument function that returns the same service lookup PagesLoader.getService uses.
 * super(0) declares its arity as zero.
 */
package app.search2;

import app.catalog5.ServiceProvider;

public final class ServiceDefaultProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final ServiceDefaultProvider INSTANCE = new ServiceDefaultProvider();

    @Override
    public Object invoke() {
        return app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
    }

    public ServiceDefaultProvider() {
        super(0);
    }
}
