/*
 * Shared stateless Action whose run asks the hotzone controller to refresh its session. The app
 * component is looked up on every run rather than stored.
 */
package app.deeplink;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Action;

import app.di.AppComponent2;

public final class SessionRefreshTask implements Action {
    public static final SessionRefreshTask instance = new SessionRefreshTask();

    @Override
    public final void run() {
        AppComponent2 component = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(component, "ServiceLocator.getInstance()");
        component.getHotzoneController().refreshSession();
    }
}
