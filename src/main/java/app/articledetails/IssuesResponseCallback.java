/*
 * Routes issue-list results to the page controller of an ArticleDetailsView. A first load shows
 * the issues in the view's context, and a refresh updates them through the view's dialog router.
 */
package app.articledetails;

import app.service.AuthPresenter;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public class IssuesResponseCallback implements AuthPresenter.IssuesCallback {
    public final ArticleDetailsView view;

    public IssuesResponseCallback(ArticleDetailsView articleView) {
        this.view = articleView;
    }

    @Override
    public void onIssuesLoaded(GetIssuesResponse response) {
        // The controller is looked up through the static getter on each call instead of being
        // stored here.
        ArticleDetailsView.getPageControllerOf(view).showIssues(view.getContext(), response);
    }

    @Override
    public void onIssuesRefreshed(GetIssuesResponse response) {
        ArticleDetailsView.getPageControllerOf(view).refreshIssues(ArticleDetailsView.getDialogRouterOf(view), response, false);
    }
}
