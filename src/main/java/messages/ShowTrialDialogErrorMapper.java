package messages;

import com.evsanor.pressreader.android.core.Service;

/**
 * Posted on the event bus when the sign-in screen closes with the trial dialog still to show
 * (arg "navigate_to_trial_dialog"): the account the trial offer is for.
 */
public final class ShowTrialDialogErrorMapper {
    public final Service service;

    public ShowTrialDialogErrorMapper(Service service) {
        this.service = service;
    }
}
