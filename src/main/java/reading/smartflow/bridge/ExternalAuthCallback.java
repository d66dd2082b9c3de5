/*
 * Relays the outcome of an external sign-in back into the smart-flow web page by calling
 * TextViewAPI.processExternalAuth through the controller's view.
 */
package reading.smartflow.bridge;

import android.app.Activity;

import app.social.AuthDialogHost;
import app.di.AppComponent2;
import app.service.UiDialogs;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowController;

import org.json.JSONObject;

/**
 * Handling external service auth callback
 */
public class ExternalAuthCallback implements AuthDialogHost.AuthCallback {

    public final SmartFlowController controller;

    public ExternalAuthCallback(SmartFlowController controller) {
        this.controller = controller;
    }

    @Override
    public void onAuthError(String description) {
        // On every error the page is notified first, with no argument. The alert, titled with the
        // error string resource, is shown only while the activity is not finishing, so no dialog
        // is attached to an activity that is going away.
        controller.view.evaluate("TextViewAPI.processExternalAuth()");
        if (!controller.view.activity.isFinishing()) {
            UiDialogs alertDialog = AppComponent2.getInstance().getUserSessionProvider();
            Activity activity = controller.view.activity;
            alertDialog.createAlertDialog(activity, activity.getString(R.string.error_dialog_title), description).show();
        }
    }

    @Override
    public void onAuthUrl(String url, boolean success) {
        // JSONObject.quote escapes the URL and wraps it in double quotes, making it a valid string
        // literal in the evaluated script. The success flag is not passed on.
        controller.view.evaluate("TextViewAPI.processExternalAuth(" + JSONObject.quote(url) + ")");
    }
}
