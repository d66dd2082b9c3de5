/*
 * Runnable that opens an external sign-in dialog for the stored URL on the view's activity and
 * reports its outcome back to the smart-flow page.
 */
package reading.smartflow.bridge;

import android.os.Bundle;

import app.auth.ExternalAuthDialog;

import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

/**
 * Run external service auth
 */
public class ExternalAuthTask implements Runnable {
    public final SmartFlowView view;
    public final String url;

    public ExternalAuthTask(SmartFlowView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        new ExternalAuthDialog(view.activity, url, new ExternalAuthDialog.ExternalAuthDialogListener() {
            @Override
            public void onAuthError(String description) {
                // Error, success and cancel all make the same no-argument processExternalAuth
                // call, so the page learns only that the flow ended, not how. The success data
                // bundle is not forwarded.
                view.evaluate("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onAuthSuccess(Bundle data) {
                view.evaluate("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onCancel() {
                view.evaluate("TextViewAPI.processExternalAuth()");
            }

            // Dismissal on its own sends nothing to the page.
            @Override
            public void onDismiss() {

            }
        }).show();
    }
}
