package app.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The "Restart" action of the "Onboarding reenabled" snackbar: the app's launch activity is
 * started afresh in a new task and this activity finishes, so the start-up flow (and with it the
 * onboarding) runs again from the beginning.
 */
public final class RestartClickListener implements View.OnClickListener {
    public final Activity activity;

    public RestartClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launch == null) {
            // Without a launcher entry the same activity is started again.
            launch = new Intent(activity, activity.getClass());
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(launch);
        activity.finish();
    }
}
