/*
 * Handles a table-of-contents section tap by moving the NewspaperView to that section's page. The
 * page index is first saved as the library item's current page, then shown.
 */
package app.newspaper;

import app.article.ReaderPage;
import com.evsanor.pressreader.android.NewspaperView;
import app.toc.TocPopup;

public final class ArticleChangeListener implements TocPopup.OnSectionClickListener {
    public final NewspaperView newspaperView;

    public ArticleChangeListener(NewspaperView newspaperView2) {
        this.newspaperView = newspaperView2;
    }

    @Override // app.toc.TocPopup.OnSectionClickListener
    public final void onSectionClick(ReaderPage readerPage) {
        NewspaperView newspaperView2 = this.newspaperView;
        newspaperView2.libraryItem.setCurrentPage(readerPage.pageIndex);
        newspaperView2.showPage(readerPage.pageIndex);
    }
}
