/*
 * Loads an item's article issue on demand and caches it on the item itself, together with its page
 * count. Later calls reuse the cached issue unless a reload is forced.
 */
package app.library.sync;

import app.article.ArticleIssue;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import java.util.concurrent.Callable;

/**
 * Loads the item's issue, reusing the cached one unless a reload is forced.
 */
public final class NewspaperItemLoader implements Callable<ArticleIssue> {

    public final NewspaperItem item;

    public final boolean forceReload;

    @Override
    public final ArticleIssue call() {
        LibraryItem libraryItem = this.item;
        boolean forceReload = this.forceReload;

        if ((libraryItem.articleIssue == null) || forceReload) {
            ArticleIssue issue = ArticleIssue.load(libraryItem);
            libraryItem.articleIssue = issue;
            // A failed load stores null and a page count of 0, so the next call loads again even
            // without forceReload.
            libraryItem.pageCount = (issue != null ? issue.getPages().size() : 0);
        }
        return libraryItem.articleIssue;
    }

    public NewspaperItemLoader(NewspaperItem libraryItem, boolean forceReload) {
        this.item = libraryItem;
        this.forceReload = forceReload;
    }
}
