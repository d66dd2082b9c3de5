package app.common;

import app.newsfeed.PaymentConfirmationFragment;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import io.reactivex.functions.Consumer;

/**
 * Failure of a subscription request started from the payment confirmation: the progress dialog
 * goes away and the error is shown (the server's text when it answered, else the generic one).
 */
public final class ErrorCallback implements Consumer<Throwable> {
    public final PaymentConfirmationFragment fragment;

    public ErrorCallback(PaymentConfirmationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable error) {
        fragment.hideProgressDialog();
        if (error instanceof ResponseException && error.getMessage() != null) {
            fragment.showErrorAlertDialog(error.getMessage());
        } else {
            fragment.showErrorAlertDialog(R.string.error_contacting_server);
        }
    }
}
