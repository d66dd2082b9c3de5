/*
 * Drives the Play Core in-app update prompt for one activity. The constructor creates the
 * AppUpdateManager, registers this object for install-state callbacks and requests the current
 * update info. The success callback runs on the main thread: it decides whether to prompt, then
 * picks an immediate or a flexible flow, and startUpdateFlow launches that flow with request code
 * 500. Later install-state callbacks show a snackbar, either reporting a failure or offering a
 * restart once a flexible download is done. The time of the last prompt is kept in
 * AppSettings.mainPrefs under update_version_last_time_ask.
 */
package app.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.settings2.AppSettings;
import com.evsanor.lnc.android.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.TaskExecutors;
import com.google.android.play.core.tasks.Task;

import com.google.android.play.core.install.InstallStateUpdatedListener;


import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

public final class AppUpdateController  implements InstallStateUpdatedListener {
    public AppUpdateManager appUpdateManager;
    public Activity activity;
    public final int requestCode;
    /**
     * 345600000 ms is 96 hours, which is four days; no prompt is shown while the time since the
     * last prompt is at most this.
     */
    public final int askIntervalMs;
    /**
     * Holds the type of the last flow that launched without throwing, 1 for immediate or 0 for
     * flexible; it stays 0 until then.
     */
    public int lastUpdateType;
    /**
     * Applies only to updates with priority 3 or less: if the client version is at least this many
     * days stale, an immediate flow is used.
     */
    public final int minStalenessDays;
    public final AppSettings preferences;

    @Override
    public void onStateUpdate(final InstallState o) {
        final InstallState state = o;
        Intrinsics.checkNotNullParameter((Object)state, "state");
        // These are Play Core install status codes: 5 is FAILED and 11 is DOWNLOADED. Every other
        // status is ignored.
        switch (state.installStatus()) {
            case 5: {
                final View view = activity.findViewById(R.id.title);
                // The snackbar stays until it is dismissed. Its message text is made white through
                // the snackbar view's first child, which is cast to SnackbarContentLayout.
                final Snackbar snackbar = Snackbar.make(view, view.getResources().getText(com.evsanor.lnc.android.R.string.update_failed), Snackbar.LENGTH_INDEFINITE);
                ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView().setTextColor(Color.WHITE);
                snackbar.show();
                Log.e("ERROR", "Update installation failed with result code: " + state.installErrorCode());
                break;
            }
            case 11: {
                // A flexible download has finished, but nothing is installed until the user taps
                // restart.
                showUpdateDownloaded();
                break;
            }
        }
    }

    public AppUpdateController(final Activity activity) {
        this.activity = activity;
        preferences = AppComponent2.getInstance().getUserSettings();
        requestCode = 500;
        askIntervalMs = 345600000;
        minStalenessDays = 20;
        final Context context = this.activity;
        final AppUpdateManager manager = AppUpdateManagerFactory.create(context);
        this.appUpdateManager = manager;
        // The request is asynchronous, so the constructor returns before any prompt decision is
        // made.
        final Task<AppUpdateInfo> task = manager.getAppUpdateInfo();
        final OnSuccessListener<AppUpdateInfo> listener = new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo o) {
                final AppUpdateInfo info = o;
                final AppUpdateController controller = AppUpdateController.this;
                // Ask at most once per interval, and only when an update is available
                if (UpdatePolicy.isEnabled()
                        && !(controller.preferences.mainPrefs.getLong("update_version_last_time_ask", 0L) != 0L
                        && System.currentTimeMillis() - controller.preferences.mainPrefs.getLong("update_version_last_time_ask", 0L) <= controller.askIntervalMs)
                        && info.updateAvailability() == 2) {
                    // Reached when no prompt was ever recorded (stored 0), or more than
                    // askIntervalMs has passed, and an update is available (availability 2).
                    // Example: last prompt at T and now T + 5 days gives 432000000 > 345600000, so
                    // it goes ahead. The time is stored before the flow starts, so a flow that
                    // then throws still uses up the interval.
                    AppUpdateController.this.preferences.mainPrefs.edit().putLong("update_version_last_time_ask", System.currentTimeMillis()).apply();
                    // Priorities above 3 prefer an immediate flow (type 1) and fall back to
                    // flexible (type 0). If neither type is allowed, nothing is launched.
                    if (info.updatePriority() > 3) {
                        if (info.isUpdateTypeAllowed(1)) {
                            AppUpdateController.startUpdateFlow(AppUpdateController.this, info, 1);
                        } else if (info.isUpdateTypeAllowed(0)) {
                            AppUpdateController.startUpdateFlow(AppUpdateController.this, info, 0);
                        }
                    } else {
                        // Staleness may be null, which leads to the flexible branch. Example:
                        // priority 2 with 25 days of staleness and immediate allowed gives an
                        // immediate flow; 10 days gives flexible, if allowed.
                        final Integer stalenessDays = info.clientVersionStalenessDays();
                        if (stalenessDays != null && stalenessDays.intValue() >= AppUpdateController.this.minStalenessDays && info.isUpdateTypeAllowed(1)) {
                            AppUpdateController.startUpdateFlow(AppUpdateController.this, info, 1);
                        } else if (info.isUpdateTypeAllowed(0)) {
                            AppUpdateController.startUpdateFlow(AppUpdateController.this, info, 0);
                        }
                    }
                }
            }
        };
        // The callback is delivered on the main thread, so the update flow starts from there.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
        // From this point on, install-state changes reach onStateUpdate.
        this.appUpdateManager.registerListener(this);
    }

    /**
     * Launches the Play update UI for the given type. lastUpdateType is written only after that
     * call returns normally.
     */
    public static final void startUpdateFlow(final AppUpdateController appUpdateController, final AppUpdateInfo info, final int updateType) {
        try {
            appUpdateController.appUpdateManager.startUpdateFlowForResult(info, updateType, appUpdateController.activity, appUpdateController.requestCode);
            appUpdateController.lastUpdateType = updateType;
        }
        catch (Throwable thrown) {
            // Any exception, including the checked IntentSender.SendIntentException declared by
            // startUpdateFlowForResult, is rethrown unchanged instead of wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public final void showUpdateDownloaded() {
        final View view = activity.findViewById(R.id.title);
        // -2 is Snackbar.LENGTH_INDEFINITE, so the offer stays until the user acts on it.
        final Snackbar snackbar = Snackbar.make(view, view.getResources().getText(com.evsanor.lnc.android.R.string.update_downloaded), -2);
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // Asks Play Core to install the downloaded update, which restarts the app.
                AppUpdateController.this.appUpdateManager.completeUpdate();
            }
        };
        snackbar.setAction(snackbar.getContext().getText(com.evsanor.lnc.android.R.string.restart), onClickListener);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(-1);
        snackbar.show();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable escapes without a throws
        // clause. The RuntimeException return type exists only so callers can write throw
        // sneakyThrow(x).
        throw (T) thrown;
    }
}
