/*
 * Static helpers that fetch the service repository from the AppComponent2 singleton;
 * getServiceRepository only delegates to getAccountManager.
 */
package accounts;

import kotlin.jvm.internal.Intrinsics;

import app.di.AppComponent2;
import app.service.ServiceRepository;

public final class AccountServices {

    public AccountServices() {
    }

    public static ServiceRepository getAccountManager(String expression) {
        AppComponent2 component = AppComponent2.getInstance();
        // The expression text is just the message used when the singleton is null; the check then
        // throws instead of returning.
        Intrinsics.checkNotNullExpressionValue(component, expression);
        return component.getServiceRepository();
    }

    /** The same store provider (getAccountManager), in the form the article screens call. */
    public static ServiceRepository getServiceRepository(String expression) {
        return getAccountManager(expression);
    }

}
