/*
 * RxJava mapping function that takes a ServiceKey and switches the auth provider to its service.
 * It then calls refresh on the provider and passes the service downstream.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import io.reactivex.functions.Function;

public final class ServiceSwitchFunction<T, R> implements Function {

    /**
     * Holds no state, so this single shared instance is reused by every stream.
     */
    public static final ServiceSwitchFunction INSTANCE = new ServiceSwitchFunction();

    @Override
    public Object apply(final Object _obj) throws Exception {
        // Any other input type fails here with a ClassCastException.
        ServiceKey it = (ServiceKey) _obj;
        Intrinsics.checkNotNullParameter(it, "it");

        AppComponent2 appComponent = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(appComponent, "ServiceLocator.getInstance()");
        appComponent.getAuthProvider().switchService(it.service, false);

        AppComponent2 appComponent1 = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(appComponent1, "ServiceLocator.getInstance()");
        appComponent1.getAuthProvider().refresh();

        return it.service;
    }
}
