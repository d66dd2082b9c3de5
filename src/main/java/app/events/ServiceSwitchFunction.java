package app.events;

import app.api.Intrinsics;
import di.ServiceLocator;
import functions.MappingFunction;

/**
 * Maps a ServiceKey to its Service, switching and refreshing auth along the way.
 */
public final class ServiceSwitchFunction<T, R> implements MappingFunction {

    public static final ServiceSwitchFunction INSTANCE = new ServiceSwitchFunction();

    @Override
    public Object apply(final Object _obj) throws Exception {
        // Any other input type fails here with a ClassCastException.
        ServiceKey it = (ServiceKey) _obj;
        Intrinsics.checkNotNullParameter(it, "it");

        ServiceLocator appComponent = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(appComponent, "ServiceLocator.getInstance()");
        // The switch is made before the refresh below.
        appComponent.getAuthProvider().switchService(it.service, false);

        ServiceLocator appComponent1 = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(appComponent1, "ServiceLocator.getInstance()");
        appComponent1.getAuthProvider().refresh();

        // Returns the same service it switched to, so the next stage receives it.
        return it.service;
    }
}
