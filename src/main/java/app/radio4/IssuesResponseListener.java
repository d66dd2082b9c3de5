/*
 * Forwards issue responses from an AuthPresenter to the view navigator. A first load is handled
 * against the fragment's activity; a refresh is shown as a dialog on the fragment's dialog router.
 */
package app.radio4;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.GetIssuesResponse;

import app.di.AppComponent2;
import app.service.AuthPresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Attached by ProviderConnectObserver before the presenter's load() runs.
 */
public final class IssuesResponseListener implements AuthPresenter.IssuesCallback {
    public final RadioFragment fragment;
    public final AppComponent2 locator;

    public IssuesResponseListener(RadioFragment radioFragment, AppComponent2 serviceLocator) {
        this.fragment = radioFragment;
        this.locator = serviceLocator;
    }

    @Override
    public void onIssuesLoaded(GetIssuesResponse getIssuesResponse) {
        Intrinsics.checkNotNullParameter(getIssuesResponse, "response");
        AppComponent2 serviceLocator = this.locator;
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "locator");
        serviceLocator.getViewNavigator().handleIssuesResponse(this.fragment.getActivity(), getIssuesResponse);
    }

    @Override
    public void onIssuesRefreshed(GetIssuesResponse getIssuesResponse) {
        Intrinsics.checkNotNullParameter(getIssuesResponse, "response");
        Router dialogRouter = this.fragment.getDialogRouter();
        // Without a dialog router, the refreshed response is dropped.
        if (dialogRouter != null) {
            AppComponent2 serviceLocator = this.locator;
            Intrinsics.checkNotNullExpressionValue(serviceLocator, "locator");
            serviceLocator.getViewNavigator().showIssuesResponseDialog(dialogRouter, getIssuesResponse, false);
        }
    }
}
