/*
 * Handles a click on the hub adapter's location banner. It finds the activity behind the banner's
 * parent, requests the fine location permission if missing, and then logs the banner's Proceed
 * action on the Publications tab.
 */
package app.publications.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.analytics2.AnalyticsTracker;
import app.nav.ViewNavigator;
import app.permissions.PermissionUtils;

import kotlin.jvm.internal.Intrinsics;

public final class HotSpotPermissionClickListener implements View.OnClickListener {
    public final HubAdapter adapter;
    public final ViewGroup parent;

    public HotSpotPermissionClickListener(HubAdapter hubAdapter, ViewGroup viewGroup) {
        this.adapter = hubAdapter;
        this.parent = viewGroup;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        Activity findActivityIn = ViewNavigator.ContextHelper.findActivityIn(this.parent.getContext());
        // The parent's context must lead to an activity. If none is found, checkNotNull throws and
        // neither the request nor the analytics event happens.
        Intrinsics.checkNotNull(findActivityIn);
        PermissionUtils.INSTANCE.requestMissingPermissions(findActivityIn, "android.permission.ACCESS_FINE_LOCATION");
        this.adapter.analytics.trackBanner(AnalyticsTracker.BannerName.HotSpotServices, AnalyticsTracker.BannerAction.Proceed, AnalyticsTracker.BannerTab.Publications);
    }
}
