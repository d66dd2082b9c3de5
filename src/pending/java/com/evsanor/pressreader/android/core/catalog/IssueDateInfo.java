package com.evsanor.pressreader.android.core.catalog;

import java.util.Date;

/**
 * One date on which an issue of a publication exists; the calendar marks these dates.
 */
public final class IssueDateInfo {
    public Date date;

    public IssueDateInfo(Date date) {
        this.date = date;
    }

    /** The date of the given issue. */
    public IssueDateInfo(CatalogItem item) {
        this(item.issueDate);
    }
}
