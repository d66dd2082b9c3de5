package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evsanor.lnc.android.R;

/**
 * A comment being written, stacked as a page of its own in the native flow; the flow does not go
 * back from it while its comment is still submitting.
 */
public class AddCommentViewFlow extends FrameLayout {
    public final AddCommentView commentView;

    public AddCommentViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        commentView = new AddCommentView(context, null);
        commentView.setId(R.id.add_comment_view);
        addView(commentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
