package app.issue;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stores the dimensions of a page; the page number and index are not kept.
 */
public final class PageInfo {
    public final int width;

    public final int height;

    public PageInfo(String pageNumber, String pageIndex, int width, int height) {
        // Only pageNumber is null-checked; pageIndex is accepted as null.
        Intrinsics.checkNotNullParameter(pageNumber, "number");
        this.width = width;
        this.height = height;
    }
}
