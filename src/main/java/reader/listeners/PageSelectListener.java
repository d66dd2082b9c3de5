/*
 * Table-of-contents handler: when a section is tapped, the reader's item is moved to that page's
 * index, and then the page view is restored at the same index, in that order.
 */
package reader.listeners;

import app.article.ReaderPage;
import app.toc.TocPopup;

import com.evsanor.pressreader.android.documents.DocumentReaderActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PageSelectListener implements TocPopup.OnSectionClickListener {

    public final DocumentReaderActivity activity;

    public PageSelectListener(DocumentReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionClick(ReaderPage page) {
        Intrinsics.checkNotNullParameter(page, "page");
        DocumentReaderActivity.getItem(activity).openPage(page.pageIndex);
        DocumentReaderActivity.restorePageView(activity, page.pageIndex);
    }
}
