/*
 * Click handler that starts an animation on the target view, built by
 * NewsFeedFragment.createSlideAnimation from the stored type and tint view. It then writes 0 under
 * "user_start_activity_ask" in the user's main preferences and leaves the stored start activity as
 * it is.
 */
package app.newsfeed;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.prefs.PreferenceUtils;
import app.settings2.AppSettings;

public final class NewsfeedAskListener implements View.OnClickListener {
    public final NewsFeedFragment animator;
    public final View target;
    public final int animType;
    public final View tint;

    public NewsfeedAskListener(NewsFeedFragment animator, View target, int animType, View tint) {
        this.animator = animator;
        this.target = target;
        this.animType = animType;
        this.tint = tint;
    }

    public final void onClick(View view) {
        View target = this.target;
        NewsFeedFragment animator = this.animator;
        int animType = this.animType;
        View tint = this.tint;
        // A null tint view throws here on click, before any animation starts.
        Intrinsics.checkNotNullExpressionValue(tint, "tint");
        target.startAnimation(NewsFeedFragment.createSlideAnimation(animator, animType, tint, this.target));
        AppComponent2 serviceLocator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        AppSettings settings = serviceLocator.getUserSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "ServiceLocator.getInstance().userSettings");
        PreferenceUtils.putInt(settings.mainPrefs, "user_start_activity_ask", 0);
    }
}
