/*
 * Shows a calendar of a catalog's issue dates in a popup window. bind subscribes on the main
 * thread to the loader's issue-date stream: on success it fills the calendar, and when idle it
 * asks the repository to load issues for the loader's service and catalog. Picking a date
 * dismisses the popup and stores the date on the loader. The date then goes to dateCallback, or,
 * without a callback, to the service locator, which opens an order for that date through the
 * router. Because dismiss clears the subscription, data updates stop until bind is called again.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.view.CalendarView;

import app.analytics.DimensionUtils;

import java.util.Date;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

import app.service.Resource;

import app.catalog5.IssueDatesLoader;

import kotlin.jvm.functions.Function1;

import app.messages.ServiceLocatorKt;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.functions.Functions;

public final class CalendarPopup extends PopupWindow {
	
	public final CalendarView calendarView;
	public final Router router;
	public final CompositeDisposable disposables = new CompositeDisposable();
	public final Function1<Date, Unit> dateCallback;
	
	public CalendarPopup(Context context, Router router, Function1<? super Date, Unit> dateCallback) {
		super(context);
		this.router = router;
		// The cast is unchecked, but a function accepting any supertype of Date can be invoked
		// with a Date.
		this.dateCallback = (Function1<Date, Unit>) dateCallback;
		calendarView = new CalendarView(context, null);
		this.setContentView(calendarView);
		// Large screens get a fixed 400dp width; smaller ones wrap the calendar's content.
		this.setWidth(DimensionUtils.isLargeScreen()? DimensionUtils.dpToPx(400) : ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	public void bind(IssueDatesLoader loader) {
		disposables.add(loader.issueDates
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(resource -> {
					if (resource instanceof Resource.Success) {
						// The issue-date list from the Success result is shown together with the
						// date last chosen on the loader.
						calendarView.setData(loader.lastUpdated, (List) ((Resource) resource).getValue(), "", false);
						calendarView.refresh();
					} else if (resource instanceof Resource.Idle) {
						loader.repository.loadIssuesIfNeeded(new Pair<>(loader.service, loader.catalogId));
					}
				}, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
		
		calendarView.setListener(new CalendarView.OnDateSelectedListener() {
			@Override
			public void onDateSelected(Date date) {
				dismiss();
				// Storing the date on the loader means a later bind passes it back to the calendar
				// as lastUpdated.
				loader.lastUpdated = date;
				if (dateCallback != null) {
					dateCallback.invoke(date);
				} else {
					// With neither a callback nor a router, choosing a date only dismisses the
					// popup and records the date.
					if (null != router)
						ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()").openOrderOnDateOnly(router, loader.catalogId, date);
				}
			}
			
			@Override
			public boolean isSelectable() {
				// Selectability is whatever loadIssuesIfNeeded returns for this service and
				// catalog, so the same call may also start a load.
				return loader.repository.loadIssuesIfNeeded(new Pair<>(loader.service, loader.catalogId));
			}
		});
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// clear, unlike dispose, leaves the CompositeDisposable usable, so a later bind can add a
		// new subscription.
		disposables.clear();
	}
	
	@Override
	public void showAsDropDown(View anchor) {
		// Small screens centre the popup; large screens put its top-left corner at the anchor's
		// on-screen position.
		if(!DimensionUtils.isLargeScreen()) {
			showAtLocation(anchor, Gravity.CENTER, 0, 0);
		} else {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			showAtLocation(anchor, Gravity.TOP|Gravity.START, location[0], location[1]);
		}
	}
}
