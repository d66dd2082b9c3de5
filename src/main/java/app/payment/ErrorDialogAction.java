/*
 * A no-argument Kotlin function that runs the owning payment view model's issue loading again,
 * reusing the refresh flag stored on the load action it was created from.
 */
package app.payment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ErrorDialogAction extends Lambda implements Function0 {
    public final PaymentViewModel.IssuesLoadAction owner;

    @Override
    public Object invoke() {
        owner.viewModel.loadIssues(owner.refresh);
        return Unit.INSTANCE;
    }

    public ErrorDialogAction(PaymentViewModel.IssuesLoadAction issuesLoadAction) {
        super(0);
        owner = issuesLoadAction;
    }
}
