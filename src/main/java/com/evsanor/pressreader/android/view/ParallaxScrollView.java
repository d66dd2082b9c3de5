package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The article's scroll container when the cover scrolls with parallax: it reports each scroll to its listener. */
public class ParallaxScrollView extends ScrollView {

    public interface Listener {
        void onScrollChanged(ParallaxScrollView view, int scrollY, int oldScrollY);
    }

    public Listener listener;

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(this, t, oldt);
        }
    }
}
