/*
 * Represents one page of an issue layout as a reader page. The index serves as position, page
 * index, label and section name, and the page numbers are fixed to {100}. Spread checks flip for
 * right-to-left layouts, and open records the current page in the layout's library item.
 */
package app.article;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

public final class IssueItem extends ReaderPage {

    public final int position;

    public IssueItem(int index, ArticleIssue issueLayout, RectParser layoutRect) {
        position = index;
        pageIndex = index;
        pageLabel = String.valueOf(index);
        sectionName = String.valueOf(pageIndex);
        layout = issueLayout;
        pageSize = layoutRect;
        int[] pageNumbers = new int[1];
        pageNumbers[0] = 100;
        this.pageNumbers = pageNumbers;
    }

    /**
     * In a left-to-right layout only position 0 is first. In a right-to-left layout every position
     * except 0 is first.
     */
    @Override
    public boolean isFirstSpread() {
        if (layout.isRightToLeft()) {
            if (position != 0) {
                return true;
            } else {
                return false;
            }
        }
        if (position == 0) {
            return true;
        }

        return false;
    }

    /**
     * In a left-to-right layout any nonzero index is last. In a right-to-left layout only index 0
     * is last.
     */
    @Override
    public boolean isLastSpread() {
        if (layout.isRightToLeft()) {
            if (pageIndex == 0) {
                return true;
            } else {
                return false;
            }
        }
        if (pageIndex != 0) {
            return true;
        }

        return false;
    }

    /**
     * Index 0 and index 2 both store page 1; any other index n stores n-1, so index 1 stores 0.
     */
    @Override
    public void open() {
        if (pageIndex == 0) {
            LibraryItem libraryItem = layout.getLibraryItem();
            libraryItem.setCurrentPage(1);

        }
        else {
            LibraryItem libraryItem = layout.getLibraryItem();
            libraryItem.setCurrentPage(pageIndex - 1);
        }
    }
}
