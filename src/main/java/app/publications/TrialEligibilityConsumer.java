/*
 * Acts on a trial eligibility reply according to the trial code the consumer was built with,
 * comparing codes without regard to case; the reply itself is not read. The first code pushes a
 * search request controller onto the hub's router with a push transition. The second replaces any
 * existing trial controller on the hub with a new one, gives it a callback that calls the hub view
 * model's onTrialStarted, and calls startTrial on it.
 */
package app.publications;

import kotlin.jvm.internal.Intrinsics;
import app.messages.ServiceLocatorKt;
import app.nav.ViewNavigator;
import app.fensator.FensaTorController;
import kotlin.text.StringsKt;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import io.reactivex.functions.Consumer;

public final class TrialEligibilityConsumer implements Consumer<TrialEligibilityResponse> {
    public final PublicationsHubController owner;
    public final String trialCode;

    public TrialEligibilityConsumer(PublicationsHubController publicationsHubController, String str) {
        this.owner = publicationsHubController;
        this.trialCode = str;
    }

    @Override
    public void accept(TrialEligibilityResponse response) {
        if (StringsKt.equals("fensator-details", this.trialCode, true)) {
            ViewNavigator navigator = ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()");
            Router router = this.owner.getRouter();
            com.bluelinelabs.conductor.Controller controller = navigator.viewControllerFactory.createSearchRequest(null);
            // Without a router the controller is still created but is not pushed.
            if (router != null) {
                Intrinsics.checkParameterIsNotNull(controller, "controller");
                RouterTransaction transaction = RouterTransaction.with(controller);
                transaction.pushChangeHandler(navigator.createTransition(true));
                router.pushController(transaction);
            }
        } else if (StringsKt.equals("fensator-try", this.trialCode, true)) {
            PublicationsHubController hubController = this.owner;
            FensaTorController previousActivator = hubController.bannerController;
            // The previous controller's disposables are disposed before it is dropped, so its
            // subscriptions end before the new controller is created.
            if (previousActivator != null) {
                previousActivator.disposables.dispose();
                hubController.bannerController = null;
            }
            PublicationsHubController hubController2 = this.owner;
            FensaTorController activator = new FensaTorController(hubController2.getActivity());
            activator.purchaseSubscription = new TrialRunnable(this);
            activator.startTrial();
            // The new controller is stored on the hub only after startTrial has been called.
            hubController2.bannerController = activator;
        }
    }
}
