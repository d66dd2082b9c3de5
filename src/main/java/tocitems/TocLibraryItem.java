package tocitems;

import java.util.Collections;
import java.util.List;

import app.article.ArticleIssue;
import app.article.ReaderPage;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import tocdata.TocSource;

/**
 * The table of contents of a downloaded issue: its pages come from the item's page data, loaded
 * on first use.
 */
public final class TocLibraryItem extends TocSource {
    public TocLibraryItem(LibraryItem item) {
        super(item);
    }

    @Override
    public List<ReaderPage> getPages() {
        issue.prepare();
        ArticleIssue articleIssue = issue.articleIssue;
        List<ReaderPage> pages = articleIssue != null ? articleIssue.getPages() : null;
        return pages != null ? pages : Collections.<ReaderPage>emptyList();
    }
}
