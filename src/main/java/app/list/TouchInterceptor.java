package app.list;

import android.view.MotionEvent;

/** Sees the touches a container intercepts; returns true to take the gesture from its children. */
public interface TouchInterceptor {
    boolean onTouch(MotionEvent event);
}
