package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import app.article.ReaderPage;

/**
 * The render view that shows two pages side by side (landscape). The first page stands alone, as
 * on the cover of a printed issue; after it a spread is an even page and the odd page after it
 * (the reader rounds its page index down to even for this).
 */
public class DoublePageNewspaperView extends BaseRenderView {

    public DoublePageNewspaperView(Context context) {
        this(context, null);
    }

    public DoublePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isSinglePage() {
        return false;
    }

    @Override
    protected List<ReaderPage> pagesFor(ReaderPage page) {
        List<ReaderPage> pages = new ArrayList<>(2);
        if (page.pageIndex <= 1) {
            pages.add(page);
            return pages;
        }
        // pageAt takes a list index; the page with pageIndex n sits at n - 1.
        ReaderPage left = page.pageIndex % 2 == 0 ? page : page.pageAt(page.pageIndex - 2);
        if (left == null) {
            left = page;
        }
        pages.add(left);
        ReaderPage right = left.pageAt(left.pageIndex);
        if (right != null && right != left) {
            pages.add(right);
        }
        return pages;
    }
}
