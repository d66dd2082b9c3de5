package app.payment;

import functions.Function0;
import lambdas.LambdaBase;
import units.Unit;

/**
 * Retries loading issues with the same refresh flag as the action that failed.
 */
public final class ErrorDialogAction extends LambdaBase implements Function0 {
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
