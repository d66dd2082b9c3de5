/*
 * Fetches issue dates for the first region id from a service. The request body is built from that
 * id, an optional end date, a format element and an optional limit. Each date element of the
 * response is parsed into a list, which is sorted by date; when an end date is set, later dates
 * are dropped. The end date is read through a shared reference when call runs, so a value set
 * after construction still applies.
 */
package app.search2;

import android.sax.Element;

import app.library.parsing.TextElementListener;
import app.library.sync.DateElementListener;
import app.service.MutableRef;
import app.sorting.IssueDateComparators;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class IssueDatesLoader<V> implements Callable {
	public final boolean limited;
	public final List regionIds;
	public final kotlin.Pair service;
	public final LatestIssuesRepository query;
	/**
	 * Shared reference read at call time; a null element means no end-date element and no
	 * filtering.
	 */
	public final kotlin.jvm.internal.Ref.ObjectRef endDate;

	public IssueDatesLoader(
			LatestIssuesRepository query,
			List regionIds,
			kotlin.Pair service,
			boolean limited,
			kotlin.jvm.internal.Ref.ObjectRef endDate) {
		this.query = query;
		this.regionIds = regionIds;
		this.service = service;
		this.limited = limited;
		this.endDate = endDate;
	}

	@Override
	public Object call() throws Exception {

		LatestIssuesRepository aRepository = query;
		List allRegionIds = regionIds;
		// Only the first region id is used, whatever the size of the list.
		String allRegionId = (String) kotlin.collections.CollectionsKt.firstOrNull(allRegionIds);
		Service service = (Service) this.service.getFirst();
		boolean limited = this.limited;

		int limit = 0;
		if (limited) {
			// pageSize caps the result only when limited is set; a pageSize of 0 or below adds no
			// limit element.
			limit = aRepository.pageSize;
		}

		Date endDate = (Date) this.endDate.element;
		String regionFilterValue = "";
		String query1 = regionFilterValue
				+ allRegionId
				+ regionFilterValue;
		String query;

		if (endDate != null) {
			Locale locale = Locale.US;
			// The US locale keeps the digits ASCII whatever the device locale; the default time
			// zone still applies.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", locale);
			query = new StringBuilder(query1).append("<end-date>").append(format.format(endDate)).append("</end-date>").toString();
		} else {
			query = query1;
		}
		String mquery = query
				+ "<format>simple</format>";


		// For example, with pageSize 20 the body ends with
		// <format>simple</format><limit>20</limit>.
		if (limit > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(mquery);
			sb.append("<limit>");
			sb.append(limit);
			sb.append("</limit>");
			mquery = sb.toString();
		}


		ArrayList dates = new ArrayList<>();
		MutableRef currentDate = new MutableRef<>();

		dates.clear();
		DeviceListResponse response = new DeviceListResponse(
				"get-issue-dates",
				false, false);
		response.body = mquery;
		Element element = response.root.getChild("date");
		// Both listeners share currentDate, and the start listener also holds dates, the list that
		// is sorted and returned afterward.
		element.setStartElementListener(new DateElementListener(currentDate, dates, 1));
		element.setEndTextElementListener(new TextElementListener(currentDate, 21));
		response.execute(service, null, 30000, 30000);
		// dates is filled during execute, so the sort must come after it.
		Collections.sort((List<IssueDateInfo>) dates, IssueDateComparators.BY_DATE);
		if (endDate ==null) {
			return dates;
		} else {
			ArrayList resultDates = new ArrayList();

			for (Object newspaper : ((ArrayList<IssueDateInfo>)dates)) {
				// Dates equal to the end date are kept; only strictly later ones are dropped.
				if (!((IssueDateInfo) newspaper).date.after(endDate)) {
					resultDates.add(newspaper);
				}
			}

			return resultDates;
		}
	}
}
