package app.fensator;

import android.util.SparseArray;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.registration.RegistrationFieldIds;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.List;

import fields.UpdateField;
import io.reactivex.functions.Consumer;
import tuples.Quad;

/**
 * The trial check's answer (profile fields, eligibility, the offered subscriptions for its promo
 * code, whether a subscription is already active). An active subscription ends the flow as
 * purchased; otherwise, when asked to open the trial, the first offered subscription is shown
 * with the profile's billing details, in the trial screen flow only when the account is eligible.
 */
public final class TrialResultConsumer
        implements Consumer<Quad<SparseArray<UpdateField>, TrialEligibilityResponse, List<Subscription>, Boolean>> {
    public final FensaTorController controller;
    public final boolean openTrial;

    public TrialResultConsumer(FensaTorController controller, boolean openTrial) {
        this.controller = controller;
        this.openTrial = openTrial;
    }

    @Override
    public void accept(Quad<SparseArray<UpdateField>, TrialEligibilityResponse, List<Subscription>, Boolean> result) throws Exception {
        if (Boolean.TRUE.equals(result.fourth)) {
            if (this.controller.purchaseSubscription != null) {
                this.controller.purchaseSubscription.run();
            }
            return;
        }
        if (!this.openTrial) {
            return;
        }
        List<Subscription> subscriptions = result.third;
        Subscription subscription = subscriptions == null || subscriptions.isEmpty() ? null : subscriptions.get(0);
        boolean eligible = result.second != null && result.second.eligible;
        this.controller.navigator.showSubscriptionPayment(this.controller.findRouter(), subscription,
                result.first == null ? null : RegistrationFieldIds.toBillingInfo(result.first),
                FensaTorController.currentService(), eligible, -1);
        if (eligible && this.controller.trialSubscription != null) {
            this.controller.trialSubscription.run();
        }
    }
}
