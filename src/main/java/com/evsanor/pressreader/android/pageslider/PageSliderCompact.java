package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The small page slider of the issue reader: the same strip of thumbnails at half the height.
 */
public class PageSliderCompact extends PageSliderView {

    public PageSliderCompact(Context context) {
        super(context);
    }

    public PageSliderCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getThumbnailHeight() {
        return Math.max(1, super.getThumbnailHeight() / 2);
    }
}
