/*
 * Touch handler that starts a slide animation on the stored target view, built from its type and
 * tint view.
 */
package app.newsfeed;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PopupTouchListener implements View.OnTouchListener {
    public final NewsFeedFragment animator;
    public final View target;
    public final int animType;
    public final View tint;

    public PopupTouchListener(NewsFeedFragment animator, View target, int animType, View tint) {
        this.animator = animator;
        this.target = target;
        this.animType = animType;
        this.tint = tint;
    }

    /**
     * Runs on every MotionEvent, moves included, so one gesture can restart the animation several
     * times; returning false leaves the event unconsumed for the view's other handling.
     */
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View target = this.target;
        NewsFeedFragment animator = this.animator;
        int animType = this.animType;
        View tint = this.tint;
        Intrinsics.checkNotNullExpressionValue(tint, "tint");
        View popup = this.target;
        Intrinsics.checkNotNullExpressionValue(popup, "popup");
        target.startAnimation(NewsFeedFragment.createSlideAnimation(animator, animType, tint, popup));
        return false;
    }
}
