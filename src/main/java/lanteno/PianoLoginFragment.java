/*
 * Controller that starts the Piano ID sign-in activity as soon as its view is created, then
 * handles the result. On success it shows a progress dialog and fetches a request key. It posts
 * the Piano token under that key, then authorizes the app with it. On failure it only logs the
 * exception. The controller finishes itself before it parses the result and can pass a
 * back_command extra back to its caller.
 */
package lanteno;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evsanor.pressreader.android.core.Service;

import app.newsfeed.BaseController;

import app.settings2.DeviceIdProvider;

import app.analytics.DimensionUtils;

import io.piano.android.id.PianoIdActivity;
import io.piano.android.id.models.PianoIdToken;

import kotlin.NoWhenBranchMatchedException;

import app.di.AppComponent2;

import logging.Logger;

import io.piano.android.id.PianoIdClient;
import piano.PianoHolder;
import piano.PianoLoginContract;

import io.piano.android.id.models.PianoIdAuthFailureResult;
import io.piano.android.id.models.PianoIdAuthResult;
import io.piano.android.id.models.PianoIdAuthSuccessResult;

import app.analytics4.ProfileFetcher;
import app.analytics4.ResponseMappers;

import app.catalog5.ServiceProvider;

public final class PianoLoginFragment extends BaseController {
    /**
     * Turns the sign-in activity's result code and intent into a success or failure object in
     * onActivityResult.
     */
    public final PianoLoginContract authManager = new PianoLoginContract();
    /**
     * Supplies the device model sent with the authorize call in ExternalAuthKeyRequester.
     */
    public DeviceIdProvider config = AppComponent2.getInstance().deviceIdProvider;

    public PianoLoginFragment(Bundle bundle) {
        super(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent resultIntent = null;
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the code passed to startActivityForResult in onCreateView; other
        // codes only reach the superclass.
        if (requestCode == 1) {
            // back_command is forwarded only when the caller asked for a result and supplied a
            // value; -1 means absent. For example, back_command 3 gives an intent with extra 3,
            // and otherwise the intent stays null.
            if (getArgs().getInt("requestForResult") != 0) {
                int back_command = getArgs().getInt("back_command", -1);
                if (back_command != -1) {
                    resultIntent = new Intent();
                    resultIntent.putExtra("back_command", back_command);
                }
            }
            // Reports -1, which equals Activity.RESULT_OK, before the sign-in result is handled.
            // The async chain below therefore runs after this call and reaches the fragment
            // through ExternalAuthKeyRequester.
            finish(-1, resultIntent);
            PianoIdAuthResult result = this.authManager.parseResult(resultCode, data);
            // A null parse result ends handling without a dialog or a log entry.
            if (result != null) {
                if (result instanceof PianoIdAuthSuccessResult) {
                    PianoIdToken token = ((PianoIdAuthSuccessResult) result).getToken();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    ProgressBar pb = new ProgressBar(getActivity());
                    // 16 dp is converted to pixels so the spinner has equal padding on all four
                    // sides.
                    int padding = DimensionUtils.dpToPx(16);
                    pb.setPadding(padding, padding, padding, padding);
                    AlertDialog alertDialog = builder.setView(pb).create();
                    // The dialog stays open until one of the dismiss consumers runs.
                    alertDialog.show();
                    Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
                    // Steps: fetch the request key, map the response to the key, post the token
                    // under it, then authorize. An error up to the authorize step dismisses the
                    // dialog through the second consumer.
                    ProfileFetcher.fetch(service, "ExternalAuth/GetRequestKey").map(ResponseMappers.KEY).flatMap(new AuthorizeTokenFunction(service, token)).subscribe(new ExternalAuthKeyRequester(alertDialog, this), new DismissDialogOnErrorConsumer(alertDialog));
                } else if (!(result instanceof PianoIdAuthFailureResult)) {
                    // Any result that is neither success nor failure throws, as in an exhaustive
                    // Kotlin when.
                    throw new NoWhenBranchMatchedException();
                } else {
                    // No dialog has been shown on this path, so there is nothing to close.
                    Logger.log("Piano", ((PianoIdAuthFailureResult) result).getException());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        PianoIdClient it = PianoHolder.client;
        // PianoHolder.client must be set first; otherwise view creation throws
        // IllegalStateException.
        if (it != null) {
            // Launches with request code 1, sign-up enabled and no widget name.
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance to the top and closes the
            // activities above it.
            startActivityForResult(new Intent(activity, PianoIdActivity.class).putExtra("io.piano.android.id.PianoIdActivity.DISABLE_SIGN_UP", false).putExtra("io.piano.android.id.PianoIdActivity.WIDGET", (String) null).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 1);
            // An empty FrameLayout is returned because the visible UI is the launched activity.
            FrameLayout root = new FrameLayout(container.getContext());
            return root;
        }
        throw new IllegalStateException("Piano ID SDK is not initialized! Make sure that you initialize it via init()".toString());
    }
}
