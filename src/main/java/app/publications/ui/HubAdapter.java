/*
 * Shows the hub's banner items in a RecyclerView. Each position is its own view type, so
 * onCreateViewHolder receives the position and builds the whole banner there, leaving binding with
 * nothing to do. A gift banner becomes a promo card inviting the user to enable location, sized to
 * span two publication cells. Clicking it reaches HotSpotPermissionClickListener, which logs
 * through this adapter's analytics tracker.
 */
package app.publications.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.DimensionUtils;
import app.analytics2.AnalyticsTracker;
import app.di.AppComponent2;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class HubAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the service locator at construction and read by the banner click listener.
     */
    public final AnalyticsTracker analytics;
    /**
     * Holds the caller's list itself, not a copy, so later changes to it show up in the item count
     * and lookups, and the adapter must be notified of them.
     */
    public final List<HubItem> items;

    public final class BannerViewHolder extends RecyclerView.ViewHolder {
        public BannerViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemViewType(int i) {
        // The view type equals the position. RecyclerView therefore reuses a holder only for that
        // same position's type, and onCreateViewHolder can index items with the type it receives;
        // for example, position 3 is created with type 3.
        return i;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public HubAdapter(List<? extends HubItem> list) {
        this.items = (List<HubItem>) list;
        AppComponent2 serviceLocator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        this.analytics = serviceLocator.analyticsTracker;
    }

    public final View createBannerView(ViewGroup viewGroup, int i) {
        if (i != 1) {
            if (i != 2) {
                Intrinsics.checkNotNullExpressionValue(AppComponent2.getInstance(), "ServiceLocator.getInstance()");
            } else {
                Intrinsics.checkNotNullExpressionValue(AppComponent2.getInstance(), "ServiceLocator.getInstance()");
                Intrinsics.checkNotNull(null);
            }
        } else {
            Intrinsics.checkNotNullExpressionValue(AppComponent2.getInstance(), "ServiceLocator.getInstance()");
            Intrinsics.checkNotNull(null);
        }
        AnalyticsTracker.BannerTab bannerTab = AnalyticsTracker.BannerTab.Publications;
        throw null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        HubItem hubItem = this.items.get(i);
        if (hubItem instanceof HubItem.TrialBanner) {
            createBannerView(viewGroup, 1);
            throw null;
        }
        if (hubItem instanceof HubItem.OpenOnboardingBanner) {
            createBannerView(viewGroup, 2);
            throw null;
        }
        // Any item that is not a gift banner at this point is rejected, with its class named in
        // the message.
        if (!(hubItem instanceof HubItem.GiftBanner)) {
            throw new IllegalArgumentException(new StringBuilder("Unknown banner: ").append(hubItem.getClass()).toString());
        }
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        Context context = viewGroup.getContext();
        View inflate = from.inflate(R.layout.promo_banner_card, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.titleTextView);
        TextView textView2 = (TextView) inflate.findViewById(R.id.descriptionTextView);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.backgroundImage);
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.cardRootRelativeLayout);
        textView.setText(R.string.hotspot_enable_gifts);
        textView2.setText(R.string.hotspot_enable_location);
        imageView.setImageResource(R.drawable.location_services_img);
        FrameLayout.LayoutParams layoutParams;
        // Inside a ListView the card takes the full width and its natural height. Elsewhere it
        // gets a computed width and a fixed height from resources.
        if (viewGroup instanceof ListView) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            Intrinsics.checkNotNullExpressionValue(context, "context");
            Point point = DimensionUtils.getDisplaySize(context);
            // Uses the shorter display side, so the phone width does not change with orientation.
            int min = Math.min(point.x, point.y);
            int cellWidth = context.getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_width);
            int cellSpacing = context.getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing);
            // Example with cell width 150, spacing 10 and a 360-pixel short side: a phone gets
            // min(300, 320) + 10 = 310. A 300-pixel short side gives min(300, 260) + 10 = 270, and
            // a tablet always gets 300 + 10 = 310.
            int doubleCellWidth = cellWidth * 2;
            // Spans two cells, limited to the screen width on phones
            int width = DimensionUtils.isTablet() ? doubleCellWidth + cellSpacing
                    : Math.min(doubleCellWidth, min - cellSpacing * 4) + cellSpacing;
            layoutParams = new FrameLayout.LayoutParams(width, context.getResources().getDimensionPixelOffset(R.dimen.publication_promo_banner_height));
        }
        Intrinsics.checkNotNullExpressionValue(relativeLayout, "rootRelativeLayout");
        // The size goes on the inner root layout, inside whatever parameters the RecyclerView
        // gives the inflated item.
        relativeLayout.setLayoutParams(layoutParams);
        // The whole card is clickable. The listener keeps the parent so it can find the hosting
        // activity at click time.
        inflate.setOnClickListener(new HotSpotPermissionClickListener(this, viewGroup));
        return new BannerViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Nothing is bound because the text, image and size were set at creation; the cast
        // requires a BannerViewHolder.
        Intrinsics.checkNotNullParameter((BannerViewHolder) viewHolder, "holder");
    }
}
