/*
 * Looks up the current service through the app's dependency component; if the component is not
 * available, the null check fails with the given text as its label.
 */
package app.catalog5;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceProvider {
    public static Service getService(String expression) {
        AppComponent2 appComponent2 = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(appComponent2, expression);
        return appComponent2.getServiceRepository().getCurrentService();
    }

    /** The current service, without a label for the null check. */
    public static Service getService() {
        return getService("ServiceProvider.getService()");
    }
}
