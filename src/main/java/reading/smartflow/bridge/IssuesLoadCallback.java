/*
 * Issue-list callback for the smart-flow view that routes results through the app-wide
 * ViewNavigator. A freshly loaded issue list opens from the view's activity, while a refreshed
 * list opens with the trial option on the activity's router, passing false.
 */
package reading.smartflow.bridge;

import app.di.AppComponent2;
import app.nav.ViewNavigator;
import app.service.AuthPresenter;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

public class IssuesLoadCallback implements AuthPresenter.IssuesCallback {

    public final SmartFlowView view;

    public IssuesLoadCallback(SmartFlowView view) {
        this.view = view;
    }

    @Override
    public void onIssuesLoaded(GetIssuesResponse issues) {
        AppComponent2.getInstance().getViewNavigator().openIssuesResponse(view.activity, issues);
    }

    @Override
    public void onIssuesRefreshed(GetIssuesResponse issues) {
        AppComponent2.getInstance().getViewNavigator().openIssuesWithTrial(ViewNavigator.findRouter(view.activity), issues, false);
    }
}
