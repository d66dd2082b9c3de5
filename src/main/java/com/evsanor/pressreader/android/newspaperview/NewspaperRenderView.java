package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.odyssey.Odyssey;

/**
 * One child of the reader's view switcher: holds the render view it shows, the double page view
 * when the layout tags it "double", else the single page view.
 */
public class NewspaperRenderView extends FrameLayout {
    private final BaseRenderView current;

    public NewspaperRenderView(Context context) {
        this(context, null);
    }

    public NewspaperRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        current = "double".equals(getTag()) ? new DoublePageNewspaperView(context) : new SinglePageNewspaperView(context);
        current.setVisibility(GONE);
        addView(current, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The render view this child shows. */
    public BaseRenderView getCurrent() {
        return current;
    }

    /** Hands the PDF controller to the render view (null: pages come from page images). */
    public void setPdfDocumentController(Odyssey controller) {
        current.setController(controller);
    }
}
