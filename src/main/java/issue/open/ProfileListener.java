package issue.open;

import app.newsfeed.PaymentConfirmationFragment;
import app.service.AuthPresenter;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

/**
 * Gets the end of an issue access check, for the target its constructor fixes: an IssueOpener waits
 * for the download and then reports to its finishCallback; a smart-flow page is told whether the
 * purchase went through; a payment confirmation shows its receipt once the issue is ready.
 */
public final class ProfileListener implements AuthPresenter.Listener, AuthPresenter.LoadCallback {
    public final int kind;
    public final Object target;

    public ProfileListener(IssueOpener opener) {
        this.kind = 0;
        this.target = opener;
    }

    public ProfileListener(SmartFlowView view) {
        this.kind = 1;
        this.target = view;
    }

    public ProfileListener(PaymentConfirmationFragment fragment) {
        this.kind = 2;
        this.target = fragment;
    }

    @Override
    public void onAccessResult(boolean success, boolean downloadRequired, AuthPresenter.AuthState state) {
        switch (kind) {
            case 0: {
                IssueOpener opener = (IssueOpener) target;
                opener.checkDownloadThenOpen(opener.context, opener.finishCallback, success, downloadRequired, state);
                return;
            }
            case 1:
                ((SmartFlowView) target).evaluate("TextViewAPI.PurchaseComplete(" + success + ",0)");
                return;
            default:
                onResult(success);
        }
    }

    @Override
    public void onResult(boolean success) {
        // Only a ready issue has a receipt; otherwise the presenter has already shown why not.
        if (success && kind == 2) {
            ((PaymentConfirmationFragment) target).showReceipt();
        }
    }
}
