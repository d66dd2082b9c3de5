/*
 * Touch listener that feeds every event to the gesture detector and returns true, so the view's
 * own touch and click handling never sees them. A null event fails the Kotlin null check.
 */
package app.radio4;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        this.detector.onTouchEvent(motionEvent);
        return true;
    }

    public GestureTouchListener(GestureDetector gestureDetector) {
        this.detector = gestureDetector;
    }
}
