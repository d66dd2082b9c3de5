/*
 * Shows or hides a calendar view for each emitted Boolean and, on true, connects it to issue data
 * for the view model's auth state. It keys the repository by the (service, cid) pair, gets that
 * key's observable, starts loading its first page, swaps the view model's calendarDisposable for a
 * new subscription, and sets a date listener for the same key.
 */
package app.freetrial;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.view.CalendarView;

import app.issues.CalendarDataConsumer;
import app.issues.CalendarDateListener;
import app.issues.OrderViewModel;
import app.search2.LatestIssuesRepository;
import app.service.AuthPresenter;
import kotlin.jvm.internal.Intrinsics;

public final class CalendarVisibilityConsumer<T> implements io.reactivex.functions.Consumer {
    public final OemOrderViewController controller;
    public final OrderViewModel presenter;
    public final CalendarView calendarView;

    public CalendarVisibilityConsumer(OemOrderViewController oemOrderViewController, OrderViewModel issuesPresenter, CalendarView calendarView) {
        this.controller = oemOrderViewController;
        this.presenter = issuesPresenter;
        this.calendarView = calendarView;
    }

    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        boolean visible = true;
        if (bool.booleanValue()) {
            OrderViewModel issuesPresenter = this.presenter;
            CalendarView calendarView = this.calendarView;
            this.controller.getActivity();
            Intrinsics.checkNotNullParameter(calendarView, "view");
            AuthPresenter.AuthState authState = issuesPresenter.authState;
            // An unset authState aborts with UninitializedPropertyAccessException before the
            // calendar's visibility is changed.
            if (authState == null) {
                Intrinsics.throwUninitializedPropertyAccessException("result");
                throw null;
            }
            IssueDateInfo issueDateInfo = authState.issueDate;
            // Loading is skipped when there is no issue date or it carries no date, but the
            // calendar is still made visible below.
            if (!(issueDateInfo == null || issueDateInfo.date == null)) {
                kotlin.Pair pair = new kotlin.Pair<>(authState.service, authState.cid);
                io.reactivex.Observable observable = issuesPresenter.issuesRepository.getSubject(pair);
                issuesPresenter.issuesRepository.loadFirstPage(pair, null);
                // Drop any earlier calendar subscription before starting a new one.
                io.reactivex.disposables.Disposable disposable = issuesPresenter.calendarDisposable;
                if (disposable != null) {
                    disposable.dispose();
                    issuesPresenter.calendarDisposable = null;
                }
                // Work is subscribed on the io scheduler and results arrive on the Android main
                // thread, where the calendarView handed to CalendarDataConsumer can be touched;
                // errors go to RxJava's missing-error handler.
                issuesPresenter.calendarDisposable = observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CalendarDataConsumer<>(issuesPresenter, calendarView), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
                calendarView.setListener(new CalendarDateListener(issuesPresenter, pair));
            }
        }
        CalendarView calendarView2 = this.calendarView;
        if (!bool.booleanValue()) {
            visible = false;
        }
        // Applied on every emission: true gives VISIBLE (0) and false gives GONE (8), so false
        // hides the calendar without disposing its subscription.
        calendarView2.setVisibility(visible ? 0 : 8);
    }
}
