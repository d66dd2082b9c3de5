package com.evsanor.pressreader.android.documents;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

import app.article.ReaderPage;

/**
 * A page picked in the page slider of the issue reader: the reader goes to that page.
 */
public final class PageSliderListener implements PageSliderView.Listener {
    public final DocumentReaderActivity activity;

    public PageSliderListener(DocumentReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(ReaderPage page) {
        if (!activity.isFinishing()) {
            activity.goToPage(page.pageIndex);
        }
    }
}
