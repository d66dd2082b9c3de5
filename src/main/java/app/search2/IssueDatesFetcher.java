/*
 * Builds an XML request body from catalog ids, an optional end date and page size, and a skip
 * count. It sends the body as a "get-multiple-issue-dates" request through the Service taken from
 * the pair, and returns the collected dates sorted. The constructor only stores its arguments, and
 * call() reads them when it runs, so the end date is whatever the shared reference holds at that
 * moment. The end date and page size are sent only when usePageSize is set and the repository's
 * pageSize is above zero.
 */
package app.search2;

import android.sax.Element;
import android.text.TextUtils;

import app.library.sync.DateElementListener;
import app.library.parsing.TextElementListener;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;

import app.sorting.IssueDateComparators;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import app.service.MutableRef;
import kotlin.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class IssueDatesFetcher<V> implements Callable {

    public IssueDatesFetcher(LatestIssuesRepository presenter, List searchQuery, kotlin.jvm.internal.Ref.ObjectRef lastIssueDate, boolean filters, int newspapers, Pair service) {

        this.presenter = presenter;
        cids = searchQuery;
        dateRange = lastIssueDate;
        usePageSize = filters;
        skipCount = newspapers;
        serviceHolder = service;
    }

    @Override
    public java.lang.Object call() throws java.lang.Exception {
        List cids = this.cids;
        Date endDate = (java.util.Date)this.dateRange.element;
        // With usePageSize false the page size is 0, which drops both the end-date and page-size
        // elements below.
        int pageSize = !this.usePageSize ? 0 : this.presenter.pageSize;
        int skipCount = this.skipCount;
        Service service = (Service)this.serviceHolder.getFirst();
        String request = new StringBuilder("<CIDs>")
                .append(TextUtils.join(",", (Iterable)cids)).append("</CIDs>").toString();
        // The end date goes out only together with a page size, written as yyyy-MM-dd with US
        // digits; a null end date just omits it.
        if (pageSize > 0) {
            if (endDate != null) {
                request = new StringBuilder(request).append("<end-date>")
                        .append(new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                .format(endDate)).append("</end-date>").toString();
            }
            request = request + "<page-size>" + pageSize + "</page-size>";
        }
        // The skip element is always present; for ids a and b with paging off and skip 0 the body
        // is <CIDs>a,b</CIDs><skip>0</skip>.
        String requestXml = request + "<skip>" + skipCount + "</skip>";

        ArrayList list = new ArrayList();

        // The start listener gets both refDates and list, and the end-text listener gets refDates,
        // so both work on the same reference; list is what call() returns.
        MutableRef refDates = new MutableRef();
        list.clear();

        DeviceListResponse request0 = new DeviceListResponse("get-multiple-issue-dates", false, false);
        request0.body = requestXml;
        Element element = request0.root.getChild("date");

        element.setStartElementListener(new DateElementListener(refDates, list, 2));
        element.setEndTextElementListener(new TextElementListener(refDates, 22));

        // The sort below only runs after execute returns, so the list is complete by then.
        request0.execute(service, null, 30000, 30000);
        // Dates are put in IssueDateComparators.BY_DATE order whatever order the response listed
        // them in.
        Collections.sort(list, IssueDateComparators.BY_DATE);

        return list;
    }

    public final LatestIssuesRepository presenter;

    public final List cids;

    public final kotlin.jvm.internal.Ref.ObjectRef dateRange;

    public final boolean usePageSize;

    public final int skipCount;

    public final Pair serviceHolder;
}
