/*
 * Records each gesture's start point on down, marks it horizontal once a move goes sideways past
 * the touch slop and further than down, and then refuses interception until up or cancel clears
 * the mark.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container of the publications hub. Its rows scroll sideways, so a gesture that
 * moves further sideways than down is left to the rows instead of starting a refresh.
 */
public class SwipeRefreshLayoutEx extends SwipeRefreshLayout {
    /**
     * System touch slop in pixels, scaled for the screen.
     */
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontalDrag;

    public SwipeRefreshLayoutEx(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once horizontal, the rest of the gesture stays with the children, even if it
                // later turns downward.
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // With a slop of 16, a move of dx 20, dy 10 is horizontal; dx 20, dy 25 goes on to
                // the superclass.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                break;
            default:
                break;
        }
        // Down, up and cancel still reach the superclass, so its own gesture tracking starts and
        // ends.
        return super.onInterceptTouchEvent(ev);
    }
}
