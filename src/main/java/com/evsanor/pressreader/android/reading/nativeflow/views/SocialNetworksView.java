package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of a publisher's social network links under an article; a tapped link
 * (ViewClickListener kind 21) opens its address in whatever app handles it.
 */
public class SocialNetworksView extends LinearLayout {
    public SocialNetworksView(Context context) {
        this(context, null);
    }

    public SocialNetworksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
