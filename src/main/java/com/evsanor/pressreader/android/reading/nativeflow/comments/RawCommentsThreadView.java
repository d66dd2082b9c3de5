package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.util.AttributeSet;

import com.evsanor.pressreader.android.core.Service;

/**
 * The comments thread placed below an article's text (no popup of its own): the listener and the
 * account are given when it is made.
 */
public class RawCommentsThreadView extends BaseCommentsThreadView {

    public RawCommentsThreadView(Context context, AttributeSet attrs, CommentsThreadView.CommentsListener listener,
                                 Service service) {
        super(context, attrs);
        this.listener = listener;
        this.service = service;
    }
}
