package app.newsfeed;

import android.view.View;

import com.bluelinelabs.conductor.Router;

/**
 * The settings screen's toolbar navigation button: goes back as the back key does.
 */
public final class BackClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public BackClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Router router = fragment.getRouter();
        if (router != null) {
            router.handleBack();
        }
    }
}
