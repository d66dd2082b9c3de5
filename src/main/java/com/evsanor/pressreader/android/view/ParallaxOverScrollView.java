package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The article's scroll container that lets the content be pulled past its ends; the listener hears
 * of each pull (nothing by default).
 */
public class ParallaxOverScrollView extends ScrollView {

    public interface Listener {
        /** The content was pulled past its end by deltaY pixels. */
        default void onOverScroll(int deltaY) {
        }
    }

    public Listener listener;

    public ParallaxOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (listener != null && isTouchEvent && (scrollY + deltaY < 0 || scrollY + deltaY > scrollRangeY)) {
            listener.onOverScroll(deltaY);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }
}
