/*
 * Feeds one stream value into a HomeFeedView, with the mode set at construction picking the
 * handler. Mode 0 takes a HomeFeedEvent and shows a one-time dialog once onboarding is finished.
 * Mode 1 takes a ServicePair and reloads the feed content for its first value. Every other mode
 * takes a String block id and scrolls the list toward that block. The same view is also used as a
 * FlowBlockListView for adapter and list access. Each value is cast to the type its mode expects,
 * so pairing a mode with the wrong stream throws ClassCastException.
 */
package app.flow;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.AnalyticsTracker;
import app.api.Intrinsics;
import app.collections.SmartFlowTask;
import app.di.AppComponent2;
import app.events.HomeFeedEvent;
import app.events.ServicePair;
import app.newsfeed.BaseController;
import app.newsfeed.DialogHostController;
import app.nav.ViewNavigator;
import app.rx.Consumer;

import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

import feed.HomeFeedContent;

import java.util.Objects;

public final class FlowEventConsumer implements Consumer {
    public final int mode;
    public final HomeFeedView view;

    public FlowEventConsumer(HomeFeedView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void accept(Object object) {
        switch (this.mode) {
            case 0: {
                HomeFeedView homeFeedView = this.view;
                HomeFeedEvent event = (HomeFeedEvent) object;
                int defaultMode = HomeFeedView.DEFAULT_MODE;
                Objects.requireNonNull(homeFeedView);
                AppComponent2 appComponent2 = AppComponent2.getInstance();
                Intrinsics.checkNotNullExpressionValue(appComponent2, "ServiceLocator.getInstance()");
                // The flag defaults to false, so nothing happens until something has stored true
                // under this key. It must stay identical to the key cleared below, which is built
                // from the same two parts.
                if (appComponent2.getServerProvider().preferences.getBoolean("need_show_onboarding_finished_bannerDESTINATION_SCREEN_HOME", false)) {
                    com.bluelinelabs.conductor.i_2 router = ViewNavigator.findRouter(homeFeedView.getContext());
                    Intrinsics.checkNotNullParameter(homeFeedView.getContext(), "context");
                    AppComponent2 appComponent22 = AppComponent2.getInstance();
                    Intrinsics.checkNotNullExpressionValue(appComponent22, "ServiceLocator.getInstance()");
                    // The flag is cleared before the dialog is built, so this path runs once for
                    // each time the flag is set.
                    appComponent22.getServerProvider().preferences.edit().putBoolean("need_show_onboarding_finished_banner" + "DESTINATION_SCREEN_HOME", false).apply();
                    AppComponent2 appComponent23 = AppComponent2.getInstance();
                    Intrinsics.checkNotNullExpressionValue(appComponent23, "ServiceLocator.getInstance()");
                    ViewNavigator viewNavigator = appComponent23.getStorageHelper();
                    // A null controller skips the dialog, but the analytics call and the banner
                    // reset below still run.
                    BaseController baseController = viewNavigator.controllerFactory.createController("DESTINATION_SCREEN_HOME");
                    if (baseController != null) {
                        DialogHostController dialogHostController = new DialogHostController(baseController);
                        // Without a router the dialog is skipped, yet the flag stays cleared.
                        if (router != null) {
                            com.bluelinelabs.conductor.l_2 transaction = new com.bluelinelabs.conductor.l_2(dialogHostController, null, null, null, false, 0, 62);
                            transaction.d(viewNavigator.createTransition(true));
                            router.E(transaction);
                        }
                    }
                    // Reported as presented whenever the flag was set, whether or not the dialog
                    // could actually be shown.
                    AppComponent2.getInstance().storageHelper.trackBanner(AnalyticsTracker.BannerName.PersonalizationCompleted, AnalyticsTracker.BannerAction.Presented, AnalyticsTracker.BannerTab.ForYou);
                    homeFeedView.setBanner(null);
                    break;
                }
                break;
            }
            case 1: {
                FlowBlockListView flowBlockListView = this.view;
                ServicePair event = (ServicePair) object;
                int defaultMode = HomeFeedView.DEFAULT_MODE;
                // The adapter's feed content must be a HomeFeedContent or this cast throws. The
                // new selection takes effect through reload, and the adapter is refreshed
                // afterwards.
                HomeFeedContent homeFeedContent = (HomeFeedContent) flowBlockListView.adapter.feedContent;
                homeFeedContent.selection = event.first;
                homeFeedContent.reload();
                if (flowBlockListView.adapter instanceof SmartFlowTask) {
                    SmartFlowTask smartFlowTask = (SmartFlowTask) flowBlockListView.adapter;
                    if (smartFlowTask.items.size() > 0) {
                        smartFlowTask.items.get(0);
                    }
                }
                flowBlockListView.adapter.refresh();
                break;
            }
            default: {
                FlowBlockListView flowBlockListView = this.view;
                String string = (String) object;
                int defaultMode = HomeFeedView.DEFAULT_MODE;
                // Nothing happens when there is no adapter or when the id is null or empty.
                if (flowBlockListView.adapter == null || TextUtils.isEmpty(string)) break;
                int position = -1;
                int index = 0;
                // Linear search for the first item whose block id equals the string, skipping null
                // items and items without a block. Position stays -1 when nothing matches.
                // Example: with block ids a, b, c and the string "b", position becomes 1.
                while (true) {
                    if (index < flowBlockListView.adapter.getItemCount()) {
                        if (flowBlockListView.adapter.getItem(index) != null && flowBlockListView.adapter.getItem(index).block != null && string.equals(flowBlockListView.adapter.getItem(index).block.getId())) {
                            position = index;
                            break;
                        }
                        ++index;
                        continue;
                    }
                    break;
                }
                // Only scroll when the target lies below the visible range.
                if (position < 0 || position <= flowBlockListView.layoutManager.f1()) break;
                // The layout manager is read from recyclerView here, not from the layoutManager
                // field used in the check above, and the branch depends on its runtime type.
                RecyclerView.LayoutManager layoutManager = flowBlockListView.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).w1(position, 0);
                    break;
                }
                layoutManager.F0(position);
                break;
            }
        }
    }
}
