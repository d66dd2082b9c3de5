package tocdata;

import java.util.List;

import app.article.ReaderPage;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

/**
 * What a table of contents is made from: the issue it belongs to (its date and title head the
 * list) and the issue's pages in reading order.
 */
public abstract class TocSource {
    public final LibraryItem issue;

    protected TocSource(LibraryItem issue) {
        this.issue = issue;
    }

    /** The pages in order; empty when the issue has none. Called off the main thread. */
    public abstract List<ReaderPage> getPages();
}
