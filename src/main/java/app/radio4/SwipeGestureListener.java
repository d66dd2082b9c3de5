package app.radio4;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Any callback may be null, and a fling in that direction is then ignored.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final xm.a_2<lm.m_2> onSwipeDown;
    public final xm.a_2<lm.m_2> onSwipeLeft;
    public final xm.a_2<lm.m_2> onSwipeRight;
    public final xm.a_2<lm.m_2> onSwipeUp;
    public final boolean verticalEnabled;

    public SwipeGestureListener(boolean verticalEnabled, xm.a_2<lm.m_2> onSwipeLeft, xm.a_2<lm.m_2> onSwipeRight, xm.a_2<lm.m_2> onSwipeDown, xm.a_2<lm.m_2> onSwipeUp) {
        this.verticalEnabled = verticalEnabled;
        this.onSwipeLeft = onSwipeLeft;
        this.onSwipeRight = onSwipeRight;
        this.onSwipeDown = onSwipeDown;
        this.onSwipeUp = onSwipeUp;
    }

    // Horizontal flings are always handled; vertical ones only when enabled.
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Equal speeds count as vertical. In screen coordinates, negative X is a leftward fling
        // and negative Y an upward one.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            if (velocityX < 0) {
                xm.a_2<lm.m_2> function0 = this.onSwipeLeft;
                if (function0 != null) {
                    function0.invoke();
                }
            } else {
                xm.a_2<lm.m_2> function02 = this.onSwipeRight;
                if (function02 != null) {
                    function02.invoke();
                }
            }
        } else if (this.verticalEnabled) {
            if (velocityY < 0) {
                xm.a_2<lm.m_2> function03 = this.onSwipeUp;
                if (function03 != null) {
                    function03.invoke();
                }
            } else {
                xm.a_2<lm.m_2> function04 = this.onSwipeDown;
                if (function04 != null) {
                    function04.invoke();
                }
            }
        }
        // Returns true for every fling, even when no callback ran or vertical swipes are off.
        return true;
    }
}
