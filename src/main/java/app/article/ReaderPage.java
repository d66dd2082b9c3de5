/*
 * Models one page of an issue layout and answers hit-test and navigation questions against the
 * layout that owns it. Navigation and spread checks read the layout's page list and reading
 * direction, so layout must be set first. They treat pageIndex as running from 1 to the page
 * count, while pageAt takes a zero-based list position.
 */
package app.article;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import app.hotspots.Hotspot;
import app.pages.PagesTable;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import java.util.ArrayList;
import java.util.List;

public class ReaderPage {
    public ArticleIssue layout;
    public int pageIndex;
    public String pageLabel;
    public String sectionName;
    public RectParser pageSize;
    public int[] pageNumbers;
    public List<LinkParser> links;
    public List<MediaRegion> items;
    public List<Article> sections;
    public ArrayList<Hotspot> hotspots;
    public LibraryItem issue;

    public ReaderPage(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Returns the width and height of the first row from the pages query as a rectangle at the
     * origin, built through RectParser.parse. It returns null when there is no cursor or no row,
     * and finally closes the cursor on the early return too.
     */
    public static RectParser readPageSize(LibraryItem libraryItem) {
        Cursor cursor = PagesTable.queryPagesForItem(libraryItem);
        if (cursor == null) {
            return null;
        }
        try {
            int columnIndex = cursor.getColumnIndex("width");
            int columnIndex2 = cursor.getColumnIndex("height");
            if (!cursor.moveToNext()) {
                return null;
            }
            return RectParser.parse("0 0 " + cursor.getInt(columnIndex) + " " + cursor.getInt(columnIndex2));
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the first article in list order that has a region containing the point. Coordinates
     * are cut to int and both edges count, so left 10 and width 20 match x from 10 to 30.
     */
    public Article findSectionAt(float f, float f2) {
        List<Article> list = this.sections;
        if (list != null) {
            for (Article next : list) {
                List<RectParser> list2 = next.regions;
                if (list2 != null && !list2.isEmpty()) {
                    for (RectParser region : list2) {
                        int x = (int) f;
                        int y = (int) f2;
                        if (x >= region.left && x <= region.left + region.width
                                && y >= region.top && y <= region.top + region.height) {
                            return next;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks each rectangle against the viewport at (f2, f3), whose size is the view size divided
     * by scale f, and keeps the best overlapping one. Left-to-right keeps the rectangle whose left
     * edge is nearest f2; right-to-left keeps the one whose right edge is nearest the viewport's
     * right edge, and ties keep the earlier one. Example: scale 2, width 1000 and f2 100 give a
     * viewport from 100 to 600; lefts 0 and 150 are 100 and 50 away, so the second wins.
     */
    public RectParser findPageAt(View view, List<RectParser> list, float f, float f2, float f3) {
        RectParser rectParser = null;
        for (RectParser next : list) {
            int i = next.top;
            if (((float) (next.height + i)) >= f3) {
                if (((float) i) > (((float) view.getHeight()) / f) + f3) {
                    continue;
                } else {
                    int i2 = next.left;
                    if (((float) (next.width + i2)) < f2) {
                        continue;
                    } else if (((float) i2) >= (((float) view.getWidth()) / f) + f2) {
                        continue;
                    } else if (rectParser != null) {
                        float abs;
                        float abs2;
                        if (this.layout.isRightToLeft()) {
                            float width = ((float) view.getWidth()) / f;
                            abs = Math.abs((((float) next.left) + ((float) next.width)) - f2 - width);
                            abs2 = Math.abs((((float) rectParser.left) + ((float) rectParser.width)) - f2 - width);
                        } else {
                            abs = Math.abs(((float) next.left) - f2);
                            abs2 = Math.abs(((float) rectParser.left) - f2);
                        }
                        if (abs < abs2) {
                            rectParser = next;
                        }
                    } else {
                        rectParser = next;
                    }
                }
            }
        }
        return rectParser;
    }

    /**
     * With pageIndex 5, this asks pageAt for position 3 in left-to-right order and position 5 in
     * right-to-left order.
     */
    public ReaderPage previousPage() {
        int i = this.pageIndex;
        return pageAt(this.layout.isRightToLeft() ? i : i - 2);
    }

    /**
     * Returns null instead of throwing when the position is outside the layout's page list.
     */
    public final ReaderPage pageAt(int index) {
        if (index < 0 || index >= this.layout.getPages().size()) {
            return null;
        }
        return this.layout.getPages().get(index);
    }

    public ReaderPage nextPage() {
        int i = this.pageIndex;
        return pageAt(this.layout.isRightToLeft() ? i - 2 : i);
    }

    /**
     * Joins pageNumbers with commas and no spaces, so {3, 4} gives "3,4" and an empty array gives
     * an empty string; pageNumbers must not be null.
     */
    public String pageNumbersText() {
        boolean z = true;
        StringBuilder sb = new StringBuilder();
        for (int format : this.pageNumbers) {
            if (z) {
                z = false;
            } else {
                sb.append(',');
            }
            sb.append(format);
        }
        return sb.toString();
    }

    /**
     * The first spread is index 1 in left-to-right order and the last index in right-to-left
     * order; isLastSpread mirrors this.
     */
    public boolean isFirstSpread() {
        return this.layout.isRightToLeft() ? this.pageIndex == this.layout.getPages().size() : this.pageIndex == 1;
    }

    public boolean isLastSpread() {
        return this.layout.isRightToLeft() ? this.pageIndex == 1 : this.pageIndex == this.layout.getPages().size();
    }

    /**
     * For an odd page count in left-to-right order, both the last and second-to-last indexes end a
     * row, so with 7 pages indexes 6 and 7 return true. In every other case, only the index that
     * isLastSpread accepts returns true.
     */
    public boolean isLastInRow() {
        if (((double) (this.layout.getPages().size() % 2)) == 0.0d) {
            return this.layout.isRightToLeft() ? this.pageIndex == 1 : this.pageIndex == this.layout.getPages().size();
        }
        if (!this.layout.isRightToLeft()) {
            if (this.pageIndex != this.layout.getPages().size() && this.pageIndex + 1 != this.layout.getPages().size()) {
                return false;
            }
            return true;
        } else if (this.pageIndex == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Left-to-right order puts odd indexes 1, 3, 5 on the left; right-to-left order puts even
     * indexes on the left.
     */
    public boolean isLeftPage() {
        if (!this.layout.isRightToLeft()) {
            int i = this.pageIndex;
            if (i == 1 || i % 2 != 0) {
                return true;
            }
            return false;
        } else if (this.pageIndex != 1 && this.pageIndex % 2 == 0) {
            return true;
        } else {
            return false;
        }
    }

    public void open() {
        this.layout.getReader().goToPage(this.pageIndex);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Page ");
        sb.append(this.pageIndex);
        sb.append(" ");
        sb.append((TextUtils.isEmpty(this.pageLabel) || String.valueOf(this.pageIndex).equals(this.pageLabel)) ? "" : Integer.valueOf(this.pageIndex));
        sb.append(!TextUtils.isEmpty(this.sectionName) ? " Section=" + this.sectionName : "");
        sb.append(this.issue != null ? " From Issue: " + this.issue.getDisplayName() : "");
        return sb.toString();
    }

    public ReaderPage() {
    }
}
