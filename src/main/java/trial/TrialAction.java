package trial;

import io.reactivex.functions.Action;

/**
 * The end of a trial flow the host started (kind 0: after the purchase, kind 1: after the trial
 * started): the flow's subscriptions end and the host no longer holds it.
 */
public final class TrialAction implements Action {
    public final TrialHost host;
    public final int kind;

    public TrialAction(TrialHost host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (host.controller != null) {
            host.controller.disposables.clear();
            host.controller = null;
        }
    }
}
