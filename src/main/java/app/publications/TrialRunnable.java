/*
 * RxJava action that reports a started trial to the hub controller's view model, reaching it
 * through the consumer that created this action.
 */
package app.publications;

import io.reactivex.functions.Action;

public final class TrialRunnable implements Action {
    public final TrialEligibilityConsumer owner;

    public TrialRunnable(TrialEligibilityConsumer trialEligibilityConsumer) {
        this.owner = trialEligibilityConsumer;
    }

    @Override
    public final void run() {
        this.owner.owner.viewModel.onTrialStarted();
    }
}
