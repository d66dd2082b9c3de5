package com.evsanor.pressreader.android.reading.smartflow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The issue a web smart flow shows (cid and issue date, as the page's script calls name them) and
 * the page the page should jump to.
 */
public class SmartFlowController {
    public final SmartFlowView view;
    public final String cid;
    public final Date issueDate;
    public int jumpPageIndex;

    public SmartFlowController(SmartFlowView view, String cid, Date issueDate) {
        this.view = view;
        this.cid = cid;
        this.issueDate = issueDate;
        view.controller = this;
    }

    public String getCid() {
        return cid;
    }

    /** The issue date as yyyy-MM-dd, or an empty text without one. */
    public String getIssueDateString() {
        return issueDate == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(issueDate);
    }
}
