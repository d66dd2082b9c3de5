package app.issues;

import android.content.Context;

import java.util.Date;

import app.callbacks.Releasable;
import app.catalog5.ServiceProvider;
import app.di.AppComponent2;
import app.newspaper.ReaderActivity;
import app.service.AuthPresenter;
import issue.open.IssueOpener;

/**
 * What the order screen lends its view model while it is in front: the activity that opens an
 * issue. Released when the screen pauses or another one replaces it; the issue being opened is
 * then let go.
 */
public final class OrderCallback implements Releasable {
    public final OrderViewModel viewModel;
    public Context context;
    public ReaderActivity activity;
    /** The issue being asked for, until released. */
    public IssueOpener opener;

    public OrderCallback(OrderViewModel viewModel, Context context, ReaderActivity activity) {
        this.viewModel = viewModel;
        this.context = context;
        this.activity = activity;
    }

    /**
     * Asks for the issue of the order on issueDate through the issue opener (get-issues with the
     * account's access and purchase checks, then download and open). order false opens it from My
     * Library without asking the server again.
     */
    public void open(Date issueDate, boolean order) {
        ReaderActivity host = activity;
        if (host == null) {
            return;
        }
        IssueOpener previous = opener;
        if (previous != null) {
            previous.release();
        }
        AuthPresenter.AuthState state = viewModel.getCalendarState();
        IssueOpener issueOpener = AppComponent2.getInstance().createPresenterComponent(host);
        issueOpener.issueCode = state.cid;
        issueOpener.issueDate = issueDate;
        // The account signed in now: a sign-in (also one from this order's offer) stores a new service.
        state.service = ServiceProvider.getService();
        issueOpener.service = state.service;
        issueOpener.fromCatalog = true;
        issueOpener.autoOpen = true;
        issueOpener.forceDownload = order;
        issueOpener.useCache = !order;
        opener = issueOpener;
        issueOpener.open();
    }

    @Override
    public void release() {
        IssueOpener issueOpener = opener;
        if (issueOpener != null) {
            issueOpener.release();
            opener = null;
        }
        activity = null;
        context = null;
    }
}
