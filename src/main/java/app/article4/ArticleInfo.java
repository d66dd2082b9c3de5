/*
 * Holds what an article view is opened with: a library item, a title, or neither, depending on
 * which constructor is used.
 */
package app.article4;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

public class ArticleInfo {

    public LibraryItem libraryItem;
    public String title;

    public ArticleInfo() {

    }

    public ArticleInfo(LibraryItem item) {
        this.libraryItem = item;
    }

    public ArticleInfo(String title) {
        this.title = title;
    }
}
