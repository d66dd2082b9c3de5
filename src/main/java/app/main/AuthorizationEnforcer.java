package app.main;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.OemFlowController;

import app.authorization.ConfigLookup;
import app.authorization.ServiceLocator;

import app.events.ServicePair;

/**
 * Switches the flow to the authorization state when OEM authorization is required
 * and no registered user is signed in.
 */
public final class AuthorizationEnforcer<T> implements ol.e_2<ServicePair> {

    public final StartupViewModel appState;

    public AuthorizationEnforcer(StartupViewModel appState) {
        this.appState = appState;
    }

    @Override
    public void accept(ServicePair streams) {
        Service mainService = ServiceLocator.getActiveService("ServiceLocator.getInstance()");
        // Authorization is forced only when no registered user is signed in (including no active
        // service) and both OEM and authorization-required features are on. The pair argument is
        // not read.
        if (!(mainService != null && mainService.isRegisteredUser())
                && ConfigLookup.getConfig("ServiceLocator.getInstance()").features.oemEnabled
                && ConfigLookup.getConfig("ServiceLocator.getInstance()").features.authorizationRequired) {
            OemFlowController.OemFlowState currentState = appState.stateLive.d();
            // The state is set only on a change, so an Authorization state is never posted twice
            // in a row.
            if (currentState != OemFlowController.OemFlowState.Authorization) {
                appState.stateLive.l(OemFlowController.OemFlowState.Authorization);
            }
        }
    }
}
