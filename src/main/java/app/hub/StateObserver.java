/*
 * Handles one-shot hub actions emitted to HomeController. The enabled flag marks an action as
 * handled: the first delivery sets it and acts, and later deliveries of the same object are
 * dropped. A dismiss action opens the publications editor with true. A refresh action points the
 * feed source at the current Service, resets the adapter's feed provider, then refreshes the
 * adapter.
 */
package app.hub;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import app.di.AppComponent2;
import app.collections.ArticleListAdapter;
import app.hub2.HubScreenContract;
import feed.FeedProvider;

public final class StateObserver<T> implements Observer {
    public final HomeController fragment;

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object o) {
        HubScreenContract.HubAction hubAction = (HubScreenContract.HubAction) o;
        if (hubAction != null) {
            // A second delivery of the same action object finds enabled already true and does
            // nothing.
            if (hubAction.enabled) {
                hubAction = null;
            } else {
                hubAction.enabled = true;
            }
            if (hubAction != null) {
                HomeController homeController = this.fragment;
                Objects.requireNonNull(homeController);
                if (hubAction instanceof HubScreenContract.HubAction.HubActionDismiss) {
                    homeController.openPublicationsEditor(true);
                } else if (hubAction instanceof HubScreenContract.HubAction.HubActionRefresh) {
                    Service service = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
                    // Without a Service, the refresh action is skipped entirely and the feed
                    // source and adapter stay untouched.
                    if (service != null) {
                        homeController.feedSource.setService(service);
                        ArticleListAdapter articleListAdapter = homeController.adapter;
                        if (articleListAdapter != null) {
                            FeedProvider feedProvider = articleListAdapter.provider;
                            if (feedProvider != null) {
                                // Provider state is reset before refresh runs; a missing adapter
                                // or provider skips that step.
                                feedProvider.resetState();
                            }
                        }
                        ArticleListAdapter articleListAdapter2 = homeController.adapter;
                        if (articleListAdapter2 != null) {
                            articleListAdapter2.refresh();
                        }
                    }
                }
            }
        }
    }

    public StateObserver(HomeController homeController) {
        this.fragment = homeController;
    }
}
