/*
 * Turns a fling into one of four optional callbacks by its dominant direction and sign. Horizontal
 * flings always pick left or right; vertical ones pick up or down only when verticalEnabled is
 * set. Null callbacks are skipped.
 */
package app.radio4;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onSwipeDown;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onSwipeLeft;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onSwipeRight;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onSwipeUp;
    public final boolean verticalEnabled;

    public SwipeGestureListener(boolean verticalEnabled, kotlin.jvm.functions.Function0<kotlin.Unit> onSwipeLeft, kotlin.jvm.functions.Function0<kotlin.Unit> onSwipeRight, kotlin.jvm.functions.Function0<kotlin.Unit> onSwipeDown, kotlin.jvm.functions.Function0<kotlin.Unit> onSwipeUp) {
        this.verticalEnabled = verticalEnabled;
        this.onSwipeLeft = onSwipeLeft;
        this.onSwipeRight = onSwipeRight;
        this.onSwipeDown = onSwipeDown;
        this.onSwipeUp = onSwipeUp;
    }

    // Horizontal flings are always handled; vertical ones only when enabled.
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Compares magnitudes, so ties go to the vertical branch. For example, -900 and 200 picks
        // left, while 300 and -300 picks up if vertical flings are enabled.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            // Negative x velocity means leftward motion, since x grows to the right.
            if (velocityX < 0) {
                kotlin.jvm.functions.Function0<kotlin.Unit> function0 = this.onSwipeLeft;
                if (function0 != null) {
                    function0.invoke();
                }
            } else {
                kotlin.jvm.functions.Function0<kotlin.Unit> function02 = this.onSwipeRight;
                if (function02 != null) {
                    function02.invoke();
                }
            }
        } else if (this.verticalEnabled) {
            // Negative y velocity means upward motion, since screen y grows downward.
            if (velocityY < 0) {
                kotlin.jvm.functions.Function0<kotlin.Unit> function03 = this.onSwipeUp;
                if (function03 != null) {
                    function03.invoke();
                }
            } else {
                kotlin.jvm.functions.Function0<kotlin.Unit> function04 = this.onSwipeDown;
                if (function04 != null) {
                    function04.invoke();
                }
            }
        }
        // Every fling is reported as consumed, even when it is vertical with vertical flings
        // disabled or its callback is null.
        return true;
    }
}
