package com.evsanor.pressreader.android.core.catalog;

import java.util.Date;

/**
 * One date on which an issue of a publication exists; the calendar marks these dates.
 */
public final class IssueDateInfo {
    public Date date;
    /** The title of the issue and its version and revision (get-multiple-issue-dates). */
    public String cid;
    public int issueVersion;
    public int issueRevision;

    public IssueDateInfo(Date date) {
        this.date = date;
    }

    /** The date of the given issue, with its title, version and revision. */
    public IssueDateInfo(CatalogItem item) {
        this(item.issueDate);
        cid = item.cid;
        issueVersion = item.issueVersion;
        issueRevision = item.issueRevision;
    }
}
