package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Collections;
import java.util.List;

import app.article.ReaderPage;

/** The render view that shows one page at a time (portrait, or single page mode). */
public class SinglePageNewspaperView extends BaseRenderView {

    public SinglePageNewspaperView(Context context) {
        this(context, null);
    }

    public SinglePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isSinglePage() {
        return true;
    }

    @Override
    protected List<ReaderPage> pagesFor(ReaderPage page) {
        return Collections.singletonList(page);
    }
}
