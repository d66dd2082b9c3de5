/*
 * Click handler that starts the same slide animation on the target view. It then records
 * "Newsfeed" as the user's start activity and sets "user_start_activity_ask" to 0 in the main
 * preferences.
 */
package app.newsfeed;

import android.content.SharedPreferences;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;

public final class NewsfeedStartListener implements View.OnClickListener {
    public final NewsFeedFragment animator;
    public final View target;
    public final int animType;
    public final View tint;

    public NewsfeedStartListener(NewsFeedFragment animator, View target, int animType, View tint) {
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
        Intrinsics.checkNotNullExpressionValue(tint, "tint");
        target.startAnimation(NewsFeedFragment.createSlideAnimation(animator, animType, tint, this.target));
        AppComponent2 serviceLocator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        // Both values go through one editor; apply() updates the in-memory preferences at once and
        // writes to disk in the background.
        SharedPreferences.Editor editor = serviceLocator.getUserSettings().mainPrefs.edit();
        editor.putString("user_start_activity", "Newsfeed");
        editor.putInt("user_start_activity_ask", 0);
        editor.apply();
    }
}
