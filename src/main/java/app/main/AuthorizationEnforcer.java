/*
 * Runs for each ServicePair, ignoring its contents. When there is no active service or its user is
 * not registered, and both the splash-login and mandatory-authorization build flags are on, it
 * moves stateLive to Authorization.
 */
package app.main;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.OemFlowController;

import app.catalog5.ServiceProvider;
import app.di.AppComponent2;

import app.events.ServicePair;

/**
 * Switches the flow to the authorization state when OEM authorization is required
 * and no registered user is signed in.
 */
public final class AuthorizationEnforcer<T> implements io.reactivex.functions.Consumer<ServicePair> {

    public final StartupViewModel appState;

    public AuthorizationEnforcer(StartupViewModel appState) {
        this.appState = appState;
    }

    @Override
    public void accept(ServicePair streams) {
        Service mainService = ServiceProvider.getService("ServiceLocator.getInstance()");
        if (!(mainService != null && mainService.isRegisteredUser())
                && AppComponent2.getInstance().getConfig().getOemBuildParams().getShowSplashLogin()
                && AppComponent2.getInstance().getConfig().getOemBuildParams().getMandatoryAuthorization()) {
            OemFlowController.OemFlowState currentState = appState.stateLive.getValue();
            // Skips setValue when the state is already Authorization, so observers are not
            // notified twice. setValue requires accept to run on the main thread.
            if (currentState != OemFlowController.OemFlowState.Authorization) {
                appState.stateLive.setValue(OemFlowController.OemFlowState.Authorization);
            }
        }
    }
}
